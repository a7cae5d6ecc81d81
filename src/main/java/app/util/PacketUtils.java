/*
 * Static helpers with separate jobs: reading unsigned and fixed-point numbers from a ByteBuffer,
 * and pulling a 33-bit clock reference from a packet. Shingle building and hashing share the
 * modulus 1073807359, and a bounded heap keeps the top candidates. Renderer choice and setup
 * depend on the video codec, with createConfiguredRenderer building on createRenderer.
 */
package app.util;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.PriorityQueue;

import k4.n3_2;

import ads.internal.cj;
import ads.internal.g91;
import ads.internal.h91;
import ads.internal.hd_2;
import ads.internal.j0_2;
import ads.internal.j91;
import ads.internal.kd_2;
import ads.internal.l91;
import ads.internal.m01;
import ads.internal.s91;
import ads.internal.vz;

public class PacketUtils {
    // Reads the clock reference from the packet's adaptation field
    public static long readClockReference(m01 packet, int startOfPacket, int pid) {
        packet.f(startOfPacket);
        if (packet.i() < 5) {
            return -9223372036854775807L;
        }
        // All of these must hold, or the method returns the short-packet sentinel. Bit 0x800000 is
        // clear, the 13 bits above bit 8 equal pid and bit 0x20 is set. p() returns at least 7 on
        // its first call and has bit 0x10 set on its second.
        int header = packet.k();
        if ((8388608 & header) != 0 || ((header >> 8) & 8191) != pid || (header & 32) == 0 || packet.p() < 7 || packet.i() < 7 || (packet.p() & 16) != 16) {
            return -9223372036854775807L;
        }
        byte[] bytes = new byte[6];
        System.arraycopy(packet.a, packet.b, bytes, 0, 6);
        packet.b += 6;
        // Builds 33 bits from the first five copied bytes; the sixth is only skipped. Bytes 00 00
        // 00 01 80 give (1 << 1) | (0x80 >> 7) = 3.
        return (bytes[0] & 0xffL) << 25
                | (bytes[1] & 0xffL) << 17
                | (bytes[2] & 0xffL) << 9
                | (bytes[3] & 0xffL) << 1
                | (bytes[4] & 0xffL) >> 7;
    }

    public static int clamp(final int toClamp, final int min, final int max) {
        return toClamp < min ? min : (toClamp > max ? max : toClamp);
    }

    public static int readUnsignedShort(final ByteBuffer buffer) {
        // Adding 256 maps a signed byte back to 0 to 255: the bytes FF 01 give 255 * 256 + 1 =
        // 65281.
        int firstByte = (int) buffer.get();
        if (firstByte < 0) {
            firstByte += 256;
        }
        int secondByte = (int) buffer.get();
        if (secondByte < 0) {
            secondByte += 256;
        }
        return (firstByte << 8) + secondByte;
    }

    public static long readUnsignedInt(final ByteBuffer buffer) {
        long l = (long) buffer.getInt();
        if (l < 0) {
            l += 4294967296L; // 2^32
        }
        return l;
    }

    public static long readUnsignedLong(final ByteBuffer bytes) {
        long i1 = readUnsignedInt(bytes);
        long ul = i1 << 32;
        // A high word of 2^31 or more shifts into the sign bit and throws, leaving the low four
        // bytes unread.
        if (ul < 0) {
            throw new RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt");
        }
        long i2 = readUnsignedInt(bytes);
        ul += i2;
        return ul;
    }

    public static double readFixedPoint1616(final ByteBuffer u) {
        byte[] buffer = new byte[4];
        u.get(buffer);

        // The int sum keeps the top byte's sign: 00 01 80 00 reads as 98304 / 65536 = 1.5, and FF
        // FF 00 00 as -1.0.
        double result = (((buffer[0] << 24) & 0xFF000000) +
                ((buffer[1] << 16) & 0xFF0000) +
                ((buffer[2] << 8) & 0xFF00) +
                (buffer[3] & 0xFF)) / (double) (1 << 16);
        return result;
    }

    public static double readFixedPoint230(final ByteBuffer u) {
        byte[] buffer = new byte[4];
        u.get(buffer);

        // Uses 30 fraction bits, so 40 00 00 00 reads as 2^30 / 2^30 = 1.0.
        double result = (((buffer[0] << 24) & 0xFF000000) +
                ((buffer[1] << 16) & 0xFF0000) +
                ((buffer[2] << 8) & 0xFF00) +
                (buffer[3] & 0xFF)) / (double) (1 << 30);
        return result;
    }

    /**
     * Joins shinglingSize words from index minimumSimilarityCount with single spaces: words a b c
     * d e with count 1 and size 3 give "b c d".
     */
    public static String buildShingle(String[] shinglingarray, int minimumSimilarityCount, int shinglingSize) {
        int offset = 0;
        if (shinglingarray.length < shinglingSize + minimumSimilarityCount) {
            vz.d("Unable to construct shingle");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = minimumSimilarityCount;
        while (true) {
            int lastOffset = shinglingSize - 1;
            if (offset >= lastOffset) {
                sb.append(shinglingarray[lastOffset + i]);
                return sb.toString();
            }
            sb.append(shinglingarray[i + offset]);
            sb.append(' ');
            offset++;
        }
    }

    /**
     * Square-and-multiply modulo 1073807359: modPow(3, 5) calls modPow(9, 2), which calls
     * modPow(81, 1) = 81, and the result is 81 * 3 = 243. b must be at least 1, the only base
     * case. While a stays below the modulus, the products fit in a long.
     */
    public static long modPow(long a, int b) {
        if (b == 1) {
            return a;
        } else if ((b & 1) == 0) {
            long x = modPow((a * a) % 1073807359L,(b >> 1));
            return x % 1073807359L;
        } else {
            long x = modPow((a * a) % 1073807359L, (b >> 1));
            return ((x % 1073807359L) * a) % 1073807359L;
        }
    }

    public static g91 createRenderer(Context context, int videoCodec) {
        if (l91.a()) {
            j0_2 flag = null;
            // The codec is shifted by 2, so videoCodec 7 reaches case 5 and picks cj.b. Unmatched
            // codecs leave flag null and get s91.
            switch (videoCodec - 2) {
                case 2:
                case 3:
                case 6:
                case 7:
                case 8:
                    flag = cj.c;
                    break;
                case 4:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    flag = cj.d;
                    break;
                case 5:
                    flag = cj.b;
                    break;
                case 20:
                case 21:
                    flag = cj.e;
                    break;
                default:
                    break;
            }
            if (flag != null && (Boolean) flag.j()) {
                return new h91(context, videoCodec);
            }
        }
        return new s91();
    }

    public static g91 createConfiguredRenderer(Context context, int videoCodec, int defaultWindowSurface, n3_2 configuration) {
        g91 renderer = createRenderer(context, videoCodec);

        // Only h91 results are set up, in this order: f(), then a(defaultWindowSurface), then
        // K(configuration.F) when j91.b accepts it.
        if (!(renderer instanceof h91)) {
            return renderer;
        }

        renderer.f();

        renderer.a(defaultWindowSurface);

        if (j91.b(configuration.F)) {
            renderer.K(configuration.F);
        }

        return renderer;
    }

    public static void offerCandidate(int num, long sheetid, String value, int similarityCount, PriorityQueue<kd_2> minHeap) {

        kd_2 candidate = new kd_2(sheetid,value,similarityCount);

        // When the heap is full, skip the candidate if the head has a higher similarity count or sheet id
        if (minHeap.size() == num && (minHeap.peek().c > similarityCount || minHeap.peek().a > sheetid))
            return;

        // PriorityQueue.contains uses equals, so an equal candidate that is already queued is not
        // added twice.
        if (minHeap.contains(candidate)) {
            return;
        }
        minHeap.add(candidate);

        // Adding can grow the heap to num + 1, and poll then drops the head so at most num remain.
        if (minHeap.size() > num)
            minHeap.poll();
    }

    public static long hashShingle(String[] shingle, int index, int shinglingSize){
        // Polynomial hash with base 16785407 modulo 1073807359. Each word's hd_2.a value is offset
        // by Integer.MAX_VALUE, reduced, and added to the running result times the base. shingle
        // needs at least shinglingSize entries.
        long res = hd_2.a(shingle[0]);
        res = (res + Integer.MAX_VALUE) % 1073807359L;
        for(int k = 1; k < shinglingSize; ++k){
            long h = hd_2.a(shingle[k]);
            res = (res * 16785407L) % 1073807359L;
            res = ((h + Integer.MAX_VALUE) % 1073807359L + res) % 1073807359L;
        }
        return res;
    }
}

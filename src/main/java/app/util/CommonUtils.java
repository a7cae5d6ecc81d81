package app.util;

import com.google.android.gms.common.api.Status;

import i6.l_2;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import s2.p_2;

public class CommonUtils implements h2.g_2 {
    public static final void logFine(hd.a_2 receiver, hd.c_2 resolveFeatureName, String terminalString) {
        hd.d_2.b_2 runnerCompanion = hd.d_2.j;
        Logger logger = hd.d_2.i;
        StringBuilder sb = new StringBuilder();
        sb.append(resolveFeatureName.f);
        sb.append(" ");
        String format = String.format("%-22s", Arrays.copyOf(new Object[]{terminalString}, 1));
        p_2.f(format, "java.lang.String.format(format, *args)");
        sb.append(format);
        sb.append(": ");
        String str = receiver.c;
        sb.append(str);
        logger.fine(sb.toString());
    }

    public static String format(String str, Object... args) {
        int argIndex = 0;
        for (int index = 0; index < args.length; index++) {
            Object obj = args[index];
            try {
                obj = String.valueOf(obj);
            } catch (Exception e) {
                String description = obj.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(obj));
                Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for " + description, e);
                obj = "<" + description + " threw " + e.getClass().getName() + ">";
            }
            args[index] = obj;
        }
        StringBuilder builder = new StringBuilder(args.length * 16 + str.length());
        int templateStart = 0;
        for (; argIndex < args.length; argIndex++) {
            int placeholderStart = str.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(str, templateStart, placeholderStart);
            builder.append(args[argIndex]);
            templateStart = placeholderStart + 2;
        }
        builder.append(str, templateStart, str.length());
        // Arguments without a placeholder are appended in brackets
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int rest = argIndex + 1; rest < args.length; rest++) {
                builder.append(", ");
                builder.append(args[rest]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    public static final String formatDuration(long nanoDuration) {
        String format;
        if (nanoDuration <= -999500000) {
            format = (nanoDuration - 500000000) / 1000000000 + " s ";
        } else if (nanoDuration <= -999500) {
            format = (nanoDuration - 500000) / 1000000 + " ms";
        }  else if (nanoDuration <= 0) {
            format = (nanoDuration - 500) / 1000 + " µs";
        } else if (nanoDuration < 999500) {
            format = (nanoDuration + 500) / 1000 + " µs";
        } else if (nanoDuration < 999500000) {
            format = (nanoDuration + 500000) / 1000000 + " ms";
        } else {
            format = (nanoDuration + 500000000) / 1000000000 + " s ";
        }
        String format2 = String.format("%6s", Arrays.copyOf(new Object[]{format}, 1));
        p_2.f(format2, "java.lang.String.format(format, *args)");
        return format2;
    }
    public static <TResult> void completeWithStatus(Status status, TResult result, q6.j_2<TResult> taskCompletionSource) {
        if (status.C0()) {
            taskCompletionSource.a.t(result);
            return;
        }
        f5.a_2 exception = new f5.a_2(status);
        taskCompletionSource.a.s(exception);
    }

    public static String escapeBytes(l_2 input) {
        StringBuilder stringBuilder = new StringBuilder(input.i());
        for (int index = 0; index < input.i(); ++index) {
            int byteValue = (int) input.g(index);
            switch (byteValue) {
                case '\r':
                    stringBuilder.append("\\r");
                    break;
                case '\n':
                    stringBuilder.append("\\n");
                    break;
                case '\"':
                    stringBuilder.append("\\\"");
                    break;
                case '\'':
                    stringBuilder.append("\\\'");
                    break;
                case '\\':
                    stringBuilder.append("\\\\");
                    break;
                case '\f':
                    stringBuilder.append("\\f");
                    break;
                case '\t':
                    stringBuilder.append("\\t");
                    break;
                case '\u000B':
                    stringBuilder.append("\\v");
                    break;
                case '\u0007':
                    stringBuilder.append("\\a");
                    break;
                case '\b':
                    stringBuilder.append("\\b");
                    break;
                default:
                    if (byteValue >= 32 && byteValue <= 126) {
                        // printable ASCII
                        stringBuilder.append((char) byteValue);
                    } else {
                        stringBuilder.append('\\');
                        stringBuilder.append((char) ('0' + ((byteValue >>> 6) & 3)));
                        stringBuilder.append((char) ('0' + ((byteValue >>> 3) & 7)));
                        stringBuilder.append((char) ('0' + (byteValue & 7)));
                    }
            }
        }
        return stringBuilder.toString();
    }

    // Murmur3-style mixing of a hash fragment
    public static int mixHash(int hashFragment) {
        hashFragment*= 0xcc9e2d51L;
        hashFragment = Integer.rotateLeft(hashFragment, 15); // integer rotation
        hashFragment*= 0x1b873593L;
        return hashFragment;
    }

    public static int findMatchingValue(int type) {
        int[] heartReportingValue = {1, 2, 3};
        int i=0;
        for (i=0; i<3; i++) {
            if ((heartReportingValue[i]-1) == type) {
                return heartReportingValue[i];
            }
        }
        return 1;
    }

}

/*
 * Handles seven key families in one class; the constructor overload picks an index that every
 * method switches on. parseKey turns serialized bytes into that family's key-format message,
 * validateKey checks such a format, createKey builds a new key message from it, and keyTemplates
 * lists named preset formats. Keys are assembled through message builders, with new random bytes
 * for AES-GCM, ChaCha and HMAC keys and newly generated key pairs for ECIES and HPKE. Index 6 is
 * reached through the default branch of every switch except keyTemplates, which names it in its
 * own case.
 */
package ads.internal;

import app.util.EnvelopeTag;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MultiKeyTypeManager extends KeyFormatFactory {
    /**
     * Fixed at construction and never changed: 0 AES-CTR-HMAC, 1 AES-GCM, 2 ChaCha, 3 envelope, 4
     * ECIES, 5 HPKE and 6 HMAC, matching the format types each switch casts to.
     */
    public final int keyTypeIndex;

    /**
     * The overload called fixes keyTypeIndex, and keyClass is handed to the superclass.
     */
    public MultiKeyTypeManager(AesCtrHmacManager manager, Class keyClass) {
        super(keyClass);
        keyTypeIndex = 0;
    }

    public MultiKeyTypeManager(AesGcmManager manager, Class keyClass) {
        super(keyClass);
        keyTypeIndex = 1;
    }

    public MultiKeyTypeManager(ChaChaPolyManager manager, Class keyClass) {
        super(keyClass);
        keyTypeIndex = 2;
    }

    /**
     * Takes the same AesCtrHmacManager type as the index-0 overload; the trailing EnvelopeTag is
     * what selects index 3 instead.
     */
    public MultiKeyTypeManager(AesCtrHmacManager manager, Class keyClass, EnvelopeTag tag) {
        super(keyClass);
        keyTypeIndex = 3;
    }

    public MultiKeyTypeManager(EciesManager manager, Class keyClass) {
        super(keyClass);
        keyTypeIndex = 4;
    }

    public MultiKeyTypeManager(HpkeManager manager, Class keyClass) {
        super(keyClass);
        keyTypeIndex = 5;
    }

    public MultiKeyTypeManager(HmacManager manager, Class keyClass) {
        super(keyClass);
        keyTypeIndex = 6;
    }

    /**
     * Casts keyTemplate to this index's format type, so a format from another family fails with
     * ClassCastException before any key material is made. Every branch sets a version; branch 0
     * sets it to 0 directly and the others use setDefaultVersion.
     */
    @Override
    public ProtoMessage createKey(ProtoMessage keyTemplate) throws GeneralSecurityException {
        switch (keyTypeIndex) {
            case 0: {
                AesCtrHmacKeyFormat template = (AesCtrHmacKeyFormat) keyTemplate;
                new AesCtrKeyManager(0);
                // The nested AES-CTR and HMAC formats each go to their own factory, and the two
                // keys they produce are then combined into one AesCtrHmacKey.
                AesCtrKey params = AesCtrKeyFactory.newKey(template.getAesCtrKeyFormat());
                ProtoMessage otherKeyTypeParams = new HmacManager()
                    .keyFactory()
                    .createKey(template.getHmacKeyFormat());
                MessageBuilder keyBuilder = AesCtrHmacKey.newBuilder();
                // Each setter is preceded by copyOnWrite so that it writes to the builder's own
                // instance; keep this pairing when adding a field.
                keyBuilder.copyOnWrite();
                AesCtrHmacKey.setAesCtrKey((AesCtrHmacKey) keyBuilder.instance, params);
                HmacKey otherKeyTypeKeyValue = (HmacKey) otherKeyTypeParams;
                keyBuilder.copyOnWrite();
                AesCtrHmacKey.setHmacKey((AesCtrHmacKey) keyBuilder.instance, otherKeyTypeKeyValue);
                keyBuilder.copyOnWrite();
                AesCtrHmacKey.setVersion((AesCtrHmacKey) keyBuilder.instance, 0);
                return (AesCtrHmacKey) keyBuilder.build();
            }
            case 1: {
                AesGcmKeyFormat keyFormat = (AesGcmKeyFormat) keyTemplate;
                MessageBuilder keyBuilder = AesGcmKey.newBuilder();
                // The key length comes straight from the format: for example, getKeySize 32 yields
                // 32 random bytes, and fromRange over the whole array wraps all of them.
                byte[] random = SecureRandomBytes.generate(keyFormat.getKeySize());
                ByteSequence keyValue =
                    ByteSequence.fromRange(
                        // data:
                        random,
                        // off:
                        0,
                        // len
                        random.length
                    );
                keyBuilder.copyOnWrite();
                AesGcmKey.setKeyValue((AesGcmKey) keyBuilder.instance, keyValue);
                keyBuilder.copyOnWrite();
                AesGcmKey.setDefaultVersion((AesGcmKey) keyBuilder.instance);
                return (AesGcmKey) keyBuilder.build();
            }
            case 2: {
                ChaChaKeyFormat format = (ChaChaKeyFormat) keyTemplate;
                MessageBuilder keyBuilder = ChaChaKey.newBuilder();
                keyBuilder.copyOnWrite();
                ChaChaKey.setDefaultVersion((ChaChaKey) keyBuilder.instance);
                // The length is fixed at 32 bytes here; the format is cast, but none of its fields
                // are read.
                byte[] random = SecureRandomBytes.generate(32);
                ByteSequence keyValue =
                    ByteSequence.fromRange(
                        // data:
                        random,
                        // off:
                        0,
                        // len
                        random.length
                    );
                keyBuilder.copyOnWrite();
                ChaChaKey.setKeyValue((ChaChaKey) keyBuilder.instance, keyValue);
                return (ChaChaKey) keyBuilder.build();
            }
            case 3: {
                EnvelopeKeyFormat format;
                format = (EnvelopeKeyFormat) keyTemplate;
                MessageBuilder keyBuilder = EnvelopeKey.newBuilder();
                keyBuilder.copyOnWrite();
                // No key material is generated for this family; the key just carries the format as
                // its params, next to the version.
                EnvelopeKey.setParams((EnvelopeKey) keyBuilder.instance, format);
                keyBuilder.copyOnWrite();
                EnvelopeKey.setDefaultVersion((EnvelopeKey) keyBuilder.instance);
                return (EnvelopeKey) keyBuilder.build();
            }
            case 4: {
                EciesKeyFormat format = (EciesKeyFormat) keyTemplate;
                // The curve comes from the format's KEM params, converted by EciesSupport.toCurve
                // and then CurveUtil.curveSpec, and a new key pair is generated on it.
                KeyPair keyPair =
                    CurveUtil.generateKeyPair(
                        CurveUtil.curveSpec(
                            EciesSupport.toCurve(
                                format.getParams().getKemParams().getCurveType()
                            )
                        )
                    );
                ECPublicKey ecPublicKey = (ECPublicKey) keyPair.getPublic();
                ECPrivateKey ecPrivateKey = (ECPrivateKey) keyPair.getPrivate();
                ECPoint point = ecPublicKey.getW();
                MessageBuilder publicKeyBuilder = EciesPublicKey.newBuilder();
                publicKeyBuilder.copyOnWrite();
                EciesPublicKey.setDefaultVersion((EciesPublicKey) publicKeyBuilder.instance);
                EciesParams aeadParams = format.getParams();
                publicKeyBuilder.copyOnWrite();
                EciesPublicKey.setParams((EciesPublicKey) publicKeyBuilder.instance, aeadParams);
                // The coordinates and the private scalar go through BigInteger.toByteArray, which
                // gives minimal two's-complement bytes, so a value can carry a leading zero byte
                // or be shorter than the field size.
                ByteSequence x = ByteSequence.fromBytes(point.getAffineX().toByteArray());
                publicKeyBuilder.copyOnWrite();
                EciesPublicKey.setX((EciesPublicKey) publicKeyBuilder.instance, x);
                ByteSequence y = ByteSequence.fromBytes(point.getAffineY().toByteArray());
                publicKeyBuilder.copyOnWrite();
                EciesPublicKey.setY((EciesPublicKey) publicKeyBuilder.instance, y);
                EciesPublicKey publicKey = (EciesPublicKey) publicKeyBuilder.build();
                // The private key embeds the finished public key message, so the public builder
                // has to be built first.
                MessageBuilder keyBuilder = EciesPrivateKey.newBuilder();
                keyBuilder.copyOnWrite();
                EciesPrivateKey.setDefaultVersion((EciesPrivateKey) keyBuilder.instance);
                keyBuilder.copyOnWrite();
                EciesPrivateKey.setPublicKey((EciesPrivateKey) keyBuilder.instance, publicKey);
                ByteSequence privateValue = ByteSequence.fromBytes(ecPrivateKey.getS().toByteArray());
                keyBuilder.copyOnWrite();
                EciesPrivateKey.setKeyValue((EciesPrivateKey) keyBuilder.instance, privateValue);
                return (EciesPrivateKey) keyBuilder.build();
            }
            case 5: {
                HpkeKeyFormat keyFormat = (HpkeKeyFormat) keyTemplate;
                byte[] privateKeyBytes, publicKeyBytes;
                // Dispatches on the KEM value minus 2. A value of 3 gives case 1, which uses
                // X25519, and values 4 to 6 give cases 2 to 4, which use an EC key pair. For
                // example, 5 becomes 3 and takes the EC branch, while 2 or less becomes 0 or less
                // and throws Invalid KEM.
                switch (keyFormat.getParams().getKemValue() - 2) {
                    case 1: {
                        privateKeyBytes = X25519Util.generatePrivateKey();
                        publicKeyBytes = X25519Util.publicFromPrivate(privateKeyBytes);
                    }
                    break;
                    case 2:
                    case 3:
                    case 4: {
                        int curveType = HpkeSupport.toCurve(keyFormat.getParams().getKemValue());
                        KeyPair keyPair = CurveUtil.generateKeyPair(CurveUtil.curveSpec(curveType));
                        ECPublicKey ecPublicKey = (ECPublicKey) keyPair.getPublic();
                        ECPoint ecPoint = ecPublicKey.getW();
                        // The public key is stored as a point encoded by CurveUtil.encodePoint,
                        // while the private key stays as raw BigInteger bytes.
                        publicKeyBytes =
                            CurveUtil.encodePoint(CurveUtil.curveSpec(curveType).getCurve(), 1, ecPoint);
                        ECPrivateKey rawPrivateKey = (ECPrivateKey) keyPair.getPrivate();
                        privateKeyBytes = rawPrivateKey.getS().toByteArray();
                    }
                    break;
                    default: {
                        throw new GeneralSecurityException("Invalid KEM");
                    }
                }
                // Whatever its name says, paramsBuilder builds the HpkePublicKey, which is then
                // nested inside the private key, so it is built before the private key.
                MessageBuilder paramsBuilder = HpkePublicKey.newBuilder();
                paramsBuilder.copyOnWrite();
                HpkePublicKey.setDefaultVersion((HpkePublicKey) paramsBuilder.instance);
                HpkeParams kemParams = keyFormat.getParams();
                paramsBuilder.copyOnWrite();
                HpkePublicKey.setParams((HpkePublicKey) paramsBuilder.instance, kemParams);
                ByteSequence publicKeyValue = ByteSequence.fromRange(
                    // bytes:
                    publicKeyBytes,
                    // off:
                    0,
                    // length:
                    publicKeyBytes.length
                );
                paramsBuilder.copyOnWrite();
                HpkePublicKey.setKeyValue((HpkePublicKey) paramsBuilder.instance, publicKeyValue);
                HpkePublicKey kemKeyParams = (HpkePublicKey) paramsBuilder.build();
                MessageBuilder kemKeyBuilder = HpkePrivateKey.newBuilder();
                kemKeyBuilder.copyOnWrite();
                HpkePrivateKey.setDefaultVersion((HpkePrivateKey) kemKeyBuilder.instance);
                kemKeyBuilder.copyOnWrite();
                HpkePrivateKey.setPublicKey((HpkePrivateKey) kemKeyBuilder.instance, kemKeyParams);
                ByteSequence privateKeyValue = ByteSequence.fromBytes(privateKeyBytes);
                kemKeyBuilder.copyOnWrite();
                HpkePrivateKey.setKeyValue((HpkePrivateKey) kemKeyBuilder.instance, privateKeyValue);
                return (HpkePrivateKey) kemKeyBuilder.build();
            }
            default: {
                // Any index other than 0 to 5 lands here; with the constructors shown, that is
                // only 6.
                HmacKeyFormat format = (HmacKeyFormat) keyTemplate;
                MessageBuilder keyBuilder = HmacKey.newBuilder();
                keyBuilder.copyOnWrite();
                HmacKey.setDefaultVersion((HmacKey) keyBuilder.instance);
                HmacParams params = format.getParams();
                keyBuilder.copyOnWrite();
                HmacKey.setParams((HmacKey) keyBuilder.instance, params);
                // For example, getKeySize 32 gives 32 random bytes; createKey does not check the
                // size itself, since sizes below 16 are rejected in validateKey.
                byte[] random = SecureRandomBytes.generate(format.getKeySize());
                ByteSequence keyValue =
                    ByteSequence.fromRange(
                        // data:
                        random,
                        // off:
                        0,
                        // len
                        random.length
                    );
                keyBuilder.copyOnWrite();
                HmacKey.setKeyValue((HmacKey) keyBuilder.instance, keyValue);
                return (HmacKey) keyBuilder.build();
            }
        }
    }

    /**
     * Parses the bytes as this family's key-format message rather than as a key, with an empty
     * extension table; the result is the type that validateKey and createKey cast to.
     */
    @Override
    public ProtoMessage parseKey(ByteSequence serializedKey) {
        switch (keyTypeIndex) {
            case 0: {
                return AesCtrHmacKeyFormat.parseFrom(serializedKey, ExtensionTable.empty);
            }
            case 1: {
                return AesGcmKeyFormat.parseFrom(serializedKey, ExtensionTable.empty);
            }
            case 2: {
                return ChaChaKeyFormat.parseFrom(serializedKey, ExtensionTable.empty);
            }
            case 3: {
                return EnvelopeKeyFormat.parseFrom(serializedKey, ExtensionTable.empty);
            }
            case 4: {
                return EciesKeyFormat.parseFrom(serializedKey, ExtensionTable.empty);
            }
            case 5: {
                return HpkeKeyFormat.parseFrom(serializedKey, ExtensionTable.empty);
            }
            default: {
                return HmacKeyFormat.parseFrom(serializedKey, ExtensionTable.empty);
            }
        }
    }

    /**
     * Builds a new map on each call and returns it wrapped read-only, so callers cannot add or
     * remove templates. Index 3 has no case here and falls through to the empty map.
     */
    @Override
    public Map keyTemplates() throws GeneralSecurityException {
        switch (keyTypeIndex) {
            case 0: {
                HashMap map = new HashMap();
                // Every _RAW name passes 3 as the last argument and its twin without the suffix
                // passes 1; the sizes 16 and 32 go with the 128 and 256 names.
                map.put("AES128_CTR_HMAC_SHA256", AesCtrHmacManager.template(16, 16, 1));
                map.put("AES128_CTR_HMAC_SHA256_RAW", AesCtrHmacManager.template(16, 16, 3));
                map.put("AES256_CTR_HMAC_SHA256", AesCtrHmacManager.template(32, 32, 1));
                map.put("AES256_CTR_HMAC_SHA256_RAW", AesCtrHmacManager.template(32, 32, 3));
                return Collections.unmodifiableMap(map);
            }
            case 1: {
                HashMap map = new HashMap();
                map.put("AES128_GCM", AesGcmManager.template(16, 1));
                map.put("AES128_GCM_RAW", AesGcmManager.template(16, 3));
                map.put("AES256_GCM", AesGcmManager.template(32, 1));
                map.put("AES256_GCM_RAW", AesGcmManager.template(32, 3));
                return Collections.unmodifiableMap(map);
            }
            case 2: {
                HashMap map = new HashMap();
                // Both ChaCha entries share the default format instance and differ only in the
                // second argument, 1 or 3.
                map.put("CHACHA20_POLY1305", new KeyFormatEntry(ChaChaKeyFormat.getDefaultInstance(), 1));
                map.put("CHACHA20_POLY1305_RAW", new KeyFormatEntry(ChaChaKeyFormat.getDefaultInstance(), 3));
                return Collections.unmodifiableMap(map);
            }
            case 4: {
                HashMap m = new HashMap();
                // The AES-GCM spec is looked up by name in TemplateLookup, so these entries depend
                // on what it returns for that name; every ECIES entry shares the same default
                // salt.
                KeyTemplateSpec aesGcmSpec = TemplateLookup.get("AES128_GCM");
                byte[] salt = EciesManager.defaultSalt;
                // The third argument is 3 for names without COMPRESSED and 4 for names with it;
                // the last argument is 3 for every _RAW name and for the WITHOUT_PREFIX one, and 1
                // otherwise.
                m.put("ECIES_P256_HKDF_HMAC_SHA256_AES128_GCM", EciesManager.template(4, 5, 3, aesGcmSpec, salt, 1));
                m.put("ECIES_P256_HKDF_HMAC_SHA256_AES128_GCM_RAW", EciesManager.template(4, 5, 3, TemplateLookup.get("AES128_GCM"), salt, 3));
                m.put("ECIES_P256_COMPRESSED_HKDF_HMAC_SHA256_AES128_GCM",
                    EciesManager.template(4, 5, 4, TemplateLookup.get("AES128_GCM"), salt, 1));
                m.put("ECIES_P256_COMPRESSED_HKDF_HMAC_SHA256_AES128_GCM_RAW",
                    EciesManager.template(4, 5, 4, TemplateLookup.get("AES128_GCM"), salt, 3));
                m.put("ECIES_P256_HKDF_HMAC_SHA256_AES128_GCM_COMPRESSED_WITHOUT_PREFIX",
                    EciesManager.template(4, 5, 4, TemplateLookup.get("AES128_GCM"), salt, 3));
                m.put("ECIES_P256_HKDF_HMAC_SHA256_AES128_CTR_HMAC_SHA256",
                    EciesManager.template(4, 5, 3, TemplateLookup.get("AES128_CTR_HMAC_SHA256"), salt, 1));
                m.put("ECIES_P256_HKDF_HMAC_SHA256_AES128_CTR_HMAC_SHA256_RAW",
                    EciesManager.template(4, 5, 3, TemplateLookup.get("AES128_CTR_HMAC_SHA256"), salt, 3));
                m.put("ECIES_P256_COMPRESSED_HKDF_HMAC_SHA256_AES128_CTR_HMAC_SHA256",
                    EciesManager.template(4, 5, 4, TemplateLookup.get("AES128_CTR_HMAC_SHA256"), salt, 1));
                m.put("ECIES_P256_COMPRESSED_HKDF_HMAC_SHA256_AES128_CTR_HMAC_SHA256_RAW",
                    EciesManager.template(4, 5, 4, TemplateLookup.get("AES128_CTR_HMAC_SHA256"), salt, 3));
                return Collections.unmodifiableMap(m);
            }
            case 5: {
                HashMap m = new HashMap();
                // The first argument follows the KEM in the name: 3 for X25519, and 4, 5 and 6 for
                // P256, P384 and P521. The third argument is 3, 4 or 5 for AES_128_GCM,
                // AES_256_GCM and CHACHA20_POLY1305, and the last argument is 3 for _RAW names and
                // 1 otherwise.
                m.put("DHKEM_X25519_HKDF_SHA256_HKDF_SHA256_AES_128_GCM", HpkeManager.template(3, 3, 3, 1));
                m.put("DHKEM_X25519_HKDF_SHA256_HKDF_SHA256_AES_128_GCM_RAW", HpkeManager.template(3, 3, 3, 3));
                m.put("DHKEM_X25519_HKDF_SHA256_HKDF_SHA256_AES_256_GCM", HpkeManager.template(3, 3, 4, 1));
                m.put("DHKEM_X25519_HKDF_SHA256_HKDF_SHA256_AES_256_GCM_RAW", HpkeManager.template(3, 3, 4, 3));
                m.put("DHKEM_X25519_HKDF_SHA256_HKDF_SHA256_CHACHA20_POLY1305", HpkeManager.template(3, 3, 5, 1));
                m.put("DHKEM_X25519_HKDF_SHA256_HKDF_SHA256_CHACHA20_POLY1305_RAW", HpkeManager.template(3, 3, 5, 3));
                m.put("DHKEM_P256_HKDF_SHA256_HKDF_SHA256_AES_128_GCM", HpkeManager.template(4, 3, 3, 1));
                m.put("DHKEM_P256_HKDF_SHA256_HKDF_SHA256_AES_128_GCM_RAW", HpkeManager.template(4, 3, 3, 3));
                m.put("DHKEM_P256_HKDF_SHA256_HKDF_SHA256_AES_256_GCM", HpkeManager.template(4, 3, 4, 1));
                m.put("DHKEM_P256_HKDF_SHA256_HKDF_SHA256_AES_256_GCM_RAW", HpkeManager.template(4, 3, 4, 3));
                m.put("DHKEM_P384_HKDF_SHA384_HKDF_SHA384_AES_128_GCM", HpkeManager.template(5, 4, 3, 1));
                m.put("DHKEM_P384_HKDF_SHA384_HKDF_SHA384_AES_128_GCM_RAW", HpkeManager.template(5, 4, 3, 3));
                m.put("DHKEM_P384_HKDF_SHA384_HKDF_SHA384_AES_256_GCM", HpkeManager.template(5, 4, 4, 1));
                m.put("DHKEM_P384_HKDF_SHA384_HKDF_SHA384_AES_256_GCM_RAW", HpkeManager.template(5, 4, 4, 3));
                m.put("DHKEM_P521_HKDF_SHA512_HKDF_SHA512_AES_128_GCM", HpkeManager.template(6, 5, 3, 1));
                m.put("DHKEM_P521_HKDF_SHA512_HKDF_SHA512_AES_128_GCM_RAW", HpkeManager.template(6, 5, 3, 3));
                m.put("DHKEM_P521_HKDF_SHA512_HKDF_SHA512_AES_256_GCM", HpkeManager.template(6, 5, 4, 1));
                m.put("DHKEM_P521_HKDF_SHA512_HKDF_SHA512_AES_256_GCM_RAW", HpkeManager.template(6, 5, 4, 3));
                return Collections.unmodifiableMap(m);
            }
            case 6: {
                HashMap map = new HashMap();
                // The first argument is 32 with SHA256 names and 64 with SHA512 names, and the
                // second is the tag bits in the name divided by 8; for example, 128BITTAG gives
                // 16.
                map.put("HMAC_SHA256_128BITTAG", HmacManager.template(32, 16, 5, 1));
                map.put("HMAC_SHA256_128BITTAG_RAW", HmacManager.template(32, 16, 5, 3));
                map.put("HMAC_SHA256_256BITTAG", HmacManager.template(32, 32, 5, 1));
                map.put("HMAC_SHA256_256BITTAG_RAW", HmacManager.template(32, 32, 5, 3));
                map.put("HMAC_SHA512_128BITTAG", HmacManager.template(64, 16, 6, 1));
                map.put("HMAC_SHA512_128BITTAG_RAW", HmacManager.template(64, 16, 6, 3));
                map.put("HMAC_SHA512_256BITTAG", HmacManager.template(64, 32, 6, 1));
                map.put("HMAC_SHA512_256BITTAG_RAW", HmacManager.template(64, 32, 6, 3));
                map.put("HMAC_SHA512_512BITTAG", HmacManager.template(64, 64, 6, 1));
                map.put("HMAC_SHA512_512BITTAG_RAW", HmacManager.template(64, 64, 6, 3));
                return Collections.unmodifiableMap(map);
            }
        }
        // Among the constructors shown, only index 3 reaches this line.
        return Collections.emptyMap();
    }

    /**
     * Checks a key format of this family and returns normally if it passes; a failure surfaces as
     * a GeneralSecurityException from the checks it calls, or as a ClassCastException from the
     * casts.
     */
    @Override
    public void validateKey(ProtoMessage keyData) throws GeneralSecurityException {
        switch (keyTypeIndex) {
            case 0: {
                AesCtrHmacKeyFormat format = (AesCtrHmacKeyFormat) keyData;
                KeyFormatFactory factory = new AesCtrKeyManager(0).keyFactory();
                AesCtrKeyFormat aesCtrFormat = format.getAesCtrKeyFormat();
                // the cast fails if the factory is not the AES-CTR one
                AesCtrKeyFactory aesCtrFactory = (AesCtrKeyFactory) factory;
                // Checks the AES key size, the AES-CTR params and the nested HMAC format; the HMAC
                // format goes through HmacManager's own factory, so its rules apply unchanged.
                KeySizeValidator.validateAesKeySize(aesCtrFormat.getKeySize());
                AesCtrKeyManager.validateParams(aesCtrFormat.getParams());
                new HmacManager().keyFactory().validateKey(format.getHmacKeyFormat());
                KeySizeValidator.validateAesKeySize(format.getAesCtrKeyFormat().getKeySize());
            }
            break;
            case 1: {
                KeySizeValidator.validateAesKeySize(((AesGcmKeyFormat) keyData).getKeySize());
            }
            break;
            case 2: {
                // nothing to check beyond the format type
                ChaChaKeyFormat format = (ChaChaKeyFormat) keyData;
            }
            break;
            case 3: {
                EnvelopeKeyFormat format = (EnvelopeKeyFormat) keyData;
                // Both a non-empty KEK URI and a DEK template are required; if either is missing,
                // it throws.
                if (format.getKekUri().isEmpty() || !format.hasDekTemplate()) {
                    throw new GeneralSecurityException("invalid key format: missing KEK URI or DEK template");
                }
            }
            break;
            case 4: {
                EciesSupport.validateParams(((EciesKeyFormat) keyData).getParams());
            }
            break;
            case 5: {
                HpkeSupport.validateParams(((HpkeKeyFormat) keyData).getParams());
            }
            break;
            default: {
                HmacKeyFormat format = (HmacKeyFormat) keyData;
                // For example, a key size of 15 throws key too short, while 16 passes on to the
                // params check.
                if (format.getKeySize() < 16) {
                    throw new GeneralSecurityException("key too short");
                }
                HmacManager.validateParams(format.getParams());
            }
        }
    }
}

/*
 * Key factory for a single key type. It parses a KeyFormat from bytes and checks the format's key
 * size and parameters. It then builds a key that holds the format's parameters and fresh random
 * bytes of the requested length. createKey casts its message to KeyFormat and forwards it to
 * generateKey.
 */
package ads.internal;

import java.security.GeneralSecurityException;

public final class KeyTypeManager extends KeyFactoryBase {
    public KeyTypeManager(KeyManagerImpl manager, Class cls) {
        super(cls);
    }

    @Override
    public final ProtoMessage parseKeyFormat(ByteSequence bytes) {
        return KeyFormat.parseFrom(bytes, ParseRegistry.DEFAULT);
    }

    @Override
    public final ProtoMessage createKey(ProtoMessage message) {
        return generateKey((KeyFormat) message);
    }

    @Override
    public final void validateKeyFormat(ProtoMessage message) throws GeneralSecurityException {
        KeyFormat format = (KeyFormat) message;
        // The size is checked before the parameters, so a format with a bad size fails on size
        // first.
        KeySizeValidator.validate(format.getKeySize());
        KeyManagerImpl.validateParams(format.getParams());
    }

    public static final GeneratedKey generateKey(KeyFormat format) {
        BuilderBase builder = GeneratedKey.newBuilder();
        KeyParams params = format.getParams();
        // copyOnWrite is called on the builder before each write to builder.instance.
        builder.copyOnWrite();
        GeneratedKey.setParams((GeneratedKey) builder.instance, params);
        // The key length equals the format's key size: a size of 32 gives 32 random bytes, and all
        // of them are copied into the key value.
        byte[] keyBytes = RandomBytes.generate(format.getKeySize());
        ByteSequence keyValue = ByteSequence.copyFrom(keyBytes, 0, keyBytes.length);
        builder.copyOnWrite();
        GeneratedKey.setKeyValue((GeneratedKey) builder.instance, keyValue);
        builder.copyOnWrite();
        GeneratedKey.clearVersion((GeneratedKey) builder.instance);
        return (GeneratedKey) builder.build();
    }
}

/*
 * Message type whose schema lists three empty entries. A shared default instance is registered
 * with the base class when the class loads, and dispatch answers the base class's requests by
 * mode.
 */
package ads.internal;

public final class LiteMessage extends MessageBase implements MessageView {
    private static final LiteMessage DEFAULT_INSTANCE = new LiteMessage();
    private int count;
    private int flags;
    private int bitField;

    public LiteMessage() {
    }

    public static LiteMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        MessageBase.registerDefaultInstance(LiteMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(int mode, Object arg1, Object arg2) {
        // The mode is shifted down by one. Mode 1 gives the byte 1, mode 3 the schema info, mode 4
        // a new message, mode 5 a builder and mode 6 the default instance. Any other mode,
        // including 2, gives null.
        switch (mode - 1) {
            case 3:
                return new LiteMessage();
            case 4:
                return new SharedBuilder(2);
            case 5:
                return DEFAULT_INSTANCE;
            case 0:
                return (byte) 1;
            case 2: {
                Object[] objects = new Object[3];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
            }
            default:
                return null;
        }
    }
}

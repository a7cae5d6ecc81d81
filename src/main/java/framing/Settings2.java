package framing;

public final class Settings2 {

    static final int INITIAL_WINDOW_SIZE = 7;

    static final int COUNT = 10;

    public int presentFlags;
    public final int[] values = new int[COUNT];

    /**
     * Stores the value for the given id; ids outside the table are ignored.
     */
    public final Settings2 set(int id, int value) {
        if (id < 0 || id >= values.length) {
            return this; // ignore unhandled IDs
        }
        presentFlags |= 1 << id;
        values[id] = value;
        return this;
    }

    /**
     * Returns the initial window size, or 65535 if it is unset.
     */
    public final int getInitialWindowSize() {
        int bit = 1 << INITIAL_WINDOW_SIZE;
        return ((presentFlags & bit) != 0) ? values[INITIAL_WINDOW_SIZE] : 65535;
    }

    public final void merge(Settings2 other) {
        for (int i = 0; i < COUNT; i++) {
            if ((other.presentFlags & (1 << i)) == 0) continue;
            set(i, other.values[i]);
        }
    }

}

/*
 * Holds a single shared array of twenty-one int values, listed in ascending order and exposed as a
 * static field for other code to read.
 */
package app.plans;

public final class AttrIds {
    /**
     * Entries are read by position, so inserting or reordering values changes which value each
     * index returns.
     */
    public static final int[] attrIds = new int[]{
            2130903237,
            2130903238,
            2130903239,
            2130903240,
            2130903241,
            2130903242,
            2130903437,
            2130903720,
            2130903725,
            2130903777,
            2130903832,
            2130903887,
            2130903888,
            2130903889,
            2130903890,
            2130903891,
            2130903892,
            2130903893,
            2130903910,
            2130904011,
            2130904210
    };
}

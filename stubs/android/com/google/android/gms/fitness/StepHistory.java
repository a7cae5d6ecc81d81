// Part of the Google Fit stand-in (not a class of the real library): the step records the History
// client answers from. Empty by default; a caller (a test) adds records with add() and removes them
// with clear().
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StepHistory {
    private static final List<long[]> records = new ArrayList<>();

    private StepHistory() {
    }

    /** Records that the user took steps steps between startMillis and endMillis. */
    public static synchronized void add(long startMillis, long endMillis, int steps) {
        records.add(new long[]{startMillis, endMillis, steps});
    }

    public static synchronized void clear() {
        records.clear();
    }

    /**
     * The total of the records that start in [startMillis, endMillis), as a data set of the given
     * type with one data point over that range; an empty data set when no record starts there.
     */
    static synchronized DataSet total(DataType dataType, long startMillis, long endMillis) {
        boolean found = false;
        int steps = 0;
        for (long[] record : records) {
            if (record[0] >= startMillis && record[0] < endMillis) {
                found = true;
                steps += (int) record[2];
            }
        }
        List<DataPoint> points = found
                ? Collections.singletonList(new DataPoint(dataType, startMillis, endMillis, steps))
                : Collections.<DataPoint>emptyList();
        return new DataSet(dataType, points);
    }
}

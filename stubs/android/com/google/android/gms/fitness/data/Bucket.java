// Stand-in for com.google.android.gms.fitness.data.Bucket (Google Fit, a host service whose library is
// not served): the data sets of one time bucket of a read.
package com.google.android.gms.fitness.data;

import java.util.List;

public class Bucket {
    private final List<DataSet> dataSets;

    /** Made by the stand-in's History client. */
    public Bucket(List<DataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}

// Stand-in for com.google.android.gms.fitness.data.Value (Google Fit, a host service whose library is
// not served): an integer field value.
package com.google.android.gms.fitness.data;

public final class Value {
    private final int value;

    Value(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

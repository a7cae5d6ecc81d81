// Stand-in for com.google.android.gms.fitness.data.Field (Google Fit, a host service whose library is
// not served): the steps field.
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_STEPS = new Field("steps");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

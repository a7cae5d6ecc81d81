// Stand-in for com.google.android.gms.fitness.request.DataReadRequest (Google Fit, a host service
// whose library is not served): an aggregated read over a time range, bucketed by time.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the Builder's values in milliseconds unchecked, while the real build() throws
 * IllegalStateException for an unset or invalid time range.
 */
public class DataReadRequest {
    private final List<DataType> aggregatedDataTypes;
    private final long startMillis;
    private final long endMillis;
    private final long bucketDurationMillis;

    private DataReadRequest(Builder builder) {
        this.aggregatedDataTypes = new ArrayList<>(builder.aggregatedDataTypes);
        this.startMillis = builder.startMillis;
        this.endMillis = builder.endMillis;
        this.bucketDurationMillis = builder.bucketDurationMillis;
    }

    public List<DataType> getAggregatedDataTypes() {
        return aggregatedDataTypes;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit timeUnit) {
        return timeUnit.convert(bucketDurationMillis, TimeUnit.MILLISECONDS);
    }

    public static class Builder {
        private final List<DataType> aggregatedDataTypes = new ArrayList<>();
        private long startMillis;
        private long endMillis;
        private long bucketDurationMillis;

        /** Reads inputDataType aggregated as outputDataType (for steps, the same type). */
        public Builder aggregate(DataType inputDataType, DataType outputDataType) {
            aggregatedDataTypes.add(inputDataType);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            this.startMillis = timeUnit.toMillis(start);
            this.endMillis = timeUnit.toMillis(end);
            return this;
        }

        /**
         * A zero or negative duration is kept here, unlike the real method, which rejects it.
         */
        public Builder bucketByTime(int duration, TimeUnit timeUnit) {
            this.bucketDurationMillis = timeUnit.toMillis(duration);
            return this;
        }

        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}

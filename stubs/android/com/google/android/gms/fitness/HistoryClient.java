// Stand-in for com.google.android.gms.fitness.HistoryClient (Google Fit History API, a host service
// whose library is not served): answers from the step records in StepHistory, with no server.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryClient {

    HistoryClient() {
    }

    /** Today's total, from local midnight until now. */
    public Task<DataSet> readDailyTotal(DataType dataType) {
        Calendar midnight = Calendar.getInstance();
        long now = midnight.getTimeInMillis();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return Tasks.forResult(StepHistory.total(dataType, midnight.getTimeInMillis(), now));
    }

    /**
     * The request's time range cut into buckets of its bucket duration from its start time (the
     * last one ends at the end time); each bucket holds one data set per aggregated type.
     */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        long duration = request.getBucketDuration(TimeUnit.MILLISECONDS);
        List<Bucket> buckets = new ArrayList<>();
        if (duration > 0) {
            for (long bucketStart = start; bucketStart < end; bucketStart += duration) {
                long bucketEnd = Math.min(bucketStart + duration, end);
                List<DataSet> dataSets = new ArrayList<>();
                for (DataType dataType : request.getAggregatedDataTypes()) {
                    dataSets.add(StepHistory.total(dataType, bucketStart, bucketEnd));
                }
                buckets.add(new Bucket(dataSets));
            }
        }
        return Tasks.forResult(new DataReadResponse(buckets, new ArrayList<DataSet>()));
    }
}

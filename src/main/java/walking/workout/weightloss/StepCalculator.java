/*
 * Shows a seven-day step chart from Google Fit: six past daily totals from the history API plus
 * today's total, drawn as columns with a flat line at the average and weekday initials on the x
 * axis. Reading needs the Fit read permission; without it the activity asks under request code
 * 4097 and reads once onActivityResult reports success. readWeeklyStepCount clears dailySteps and
 * starts both reads, but attaches the today listener only after handleDataReadResult has filled
 * the past days, so today's value lands at index 6. updateChart then reads indexes 0 to 6 of that
 * shared list.
 */
package walking.workout.weightloss;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

import logging.ErrorLogger;

import running.workout.weightloss.R;

public class StepCalculator extends AppCompatActivity {
    public ComboLineColumnChartView chartView;
    /**
     * Rebuilt from scratch by each updateChart call.
     */
    public ComboLineColumnChartData chartData;
    public FitnessOptions fitnessOptions;
    public TextView stepCountView;
    /**
     * Controls whether the average line shows value labels on its points.
     */
    public boolean shouldFill = true;
    /**
     * When false, updateChart removes both the bottom and left axes instead of labelling weekdays.
     */
    public boolean showWeekdayLabels = true;
    public TextView averageStepsText;
    public TextView averageStepsCountText;

    /**
     * Filled in order: one entry per past day from the bucketed read, then today's total inserted
     * at index 6; updateChart reads indexes 0 to 6, so it needs at least seven entries.
     */
    public ArrayList<Integer> dailySteps;

    public StepCalculator() {
        float[][] stepBuffer = new float[1][7];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_calculator);
        stepCountView = findViewById(R.id.textView2);
        averageStepsText = findViewById(R.id.avgStepsTextView);
        averageStepsCountText = findViewById(R.id.averageStepsCount);
        chartView = findViewById(R.id.chart);
        dailySteps = new ArrayList<>();
        FitnessOptions.Builder builder = FitnessOptions.builder();
        builder.addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ);
        builder.addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ);
        fitnessOptions = builder.build();
        // 4097 is the request code onActivityResult checks before reading again.
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), fitnessOptions)) {
            GoogleSignIn.requestPermissions(
                    this,
                    4097,
                    GoogleSignIn.getLastSignedInAccount(this), fitnessOptions);
        } else {
            readWeeklyStepCount();
        }
    }

    /**
     * Same permission-then-read path as onCreate; the View parameter gives it the signature a
     * layout onClick attribute calls.
     */
    public void getcount(View view) {
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), fitnessOptions)) {
            GoogleSignIn.requestPermissions(
                    this,
                    4097,
                    GoogleSignIn.getLastSignedInAccount(this), fitnessOptions);
        } else {
            readWeeklyStepCount();
        }
    }

    public final void readWeeklyStepCount() {
        try {

            // Each read draws from its own entries.
            dailySteps.clear();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // end is today's midnight, so the bucketed read stops before today.
            long end = calendar.getTimeInMillis();

            // The window runs from midnight six days ago up to midnight today. With one-day
            // buckets, that gives the six earlier calendar days; today's figure comes from the
            // daily-total call below.
            calendar.add(Calendar.DAY_OF_WEEK, -6);
            // Worked example: on a Wednesday, start is the previous Thursday at 00:00 and end is
            // Wednesday 00:00, giving six one-day buckets, Thursday through Tuesday.
            long startTime = calendar.getTimeInMillis();
            java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance();
            DataReadRequest.Builder requestBuilder = new DataReadRequest.Builder();
            requestBuilder.aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA); // aggregate step count
            requestBuilder.setTimeRange(startTime, end, TimeUnit.MILLISECONDS); // analysis start and end time
            requestBuilder.bucketByTime(1, TimeUnit.DAYS);
            DataReadRequest stepCountRequest = requestBuilder.build();


            // The daily-total task is started now, but its listeners are attached later, inside
            // the history success listener; a Task still delivers its result to listeners added
            // after it completes, so which read finishes first does not matter.
            Task<DataSet> result =
                    Fitness.getHistoryClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA);
            OnSuccessListener<Object> dataSetOnSuccessListener = new OnSuccessListener<Object>() {

                @Override
                public void onSuccess(Object o) {
                    DataSet dataSet = (DataSet) o;
                    // An empty data set counts as 0 steps; otherwise the steps field of the first
                    // point is taken.
                    long total =
                            dataSet.isEmpty()
                                    ? 0
                                    : ((DataPoint) dataSet.getDataPoints().get(0))
                                    .getValue(Field.FIELD_STEPS)
                                    .asInt();
                    try {
                        // Asked for once the six earlier days are in the list, so today is entry
                        // 6 and the week is complete.
                        dailySteps.add(6, (int) total);
                        stepCountView.setText("" + total);
                        updateChart();
                    } catch (Exception e) {
                        // add(6) throws when fewer than six past entries were collected; that
                        // lands here, so neither the text nor the chart is updated.
                        Log.i("StepCounter", "Textview error " + e.getMessage());
                        e.printStackTrace();
                    }
                    Log.i("StepCounter", "Total steps: " + total);
                }
            };

            Task<DataSet> resultTask = result;
            OnFailureListener dailyTotalFailureListener = new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failed daily total is only logged; the past days stay in dailySteps but
                    // the chart is not drawn.
                    Log.w("StepCounter", "There was a problem getting the step count.", e);
                }
            };


            try {
                Task<DataReadResponse> readResult = Fitness.getHistoryClient(this, GoogleSignIn.getLastSignedInAccount(this)).readData(stepCountRequest);
                OnSuccessListener<Object> readOnSuccessListener = new OnSuccessListener<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        DataReadResponse bucketList = (DataReadResponse) o;
                        try {

                            handleDataReadResult(bucketList);
                            resultTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, dataSetOnSuccessListener);
                            resultTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, dailyTotalFailureListener);
                        } catch (Exception e) {
                            // If handling the buckets throws, the daily-total listeners are never
                            // attached, so neither the count text nor the chart updates.
                            ErrorLogger.log(e, new StringBuilder("There is error getting some data and error is : "), "oneweekstepcount");
                        }
                    }
                };
                Task<DataReadResponse> readTask = readResult;
                // MAIN_THREAD runs the listeners on the UI thread, so they can touch views and
                // dailySteps is only changed from that one thread.
                readTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, readOnSuccessListener);
                readTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("oneweekstepcount", "There is error getting data and error is : " + e.getMessage());
                    }
                });
                Log.i("oneweekstepcount", "dataSets size: " + dateFormat.format(end));

            } catch (Exception e) {
                // Error occurred while processing the history API
                Log.d("oneweekstepcount", "There is error getting data and error is : " + e.getMessage());
                e.printStackTrace();
            }


        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("fitness error "), "StepCounters");

        }
    }

    /**
     * Appends one entry per field of each data point, parsing the value's text as an int. For
     * aggregated step data each point carries one steps field, so a bucket with a single point
     * yields one entry; a value that does not parse throws, and the catch skips the rest of that
     * data set.
     */
    public final void addStepsFromDataSet(DataSet dataSet) {
        Log.i("oneweekstepcount", "Data returned for Data type: " + dataSet.getDataType().getName());
        try {
            java.text.DateFormat dateFormat = java.text.DateFormat.getTimeInstance();

            Log.i("oneweekstepcount", "data set : " + dataSet.getDataPoints());

            for (DataPoint dp : dataSet.getDataPoints()) {
                Log.i("oneweekstepcount", "Data point:");
                Log.i("oneweekstepcount", "\tType: " + dp.getDataType().getName());
                Log.i("oneweekstepcount", "\tStart: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
                Log.i("oneweekstepcount", "\tEnd: " + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
                for (Field field : dp.getDataType().getFields()) {

                    int steps = Integer.parseInt(dp.getValue(field).toString());
                    dailySteps.add(steps);
                    Log.i("oneweekstepcount", "\tField: " + field.getName() + " Value: " + dp.getValue(field));
                }
            }
        } catch (Exception e) {
            Log.i("oneweekstepcount", "some error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public final void updateChart() {
        // Seven columns, one per entry 0 to 6, each with a single subcolumn; the inner loop runs
        // exactly once per day.
        List<Column> columns = new ArrayList<Column>();
        int columnSize = 7;
        int j = 0;
        int count = 0;

        for (int i = 0; i < columnSize; i++) {
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();

            for (j = 0; j < 1; j++) {
                Log.d("thewalkdayscount", "count = " + dailySteps.get(i));
                count = count + dailySteps.get(i);
                values.add(new SubcolumnValue((float) dailySteps.get(i), getResources().getColor(R.color.bar_color)));
            }

            columns.add(new Column(values));
        }

        Date c = new Date();
        // Integer division over seven days: a week totalling 50,000 steps gives 7142, shown as
        // 7,142 by the grouping pattern, with the separator of the default locale.
        int avgSteps = count / 7;
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String yourFormattedString = formatter.format(avgSteps);
        averageStepsText.setText(getResources().getString(R.string.average_steps_text, yourFormattedString));
        averageStepsCountText.setText(yourFormattedString);

        ColumnChartData columnChartData = new ColumnChartData(columns);

        List<Line> lines = new ArrayList<Line>();
        int countforline = 0;
        for (int i = 0; i < 7; ++i) {
            countforline = countforline + dailySteps.get(i);
        }
        // Same average computed again; the line is seven points all at this height, so it sits
        // flat across the week.
        int avgStepr = countforline / 7;
        for (int i = 0; i < 1; ++i) {


            List<PointValue> values = new ArrayList<PointValue>();
            for (int j1 = 0; j1 < 7; ++j1) {
                values.add(new PointValue(j1, avgStepr));
            }

            Line line = new Line(values);
            line.setColor(getResources().getColor(R.color.step_count_color));
            line.setHasPoints(true);
            line.setHasLabels(shouldFill);
            // Only the points are drawn, with no connecting segments.
            line.setHasLines(false);
            lines.add(line);

        }
        LineChartData lineChartData = new LineChartData(lines);

        chartData = new ComboLineColumnChartData(columnChartData, lineChartData);


        if (showWeekdayLabels) {
            List<String> SelecetedMonthDate = new ArrayList<>();
            Locale locale = Locale.getDefault();
            SimpleDateFormat format = new SimpleDateFormat("EEEE", locale);
            // Offsets -6 to 0 from now give the labels oldest first, matching entry order; with
            // today a Wednesday in English the labels read T F S S M T W.
            for (int l = -6; l < 1; l++) {
                Calendar dummy = Calendar.getInstance();
                dummy.add(Calendar.DAY_OF_WEEK, l);
                Date date = dummy.getTime();
                String day = format.format(date);
                // Only the first character of the localized full day name is kept, so different
                // days can share a label.
                SelecetedMonthDate.add(day.substring(0, 1));
                Log.d("weekdayis", day + " date : " + date);
            }
            List<String> weekdays = new ArrayList<>();
            int color = ChartUtils.DEFAULT_DARKEN_COLOR;

            weekdays = SelecetedMonthDate;


            List<AxisValue> axisValues = new ArrayList<AxisValue>();
            for (int i = 0; i < 7; ++i) {
                AxisValue date = new AxisValue(i);
                date.setLabel(weekdays.get(i).toCharArray());

                axisValues.add(date);
            }
            color = getResources().getColor(R.color.black);

            Axis weekdaysAxis = new Axis(axisValues);
            chartData.setAxisXBottom(weekdaysAxis);
            new ArrayList<>();
            int axisColor = ChartUtils.DEFAULT_DARKEN_COLOR;
        } else {
            chartData.setAxisXBottom(null);
            chartData.setAxisYLeft(null);
        }


        // Replaces any earlier chart data on the view.
        chartView.setComboLineColumnChartData(chartData);

    }

    /**
     * Buckets are used when present, one entry each (0 for a day without steps); plain data sets
     * are read only when there are no buckets. Today's total then completes the week.
     */
    public void handleDataReadResult(DataReadResponse dataReadResult) {

        if (dataReadResult.getBuckets().size() > 0) {
            Log.i("StepCounter", "Number of returned buckets of DataSets is: "
                    + dataReadResult.getBuckets().size());

            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> dataSets = (List<DataSet>) bucket.getDataSets();
                // Size before this bucket, compared after the loop to tell whether any of its data
                // sets added an entry.
                int entries = dailySteps.size();
                for (DataSet dataSet : dataSets) {

                    addStepsFromDataSet(dataSet);
                }
                if (dailySteps.size() == entries) {
                    dailySteps.add(0);
                }
            }

        } else if (dataReadResult.getDataSets().size() > 0) {
            Log.i("StepCounter", "Number of returned DataSets is: "
                    + dataReadResult.getDataSets().size());
            for (DataSet dataSet : dataReadResult.getDataSets()) {


                addStepsFromDataSet(dataSet);
            }

        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK; a cancelled or denied request leaves the screen without data
        // until getcount runs again.
        if (i2 == -1 && i == 4097) {

            readWeeklyStepCount();
        }
    }
}

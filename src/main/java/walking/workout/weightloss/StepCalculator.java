package walking.workout.weightloss;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import app.fitness.b0_2;

import i5.e0_2;
import i5.n_2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import lecho.lib.hellocharts.view.ComboLineColumnChartView;

import q6.k_2;
import q6.t_2;

import running.workout.weightloss.R;

import tc.j_2;
import tc.l_2;

import ads.internal.f51;

/**
 * Shows the last days of step counts as columns, with a flat average line across them. Data is
 * read only once the signed-in account holds the permissions in fitnessOptions.
 */
public class StepCalculator extends f.e_2 {
    public ComboLineColumnChartView chartView;
    public tc.g_2 chartData;
    public r5.b_2 fitnessOptions;
    public TextView stepCountView;
    public boolean shouldFill = true;
    public boolean showWeekdayLabels = true;
    public TextView averageStepsText;
    public TextView averageStepsCountText;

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
        r5.b_2.a_2 builder = new r5.b_2.a_2();
        builder.a(DataType.u, 0);
        builder.a(DataType.M, 0);
        fitnessOptions = new r5.b_2(builder);
        // Without the permissions, they are requested with code 4097. onActivityResult starts the
        // read only when that code returns OK.
        if (!b5.a_2.c(b5.a_2.a(this), fitnessOptions)) {
            b5.a_2.d(
                    this,
                    4097,
                    b5.a_2.a(this), fitnessOptions);
        } else {
            readWeeklyStepCount();
        }
    }

    /**
     * Same flow as onCreate, so the user can retry the permission request or the read from the
     * view.
     */
    public void getcount(View view) {
        if (!b5.a_2.c(b5.a_2.a(this), fitnessOptions)) {
            b5.a_2.d(
                    this,
                    4097,
                    b5.a_2.a(this), fitnessOptions);
        } else {
            readWeeklyStepCount();
        }
    }

    public final void readWeeklyStepCount() {
        try {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            long end = calendar.getTimeInMillis();

            // The window runs from this moment six days ago up to now. With one-day buckets, that
            // gives the six earlier days; today's figure comes from the daily-total call below.
            calendar.add(Calendar.DAY_OF_WEEK, -6);
            long startTime = calendar.getTimeInMillis();
            java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance();
            t5.a_2.a_3 requestBuilder = new t5.a_2.a_3();
            requestBuilder.a(DataType.u, DataType.M); // aggregate step count
            // Converting milliseconds to milliseconds leaves the value unchanged.
            requestBuilder.e = TimeUnit.MILLISECONDS.toMillis(startTime); // analysis start time
            requestBuilder.f = TimeUnit.MILLISECONDS.toMillis(end); // analysis end time
            requestBuilder.b(1, TimeUnit.DAYS);
            t5.a_2 stepCountRequest = requestBuilder.c();


            com.google.android.gms.common.api.b_2 historyClient = r5.a_2.a(this, b5.a_2.a(this));
            q6.i_2 result =
                    n_2.a(
                            r5.c_2.k.a(historyClient.h, DataType.u, false),
                            r5.f_2.a);
            q6.f_2 dataSetOnSuccessListener = new q6.f_2() {

                @Override
                public void h(Object o) {
                    DataSet dataSet = (DataSet) o;
                    // An empty data set counts as 0. Otherwise the total is the value of the first
                    // data point.
                    long total =
                            dataSet.isEmpty()
                                    ? 0
                                    : ((DataPoint) dataSet.D0().get(0))
                                    .D0(s5.c_2.v)
                                    .C0();
                    try {
                        // add(6, …) needs at least six entries already in the list. Otherwise it
                        // throws, and neither the list nor the text view is updated.
                        dailySteps.add(6, (int) total);
                        stepCountView.setText("" + total);
                    } catch (Exception e) {
                        Log.i("StepCounter", "Textview error " + e.getMessage());
                        e.printStackTrace();
                    }
                    Log.i("StepCounter", "Total steps: " + total);
                }
            };

            t_2 resultTask = (t_2) result;
            resultTask.f(k_2.a, dataSetOnSuccessListener);
            resultTask.e(k_2.a, new q6.e_2() {
                @Override
                public void j(Exception e) {
                    Log.w("StepCounter", "There was a problem getting the step count.", e);
                }
            });


            try {
                com.google.android.gms.common.api.c_2 apiClient = r5.a_2.a(this, b5.a_2.a(this)).h;
                // Bucketed read of the whole window. On success it goes to handleDataReadResult,
                // which appends to dailySteps.
                com.google.android.gms.common.api.internal.b_2 readCall = apiClient.a(new b0_2(apiClient, stepCountRequest));
                u5.b_2 emptyResult = new u5.b_2();
                q6.i_2 readResult = n_2.a(readCall, new e0_2(emptyResult));
                q6.f_2 readOnSuccessListener = new q6.f_2() {
                    @Override
                    public void h(Object o) {
                        u5.b_2 bucketList = (u5.b_2) o;
                        try {

                            handleDataReadResult(bucketList);
                        } catch (Exception e) {
                            s.d_2.a(e, new StringBuilder("There is error getting some data and error is : "), "oneweekstepcount");
                        }
                    }
                };
                t_2 readTask = (t_2) readResult;
                readTask.f(k_2.a, readOnSuccessListener);
                readTask.e(k_2.a, new q6.e_2() {
                    @Override
                    public void j(Exception e) {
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
            s.d_2.a(e, new StringBuilder("fitness error "), "StepCounters");

        }
    }

    /**
     * Appends one entry per field of every data point, in the order returned. A field value that
     * is not an integer throws in parseInt; that stops the rest of this set, and the error is only
     * logged.
     */
    public final void addStepsFromDataSet(DataSet dataSet) {
        Log.i("oneweekstepcount", "Data returned for Data type: " + dataSet.r.b.b);
        try {
            java.text.DateFormat dateFormat = java.text.DateFormat.getTimeInstance();

            Log.i("oneweekstepcount", "data set : " + dataSet.D0());

            for (DataPoint dp : dataSet.D0()) {
                Log.i("oneweekstepcount", "Data point:");
                Log.i("oneweekstepcount", "\tType: " + dp.b.b.b);
                Log.i("oneweekstepcount", "\tStart: " + dateFormat.format(TimeUnit.MILLISECONDS.convert(dp.s, TimeUnit.NANOSECONDS)));
                Log.i("oneweekstepcount", "\tEnd: " + dateFormat.format(TimeUnit.MILLISECONDS.convert(dp.r, TimeUnit.NANOSECONDS)));
                for (s5.c_2 field : (List<s5.c_2>) dp.b.b.r) {

                    int steps = Integer.parseInt(dp.D0(field).toString());
                    dailySteps.add(steps);
                    Log.i("oneweekstepcount", "\tField: " + field.b + " Value: " + dp.D0(field));
                }
            }
        } catch (Exception e) {
            Log.i("oneweekstepcount", "some error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Needs at least seven entries in dailySteps and uses only the first seven. The average uses
     * integer division: a total of 45,506 over 7 days gives 6,500.
     */
    public final void updateChart() {
        List<tc.e_2> columns = new ArrayList<tc.e_2>();
        int columnSize = 7;
        int j = 0;
        int count = 0;

        for (int i = 0; i < columnSize; i++) {
            List<l_2> values = new ArrayList<l_2>();

            for (j = 0; j < 1; j++) {
                Log.d("thewalkdayscount", "count = " + dailySteps.get(i));
                count = count + dailySteps.get(i);
                values.add(new l_2((float) dailySteps.get(i), getResources().getColor(R.color.bar_color)));
            }

            columns.add(new tc.e_2(values));
        }

        Date c = new Date();
        int avgSteps = count / 7;
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String yourFormattedString = formatter.format(avgSteps);
        averageStepsText.setText(getResources().getString(R.string.average_steps_text, yourFormattedString));
        averageStepsCountText.setText(yourFormattedString);

        tc.f_2 columnChartData = new tc.f_2(columns);

        List<tc.h_2> lines = new ArrayList<tc.h_2>();
        int countforline = 0;
        for (int i = 0; i < 7; ++i) {
            countforline = countforline + dailySteps.get(i);
        }
        // Same sum as count above. The line repeats this one value at all seven x positions, so it
        // draws flat across the columns.
        int avgStepr = countforline / 7;
        for (int i = 0; i < 1; ++i) {


            List<j_2> values = new ArrayList<j_2>();
            for (int j1 = 0; j1 < 7; ++j1) {
                values.add(new j_2(j1, avgStepr));
            }

            tc.h_2 line = new tc.h_2(values);
            line.b = wc.a_2.a(line.a = getResources().getColor(R.color.step_count_color));
            line.h = true;
            line.g = shouldFill;
            line.f = false;
            lines.add(line);

        }
        tc.i_2 lineChartData = new tc.i_2(lines);

        chartData = new tc.g_2(columnChartData, lineChartData);


        if (showWeekdayLabels) {
            List<String> SelecetedMonthDate = new ArrayList<>();
            Locale locale = Locale.getDefault();
            SimpleDateFormat format = new SimpleDateFormat("EEEE", locale);
            // Labels run from six days ago (index 0) to today (index 6), matching the column
            // order. Each label is the first character of the locale's full weekday name, so two
            // days can share a letter, such as T for Tuesday and Thursday in English.
            for (int l = -6; l < 1; l++) {
                Calendar dummy = Calendar.getInstance();
                dummy.add(Calendar.DAY_OF_WEEK, l);
                Date date = dummy.getTime();
                String day = format.format(date);
                SelecetedMonthDate.add(day.substring(0, 1));
                Log.d("weekdayis", day + " date : " + date);
            }
            List<String> weekdays = new ArrayList<>();
            int color = wc.a_2.b;
            new f51(17);

            weekdays = SelecetedMonthDate;


            List<tc.c_2> axisValues = new ArrayList<tc.c_2>();
            for (int i = 0; i < 7; ++i) {
                tc.c_2 date = new tc.c_2(i);
                date.b = weekdays.get(i).toCharArray();

                axisValues.add(date);
            }
            color = getResources().getColor(R.color.black);

            tc.b_2 weekdaysAxis = new tc.b_2(axisValues);
            chartData.a = weekdaysAxis;
            new ArrayList<>();
            int axisColor = wc.a_2.b;
            new f51(17);
        } else {
            // Without weekday labels, both axes are cleared.
            chartData.a = null;
            chartData.b = null;
        }


        chartView.setComboLineColumnChartData(chartData);

    }

    /**
     * Buckets are used when present; plain data sets are read only when there are no buckets.
     * Fewer than seven entries triggers another full read, which appends to the same list without
     * clearing it. If both lists are empty, nothing is added and the chart is not drawn.
     */
    public void handleDataReadResult(u5.b_2 dataReadResult) {

        if (dataReadResult.a().size() > 0) {
            Log.i("StepCounter", "Number of returned buckets of DataSets is: "
                    + dataReadResult.a().size());

            for (Bucket bucket : dataReadResult.a()) {
                List<DataSet> dataSets = (List<DataSet>) bucket.u;
                for (DataSet dataSet : dataSets) {

                    addStepsFromDataSet(dataSet);
                }
            }
            if (dailySteps.size() < 7) {
                readWeeklyStepCount();
            } else {
                updateChart();
            }

        } else if (dataReadResult.b().size() > 0) {
            Log.i("StepCounter", "Number of returned DataSets is: "
                    + dataReadResult.b().size());
            for (DataSet dataSet : dataReadResult.b()) {


                addStepsFromDataSet(dataSet);
            }
            if (dailySteps.size() < 7) {
                readWeeklyStepCount();
            } else {
                updateChart();
            }

        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK.
        if (i2 == -1 && i == 4097) {

            readWeeklyStepCount();
        }
    }
}

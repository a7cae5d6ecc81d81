/*
 * Charts the last seven days of per-day counts stored in prefs.xml as columns with a row of
 * average points, and lets the user share a picture of the card that holds them. onCreate reads
 * counts keyed by "dd/MM/yyyy" date strings and fills dailySteps newest first. It then draws the
 * counts oldest first as columns, prints the integer average, and labels the x axis with each
 * weekday's first letter. Sharing starts at shareStepTracking, which may first request storage
 * permission and resume through onRequestPermissionsResult. shareChartImage then renders the card
 * to a file and opens a share chooser.
 */
package walking.workout.weightloss.water_tracking;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

import running.workout.weightloss.R;

public class WaterHistory extends AppCompatActivity {
    /**
     * Both flags are fixed to true. showStepValues labels the average points, and showDayLabels
     * chooses between weekday labels and no axes.
     */
    public boolean showDayLabels = true;
    public boolean showStepValues = true;
    /**
     * Index 0 is today and index 6 is six days ago, as filled in onCreate.
     */
    public List<Integer> dailySteps;
    public SharedPreferences prefs;
    public ComboLineColumnChartView chart;
    public ComboLineColumnChartData data;
    /**
     * The card captured by shareChartImage; its current width and height set the bitmap size.
     */
    public CardView stepsLayout;
    public TextView avgTextView, stepCounTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_history);
        prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        dailySteps = new ArrayList<>();

        avgTextView = (TextView) findViewById(R.id.avgStepsTextView);
        stepCounTextView = (TextView) findViewById(R.id.averageStepsCount);

        chart = findViewById(R.id.chart);
        chart.setZoomEnabled(false);
        List<Column> columns = new ArrayList<>();

        List<Line> lines = new ArrayList<>();

        Date date1;
        String dateString;

        stepsLayout = findViewById(R.id.stepsData);

        // Looks up each of the last seven days; a day with no stored key counts as 0.
        for (int i = 0; i < 7; i++) {
            // Get the date for the current day
            final Calendar cal = Calendar.getInstance();
            // Calendar.add on DAY_OF_WEEK shifts the real date and crosses month and year
            // boundaries, so i = 3 gives the date three days back.
            cal.add(Calendar.DAY_OF_WEEK, -i);
            final Date date = cal.getTime();
            final String day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);

            // Get the number of steps for the current day from SharedPreferences
            int steps = prefs.getInt(day, 0);
            dailySteps.add(steps);
        }

        columns = new ArrayList<>();
        int j = 0;
        int totalSteps = 0;

        // Reading index 6 - i puts the oldest day in column 0 and today in column 6, matching the
        // label order built later.
        for (int i = 0; i < 7; ++i) {

            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            // The inner loop runs once, so each column holds a single bar.
            for (j = 0; j < 1; ++j) {
                Log.d("thewalkdayscount", "count = " + dailySteps.get(6 - i));
                totalSteps = totalSteps + dailySteps.get(6 - i);
                values.add(new SubcolumnValue((float) dailySteps.get(6 - i), getResources().getColor(R.color.bar_color)));
            }
            Column column = new Column(values);
            columns.add(column);
        }

        // Integer division drops the remainder: a week total of 1,000 gives 142.
        int averageSteps = totalSteps / 7;
        date1 = new Date();
        DecimalFormat formattor = new DecimalFormat("#,###,###");
        dateString = formattor.format(averageSteps);
        // The same formatted average fills both text views, with grouping separators, e.g. 12345
        // shows as "12,345" in an English locale.
        avgTextView.setText(getResources().getString(R.string.average_water_text, dateString));
        stepCounTextView.setText(dateString);

        ColumnChartData columnData = new ColumnChartData(columns);

        int stepsSum = 0;

        // Sums the same seven values again, so average always equals averageSteps.
        for (int i = 0; i < 7; i++) {
            stepsSum = stepsSum + dailySteps.get(i);
        }
        int average = stepsSum / 7;

        for (int i = 0; i < 1; ++i) {

            List<PointValue> values = new ArrayList<>();
            // Nine points at x = -1 through 7 extend the flat average one step past the first and
            // last columns, which sit at 0 to 6.
            for (int j1 = -1; j1 < 8; ++j1) {
                values.add(new PointValue(j1, average));
            }
            Line line = new Line(values);
            line.setColor(getResources().getColor(R.color.step_count_color));
            line.setHasPoints(true);
            line.setHasLabels(showStepValues);
            // Only the points, labelled when showStepValues is set, are drawn, with no connecting
            // segments.
            line.setHasLines(false);
            lines.add(line);
        }

        // Initialize line chart data.
        LineChartData lineData = new LineChartData(lines);

        data = new ComboLineColumnChartData(columnData, lineData);

        if (showDayLabels) {
            int k;
            List<String> weekDays = new ArrayList<>();
            String dayOfTheWeek, dateText;
            Date date;
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
            // k runs from -6 to 0, so the labels go from oldest to today in column order. Each
            // label is the first character of the full weekday name in the default locale.
            for (k = -6; k < 1; k++) {
                // Get the date for the current day
                final Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_WEEK, k);
                date = cal.getTime();
                dayOfTheWeek = sdf.format(date);

                dateText = dayOfTheWeek.substring(0, 1);
                weekDays.add(dateText);

                Log.d("weekdayis", dayOfTheWeek + " date : " + date);
            }

            List<AxisValue> axisValues = new ArrayList<AxisValue>();
            for (int i = 0; i < 7; ++i) {
                AxisValue value = new AxisValue(i);
                value.setLabel(weekDays.get(i).toCharArray());
                axisValues.add(value);
            }

            getResources().getColor(R.color.black);
            Axis axisX = new Axis(axisValues);
            data.setAxisXBottom(axisX);
        } else {
            // With labels off, both the bottom and the left axes are removed.
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        // Add data for LineChartView
        chart.setComboLineColumnChartData(data);
    }

    public void shareStepTracking(View v) {
        // When the permission is missing it is requested with code 12 and sharing follows once it
        // is granted. From Android 10 the app's cache needs no permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
        } else {
            shareChartImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or any other request code does nothing; sharing happens only when the first
        // result is granted.
        if (requestCode == 12 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareChartImage();
        }
    }

    /**
     * Any failure is caught and logged without sharing. This includes a card not yet laid out,
     * since createBitmap throws for a width or height of 0.
     */
    public void shareChartImage() {
        try {
            // Get the view to be converted to a Bitmap

            View view = stepsLayout;

            // Create a Bitmap object with the size of the view
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

            // Draw the view's background (if any) and then the view itself into the Bitmap using Canvas
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);

            // Files go under the app's external cache in my_images. The fixed file name means each
            // share overwrites the previous image.
            File file = new File(getExternalCacheDir(), "my_images/");
            file.mkdirs();
            File shareImage = new File(file, "Image_123" + ".png");
            FileOutputStream outputStream = new FileOutputStream(shareImage);

            try {
                if (bitmap != null) {
                    // Written at quality 100. The stream is closed here on success and in the
                    // catch on failure, and a failed write returns before any sharing.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
                outputStream.flush();
                outputStream.close();
                shareImage.setReadable(true, false);

            } catch (Exception ex) {
                Log.d("shareimage", "bitmap error " + ex.getMessage());
                ex.printStackTrace();
                try {
                    outputStream.close();
                } catch (Exception closeEx) {
                    closeEx.printStackTrace();
                }
                return;
            }

            try {
                // Share the Bitmap as a JPEG image
                String shareText = getResources().getString(R.string.take_a_look_at) + " " + getResources().getString(R.string.app_name);
                shareText = shareText + " "+getResources().getString(R.string.link_start)   + this.getPackageName();
                // The content URI authority is the package name plus a fixed suffix. FileProvider
                // only resolves it when a provider with that authority and a path covering
                // my_images is declared.
                Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".my.package.name.provider", shareImage);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // The read grant lets the receiving app open the content URI without any storage
                // permission of its own.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The share text is assembled from resource strings and the package name, and the
                // chooser lets the user pick the target app.
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

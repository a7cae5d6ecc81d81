/*
 * Runs the workout finish screen, mostly from onCreate. It applies the stored language, records
 * the finished day for the current pack in the "finishedData" JSON list in preferences, and shows
 * total time and calories. It ticks day markers from the pack's highest finished day and shows the
 * week number. It starts a confetti burst, plays applause at once, and after 6.3 s plays one of
 * three random end sounds when the language is English. The Done card returns to SecondActivity,
 * while the Share card captures the layout as an image and opens a chooser, asking for storage
 * permission first below Android 10 and resuming in onRequestPermissionsResult. onStop stops and
 * onDestroy releases the players and text to speech.
 */
package walking.workout.weightloss.exercise_activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONArray;
import org.json.JSONObject;

import running.workout.weightloss.R;

import walking.workout.weightloss.SecondActivity;

/**
 * onCreate sets the views and players held in these fields, and shareScreenshot, onStop and
 * onDestroy use them afterwards; mediaPlayer holds whichever player onStop and onDestroy act on.
 */
public class ExerciseFinishActivity extends AppCompatActivity {

    public MediaPlayer mediaPlayer = null;
    private MediaPlayer applausePlayer = null;
    public RelativeLayout finishLayout;
    public TextToSpeech textToSpeech;
    public KonfettiView konfettiView;
    public SharedPreferences prefs;
    /**
     * languageCodes and languageLocales are parallel arrays: the text to speech init listener
     * finds the default language's index here and uses the locale at the same index, so "de" at
     * index 1 gives Locale.GERMAN; a language not listed falls back to Locale.UK.
     */
    public String[] languageCodes = {"fr", "de", "es", "it", "pt", "id", "tr", "th", "ru", "ja"};
    /**
     * Entries must stay in the same order as languageCodes, since lookup is by index; reordering
     * one array without the other selects the wrong voice.
     */
    public Locale[] languageLocales = {
            Locale.FRENCH,      // fr
            Locale.GERMAN,      // de
            Locale.US,     // es
            Locale.ITALIAN,     // it
            Locale.US, // pt
            Locale.US,       // id
            Locale.US,      // tr
            Locale.US,       // th
            Locale.UK,      // ru
            Locale.JAPANESE     // ja
    };
    public CardView doneCard;
    public CardView shareCard;
    /**
     * Filled from the "pack_name" extra in onCreate and may be null when the extra is absent, in
     * which case the pack label keeps its layout text.
     */
    public String packName = "";

    /**
     * Switches the app resources and the JVM default locale to the given locale, but only when the
     * current configuration language is English and the locales differ. With a current en_US and a
     * target fr, it switches; with a current de, it leaves everything as is. Errors are printed,
     * never thrown.
     */
    public static void applyLocale(Context context, Locale locale) {
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();

            // Get current locale depending on Android version
            Locale currentLocale = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N the configuration holds a locale list, and its first entry is
                    // the primary locale.
                    currentLocale = configuration.getLocales().get(0);
                } else {
                    //noinspection deprecation
                    currentLocale = configuration.locale;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only update if the current locale is English and differs
            if (currentLocale != null && !currentLocale.equals(locale)) {
                // Only the language code is compared, so en_US and en_GB both count as English
                // here.
                Locale defaultLocale = new Locale("en");
                if (currentLocale.getLanguage().equals(defaultLocale.getLanguage())) {
                    Locale.setDefault(locale);
                    Configuration newConfig = new Configuration(configuration);
                    // The copy is changed and then applied, so the configuration object read above
                    // is not altered directly.
                    newConfig.setLocale(locale);

                    //noinspection deprecation
                    resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 12 is the request made by the share card; sharing continues only when the first result
     * is a grant, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareScreenshot();
        }
    }

    /**
     * Hides both cards so they are not captured, then renders the finish layout into a bitmap and
     * writes it to a fixed file in the external cache. It shares the file through a FileProvider
     * URI in a chooser and finally shows the cards again. Any failure is caught, so the cards are
     * restored in every case.
     */
    public void shareScreenshot() {

        try {
            doneCard.setVisibility(View.INVISIBLE);
            shareCard.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The size comes from the laid-out view; a zero width or height makes createBitmap
            // throw, and the outer catch then skips the share.
            Bitmap bitmap = Bitmap.createBitmap(finishLayout.getWidth(), finishLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // When the layout has no background drawable, white is filled first so the captured
            // image has an opaque base under the drawn views.
            Drawable bgDrawable = finishLayout.getBackground();
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            finishLayout.draw(canvas);


            // mkdirs is harmless when the folder already exists; its result is not checked.
            File f2 = new File(getExternalCacheDir(), "my_images/");
            f2.mkdirs();

            // The name is fixed, so each share overwrites the previous image.
            File f3 = new File(f2, "Image_123" + ".png");
            FileOutputStream out = new FileOutputStream(f3);

            try {
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }


                out.flush();
                out.close();
                f3.setReadable(true, false);
                Log.d("shareimage", "bitmap set");
            } catch (Exception e) {

                // On a write failure the stream is closed and the exception rethrown to the outer
                // catch, so no share intent is sent.
                Log.d("shareimage", "bitmap error " + e.getMessage());
                e.printStackTrace();
                out.close();
                throw e;
            }

            try {

                // Builds the share text from take_a_look_at, app_name and link_start with spaces
                // between them; the package name is then appended with no space after link_start.
                String tempShareText = getResources().getString(R.string.take_a_look_at) + " " + getResources().getString(R.string.app_name);


                tempShareText += " " + getResources().getString(R.string.link_start);

                tempShareText += getPackageName();
                // getUriForFile throws when no FileProvider with this authority is declared or its
                // paths do not cover the cache folder; the catch then skips the chooser.
                Uri bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".my.package.name.provider", f3);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, tempShareText);
                // Grants the receiving app read access to the content URI, which it would
                // otherwise be unable to open.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

                Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs after both success and failure, because every earlier error is caught above.
            doneCard.setVisibility(View.VISIBLE);
            shareCard.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // The locale is applied before super.onCreate and setContentView, so the layout
            // inflated afterwards uses the chosen language's resources.
            SharedPreferences sharedPrefsLocale = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            String language = sharedPrefsLocale.getString("lang", "en");
            Locale appLocale = new Locale(language);
            // "en" is skipped here; for other languages applyLocale still acts only when the
            // current configuration is English.
            if (!language.equals("en")) {
                applyLocale(this, appLocale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        try {
            // Status bar styling is wrapped in its own try, so a failure there does not stop the
            // screen from loading.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.exercise_status));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_exercise_finish);
        prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        packName = getIntent().getStringExtra("pack_name");
        TextView textViewPack = findViewById(R.id.textViewPack);
        if (packName != null) {
            textViewPack.setText(packName);
        }
        try {
            // finishedData is a JSON array of objects holding finishCatName and finishDay; an
            // empty string starts a new empty array.
            String data = prefs.getString("finishedData", "");
            JSONObject jsonObject = new JSONObject();
            JSONArray dataArray = new JSONArray();
            if (!data.equals("")) {
                dataArray = new JSONArray(data);
            }
            for (int i = 0; i < dataArray.length(); i++) {
                if (dataArray.getJSONObject(i).has("finishCatName")) {
                    String catName = dataArray.getJSONObject(i).getString("finishCatName");
                    // Matching uses exact equals. Only the first match is checked. It is dropped when its
                    // finishDay is below dateClicked, and the loop stops either way. If packName
                    // is null, equals throws and the catch skips the whole save.
                    if (packName.equals(catName)) {
                        if (dataArray.getJSONObject(i).getInt("finishDay") < prefs.getInt("dateClicked", 555)) {
                            dataArray.remove(i);
                        }
                        break;
                    }
                }

            }
            // The new record is appended whether or not an old one was removed. With a stored pack
            // A entry at day 2 and dateClicked 3, the list becomes A at 3; with dateClicked 2,
            // both A entries at day 2 remain.
            jsonObject.put("finishCatName", packName);
            jsonObject.put("finishDay", prefs.getInt("dateClicked", 0));
            // Putting at index length() appends to the end of the array.
            dataArray.put(dataArray.length(), jsonObject);
            // Saving is the last step in the try, so any earlier exception leaves the stored list
            // unchanged.
            prefs.edit().putString("finishedData", dataArray.toString()).apply();
        } catch (Exception e) {
            logging.ErrorLogger.log(e, new StringBuilder("error: "), "finishedData");
        }

        Log.d("dataMetVa", "total met value: " + prefs.getFloat("metValueSum", 0f) + " , total workout time: " + prefs.getLong("totalWorkoutTime", 0));

        TextView caloriesBurnedTextView = findViewById(R.id.caloriesBurned);
        TextView minTotal = findViewById(R.id.minTotal);
        TextView totalWorkOutTime = findViewById(R.id.totalWorkoutTime);
        finishLayout = findViewById(R.id.finishLayout);
        doneCard = findViewById(R.id.doneCardView);
        shareCard = findViewById(R.id.shareCardView);

        LinearLayout totalCalorieLayout = findViewById(R.id.totalCalorieLayout);
        LinearLayout totalTimeLayout = findViewById(R.id.totalTimeLayout);


        // Reads the same preference file as prefs.
        SharedPreferences sharedPrefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);


        // For any language other than English, the calorie and time totals are hidden.
        if (!sharedPrefs.getString("lang", "en").equals("en")) {
            totalCalorieLayout.setVisibility(View.GONE);
            totalTimeLayout.setVisibility(View.GONE);
        }


        // SINGLE_TOP with CLEAR_TOP reuses a SecondActivity already in the task and finishes the
        // activities above it, this one included.
        doneCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent goToHome = new Intent(ExerciseFinishActivity.this, SecondActivity.class);
                    goToHome.putExtra("fromNotification", true);
                    goToHome.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ExerciseFinishActivity.this.startActivity(goToHome);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(ExerciseFinishActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Below Android 10, when the permission is not granted, this tap only
                        // requests it (request code 12), and sharing follows once it is granted.
                        // From 10 on the app's external cache needs no permission.
                        ActivityCompat.requestPermissions(ExerciseFinishActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                12);
                    } else
                        shareScreenshot();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        try {


            // totalWorkoutTime is treated as seconds. Under 60 it shows the raw value with a "Sec"
            // label; otherwise it shows whole minutes and drops the remainder, so 150 shows 2 with
            // a "Min" label.
            if (prefs.getLong("totalWorkoutTime", 0) < 60) {
                totalWorkOutTime.setText(prefs.getLong("totalWorkoutTime", 0) + "");
                minTotal.setText("Sec " + getResources().getString(R.string.total));
            } else {

                long millis = prefs.getLong("totalWorkoutTime", 0);
                long totalSeconds = millis;
                long minutes = totalSeconds / 60;      // total minutes
                long seconds = totalSeconds % 60;

                totalWorkOutTime.setText(minutes + "");
                minTotal.setText("Min " + getResources().getString(R.string.total));
            }


            // metValueSum is rounded to the nearest whole number, so 12.5 shows 13.
            caloriesBurnedTextView.setText(Math.round(prefs.getFloat("metValueSum", 0f)) + "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The voice language comes from Locale.getDefault(), which applyLocale may have switched
        // earlier in onCreate; setLanguage runs before the status check.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                try {

                    if (Arrays.asList(languageCodes).contains(Locale.getDefault().getLanguage())) {
                        textToSpeech.setLanguage(languageLocales[Arrays.asList(languageCodes).indexOf(Locale.getDefault().getLanguage())]);
                    } else {
                        textToSpeech.setLanguage(Locale.UK);
                    }

                    Log.d("", "status id : " + i + " success id : " + TextToSpeech.SUCCESS);

                    // The progress listener is attached only when initialization succeeds; its
                    // callbacks do nothing.
                    if (i == TextToSpeech.SUCCESS) {
                        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String s) {

                            }

                            @Override
                            public void onDone(String s) {

                            }

                            @Override
                            public void onError(String s) {

                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            TextView dayOneText = findViewById(R.id.dayOneText);
            TextView dayTwoText = findViewById(R.id.dayTwoText);
            TextView dayThreeText = findViewById(R.id.dayThreeText);
            TextView dayFourText = findViewById(R.id.dayFourText);
            TextView dayFiveText = findViewById(R.id.dayFiveText);
            TextView daySixText = findViewById(R.id.daySixText);
            TextView daySevenText = findViewById(R.id.daySevenText);
            ImageView dayOneTick = findViewById(R.id.dayOneTick);
            ImageView dayTwoTick = findViewById(R.id.dayTwoTick);
            ImageView dayThreeTick = findViewById(R.id.dayThreeTick);
            ImageView dayFourTick = findViewById(R.id.dayFourTick);
            ImageView dayFiveTick = findViewById(R.id.dayFiveTick);
            ImageView daySixTick = findViewById(R.id.daySixTick);
            ImageView daySevenTick = findViewById(R.id.daySevenTick);

            // Nothing here runs when no finish data is stored, so the day markers and the week
            // suffix are not shown.
            if (!prefs.getString("finishedData", "").equals("")) {
                JSONArray dataArray = new JSONArray(prefs.getString("finishedData", ""));
                int dayFinished = 1;
                for (int i = 0; i < dataArray.length(); i++) {
                    // Unlike the save loop, this read does not check has(), so an entry without
                    // finishCatName makes getString throw and the catch skips the ticks and week
                    // label.
                    if ((dataArray.getJSONObject(i).getString("finishCatName"))
                            .equals(packName)) {
                        // This keeps the largest finishDay for this pack, starting from 1. Exact
                        // equals is used here, as in the match above. Days 3 and 9 give
                        // 9; all entries at day 0 leave 1.
                        if ((dataArray.getJSONObject(i).getInt("finishDay") + 1) > dayFinished) {
                            dayFinished = dataArray.getJSONObject(i).getInt("finishDay");
                        }
                    }

                }
                // Ticks as many days as dayFinished % 7, with remainder 0 ticking all seven. Day 9
                // gives 2, ticking days one and two; days 7 and 14 show a full week.
                switch (dayFinished % 7) {
                    case 6:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE);
                        dayFourTick.setVisibility(View.VISIBLE);
                        dayFiveText.setVisibility(View.GONE);
                        dayFiveTick.setVisibility(View.VISIBLE);
                        daySixText.setVisibility(View.GONE);
                        daySixTick.setVisibility(View.VISIBLE);
                        break;

                    case 5:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE);
                        dayFourTick.setVisibility(View.VISIBLE);
                        dayFiveText.setVisibility(View.GONE);
                        dayFiveTick.setVisibility(View.VISIBLE);
                        break;

                    case 4:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE);
                        dayFourTick.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        break;


                    case 1:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        break;

                    case 0:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE);
                        dayFourTick.setVisibility(View.VISIBLE);
                        dayFiveText.setVisibility(View.GONE);
                        dayFiveTick.setVisibility(View.VISIBLE);
                        daySixText.setVisibility(View.GONE);
                        daySixTick.setVisibility(View.VISIBLE);
                        daySevenText.setVisibility(View.GONE);
                        daySevenTick.setVisibility(View.VISIBLE);
                        break;
                }

                if (packName != null) {
                    // The week is dayFinished / 7 + 1, so day 9 gives week 2 and day 6 gives week
                    // 1.
                    int week = dayFinished / 7;
                    week = week + 1;
                    textViewPack.setText(packName + " week " + week);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Streams 300 particles per second for 3000 ms from a strip 50 px above the top edge,
            // aimed between 200 and 359 degrees, each living 3 s and fading out.
            konfettiView = findViewById(R.id.viewKonfetti);

            // Confetti burst over the finish screen
            ParticleSystem builder = new ParticleSystem(konfettiView);
            builder.addColors(
                    getResources().getColor(R.color.pop_up_color_one),
                    getResources().getColor(R.color.pop_up_color_two),
                    getResources().getColor(R.color.pop_up_color_three));
            builder.setDirection(200.0, 359.0);
            builder.setSpeed(3f, 5f);
            builder.setFadeOutEnabled(true);
            builder.setTimeToLive(3000L);
            builder.addShapes(Shape.RECT, Shape.CIRCLE);
            builder.addSizes(new Size(12, 5f));
            builder.setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f);
            builder.streamFor(300, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The applause plays at once. The field is then reassigned below, so this player is kept
        // in applausePlayer and released in onDestroy.
        mediaPlayer = MediaPlayer.create(this, R.raw.applause);
        applausePlayer = mediaPlayer;

        try {
            mediaPlayer.start();
            // nextInt(3) yields 0, 1 or 2; 0 falls to default and selects day_end1.
            int i = new Random().nextInt(3);
            switch (i) {
                default:
                    mediaPlayer = MediaPlayer.create(this, R.raw.day_end1);
                    break;

                case 1:
                    mediaPlayer = MediaPlayer.create(this, R.raw.day_end2);
                    break;

                case 2:
                    mediaPlayer = MediaPlayer.create(this, R.raw.day_end3);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // The runnable runs on the main thread 6300 ms later and plays only for English. If
            // onDestroy has already run, mediaPlayer is null and nothing plays.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    SharedPreferences sharedPrefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
                    String language = sharedPrefs.getString("lang", "en");

                    if (language.equals("en")) {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    }
                }
            }, 6300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shuts down text to speech and releases both players.
     */
    @Override
    public void onDestroy() {
        try {
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
            // The applause player is released on its own only when it is not the same object as
            // mediaPlayer, so one player is never released twice.
            if (applausePlayer != null && applausePlayer != mediaPlayer) {
                applausePlayer.release();
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                // Nulling the field makes the delayed runnable skip playback if it fires after
                // destruction.
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Only mediaPlayer is stopped here; applausePlayer keeps its state until onDestroy releases
     * it.
     */
    @Override
    public void onStop() {
        try {

            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }
}

/*
 * Runs a timed workout screen that steps through a list of exercises passed in the launching
 * intent as a delimited string. For each exercise it shows the current and next titles, a
 * countdown, a segmented progress bar and voice cues. Progress is kept mostly in the 'prefs.xml'
 * shared preferences, with the fields only as fallback defaults: 'currentExercisePosition',
 * 'currentDuration' (seconds left), 'isPlaying', 'metValueSum' and 'totalWorkoutTime' are read and
 * written by onCreate, showCurrentExercise, NextExercise and playAndPause. Starting or resuming
 * always goes through showCurrentExercise, which runs a short lead-in timer and then starts the
 * stories bar, the foreground service and an ExerciseTimer for the seconds left. NextExercise
 * credits time and a MET-weighted amount (English setting only) before advancing, and after the
 * last exercise it opens the finish screen; onDestroy cancels timers, stops the service and
 * releases players.
 */
package walking.workout.weightloss.exercise_activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import app.exercise.DismissClickListener;
import app.exercise.ExerciseTimer;
import app.plans.Exercise;
import app.plans.ExerciseStopListener;
import exercise.bottomsheet.ExerciseBottomSheet;

import running.workout.weightloss.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import nl.dionsegijn.konfetti.KonfettiView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import walking.workout.weightloss.ForegroundService;

/**
 * Implements StoriesListener, but its three callbacks are empty; the stories bar moves only
 * through the setStoriesCount, setStoryDuration, startStories, pause and resume calls made in this
 * class.
 */
public class ExerciseActivity extends AppCompatActivity implements StoriesProgressView.StoriesListener{

    /**
     * Holds one segment per parsed exercise; each segment's duration is set to the seconds left
     * just before that segment starts.
     */
    public StoriesProgressView storiesProgress;

    public TextView currentExerciseText;
    public TextView nextExerciseText;
    public TextView nextLabelText;
    public TextView packTitleText;
    public TextView exerciseTimeText;
    public TextView timeLeftText, timeLeftMinText;
    public ImageView packImage;
    public ImageView playPauseImage;
    public LinearLayout exerciseListLayout;
    public LinearLayout nextExerciseLayout;
    public RelativeLayout playPauseLayout;
    /**
     * Handle to the same 'prefs.xml' file that onCreate also opens into a local variable. It is
     * assigned only after setContentView, so the locale code that runs earlier uses its own local
     * reference.
     */
    public SharedPreferences prefs;


    /**
     * Filled in onCreate from the 'exercises' intent extra. Its order is the workout order, and
     * every stored or field position refers into this list.
     */
    public List<Exercise> exercises = null;

    /**
     * Pack image address taken from the intent; Glide loads it into packImage, and shareImage
     * fetches it again with Picasso.
     */
    public String imageUrl = "";

    public CircularSeekBar circularSeekBar;

    /**
     * Local copy of the stored 'currentExercisePosition'. Most reads go to prefs and use this
     * field only as the default, so the stored value wins whenever both exist.
     */
    public int currentPosition = ZERO_INDEX;

    /**
     * workoutSound speaks the exercise name, oneMinuteSound is recreated each time a countdown
     * starts, and descriptionVoice plays description clips; onDestroy releases these three, while
     * startSound is only stopped in onStop.
     */
    public MediaPlayer startSound, workoutSound, oneMinuteSound, descriptionVoice;
    /**
     * Parallel to ttsLocales: a device language found at index i selects ttsLocales[i]. For
     * example 'ja' at index 9 selects Locale.JAPANESE, so both arrays must keep the same length
     * and order.
     */
    public String[] ttsLanguages = {"fr", "de", "es", "it", "pt", "id", "tr", "th", "ru", "ja"};
    public Locale[] ttsLocales = {Locale.FRENCH, Locale.GERMAN, Locale.US, Locale.ITALIAN, Locale.US, Locale.US, Locale.US, Locale.US, Locale.UK, Locale.JAPANESE};
    public TextToSpeech tts;
    /**
     * Default position used when prefs has no 'currentExercisePosition' yet.
     */
    public static final int ZERO_INDEX = 0;
    /**
     * tickTimer counts down the exercise itself, and startTimer is the short lead-in before it.
     * Pause, skip and destroy cancel both, so a stale timer cannot keep counting.
     */
    public CountDownTimer tickTimer, startTimer;
    /**
     * Full length in seconds of the exercise on screen; it is also the fallback when the stored
     * seconds left ('currentDuration') are missing.
     */
    public int currentDuration = 0;
    /**
     * Mirrors the 'exerciseService' flag that startForegroundService and stopForegroundService
     * write to prefs.
     */
    public boolean serviceRunning = false;

    /**
     * Lookup table for burn rates: NextExercise finds the current title here with indexOf and
     * reads metValues at that index. Matching is exact and case-sensitive, and the first match
     * wins when a title appears twice. A title that is not found, or an index past the end of
     * metValues, falls back to defaultMet. onCreate swaps in other tables for some package names.
     */
    public String[] exerciseNames = new String[]{"Warm-up", "Walking with deep breathing", "Moderate walking", "Cool-down", "Moderate walking",
            "Fast walking", "Brisk walking", "Warm-up", "Walk at an easy pace", "Quick strolls",
            "Walk and breath deep", "Jogging", "Walking", "Quick stroll", "Walking lunges", "Break", "Cool-down",
            "Easy warm-ups", "Moderate warm-ups", "Easy walking", "Speed walking", "Full body stretching",
            "Easy warm-up", "Moderate warm-up", "Incline walking", "Incline walk - level up",
            "Incline walk - level down", "Brisk walk", "Slow to easy pace", "Cool down", "Brisk Walking",
            "High intensity walking", "Easy strolls", "Plank", "Push-up", "Fast Walking",
            "Walking with deep breath", "Uphill walking", "Downhill walking", "Steady walking", "Forward lunges",
            "Incline walk", "Walk at comfortable pace", "Push-ups", "Endurance walking", "Recovery walk",
            "Slow paced walking", "Walking and breath deep", "Quick walking", "High intensity walk and breath deep",
            "Steady walk", "Quick walk", "Quick walk and breath deep", "Full body strectching", "Fast Walking",
            "Moderate Walking", "Warm- up", "Easy stroll", "Walking Lunges", "Cool- down", "Planks", "Stroll",
            "Easy paced walking", "Squats", "Warm up", "Moderate walk", "Air squats", "Knee push ups", "Speed walk",
            "March in place", "Jog in place", "Jumping jacks", "High knees", "Butt kicks", "Mountain climber"};
    /**
     * Read by the same index as exerciseNames. For example 'Moderate walking' sits at index 2, so
     * it uses 3.5.
     */
    public float[] metValues = new float[]{2.3F, 3.5F, 3.5F, 1.0F, 3.5F, 9.5F, 4.3F, 2.3F, 2.8F, 2.0F, 3.5F, 7.0F, 2.9F, 2.0F, 3.8F, 1.0F,
            1.0F, 2.3F, 3.8F, 3.0F, 8.3F, 4.0F, 2.3F, 3.8F, 5.3F, 5.3F, 3.3F, 4.3F, 2.5F, 1.0F, 4.3F, 4.0F, 2.0F,
            3.0F, 8.0F, 9.5F, 3.5F, 5.3F, 3.3F, 3.0F, 3.8F, 5.3F, 2.0F, 8.0F, 8.0F, 6.0F, 2.0F, 3.5F, 7.0F, 8.3F,
            3.0F, 7.0F, 7.0F, 4.0F, 7.0F, 3.5F, 2.3F, 2.0F, 3.8F, 1.0F, 3.0F, 2.0F, 2.5F, 5.0F, 2.3F, 3.5F, 8.0F,
            6.0F, 6.5F, 4.5F, 8.0F, 8.0F, 6.5F, 3.8F, 8.0F};
    /**
     * Rate used for titles with no match, and also the starting total when prefs holds no
     * 'metValueSum' yet.
     */
    public float defaultMet = 4.3F; // 4.3
    /**
     * Multiplier in the burn formula. It stays 1493 for a stored gender of 'woman' or any other
     * value, and becomes 1662 only for 'man'.
     */
    public float userWeightFactor = 1493.0F; // 1493

    /**
     * Workout length in seconds from the intent. NextExercise subtracts each passed exercise's
     * full length, and the minutes left are shown only while this is 60 or more.
     */
    public Long totalDuration = 0L;
    public String packName = "";
    /**
     * Shown by StopWorkoutClickListener when it stays on this screen; nothing here builds one.
     */
    public Dialog buildFoodDialog;
    public Target shareTarget;


    /**
     * Reads the language setting before super.onCreate, so the locale change is already in place
     * when the layout's strings load. The sequence is: pick the name and rate tables, parse and
     * persist the exercise list, bind views, show the exercise at the stored position, set up
     * speech, and on a fresh launch schedule the first exercise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            SharedPreferences prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            String languageSetting = prefs.getString("lang", "en");
            Locale locale = new Locale(languageSetting);
            // English is the default, so only another saved language is passed on. setAppLocale
            // switches only when the current configuration is English.
            if (!languageSetting.equals("en")) {
                setAppLocale(ExerciseActivity.this, locale);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        try {
            // Colors the status bar and asks for dark status-bar icons.
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only takes effect from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.exercise_status));

                Window w = getWindow(); // in Activity's onCreate() for instance
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_exercise_new);
        prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        try {
            // Replaces exerciseNames, metValues and defaultMet as one set, so the two arrays stay
            // index-aligned for the lookup in NextExercise. The three checks are independent, so a
            // package name matching several identifiers keeps the last matching set.
            if (getPackageName().contains("running.workout.weightloss")) {
                exerciseNames = new String[]{"Warm-up", "Moderate walking", "Cool-down", "Mid-intensity running", "Walking with deep breathing", "Moderate Walking", "Mid-Intensity running", "Low-Intensity Running", "Low-intensity running", "Brisk walking", "High-intensity running", "Jogging", "Brisk Walking", "Low-intensity Running", "Standing Knee to Chest", "Quad stretch", "Cross touch and reach", "Walking", "Warm up", "Break", "Squats", "Spot Jogging", "Mid-intense jogging", "Steps run", "Mid-intense run", "Joggting", "Moderate Running", "Moderate running", "Brisk-walking", "Mid-Intensity Running", "High-Intensity Running", "Low intensity running", "Moderate Walk", "Mid Intensity Run", "Mid-intense Run", "Mid-Intense Run", "Intense Intense Run", "Warm Up", "Intense Jogging", "Intense Run", "Mid-Intense Jogging", "Stairs Run"};
                metValues = new float[]{2.3F, 3.5F, 1.0F, 11.8F, 3.5F, 3.5F, 11.8F, 6.0F, 6.0F, 4.3F, 18.0F, 7.0F, 4.3F, 6.0F, 3.5F, 2.3F, 3.5F, 2.9F, 2.3F, 1.0F, 3.5F, 8.0F, 7.0F, 15.0F, 12.5F, 7.0F, 9.8F, 9.8F, 4.3F, 11.5F, 18.0F, 8.0F, 3.5F, 12.5F, 12.5F, 12.5F, 23.0F, 2.3F, 8.0F, 18.0F, 7.0F, 15.0F};
                defaultMet = 9.0F;
            }
            if (getPackageName().contains("jogging.workout.weightloss")) {
                exerciseNames = new String[]{"Warm-up", "Brisk walking", "Cool-down", "Running", "Incline running", "Easy running", "Strength-training", "Slow running", "Cycling/Swimming", "Moderate running", "Light jogging", "Slow jogging", "Jogging", "Slow Jogging", "Incline walking", "Full-body stretching", "Cycling", "Walking", "Full-body stretch", "Moderate jogging", "Slow-jogging", "Brisk walking", "Runner's stretch", "Cool down", "Sprint", "Jogging", "Sprint", "Moderate Jogging"};
                metValues = new float[]{2.3F, 4.3F, 1.0F, 9.8F, 5.3F, 8.0F, 8.0F, 6.0F, 10.0F, 9.8F, 4.5F, 6.0F, 7.0F, 6.0F, 5.3F, 2.5F, 7.0F, 2.9F, 2.5F, 7.0F, 6.0F, 4.3F, 2.5F, 1.0F, 3.5F, 7.0F, 3.5F, 7.0F};
                defaultMet = 5.5F;
            }
            if (getPackageName().contains("cycling.tracker.weightloss")) {
                exerciseNames = new String[]{"Warm-up", "Pedal hard", "Break", "Pedal easy", "Cool-down", "Stretching", "Out of saddle climb", "In the saddle climb", "Pedal all out", "Sprint all out"};
                metValues = new float[]{2.3F, 10.0F, 1.0F, 6.8F, 1.0F, 2.3F, 9.0F, 8.5F, 7.0F, 12.0F};
                defaultMet = 8.0F;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The 'exercises' extra must be present, because split is called on it outside any try
        // block. An item needs at least three ';%;' parts, so the empty piece after a trailing
        // '|^|' is skipped, and an item that Exercise.parse rejects is dropped silently.
        String exerciseArrayString = getIntent().getStringExtra("exercises");
        List<Exercise> exerciseItems = new ArrayList<>();

        // Literal delimiters; trailing empty parts are kept
        for (String exerciseString : exerciseArrayString.split("\\|\\^\\|", -1)) {
            try {
                if(exerciseString.split(";%;", -1).length >= 3) {
                    Exercise exercise = Exercise.parse(exerciseString);
                    exerciseItems.add(exercise);
                }
            } catch (Exception ex) {
            }
        }

        exercises = (List<Exercise>) exerciseItems;


        imageUrl = getIntent().getStringExtra("imageUrl");
        totalDuration = getIntent().getLongExtra("totalDuration",0);
        packName = getIntent().getStringExtra("pack_name");
        String gendersetting = prefs.getString("gender","woman");
        // Any stored gender other than 'man', including the default 'woman', keeps the 1493
        // factor.
        if(gendersetting.equals("man"))
            userWeightFactor = 1662.0F;


        try {
            prefs.edit().putString("imageUrlVal", imageUrl).apply();
            prefs.edit().putLong("totalDurationExe", totalDuration).apply();
            prefs.edit().putString("pack_name_Exe", packName).apply();
        }catch (Exception e){
            e.printStackTrace();
        }


        try {
            // Stores the list in 'exerciseListVal' as a JSON array of objects with desc, loop,
            // title, duration and video keys. A null video URL is written as an empty string, and
            // an item that fails is only logged.
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < exercises.size(); i++) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("desc", exercises.get(i).getDescription());
                    jsonObject.put("loop", exercises.get(i).getLoopCount());
                    jsonObject.put("title", exercises.get(i).getTitle());
                    jsonObject.put("duration", exercises.get(i).getDurationSeconds());
                    if(exercises.get(i).getVideoUrl() != null)
                        jsonObject.put("video", exercises.get(i).getVideoUrl());
                    else
                        jsonObject.put("video", "");

                    jsonArray.put(i, jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            prefs.edit().putString("exerciseListVal", jsonArray.toString()).apply();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Pack Image
        packImage = findViewById(R.id.packImageView);
        currentExerciseText = findViewById(R.id.currentExerciseTextView);
        packTitleText = findViewById(R.id.packTextView);

        nextExerciseText = findViewById(R.id.nextExetciseTextView);
        nextLabelText = findViewById(R.id.nextTextView);
        timeLeftMinText = findViewById(R.id.timeLeftMin);
        timeLeftText = findViewById(R.id.timeLeftText);
        RelativeLayout topTimeLeft = findViewById(R.id.topTimeLeft);
        playPauseImage = findViewById(R.id.playPauseImageView);
        exerciseListLayout = findViewById(R.id.exerciseListLayout);
        ConstraintLayout nameLayout = findViewById(R.id.exercise_name_layout);

        LinearLayout finishLayout = findViewById(R.id.finishedMiddle);
        nextExerciseLayout = findViewById(R.id.nextExerciseLayout);
        playPauseLayout = findViewById(R.id.playPauseLayout);
        LinearLayout bottomButtons = findViewById(R.id.bottom_buttons);
        LinearLayout bottomFinished = findViewById(R.id.bottom_finished);
        exerciseTimeText = findViewById(R.id.exercise_time_textView);
        KonfettiView viewKonfetti = findViewById(R.id.viewKonfetti);
        ImageView infoImage = findViewById(R.id.infoImage);

        // Restores the saved position so a recreated screen continues at the same exercise; it is
        // 0 when nothing is stored.
        currentPosition = prefs.getInt("currentExercisePosition", 0);

        // StoriesProgressView
        storiesProgress = findViewById(R.id.storiesProgressView);
        storiesProgress.setStoriesListener(this);
        storiesProgress.setStoriesCount(exercises.size()); // <- set stories
        circularSeekBar = findViewById(R.id.circularSeekBar);
        try {
            // The seek bar's maximum is the full length in seconds of the stored exercise. An
            // empty list or an out-of-range position throws here and is only logged.
            circularSeekBar.setMax((int) (long) (exercises.get(prefs.getInt("currentExercisePosition", currentPosition)).getDurationSeconds()));
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // A null or empty URL leaves the image view as laid out. Otherwise the tile
            // placeholder shows until Glide delivers the center-cropped picture.
            if (imageUrl != null && !imageUrl.equals("")) {
                prefs.edit().putString("imageUrl", imageUrl).apply();
                ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                        .load(imageUrl)
                        .centerCrop())
                        .placeholder(R.drawable.tile_default))
                        .into(packImage);
            }

            if (packName != null) {
                packTitleText.setText(packName);
            }

            // The next title appears only when a later exercise exists. On the last one, for
            // example position 4 of 5, both next views are set to GONE.
            if ((prefs.getInt("currentExercisePosition", currentPosition) + 1) < exercises.size()) {
                nextExerciseText.setText(" : " + exercises.get(prefs.getInt("currentExercisePosition", currentPosition) + 1).getTitle());
                nextLabelText.setVisibility(View.VISIBLE);
                nextExerciseText.setVisibility(View.VISIBLE);
            } else {
                nextLabelText.setVisibility(View.GONE);
                nextExerciseText.setVisibility(View.GONE);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d("awegolhe", "currentExercisePos beginning: " + currentPosition);

            // With more than one exercise the stored position is used. With exactly one, index 0
            // is used whatever is stored, and an empty list shows nothing. Writing the full length
            // to 'currentDuration' resets the seconds left, so showCurrentExercise later treats
            // the exercise as a fresh start.
            if (exercises.size() > 1) {
                Objects.requireNonNull(exercises.get(currentPosition));
                currentExerciseText.setText(exercises.get(currentPosition).getTitle());
                currentDuration = (int) exercises.get(currentPosition).getDurationSeconds();
                Log.d("awegolhe", "currentDuration beginning: " + currentDuration);
                prefs.edit().putInt("currentDuration", currentDuration).apply();

                final int totalProgressTime = (int) exercises.get(currentPosition).getDurationSeconds();

                int totalProgressTimeMins = totalProgressTime % (60 * 60) / 60;
                final int[] totalProgressSeconds = {totalProgressTime};

                final int exerciseTimeRemaining = totalProgressSeconds[0] % 60;
                if (exerciseTimeRemaining == 0) {
                    // Shows minutes and seconds with two digits each, so 125 seconds shows
                    // '02:05'. The % 3600 drops whole hours.
                    exerciseTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", totalProgressSeconds[0] % 3600 / 60, totalProgressSeconds[0] % 60));
                } else {
                    exerciseTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", totalProgressSeconds[0] % 3600 / 60, totalProgressSeconds[0] % 60));
                }


            } else if (exercises.size() == 1) {
                Objects.requireNonNull(exercises.get(0));
                currentExerciseText.setText(exercises.get(0).getTitle());
                currentDuration = (int) exercises.get(0).getDurationSeconds();
                Log.d("awegolhe", "currentDuration 1 beginning: " + currentDuration);
                prefs.edit().putInt("currentDuration", currentDuration).apply();

                final int totalProgressTime = (int) exercises.get(0).getDurationSeconds();

                int totalProgressTimeMins = totalProgressTime % (60 * 60) / 60;
                final int[] totalProgressSeconds = {totalProgressTime};

                final int exerciseTimeRemaining = totalProgressSeconds[0] % 60;
                if (exerciseTimeRemaining == 0) {
                    exerciseTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", totalProgressSeconds[0] % 3600 / 60, totalProgressSeconds[0] % 60));
                } else {
                    exerciseTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", totalProgressSeconds[0] % 3600 / 60, totalProgressSeconds[0] % 60));
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Minutes left come from integer division, so 150 seconds shows '2'. Below 60 seconds
            // the text is not set here.
            if(totalDuration>=60) {
                Long difference = totalDuration;
                timeLeftText.setText("" + difference / 60);
            }
            // 'fromBottomSheet' hides both time-left views; showCurrentExercise and NextExercise
            // repeat this check after they change the text.
            if(prefs.getBoolean("fromBottomSheet", false)) {
                timeLeftText.setVisibility(View.INVISIBLE);
                timeLeftMinText.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The info icon is hidden when the description is null, empty, or the literal text
            // 'null'. That last case is what a null description becomes once exerciseList joins it
            // into a string.
            if (exercises.get(prefs.getInt("currentExercisePosition", currentPosition)).getDescription() == null
                    || exercises.get(prefs.getInt("currentExercisePosition", currentPosition)).getDescription().equals("")
                    || exercises.get(prefs.getInt("currentExercisePosition", currentPosition)).getDescription().equals("null")) {
                infoImage.setVisibility(View.INVISIBLE);
            }

            // Tapping the icon, the title or the seek bar all open the same description dialog.
            infoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDescriptionDialog();
                }
            });
            currentExerciseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDescriptionDialog();
                }
            });

            circularSeekBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDescriptionDialog();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // The speech language is chosen from the device default language through the two parallel
        // arrays, with Locale.UK as the fallback, and it is set before the status is checked. The
        // progress listener does nothing on any event.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                try {
                    if (Arrays.asList(ttsLanguages).contains(Locale.getDefault().getLanguage())) {
                        tts.setLanguage(ttsLocales[Arrays.asList(ttsLanguages).indexOf(Locale.getDefault().getLanguage())]);
                    } else {
                        tts.setLanguage(Locale.UK);
                    }
                    if (status == TextToSpeech.SUCCESS) {

                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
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

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        try {
            // Only a launch flagged 'exerciseStart' at stored position 0 plays an opening cue and
            // auto-starts. A screen reopened at a later position waits for the play button.
            if (getIntent().getBooleanExtra("exerciseStart", false) && prefs.getInt("currentExercisePosition", 0) == 0) {
                Random r = new Random();
                // nextInt(6) gives 0 to 5. A result of 0 falls to the default branch and plays
                // day_start1, so each of the six clips can be chosen.
                int start = r.nextInt(6);
                switch (start) {
                    case 1:
                        startSound = MediaPlayer.create(this, R.raw.day_start2);
                        break;
                    case 2:
                        startSound = MediaPlayer.create(this, R.raw.day_start3);
                        break;
                    case 3:
                        startSound = MediaPlayer.create(this, R.raw.day_start4);
                        break;
                    case 4:
                        startSound = MediaPlayer.create(this, R.raw.day_start5);
                        break;
                    case 5:
                        startSound = MediaPlayer.create(this, R.raw.day_start6);
                        break;
                    default:
                        startSound = MediaPlayer.create(this, R.raw.day_start1);
                        break;
                }
                String languageSetting = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en");
                // The recorded cue plays only for English; other languages get the same 3-second
                // wait in silence.
                if (languageSetting.equals("en")) {
                    if(startSound != null)
                        startSound.start();
                }
                final Handler handler = new Handler();
                // After 3000 ms the first exercise starts, unless 'exerciseExit' is false or
                // 'isPlaying' is already true. onDestroy writes 'exerciseExit' false, and a tap on
                // play sets 'isPlaying' true.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (prefs.getBoolean("exerciseExit", true) && !prefs.getBoolean("isPlaying", false)) {
                                showCurrentExercise();
                                prefs.edit().putBoolean("isPlaying", true).apply();
                                playPauseImage.setImageResource(R.drawable.ic_pause_black);
                                storiesProgress.resume();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the process default locale and the resources configuration only when the current
     * first locale is English and differs from the target. For example, current 'en' with target
     * 'de' switches, while current 'fr' with target 'de' leaves everything unchanged. The API 24
     * and later path reads the first locale from the locale list; older versions read the single
     * locale field.
     */
    public static void setAppLocale(Context context, Locale locale){
        try {
            Resources res = context.getResources();
            Configuration conf = res.getConfiguration();
            Locale initialLocale = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    initialLocale = conf.getLocales().get(0);
                } else {
                    //noinspection deprecation
                    initialLocale = conf.locale;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            if(initialLocale != null && !initialLocale.equals(locale)) {
                if(initialLocale.getLanguage().equals(new Locale("en").getLanguage())) {
                    Locale.setDefault(locale);
                    Configuration config = new Configuration(conf);
                    config.setLocale(locale);
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Downloads imageUrl with Picasso, writes the picture into the app's external cache and offers
     * it through the system share chooser together with a finish message. A failed download only
     * shows a short error toast.
     */
    public void shareImage(){
        try {
            final RequestCreator target = Picasso.get().load(imageUrl);
            target.noPlaceholder();

            // Picasso holds a Target only weakly: the field keeps it until the picture arrives.
            target.into(shareTarget = new Target() {
                @Override
                public void onPrepareLoad(Drawable drawable) {

                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    Log.d("shareimage", "failed bitmap");
                    try {
                        Toast.makeText(ExerciseActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        File file = new File(getExternalCacheDir(), "my_images/");
                        file.mkdirs();
                        // Uses a fixed file name, so each share overwrites the image saved by the
                        // previous one.
                        File file1 = new File(file, "Image_123" + ".png");

                        //Save bitmap to file
                        FileOutputStream fileOutputStream = new FileOutputStream(file1);
                        try {
                            // PNG is lossless, so the quality value of 90 has no effect.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                            fileOutputStream.flush();
                        } finally {
                            fileOutputStream.close();
                        }

                        file1.setReadable(true, false);
                        // getUriForFile needs a FileProvider registered under the package name
                        // plus this suffix. Without one it throws, and the exception is only
                        // logged.
                        final Uri contentUri = FileProvider
                                .getUriForFile(ExerciseActivity.this, getPackageName() + ".my.package.name.provider"
                                        , file1);

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // NEW_TASK plus the read grant lets the receiving app open the content
                        // URI.
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.exercise_finish) + "\n" + getResources()
                                .getString(R.string.share_victory_text) + "\nhttps://play.google.com/store/apps/details?id=" + getResources()
                                .getString(R.string.application_id));
                        shareIntent.setType("image/*"); // Note that you can also use "text/* image/*" to share both texts and images!
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                     }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Log.d("shareimage", "error " + e);
        }
    }

    /**
     * Skip handler: it stops the service and both timers. On any exercise but the last it records
     * totals, moves to the next stored position and starts that exercise; on the last it records
     * totals and opens the finish screen.
     */
    public void NextExercise(View view) {
        try {
            if(serviceRunning) {
                stopForegroundService();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if(tickTimer != null)
                tickTimer.cancel();
            if(startTimer != null)
                startTimer.cancel();
        }catch (Exception e) {
            e.printStackTrace();
        }


        // Adds the burnt calories and workout time of the current exercise before moving on
        try {
            // Compares the stored position with the last index. With 5 exercises, positions 0 to 3
            // advance and position 4 finishes.
            if (prefs.getInt("currentExercisePosition", currentPosition) != exercises.size() - 1) {

                String languageSetting = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en");

                // Calories and workout time are credited only when the language setting is
                // English. Other languages advance without touching the totals or the minutes-left
                // text.
                if (languageSetting.equals("en")) {
                    try {
                        List<String> exercise_list = Arrays.asList(exerciseNames);
                        // -5 is the 'not looked up' value, and indexOf returns -1 for a title it
                        // does not find; both fall to defaultMet below.
                        int exercise_index = -5;
                        try {
                            exercise_index = exercise_list.indexOf(exercises.get(prefs.getInt("currentExercisePosition", ZERO_INDEX)).title);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        // Elapsed seconds are the full length minus the stored seconds left. A
                        // 120-second exercise with 45 seconds left gives 75.
                        long duration_of_exercise = (exercises.get(prefs.getInt("currentExercisePosition", ZERO_INDEX)).durationSeconds - prefs
                                .getInt("currentDuration", currentDuration));
                        float metvalue_sum = prefs.getFloat("metValueSum", defaultMet);
                        if(duration_of_exercise > 0) {
                            if((exercise_index >= 0) && (exercise_index < metValues.length)) {
                                try {
                                    // Worked example: factor 1493 and rate 3.5 over 60 seconds add
                                    // 1493 * 3.5 / 24 * 60 / 3600, about 3.63. The catch falls
                                    // back to the default rate if the indexed read fails.
                                    metvalue_sum += ((userWeightFactor * metValues[exercise_index]) / 24) * duration_of_exercise / 3600;
                                } catch (Exception er) {
                                    metvalue_sum += ((userWeightFactor * defaultMet) / 24) * duration_of_exercise / 3600;
                                }
                            } else {
                                metvalue_sum += ((userWeightFactor * defaultMet) / 24) * duration_of_exercise / 3600;
                            }
                            // The sum is written only when time has passed, so a skip with no
                            // elapsed time leaves it unchanged.
                            prefs.edit().putFloat("metValueSum", metvalue_sum).apply();
                        }

                        // Workout time receives the same elapsed seconds and is written
                        // unconditionally.
                        Long correct_workout_time = duration_of_exercise;
                        Long totalwoTime = prefs.getLong("totalWorkoutTime", 0L);
                        totalwoTime += correct_workout_time;
                        prefs.edit().putLong("totalWorkoutTime", totalwoTime).apply();

                        // Subtracts the full length, not just the elapsed part, so the minutes
                        // left count whole exercises passed.
                        totalDuration = totalDuration - exercises.get(prefs.getInt("currentExercisePosition", ZERO_INDEX)).durationSeconds;
                        if (totalDuration >= 60) {
                            timeLeftText.setText("" + totalDuration / 60);
                        }
                        if (prefs.getBoolean("fromBottomSheet", false)) {
                            timeLeftText.setVisibility(View.INVISIBLE);
                            timeLeftMinText.setVisibility(View.INVISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Advances from the stored value rather than the field, and stores the new
                // position before showCurrentExercise reads it.
                currentPosition = prefs.getInt("currentExercisePosition", currentPosition);
                currentPosition++;
                prefs.edit().putInt("currentExercisePosition", currentPosition).apply();

                // Resetting the stored seconds left to the new full length makes
                // showCurrentExercise treat the exercise as a fresh start, with the spoken name
                // and the longer lead-in.
                prefs.edit().putInt("currentDuration", (int) (long) exercises.get(currentPosition).getDurationSeconds()).apply();
                currentDuration = (int) exercises.get(currentPosition).getDurationSeconds();
                showCurrentExercise();
                prefs.edit().putBoolean("isPlaying", true).apply();
                playPauseImage.setImageResource(R.drawable.ic_pause_black);
            } else {
                // On the last exercise the same crediting is done, but totalDuration is left alone
                // because the finish screen follows at once.
                String languageSetting = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en");
                if (languageSetting.equals("en")) {
                    List<String> exercise_list = Arrays.asList(exerciseNames);
                    int exercise_index = -5;
                    try {
                        exercise_index = exercise_list.indexOf(exercises.get(prefs.getInt("currentExercisePosition", ZERO_INDEX)).title);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    float metvalue_sum = prefs.getFloat("metValueSum", defaultMet);
                    long duration_of_exercise = (exercises.get(prefs.getInt("currentExercisePosition", ZERO_INDEX)).durationSeconds - prefs.getInt("currentDuration", currentDuration));
                    if(duration_of_exercise > 0) {
                        if ((exercise_index >= 0) && (exercise_index < metValues.length)) {
                            try {
                                metvalue_sum += ((userWeightFactor * metValues[exercise_index]) / 24) * duration_of_exercise / 3600;
                            } catch (Exception ee) {
                                metvalue_sum += ((userWeightFactor * defaultMet) / 24) * duration_of_exercise / 3600;
                            }
                        } else {
                            metvalue_sum += ((userWeightFactor * defaultMet) / 24) * duration_of_exercise / 3600;
                        }
                        prefs.edit().putFloat("metValueSum", metvalue_sum).apply();
                    }
                    long correct_workout_time = duration_of_exercise;
                    long totalwoTime = prefs.getLong("totalWorkoutTime", 0L);
                   totalwoTime += correct_workout_time;
                    prefs.edit().putLong("totalWorkoutTime", totalwoTime).apply();
                }

                openFinishScreen();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the exercise at the stored position and starts it after a lead-in. The stored
     * 'currentDuration' decides the mode: equal to the full length, or 0, means a fresh start; any
     * other value resumes a paused exercise with its seconds left.
     */
    public void showCurrentExercise(){
        try {
            if(prefs.getBoolean("fromBottomSheet", false)) {
                timeLeftText.setVisibility(View.INVISIBLE);
                timeLeftMinText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (prefs.getBoolean("isPlaying", false)) {
                playPauseImage.setImageResource(R.drawable.ic_pause_black);
            }
            Log.d("awegolhe", "currentExercisePosition: " + currentPosition);
            Log.d("awegolhe", "current Exercise: " + exercises.get(prefs.getInt("currentExercisePosition", currentPosition)));
            // currentDuration always becomes the full length here, while the seconds actually
            // counted down come from the stored 'currentDuration'.
            currentDuration = (int) (long) exercises.get(prefs.getInt("currentExercisePosition", currentPosition)).getDurationSeconds();
            currentExerciseText.setText(exercises.get(prefs.getInt("currentExercisePosition", currentPosition)).title);
            Log.d("awegolhe", "currentDuration: " + currentDuration);
            Log.d("awegolhe", "currentDuration first: " + exercises.get(prefs.getInt("currentExercisePosition", currentPosition)).durationSeconds);
            Log.d("awegolhe", "currentDuration second: " + prefs.getInt("currentDuration", currentDuration));

            try {
                circularSeekBar.setMax(currentDuration);
                // Progress is the elapsed seconds. With 120 seconds in total and 45 left, it is
                // set to 75 of 120.
                circularSeekBar.setProgress(exercises.get(prefs.getInt("currentExercisePosition", currentPosition)).durationSeconds - prefs.getInt("currentDuration", currentDuration));
            }catch(Exception e){
                e.printStackTrace();
            }

            try {
                if ((prefs.getInt("currentExercisePosition", currentPosition) + 1) < exercises.size()) {
                    nextExerciseText.setText(" : " + exercises.get(prefs.getInt("currentExercisePosition", currentPosition) + 1).title);
                    nextLabelText.setVisibility(View.VISIBLE);
                    nextExerciseText.setVisibility(View.VISIBLE);
                } else {
                    nextLabelText.setVisibility(View.GONE);
                    nextExerciseText.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            int[] totalProgressSeconds = {prefs.getInt("currentDuration", currentDuration)};
            int totalProgressTimeMins = currentDuration % (60*60) / 60;

            int exerciseTimeRemaining = currentDuration % 60;

            try {
                // The time text is set here only on a fresh start. On a resume it is updated when
                // the lead-in ends.
                if(prefs.getInt("currentDuration", currentDuration) == exercises.get(prefs.getInt("currentExercisePosition", 0)).durationSeconds || prefs.getInt("currentDuration", currentDuration) == 0) {
                    exerciseTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", totalProgressSeconds[0] % 3600 / 60, totalProgressSeconds[0] % 60));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Short delay before the exercise countdown starts
        try {
            // Lead-in lengths are 2700 ms for an English fresh start, 1200 ms for other languages,
            // and 1000 ms for any resume.
            long startTimeMillis = 2700;
            String lang = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en");
            if (!lang.equals("en")) {
                startTimeMillis = 1200;
            }

            if (exercises.get(currentPosition) != null) {

                // The list and next buttons are disabled during the lead-in and enabled again when
                // it finishes.
                exerciseListLayout.setEnabled(false);
                nextExerciseLayout.setEnabled(false);
                final String workoutStartText = getResources().getString(R.string.starting_exercise);
                final String workoutStartName = exercises.get(prefs.getInt("currentExercisePosition", 0)).title;
                final String[] workoutNameStart = {workoutStartText + ". \n" + workoutStartName};

                if (prefs.getInt("currentDuration", currentDuration) == (exercises.get(prefs.getInt("currentExercisePosition", 0)).durationSeconds) || prefs.getInt("currentDuration", currentDuration) == 0) {
                    workoutNameStart[0] = getResources().getString(R.string.starting_exercise) + ". \n" + exercises.get(prefs.getInt("currentExercisePosition", 0)).title;
                    try {
                        Log.d("workoutname", exercises.get(prefs.getInt("currentExercisePosition", 0)).title.trim());
                        String languageSetting1 = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en");
                        // The spoken name plays only for English. The title is lowercased and
                        // trimmed so it matches the asset file names and the 'break' check in
                        // playExerciseVoice.
                        if (languageSetting1.equals("en")) {
                            playExerciseVoice(exercises.get(prefs.getInt("currentExercisePosition", 0)).title.trim().toLowerCase());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startTimeMillis = 1000;
                    final String workoutContinueText = getResources().getString(R.string.continue_exercise);
                    final String workoutContinueName = exercises.get(prefs.getInt("currentExercisePosition", 0)).title;
                    workoutNameStart[0] = workoutContinueText + ". \n" + workoutContinueName;
                }

                // A timer used only for its delay: the tick callback is empty, and onFinish starts
                // the real countdown.
                startTimer = new CountDownTimer(startTimeMillis, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        exerciseListLayout.setEnabled(true);
                        nextExerciseLayout.setEnabled(true);
                        try {
                            int[] totalProgressSeconds = {prefs.getInt("currentDuration", currentDuration)};
                            int totalProgressTimeMins = currentDuration % (60 * 60) / 60;

                            int exerciseTimeRemaining = currentDuration % 60;
                            // The segment lasts the seconds left, converted to milliseconds, and
                            // startStories begins at the stored position's segment.
                            storiesProgress.setStoryDuration(prefs.getInt("currentDuration", currentDuration) * 1000);
                            storiesProgress.startStories(prefs.getInt("currentExercisePosition", 0));
                            try {
                                // Stopping and then starting restarts the service, so it always
                                // receives the current title in the 'walkingName' extra.
                                if (serviceRunning) {
                                    stopForegroundService();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try {
                                if (!serviceRunning) {
                                    startForegroundService();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            ArrayList<String> halfWayMessages = new ArrayList<String>();
                            halfWayMessages.add(0, "Halfway up");
                            halfWayMessages.add(1, "Halfway more");
                            halfWayMessages.add(2, "Halfway to go");
                            halfWayMessages.add(3, "Halfway done");
                            // Picks a random index from 0 to 3 into the four halfway phrases and
                            // hands both the index and the list to ExerciseTimer.
                            int halfWayMessageIndex = new Random().nextInt(halfWayMessages.size());

                            Random rnd = new Random();
                            // nextInt(3) gives 0 to 2, and 0 uses the default clip. The previous
                            // player is released first, so only one is held at a time.
                            int oneminLeft = rnd.nextInt(3);

                            if (oneMinuteSound != null)
                                oneMinuteSound.release();
                            switch (oneminLeft) {
                                case 1:
                                    oneMinuteSound = MediaPlayer.create(ExerciseActivity.this, R.raw.one_minute_left2);
                                    break;
                                case 2:
                                    oneMinuteSound = MediaPlayer.create(ExerciseActivity.this, R.raw.one_minute_left3);
                                    break;
                                default:
                                    oneMinuteSound = MediaPlayer.create(ExerciseActivity.this, R.raw.one_minute_left1);

                            }
                            exerciseTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", totalProgressSeconds[0] % 3600 / 60, totalProgressSeconds[0] % 60));
                            // The countdown runs for the stored seconds left: 45 seconds left
                            // gives 45000 ms with 1000 ms ticks. The started timer is kept in
                            // tickTimer so pause, skip and destroy can cancel it.
                            tickTimer = new ExerciseTimer(ExerciseActivity.this, totalProgressSeconds[0] * 1000, 1000, totalProgressSeconds, halfWayMessages, halfWayMessageIndex).start();
                        }catch (Exception e){
                            Log.d("storiesProgress", "seekbar error 3: " + e);
                        }
                    }
                }.start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Counts a completed workout in 'dateClicked' and stores 'finishon' followed by today's date
     * as day/month/year in the default locale. It then opens ExerciseFinishActivity with the pack
     * name and closes this screen.
     */
    public void openFinishScreen(){
        try {
            int datecount = prefs.getInt("dateClicked", 0);
            datecount++;
            prefs.edit().putInt("dateClicked", datecount).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String formattedDate = df.format(c);
            prefs.edit().putString("workoutfinished", "finishon" + formattedDate).apply();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            Intent ExerciseFinish = new Intent(ExerciseActivity.this, ExerciseFinishActivity.class);
            ExerciseFinish.putExtra("pack_name", packName);
            // CLEAR_TOP with NEW_TASK starts the finish screen; finish then removes this activity.
            ExerciseFinish.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ExerciseFinish);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens whichever app handles the music category. If none exists, the failure to start is
     * caught and logged.
     */
    public void OpenMusic(View view) {
        try {
            Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC);
            startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stories callbacks are left empty; moving between exercises is done only by NextExercise and
     * showCurrentExercise.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void onNext() {

    }

    @Override
    public void onPrev() {

    }

    /**
     * Sends the close button through the same confirmation dialog as the back key.
     */
    public void exitExercise(View view) {
        onBackPressed();
    }

    /**
     * Shows the title and description of the stored position's exercise in a dialog, but only when
     * the list holds more than one exercise. Both try blocks catch only
     * Resources.NotFoundException, so other runtime exceptions reach the caller.
     */
    public void showDescriptionDialog(){
        try {
            if (exercises != null && exercises.size() > 1) {
                try {
                    final Dialog dialog = new Dialog(this);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCancelable(true);
                        // requestWindowFeature comes before setContentView, as Android requires.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    dialog.setContentView(R.layout.descriptiondialog);
                    TextView workoutName = (TextView) dialog.findViewById(R.id.workoutName);
                    TextView workoutDesc = (TextView) dialog.findViewById(R.id.workoutDesc);
                    ImageView closeDesc = (ImageView) dialog.findViewById(R.id.closeDesc);
                    closeDesc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    workoutName.setText(exercises.get(prefs.getInt("currentExercisePosition", currentPosition)).title);
                    workoutDesc.setText(exercises.get(prefs.getInt("currentExercisePosition", currentPosition)).description);
                    dialog.show();
                }catch (Resources.NotFoundException e){
                    e.printStackTrace();
                }
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the default back action with a confirmation that cannot be cancelled. Nothing
     * closes here; the positive button hands this activity to ExerciseStopListener.
     */
    @Override
    public void onBackPressed() {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(R.string.sure_you_want_to_exit_current_session);
            alertDialog.setCancelable(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes), new ExerciseStopListener(this));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no), DismissClickListener.instance);
            alertDialog.show();
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes 'exerciseExit' false first, so a pending 3-second auto-start from onCreate does
     * nothing after destruction. It then cancels both timers, stops the service, stops and shuts
     * down speech, and releases the media players.
     */
    @Override
    public void onDestroy() {
        try{
            prefs.edit().putBoolean("exerciseExit", false).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if(startTimer != null)
                startTimer.cancel();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (serviceRunning) {
                stopForegroundService();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if(tickTimer != null)
                tickTimer.cancel();
            if(tts != null && tts.isSpeaking())
                tts.stop();
            if(tts != null)
                tts.shutdown();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (workoutSound != null)
                workoutSound.release();
            if (oneMinuteSound != null)
                oneMinuteSound.release();
            if (descriptionVoice != null) {
                if (descriptionVoice.isPlaying())
                    descriptionVoice.stop();
                descriptionVoice.release();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stops the opening cue when the screen is no longer visible; the player is not released
        // here.
        if(startSound != null)
            startSound.stop();
        super.onStop();
    }

    /**
     * Play/pause toggle with feedback: a tick sound whose player releases itself on completion, a
     * bounce animation and a 35 ms vibration. The service is stopped on every tap; a resume
     * restarts it after the lead-in, while a pause leaves it stopped.
     */
    public void playAndPause(View view) {
        try{
            MediaPlayer mp = MediaPlayer.create(this, R.raw.tick);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }catch (IllegalStateException ee){
            ee.printStackTrace();
        }
        try {
            if (serviceRunning) {
                stopForegroundService();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);
            playPauseLayout.startAnimation(myAnim);

            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (vibrator != null) {
                    vibrator.vibrate(VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE));
                }
            } else {
                //noinspection deprecation
                if (vibrator != null) {
                    vibrator.vibrate(35);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        try {

            // Pausing keeps the stored seconds left. Resuming runs showCurrentExercise, which sees
            // a partial count and uses the short 'continue' lead-in.
            if (prefs.getBoolean("isPlaying", false)) {
                pauseTimers();
                if(tts != null && tts.isSpeaking())
                    tts.stop();
            } else {
                showCurrentExercise();
                prefs.edit().putBoolean("isPlaying", true).apply();

                playPauseImage.setImageResource(R.drawable.ic_pause_black);
                storiesProgress.resume();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Clears the stored 'exerciseService' flag even if stopService then fails.
     */
    public void stopForegroundService() {
        try{
            prefs.edit().putBoolean("exerciseService", false).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            serviceRunning = false;
            Intent serviceIntent = new Intent(this, ForegroundService.class);
            stopService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the stored position's title as 'walkingName'. ContextCompat uses
     * startForegroundService from API 26 and startService below it.
     */
    public void startForegroundService() {
        try{
            prefs.edit().putBoolean("exerciseService", true).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            serviceRunning = true;
            Intent serviceIntent = new Intent(this, ForegroundService.class);
            serviceIntent.putExtra("walkingName", exercises.get(prefs.getInt("currentExercisePosition", ZERO_INDEX)).title);
            ContextCompat.startForegroundService(this, serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the workout: the play icon shows, both timers stop and the progress view holds. The
     * remaining seconds in prefs are kept for a resume.
     */
    public void pauseTimers() {
        prefs.edit().putBoolean("isPlaying", false).apply();
        playPauseImage.setImageResource(R.drawable.ic_play_arrow);
        if(tickTimer != null)
            tickTimer.cancel();
        if(startTimer != null)
            startTimer.cancel();
        storiesProgress.pause();
    }

    /**
     * Pauses the workout before sharing, and it stays paused until play is tapped.
     */
    public void shareExercise(View view) {
        try{
            pauseTimers();
            // Request code 12 is passed with the permission request. Below Android 10 sharing goes
            // ahead directly only when the permission is already granted; from 10 on the app's
            // external cache needs none.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(ExerciseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // you need to request permissions...
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
            } else {
                shareImage();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shares only when request 12 comes back granted; a denial or an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareImage();
        }
    }

    /**
     * Maps the text to an asset by keeping only letters. 'walking lunges' becomes
     * 'descvoice/walkinglunges.wav', while 'break' picks a random clip from
     * 'nextworkout/break1.wav' to 'break12.wav'. Case is kept, so the 'break' check needs
     * lowercase input.
     */
    public void playDescriptionVoice(String workoutName) {
        try {
            Log.d("workoutname", workoutName);
            String name = workoutName.replaceAll("[^a-zA-Z]+", "");
            if (name.equals("break")) {
                int progress = new Random().nextInt(12);
                progress += 1;
                name = "nextworkout/" + name + progress + ".wav";
            } else {
                name = "descvoice/" + name + ".wav";
            }
            Log.d("workoutname", "name: " + name);

            // A clip still playing is stopped, and the previous player is released before it is replaced.
            if (descriptionVoice != null) {
                if (descriptionVoice.isPlaying())
                    descriptionVoice.stop();
                descriptionVoice.release();
            }

            descriptionVoice = new MediaPlayer();
            // openFd fails for a missing asset or one stored compressed in the package. The error
            // is only logged, and descriptionVoice is left as a new, unprepared player.
            AssetFileDescriptor afd = getAssets().openFd(name);
            descriptionVoice.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();


            descriptionVoice.prepare();
            descriptionVoice.start();
        } catch (Exception e) {
            Log.d("workoutname", "error: " + e);
        }
    }

    /**
     * Stops any description clip so the two voices do not overlap, then plays 'allworkout/'
     * followed by the letters of the name. For example 'warm-up' becomes 'allworkout/warmup.wav'.
     * showCurrentExercise passes the lowercased, trimmed title, which the 'break' check depends
     * on.
     */
    public void playExerciseVoice(String workoutName) {
        try {
            if (descriptionVoice != null && descriptionVoice.isPlaying()) {
                descriptionVoice.stop();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            Log.d("workoutname", workoutName);
            String name = workoutName.replaceAll("[^a-zA-Z]+", "");
            if (name.equals("break")) {
                // nextInt(12) plus one gives clip numbers 1 to 12.
                int progress = new Random().nextInt(12);
                progress += 1;
                name = "nextworkout/" + name + progress + ".wav";
            } else {
                name = "allworkout/" + name + ".wav";
            }
            Log.d("workoutname", "name: " + name);

            // The previous name clip is stopped if playing and released before the field is
            // replaced, so only one player is held.
            if (workoutSound != null) {
                if (workoutSound.isPlaying())
                    workoutSound.stop();
                workoutSound.release();
            }
            workoutSound = new MediaPlayer();
            AssetFileDescriptor afd = getAssets().openFd(name);
            workoutSound.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();

            workoutSound.prepare();
            workoutSound.start();
        } catch (Exception e) {
            Log.d("workoutname", "error: " + e);
        }
    }

    /**
     * Joins each exercise in the order title, duration, video, description, loop with ';%;', and
     * ends each item with '|^|', the format onCreate parses. A null field becomes the text 'null'.
     * The ExerciseBottomSheet is then shown with this activity passed to its constructor.
     */
    public void exerciseList(View view) {
        try {
            Intent intent = new Intent(this, ExerciseBottomSheet.class);
            String exerciseArrayString = "";
            for (Exercise exercise : exercises) {
                String exerciseString = exercise.title + ";%;" + exercise.durationSeconds + ";%;"
                        + exercise.videoUrl + ";%;" + exercise.description + ";%;" + exercise.loopCount;
                exerciseArrayString += exerciseString + "|^|";
            }
            intent.putExtra("exercises", exerciseArrayString);
            // The 'loop' extra is set to 0 on the same intent as the joined list.
            intent.putExtra("loop", 0);
            ExerciseBottomSheet exerciseBottomSheet = new ExerciseBottomSheet(this);
            exerciseBottomSheet.show(getSupportFragmentManager(), exerciseBottomSheet.getTag());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Shows a draggable overlay window above other apps that plays through a list of timed exercises
 * handed over by intent, speaking cues with text-to-speech. onCreate adds the window, wires its
 * buttons and drag handlers and prepares speech; onStartCommand parses the exercise list and may
 * start the per-second timer at once. Play and next go through startCountdown, which speaks a
 * three-count on its own timer and then calls startExerciseTimer; that timer either moves on
 * through nextExercise or, after the last exercise, opens ExerciseActivity and stops the service.
 * Progress lives in the "prefs.xml" preferences, while isCountingDown and isTimerRunning decide
 * which of the two timers must be cancelled.
 */
package walking.workout.weightloss.card_overlay_activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import listener.PrefsChangeListener;

import running.workout.weightloss.R;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;

import app.plans.Exercise;

public  class FloatingWidgetShowService extends Service {
    /**
     * collapsedLayout and expandedCardView are children of floatingView, and one of them is hidden
     * at a time: the collapsed drag handler shows the card and the minimize button shows the
     * bubble again.
     */
    public View floatingView, expandedCardView, collapsedLayout;  //floatingView is parent view which includes both collapsed & expanded layout
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public SharedPreferences prefs;
    public ImageView playPauseImageView,closeButton,collapsedImageView,minimizeButton,nextImageView,youtubeImageView;
    public TextView exerciseTimeTextView,currentExerciseTextView,laterTextView,getPremiumTextView;
    public Timer exerciseTimer;
    /**
     * minutesUp and secondsUp are the elapsed time of the current exercise, reloaded from prefs on
     * each timer start; timeCount is the 1-based tick number compared against durationSeconds;
     * premiumCounter counts ticks since onCreate.
     */
    public int minutesUp=0,secondsUp=0,totalMinutes=0,remainingSeconds=0,timeCount=1,premiumCounter=0,loopCount=0;
    public static final int DEFAULT_ZERO = 0;
    public String countUpText="",countDownText="";
    /**
     * Lets the spoken premium prompt play at most once per service instance, even though the limit
     * check keeps passing on every later tick.
     */
    public boolean showPremiumPrompt=true;
    public long durationSeconds=0;
    public String imageUrl="",exerciseName="";
    public List<Exercise> exercises=null;
    public RelativeLayout premiumLayout,workoutLayout;
    /**
     * Local copy of the exercise index; nextExercise and the finishing tick read
     * "currentExercisePosition" from prefs instead, so the stored value is the one that decides
     * where the list goes next.
     */
    public int exercisePosition=0;
    public TextToSpeech textToSpeech;

    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    /**
     * Window position at the start of a drag on the collapsed bubble, kept as fields so the
     * ACTION_UP branch can measure how far the bubble moved.
     */
    public int startX=0,startY=0;
    public Timer countdownTimer;
    /**
     * Number still to be spoken by the countdown; every path that stops or finishes a countdown
     * sets it back to 3.
     */
    public int countdownSeconds = 3;
    /**
     * isCountingDown is set from the countdown timer thread and isTimerRunning from the exercise
     * timer start, and every stop path checks them before cancelling, so cancel is only called on
     * a timer that was created.
     */
    public boolean isCountingDown = false,isTimerRunning=false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreate() {
        super.onCreate();

        //Inflate the floating view layout we created
        floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);
        WindowManager.LayoutParams mParams = null;
        //Add the view to the window.
        try{
            // TYPE_APPLICATION_OVERLAY is only defined from API 26, so older releases use
            // TYPE_TOAST; FLAG_NOT_FOCUSABLE keeps key input going to the app underneath.
            if(Build.VERSION.SDK_INT >= 26){
                mParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }else{ //work for below api 26 only
                mParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_TOAST,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }

        }catch (Exception e){e.printStackTrace();}

        // Kept in a field because both drag handlers change its x and y and pass it back to
        // updateViewLayout.
        layoutParams = mParams;
        try{
        try{
            String serviceString=Context.WINDOW_SERVICE;
            if(windowManager==null){
                windowManager = (WindowManager) getSystemService(serviceString);
            }
        }catch (Exception e){e.printStackTrace();}

        // Adding the view before the listeners are wired means the window is already visible, with
        // whatever the layout shows, while the rest of onCreate runs.
        try{ if(windowManager!=null){
            windowManager.addView(floatingView, mParams);}
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        prefs=getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        //The root element of the collapsed view layout
        collapsedLayout=floatingView.findViewById(R.id.layoutCollapsed);
        //The root element of the expanded view layout
        expandedCardView=floatingView.findViewById(R.id.cardViewExpand);
        playPauseImageView=floatingView.findViewById(R.id.playPauseImageView);
        exerciseTimeTextView=floatingView.findViewById(R.id.exercise_time_textView);
        closeButton=floatingView.findViewById(R.id.closeButton);
        nextImageView=floatingView.findViewById(R.id.nextImageView);
        currentExerciseTextView=floatingView.findViewById(R.id.currentExerciseTextView);
        // Starts every instance in the paused state; onStartCommand switches it to playing only
        // when the caller set "isPlaying".
        prefs.edit().putBoolean("isPlayingService",false).apply();
        premiumLayout=floatingView.findViewById(R.id.premiumLayout);
        workoutLayout=floatingView.findViewById(R.id.workoutLayout);
        laterTextView=floatingView.findViewById(R.id.laterTextView);
        getPremiumTextView=floatingView.findViewById(R.id.getPremiumTestView);
        youtubeImageView=floatingView.findViewById(R.id.youtube_imageView);
        collapsedImageView=floatingView.findViewById(R.id.collapsed_iv);
        minimizeButton=floatingView.findViewById(R.id.minimizeButton);
        premiumCounter=0;

        // The listener receives this service, and registering it means every prefs write made
        // below, including the per-tick ones, is reported to it.
        try{prefsListener= new PrefsChangeListener(FloatingWidgetShowService.this);
        }catch (Exception e){e.printStackTrace();}
        //init shared preferences listener
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        // onInit runs later, so any speak call made before it finishes may be dropped by the
        // engine.
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                try{
                    // supportedLanguages and locales are parallel arrays read by the same index; a
                    // default language of "de" is found at index 1 and gives Locale.GERMAN, while
                    // a language not in the list, such as "nl", falls back to Locale.UK.
                    if(Arrays.asList(supportedLanguages).contains(Locale.getDefault().getLanguage())){
                        textToSpeech.setLanguage(locales[Arrays.asList(supportedLanguages).indexOf(Locale.getDefault().getLanguage())]);
                    }else{
                        textToSpeech.setLanguage(Locale.UK);
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });

        // Opens MainActivity as a new task, since a service has no task of its own, and then stops
        // the service, whose onDestroy removes the overlay.
        getPremiumTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    //Send data to MainActivity
                    Intent intent=new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("fromOverlayPage","fromOverlayPage");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    stopSelf();
                }catch (Exception e){e.printStackTrace();}
            }
        });

        // Same hand-off to ExerciseActivity as the close button, but it also records the card as
        // shown and leaves "isPlayingService" true before leaving.
        laterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    prefs.edit().putBoolean("cardIsShown",true).apply();
                    prefs.edit().putBoolean("isPlayingService",true).apply();

                    // The countdown is cancelled before the exercise timer so that a pending
                    // countdown tick cannot call startExerciseTimer after the timers are torn
                    // down.
                    if(isCountingDown){
                        isCountingDown = false;
                        textToSpeech.stop();
                        countdownTimer.cancel(); countdownTimer = null;
                        countdownSeconds = 3; isTimerRunning = false;
                    }
                    if (isTimerRunning) {
                        exerciseTimer.cancel(); exerciseTimer = null;
                        isTimerRunning = false;
                    }

                    Intent intent;
                    intent = new Intent(getApplicationContext(), ExerciseActivity.class);
                    String intentString = "";
                    // Each exercise becomes five fields joined by ";%;" followed by "|^|", the
                    // same format onStartCommand reads; two exercises give
                    // "a;%;30;%;...|^|b;%;45;%;...|^|", with a trailing separator.
                    for (Exercise exercise : exercises) {
                        String exerciseString = exercise.title + ";%;" + exercise.durationSeconds + ";%;" + exercise.videoUrl + ";%;" + exercise.description + ";%;" + exercise.loopCount;
                        intentString = intentString + exerciseString + "|^|";
                    }
                    intent.putExtra("exercises", intentString);
                    intent.putExtra("fromwidget", true);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    prefs.edit().putBoolean("fromOverlayPage",true).apply();
                    startActivity(intent);
                    // The toast is posted to the main looper so it is created on a thread that has
                    // a Looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FloatingWidgetShowService.this,"Opening app",Toast.LENGTH_SHORT).show();
                        }
                    });
                    stopSelf();

                }catch(Exception e){e.printStackTrace();}
            }
        });

        //Set the close button
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //close the service and remove the view from the window
                try{
                    // Stops speech and both timers before handing the current list and image to
                    // ExerciseActivity; stopSelf then triggers onDestroy, which removes the
                    // window.
                    if(isCountingDown){
                        isCountingDown = false;
                        textToSpeech.stop(); countdownTimer.cancel(); countdownTimer = null;
                        countdownSeconds = 3; isTimerRunning = false;
                    }
                    if (isTimerRunning) {
                        exerciseTimer.cancel(); exerciseTimer = null;
                        isTimerRunning = false;
                    }
                    Intent intent;
                    intent = new Intent(getApplicationContext(), ExerciseActivity.class);
                    String intentString = "";
                    for (Exercise exercise : exercises) {
                        String exerciseString = exercise.title + ";%;" + exercise.durationSeconds + ";%;" + exercise.videoUrl + ";%;" + exercise.description + ";%;" + exercise.loopCount;
                        intentString = intentString + exerciseString + "|^|";
                    }

                    intent.putExtra("exercises", intentString);
                    intent.putExtra("fromwidget", true);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    prefs.edit().putBoolean("fromOverlayPage",true).apply();
                    startActivity(intent);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FloatingWidgetShowService.this,"Opening app",Toast.LENGTH_SHORT).show();

                        }
                    });
                    stopSelf();
                } catch (Exception e){ e.printStackTrace();}
            }
        });

        //Set the play button image on click
        playPauseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The playing state is read from prefs rather than a field, so a write to
                    // "isPlayingService" from elsewhere also changes what this button does next.
                    if (prefs.getBoolean("isPlayingService",false)){
                        prefs.edit().putBoolean("isPlayingService",false).apply();
                        playPauseImageView.setImageResource(R.drawable.ic_play_overlay);
                        // Pausing only cancels the timers; currentSecUp, currentMinUp and
                        // timeCount stay in prefs, so a later play resumes from them, and because
                        // timeCount is then above 1 the spoken phrase is the "continue" one.
                        if(isTimerRunning){
                            exerciseTimer.cancel(); exerciseTimer = null;
                            isTimerRunning = false;
                        }
                        if(isCountingDown){
                            isCountingDown = false; textToSpeech.stop(); countdownTimer.cancel(); countdownTimer = null;
                            countdownSeconds = 3;
                        }

                    } else{
                        prefs.edit().putBoolean("isPlayingService",true).apply();
                        playPauseImageView.setImageResource(R.drawable.ic_pause_overlay);
                        startCountdown();
                    }
                }catch (Exception e){e.printStackTrace();}

            }
        });
        nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Cancels a running countdown here as well, so the check inside nextExercise
                    // finds isCountingDown already false.
                    if(isCountingDown){
                        isCountingDown = false; textToSpeech.stop(); countdownTimer.cancel(); countdownTimer = null;
                        countdownSeconds = 3; isTimerRunning = false;
                    }
                }catch(Exception e){e.printStackTrace();}
                try{
                    nextExercise();
                }catch(Exception e){e.printStackTrace();}
            }
        });

        // "changeTime" chooses the format the timer writes on its next tick, while this click
        // writes the currently cached text straight away.
        exerciseTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               try{
                   //this code toggles between countUp & countDown
                   if(prefs.getBoolean("changeTime",false)){
                       prefs.edit().putBoolean("changeTime",false).apply();
                       exerciseTimeTextView.setText(countUpText);
                   }else{
                       prefs.edit().putBoolean("changeTime",true).apply();
                       exerciseTimeTextView.setText(countDownText);
                   }
               }catch(Exception e){
                    e.printStackTrace();
               }


            }
        });
        try{
            // Shows the last count-up text a timer stored, or "0:00/0 min" if none was ever saved.
            exerciseTimeTextView.setText(prefs.getString("countUpTimer","0:00/0 min"));
        }catch (Exception e){e.printStackTrace();}
        //Set the expanded view drag listener
        floatingView.findViewById(R.id.cardViewExpand).setOnTouchListener(new View.OnTouchListener() {

            // Start of the drag: the window origin and raw touch point on ACTION_DOWN; every move
            // adds the finger's offset from that point to the saved origin.
            private float startTouchX, startTouchY;
            private int startLayoutX, startLayoutY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try{
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startLayoutX = layoutParams.x;
                            startLayoutY = layoutParams.y;
                            startTouchX = event.getRawX();
                            startTouchY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // For example, a window at x=100 touched at raw x=400 and dragged to
                            // raw x=430 moves to x=130; raw coordinates are used because the view
                            // itself moves under the finger.
                            int newLayoutX = startLayoutX + (int) (event.getRawX() - startTouchX);
                            int newLayoutY = startLayoutY + (int) (event.getRawY() - startTouchY);
                            layoutParams.x = newLayoutX;
                            layoutParams.y = newLayoutY;
                            windowManager.updateViewLayout(floatingView, layoutParams);
                            return true;
                        case MotionEvent.ACTION_UP:
                            return true;
                    }
                } catch (Exception e){ e.printStackTrace();}
                return false;
            }
        });

        //Set the collapsed view root element drag listener to enable drag functionality.
        floatingView.findViewById(R.id.layoutCollapsed).setOnTouchListener(new View.OnTouchListener() {

            private float startTouchX, startTouchY;
            private int startLayoutX, startLayoutY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try{
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Saved in fields as well as locals because the ACTION_UP branch
                            // compares the final position against them to tell a tap from a drag.
                            startX=layoutParams.x; startY=layoutParams.y;
                            startLayoutX = layoutParams.x;
                            startLayoutY = layoutParams.y;
                            startTouchX = event.getRawX();
                            startTouchY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            int newLayoutX = startLayoutX + (int) (event.getRawX() - startTouchX);
                            int newLayoutY = startLayoutY + (int) (event.getRawY() - startTouchY);
                            layoutParams.x = newLayoutX;
                            layoutParams.y = newLayoutY;
                            windowManager.updateViewLayout(floatingView, layoutParams);
                            return true;
                        case MotionEvent.ACTION_UP:
                            try{
                                int x=layoutParams.x;
                                int y=layoutParams.y;
                                // Absolute distance moved on each axis since ACTION_DOWN.
                                int xLoc= (startX-x)<0?(startX-x)*-1:(startX-x);
                                int yLoc= (startY-y)<0?(startY-y)*-1:(startY-y);
                                //expand unless the view was moved along both axes
                                if(xLoc>5 && yLoc>5){ } else {
                                    // A move of 3 px across and 40 px down still expands the card,
                                    // because only a move of more than 5 px on both axes counts as
                                    // a drag.
                                    collapsedLayout.setVisibility(View.GONE); expandedCardView.setVisibility(View.VISIBLE);
                                }
                            }catch (Exception e){e.printStackTrace();}
                            return true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                return false;
            }
        });

        //Set the close button visibility of the expanded view while minimizeButton is clicked
        minimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Switch the visibility to Minimized layout
                try{
                    // Switches back to the bubble without touching the timers, so an exercise
                    // keeps running while minimized.
                    collapsedLayout.setVisibility(View.VISIBLE);
                    expandedCardView.setVisibility(View.GONE);
                }catch (Exception e){e.printStackTrace();}

            }
        });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Language codes compared with Locale.getDefault().getLanguage(); the locale for each is at
     * the same index in locales.
     */
    public String[] supportedLanguages={
            "fr",
            "de",
            "es",
            "it",
            "pt",
            "id",
            "tr",
            "th",
            "ru",
            "ja"
    };

    /**
     * Must keep the same length and order as supportedLanguages, or the indexOf lookup in onInit
     * picks the wrong locale or runs past the end.
     */
    public Locale[] locales = {
            Locale.FRENCH, //french
            Locale.GERMAN, //german
            Locale.US, //spanish default to US
            Locale.ITALIAN, //italian
            Locale.US, //portuguese
            Locale.US, //indonesian
            Locale.US, //turkish
            Locale.US, //thai
            Locale.UK, //russian
            Locale.JAPANESE, //japanese
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try{
            // Read from the extra and logged; nothing else in this class uses it.
            loopCount=intent.getIntExtra("loop",0);
            Log.d("intentdatas","loop : "+loopCount+" exercise : "+prefs.getBoolean("isPlaying",false));
            imageUrl=intent.getStringExtra("imageUrl");
            //exercises are separated by "|^|", their fields by ";%;"
            String exercisesString=intent.getStringExtra("exercises");
            List<Exercise> exerciseList=new ArrayList<>();
            // The -1 limit keeps the empty string after the trailing "|^|"; it splits into one
            // field, so the length check drops it.
            for(String exerciseString : exercisesString.split(Pattern.quote("|^|"),-1)){
                try{
                    // Entries with fewer than three ";%;" fields are skipped, and an entry that
                    // Exercise.parse cannot parse is dropped silently, so the list can be
                    // shorter than the string suggests.
                    if(exerciseString.split(Pattern.quote(";%;"),-1).length>=3){
                        exerciseList.add(Exercise.parse(exerciseString));
                    }
                }catch (Exception e){}
            }
            exercises=exerciseList;
            exercisePosition=intent.getIntExtra("currentExercisePosition",0);
            // If the list is empty or the index is out of range, get throws, the outer catch skips
            // the image and next-button setup, and the "isPlaying" block below still runs.
            durationSeconds=exercises.get(exercisePosition).durationSeconds;
            currentExerciseTextView.setText(exercises.get(exercisePosition).title);
            if(imageUrl!=null&&!imageUrl.equals("")){
                //load image from network
                Glide.with(this).load(imageUrl)
                        .placeholder(R.drawable.pack_image_placeholder).into(youtubeImageView);
                RequestBuilder<Drawable> collapsedRequest=Glide.with(this).load(imageUrl);
                // The circle-crop options are built once and kept by Glide, so later starts reuse
                // the same instance.
                collapsedRequest.apply(RequestOptions.circleCropTransform()).into(collapsedImageView);
            }

            // The next button is hidden on the last exercise: with four exercises it hides at
            // index 3 and shows for indexes 0 to 2.
            if (exercisePosition >= exercises.size() - 1) {
                nextImageView.setVisibility(View.INVISIBLE);
            } else {
                nextImageView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            // "isPlaying" is a one-shot hand-off from the caller: it is cleared at once so a later
            // start command does not start a second timer, and play state moves to
            // "isPlayingService".
            if(prefs.getBoolean("isPlaying",false)){
                prefs.edit().putBoolean("isPlaying",false).apply(); //set to false so it won't run again once onStartCommand is called again
                prefs.edit().putBoolean("isPlayingService",true).apply(); //set to true so it can be used in this service
                playPauseImageView.setImageResource(R.drawable.ic_pause_overlay);
                startExerciseTimer();
            }

        }catch (Exception e){e.printStackTrace();}

        // Returns the Service default start mode; on a restart with a null intent, the first
        // getIntExtra throws and the outer catch skips the whole setup block.
        return super.onStartCommand(intent, flags, startId);
    }

    public void startExerciseTimer(){
        try{
            // Resumes from stored progress, so after a pause the count continues instead of
            // starting at zero; nextExercise is what resets these values.
            timeCount=prefs.getInt("timeCount",1); //prefs-timer
            // For durationSeconds of 75, totalMinutes is 1 and remainingSeconds is 15, so the
            // count-up reads like "0:05 / 1m 15s"; for 120 it reads "0:05 / 2 min".
            totalMinutes=(int)durationSeconds/60;
            remainingSeconds=(int)durationSeconds%60;
            minutesUp=prefs.getInt("currentMinUp",0);
            secondsUp=prefs.getInt("currentSecUp",0);
            exerciseTimer = new Timer();
            isTimerRunning=true;

            // Ticks every 1000 ms from no delay on the Timer's own thread, so view updates in it
            // are posted to the main looper.
            exerciseTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try{
                        //write time and workout to prefs
                        countUpText=remainingSeconds==0?(secondsUp<10?minutesUp+":0"+secondsUp+" / "+totalMinutes+" min":minutesUp+":"+secondsUp+" / "+totalMinutes+" min"):(secondsUp<10?minutesUp+":0"+secondsUp+" / "+totalMinutes+"m "+remainingSeconds+"s":minutesUp+":"+secondsUp+" / "+totalMinutes+"m "+remainingSeconds+"s");
                        // With 75 seconds and 0:05 elapsed, 70 seconds remain, shown as "1:10
                        // min".
                        int secondsLeft=(int)durationSeconds-(minutesUp*60+secondsUp);
                        countDownText=(secondsLeft%60)<10?((secondsLeft/60)+":0"+(secondsLeft%60)+" min"):((secondsLeft/60)+":"+(secondsLeft%60)+" min");
                        prefs.edit().putString("countUpTimer",countUpText).apply();      //sets to 1:15/1min
                        if(exerciseTimeTextView!=null){
                            final String shownText=prefs.getBoolean("changeTime",false)?countUpText:countDownText;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    exerciseTimeTextView.setText(shownText);
                                }
                            });
                        }



                        //update total time
                        secondsUp++;
                        premiumCounter++;
                        // The prompt only counts toward the limit when none of the purchase or
                        // subscription flags is set; the limit read here is the one stored on a
                        // previous pass, 60 by default.
                        if(premiumCounter>=prefs.getInt("premiumCountLimit",60)&&!prefs.getBoolean("purchased",false)&&!prefs.getBoolean("monthlySubscribed",false)&&!prefs.getBoolean("sixMonthSubscribed",false)){
                            if(showPremiumPrompt){
                                //after five prompts the limit drops to 7 counts
                                if(prefs.getInt("premiumCountLimitSet",0)>=5){
                                    prefs.edit().putInt("premiumCountLimit",7).apply();
                                }else{
                                    prefs.edit().putInt("premiumCountLimit",60).apply();
                                    prefs.edit().putInt("premiumCountLimitSet",prefs.getInt("premiumCountLimitSet",0)+1).apply();
                                }
                                showPremiumPrompt=false;
                                textToSpeech.speak(getResources().getString(R.string.wish_workouts_kept_playing_when_you_closed_the_app)+" "+getResources().getString(R.string.get_background_play_with_premium),TextToSpeech.QUEUE_ADD, null, "workout_paused");
                            }
                            // Flips "changeVisibility" on every tick once the limit is reached, so
                            // the registered prefs listener is notified each second.
                            boolean changeVisibility=prefs.getBoolean("changeVisibility",true);
                            prefs.edit().putBoolean("changeVisibility",!changeVisibility).apply();
                        }
                        prefs.edit().putInt("currentSecUp",secondsUp).apply();
                        // Rolls 60 seconds into a minute; currentSecUp was already stored as 60
                        // above, but the next tick stores the reset value.
                        if(secondsUp>=60){
                            secondsUp=0;
                            minutesUp++;
                            //update current minute time up
                            prefs.edit().putInt("currentMinUp",minutesUp).apply();
                        }
                        // timeCount starts at 1 and is incremented after this check, so an
                        // exercise of 3 seconds ends on its third tick, when the stored count
                        // reaches 3.
                        if(prefs.getInt("timeCount",1)>=durationSeconds){
                            exerciseTimer.cancel();
                            if(prefs.getInt("currentExercisePosition",0)<(exercises.size()-1)){
                                // nextExercise touches views, so it is posted to the main thread
                                // instead of being called on the Timer thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        nextExercise();
                                    }
                                });
                                // Returns early so this tick does not increment and store
                                // timeCount, which nextExercise resets to 1.
                                return;
                            }else if(prefs.getInt("currentExercisePosition",0)==(exercises.size()-1)){
                                //go to victory screen
                                isTimerRunning=false;
                                prefs.edit().putBoolean("victory",true).apply();

                                Intent intent;
                                intent = new Intent(getApplicationContext(), ExerciseActivity.class);
                                List<Exercise> exercisesList = exercises;
                                Iterator exerciseIterator = exercisesList.iterator();
                                String intentString = "";

                                String exerciseString;
                                Exercise exercise;
                                while (exerciseIterator.hasNext()) {
                                    exercise = (Exercise) exerciseIterator.next();
                                    exerciseString = exercise.title + ";%;" + exercise.durationSeconds + ";%;" + exercise.videoUrl + ";%;" + exercise.description + ";%;" + exercise.loopCount;
                                    intentString = intentString + exerciseString + "|^|";
                                }
                                intent.putExtra("exercises", intentString);
                                intent.putExtra("fromwidget", true);
                                intent.putExtra("imageUrl", imageUrl);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                prefs.edit().putBoolean("fromOverlayPage",true).apply();
                                startActivity(intent);
                                stopSelf();
                            }else if(prefs.getInt("currentExercisePosition",0)>(exercises.size()-1)){
                            nextImageView.setVisibility(View.INVISIBLE); //if overlay hasn't been closed when everything returns to default
                        }
                        }

                        //up counter
                        timeCount++;
                        // Stored every tick so a restarted timer, or the completion check above,
                        // sees the latest count.
                        prefs.edit().putInt("timeCount",timeCount).apply();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }, 0, 1000);
        }catch (Exception e){e.printStackTrace();}

    }

    public void nextExercise() {
        try {
            if (isCountingDown) {
                // Stop countdown if running
                isCountingDown = false;
                textToSpeech.stop();
                countdownTimer.cancel();
                countdownTimer = null;
                countdownSeconds = 3;
                isTimerRunning = false;
            }

            // Clears the elapsed time and sets timeCount back to 1, so startCountdown speaks the
            // "starting" phrase rather than "continue".
            prefs.edit().putInt("currentSecUp", 0).apply();
            prefs.edit().putInt("currentMinUp", 0).apply();
            prefs.edit().putInt("timeCount", 1).apply();
            timeCount = prefs.getInt("timeCount", 1);
            // Advances from the stored index, not the field, and stores the result back for the
            // timer's completion check.
            exercisePosition = prefs.getInt("currentExercisePosition", 0);
            exercisePosition++;
            prefs.edit().putInt("currentExercisePosition", exercisePosition).apply();
            if (exercisePosition >= exercises.size() - 1) {
                nextImageView.setVisibility(View.INVISIBLE);
            } else {
                nextImageView.setVisibility(View.VISIBLE);
            }
            try {
                // If the index has passed the end, get throws and the name and duration keep the
                // previous exercise's values.
                exerciseName = ((Exercise) exercises.get(exercisePosition)).title;
                durationSeconds = ((Exercise) exercises.get(exercisePosition)).durationSeconds;
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentExerciseTextView.setText(exerciseName);
            totalMinutes = (int) durationSeconds / 60;
            remainingSeconds = ((int) durationSeconds % 60);
            // Right after the reset this reads, for a 120-second exercise, "0:0 / 2 min"; the
            // timer's first tick replaces it with its own format.
            countUpText = remainingSeconds == 0 ? ((int) prefs.getInt("currentMinUp", 0) + ":" + prefs.getInt("currentSecUp", 0) + " / " + totalMinutes + " min") : ((int) prefs.getInt("currentMinUp", 0) + ":" + prefs.getInt("currentSecUp", 0) + " / " + totalMinutes + "m " + remainingSeconds + "s");
            exerciseTimeTextView.setText(countUpText);
            //start next workout
            if (prefs.getBoolean("isPlayingService", false)) {
                if (isTimerRunning) {
                    exerciseTimer.cancel(); exerciseTimer = null;
                    isTimerRunning = false;
                }
                startCountdown();
            }

        }catch (Exception e){e.printStackTrace();}
    }
    public void startCountdown() {
        try{
            // Uses the field index for the null check, but the spoken title is taken from the
            // stored "currentExercisePosition".
            Exercise currentExercise = exercises.get(exercisePosition);
            if(currentExercise != null) {
                // Speak "Starting exercise X"
                String startText="";
                if(timeCount>1){
                    //"continue bodyweight squats"
                    startText=getResources().getString(R.string.continue_exercise)+" "+exercises.get(prefs.getInt("currentExercisePosition",0)).title;
                }else{
                    //"starting bodyweight squats"
                    startText=getResources().getString(R.string.starting_exercise)+" "+exercises.get(prefs.getInt("currentExercisePosition",0)).title;
                }


                // QUEUE_ADD lets the start phrase finish before the counted numbers are spoken.
                textToSpeech.speak(startText,
                        TextToSpeech.QUEUE_ADD,
                        null,
                        "exercise_start");

                // Count down from 3, then start the exercise timer
                countdownTimer = new Timer();

                // Runs every 1500 ms starting at once: it speaks 3, 2 and 1 at 0, 1.5 and 3
                // seconds, and at 4.5 seconds it cancels itself and starts the exercise timer from
                // this timer thread.
                countdownTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        if (countdownSeconds > 0) {
                            isCountingDown = true;
                            String count=countdownSeconds + "";
                            textToSpeech.speak(count,
                                    TextToSpeech.QUEUE_ADD,
                                    null,
                                    "count");
                            countdownSeconds--;
                        } else {
                            // Countdown finished, start exercise timer
                            isCountingDown = false;
                            countdownTimer.cancel();
                            countdownTimer = null;
                            countdownSeconds = 3;
                            startExerciseTimer();
                        }
                    }
                }, 0, 1500);
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        try{
            // Unregisters first so the prefs writes made during teardown are not reported to the
            // listener.
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
            textToSpeech.shutdown();
            if(isCountingDown){
                isCountingDown = false; textToSpeech.stop(); countdownTimer.cancel(); countdownTimer = null;
                countdownSeconds = 3; isTimerRunning = false;
            }
            if (exerciseTimer!=null) {
                exerciseTimer.cancel(); exerciseTimer = null;
            }
            // Marked as shown whichever way the service ends.
            prefs.edit().putBoolean("cardIsShown",true).apply(); //card is shown
            super.onDestroy();
            // Removes the overlay window; the catch below repeats this so the window is still
            // removed when an earlier step throws.
            if (floatingView != null) windowManager.removeView(floatingView); //this happens when this service is stopped

        } catch (Exception e){
            super.onDestroy();
            try{
                if (floatingView != null) windowManager.removeView(floatingView); //this happens when this service is stopped
            }catch (Exception ex){ex.printStackTrace();}
            e.printStackTrace();
        }
    }

}

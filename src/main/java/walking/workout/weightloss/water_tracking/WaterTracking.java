/*
 * Runs a daily water-intake screen: the user picks a serving size on a horizontal picker and taps
 * to log it. Each tap updates a wave gauge, a running total in ml, a motivation message and, at
 * milestones, confetti and sounds. State lives in the "prefs.xml" SharedPreferences: a gauge
 * percent, today's total, one-shot milestone flags, the last-opened date and a total per date
 * string. onCreate clears the daily values when the stored date is earlier than today and then
 * restores them. The picker callbacks set selectedAmount, which drinkwater adds on each tap.
 */
package walking.workout.weightloss.water_tracking;

import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

import dialogs.NotificationSettingsDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.itangqi.waveloadingview.WaveLoadingView;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import preferences.BoolPrefsEditor;

import running.workout.weightloss.R;

public class WaterTracking extends AppCompatActivity implements DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>, DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>
{
    /**
     * Gauge fill as a percent of dailyGoal, not as millilitres.
     */
    public WaveLoadingView waveView;

    public SharedPreferences prefs;
    public TextView totalWaterText;
    /**
     * Default 250 matches the second entry of amounts. onCurrentItemChanged overwrites it whenever
     * it handles a position.
     */
    public int selectedAmount=250;
    public DiscreteScrollView picker;
    public List<String> amounts;
    /**
     * Daily target in ml, used only to turn a serving into a gauge percent; the milestone bands
     * and the 4000 goal check use their own literal numbers.
     */
    public int dailyGoal=4000;
    public Vibrator vibrator;
    /**
     * waterLevel is the gauge percent and todaysTotal is in ml; both are reloaded from prefs in
     * onCreate and again on every drink.
     */
    public int waterLevel=0,todaysTotal=0;
    /**
     * A dd/MM/yyyy string, used both for the new-day check and as the prefs key under which
     * drinkwater stores the day's total.
     */
    public String currentDate="";
    public TextView victoryAmountText,motivationText;
    public ImageView victoryImage,waterLevelImage;
    /**
     * gotHere mutes the drink sound on the tap that plays the goal sound. alertAllowed stops a
     * second over-limit dialog from opening while one is showing.
     */
    public boolean gotHere=false,alertAllowed=true;

    public KonfettiView confettiView;

    public MediaPlayer backgroundPlayer,tickPlayer,goalPlayer,drinkPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_tracking);

        // drinkPlayer is not created here; drinkwater builds a new one on each tap.
        backgroundPlayer=MediaPlayer.create(this,R.raw.water_background);
        goalPlayer=MediaPlayer.create(this,R.raw.drink_goal_achieved);
        tickPlayer=MediaPlayer.create(this,R.raw.tick);
        vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

        confettiView=findViewById(R.id.viewKonfetti);

        prefs=this.getSharedPreferences("prefs.xml",MODE_PRIVATE);


        waveView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        totalWaterText=findViewById(R.id.totalWaterIntake);

        victoryAmountText=findViewById(R.id.victoryAmount);

        motivationText=findViewById(R.id.motivationTextView);

        waterLevelImage=findViewById(R.id.waterLevelImageView);
        victoryImage=findViewById(R.id.victoryImageView);

        // Order must match the position checks in onCurrentItemChanged: index 0 is 150 ml, up to
        // index 5 at 1000 ml.
        amounts=new ArrayList<String>();
        amounts.add(getString(R.string.one_fifty));
        amounts.add(getString(R.string.two_fifty));
        amounts.add(getString(R.string.three_hundred));
        amounts.add(getString(R.string.five_hundred));
        amounts.add(getString(R.string.seven_fifty));
        amounts.add(getString(R.string.thousand));

        picker=(DiscreteScrollView)findViewById(R.id.water_picker);
        picker.setSlideOnFling(true);
        picker.setAdapter(new WaterAmountAdapter(amounts));
        picker.addScrollStateChangeListener(this);
        picker.addOnItemChangedListener(this);
        // Starts on index 1, the 250 ml card, to match the default selectedAmount.
        picker.scrollToPosition(1);
        picker.setItemTransitionTimeMillis(50);


        Date currentDate1 = Calendar.getInstance().getTime();
        // Formatting to day precision and parsing back gives midnight values, so only the calendar
        // day is compared; reopening on the same day keeps progress.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        currentDate=dateFormat.format(currentDate1);
        String fCurrentDate=prefs.getString("fCurrentDate","");
        // On the first run nothing is stored, so the reset check is skipped.
        if(fCurrentDate!=null && !fCurrentDate.equals("")) {
            try {
                Date d=dateFormat.parse(fCurrentDate);
                // a new day has started: reset the daily progress and milestones
                if(dateFormat.parse(currentDate).getTime()>d.getTime()) {
                    prefs.edit().putBoolean("goodStart",false).apply();
                    prefs.edit().putBoolean("keepGoing",false).apply();
                    prefs.edit().putBoolean("doingGreat",false).apply();
                    prefs.edit().putBoolean("almostThere",false).apply();
                    prefs.edit().putBoolean("goalAchieved",false).apply();

                    prefs.edit().putInt("wateramount",0).apply();
                    prefs.edit().putInt("todaysTotal",0).apply();

                    Log.d("ewfhsfhesjf","here");
                }
            }catch (ParseException e){e.printStackTrace();}
        }

        // Written after the check so that the next launch compares against today.
        prefs.edit().putString("fCurrentDate",currentDate).apply();

        waterLevel=prefs.getInt("wateramount",0);
        todaysTotal=prefs.getInt("todaysTotal",0);



        // Groups thousands with the default locale's separator, e.g. 1250 is shown as 1,250.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String yourFormattedString = formatter.format(todaysTotal);

        totalWaterText.setText(getResources().getString(R.string.total_water_text,yourFormattedString));
        victoryAmountText.setText(yourFormattedString);

        // Caps the gauge at 96 on open, even if the saved percent is higher.
        if(waterLevel>95)
            waterLevel=96;

        waveView.setProgressValue(waterLevel);
        refreshMotivation();


        Log.d("thetimeis","between "+prefs.getBoolean("WaterRemind",true));
        // The flag defaults to true and is cleared before scheduling, so the job is set up only
        // once, and a scheduling error is not retried on later launches.
        if(prefs.getBoolean("WaterRemind",true))
        {
                BoolPrefsEditor.put(prefs,"WaterRemind", false);

                // first water reminder fires after one hour
                try {
                    JobScheduler mJobScheduler = (JobScheduler)getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
                    ComponentName mServiceComponent = new ComponentName(WaterTracking.this, WaterJobSchedulerService.class);
                    // Job id 1 with a minimum latency of 1000*60*60 = 3,600,000 ms; it needs an
                    // unmetered network and is persisted across reboots.
                    JobInfo jobInfo = new JobInfo.Builder(1, mServiceComponent)
                            .setMinimumLatency(1000*60*60)
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                            .setPersisted(true).build();

                        mJobScheduler.schedule(jobInfo);
                        Log.d("jobshedulevent","before sending");

                }catch(Exception e)
                {
                    Log.d("jobshedulevent","error : "+e);
                }

                Log.d("thetimeis","between "+prefs.getBoolean("WaterRemind",true));
        }

        // The background loop starts here and is paused and resumed by onStop and onStart.
        backgroundPlayer.start();
        backgroundPlayer.setLooping(true);

    }

    /**
     * Picks a band from todaysTotal: 0, below 1000, 2000, 3000, 4000, or at least 4000, and sets
     * that band's text and icon on every call. The four middle bands also fire confetti once per
     * day, guarded by their own prefs flag, which onCreate clears on a new day. Example: a total
     * of 1250 falls in the below-2000 band; if keepGoing is false it is set and confetti streams
     * with arguments 100 and 1500 ms. The arguments grow with each band, from 50 and 1000 up to
     * 200 and 2500.
     */
    public void refreshMotivation ()
    {
        if(todaysTotal==0) {
            motivationText.setText(getResources().getString(R.string.drink_some_water));
            victoryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tap_water));
        }
        else if(todaysTotal<1000) {
            motivationText.setText(getResources().getString(R.string.good_start));
            victoryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_clap));

            // The flag is checked after the text is set, so repeat calls still refresh the message
            // but skip the confetti.
            if(prefs.getBoolean("goodStart",false))return;

            BoolPrefsEditor.put(prefs,"goodStart",true);

            ParticleSystem particles=new ParticleSystem(confettiView);
            particles.addColors(getResources().getColor(R.color.pop_up_color_one),getResources().getColor(R.color.pop_up_color_two),getResources().getColor(R.color.pop_up_color_three));
            particles.setDirection(0.0,359.0);
            particles.setSpeed(3f,5f);
            particles.setFadeOutEnabled(true);
            particles.setTimeToLive(2000L);
            particles.addShapes(Shape.RECT,Shape.CIRCLE);
            particles.addSizes(new Size(12,5f));
            particles.setPosition(-50f,confettiView.getWidth()+50f,-50f,-50f);
            particles.streamFor(50,1000L);
        }
        else if(todaysTotal<2000) {
            motivationText.setText(getResources().getString(R.string.keep_going));
            victoryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));

            if(prefs.getBoolean("keepGoing",false))return;

            BoolPrefsEditor.put(prefs,"keepGoing",true);

            ParticleSystem particles=new ParticleSystem(confettiView);
            particles.addColors(getResources().getColor(R.color.pop_up_color_one),getResources().getColor(R.color.pop_up_color_two),getResources().getColor(R.color.pop_up_color_three));
            particles.setDirection(0.0,359.0);
            particles.setSpeed(3f,5f);
            particles.setFadeOutEnabled(true);
            particles.setTimeToLive(2000L);
            particles.addShapes(Shape.RECT,Shape.CIRCLE);
            particles.addSizes(new Size(12,5f));
            particles.setPosition(-50f,confettiView.getWidth()+50f,-50f,-50f);
            particles.streamFor(100,1500L);
        }
        else if(todaysTotal<3000) {
            motivationText.setText(getResources().getString(R.string.doing_great));
            victoryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_smile));

            if(prefs.getBoolean("doingGreat",false))return;

            BoolPrefsEditor.put(prefs,"doingGreat",true);

            ParticleSystem particles=new ParticleSystem(confettiView);
            particles.addColors(getResources().getColor(R.color.pop_up_color_one),getResources().getColor(R.color.pop_up_color_two),getResources().getColor(R.color.pop_up_color_three));
            particles.setDirection(0.0,359.0);
            particles.setSpeed(3f,5f);
            particles.setFadeOutEnabled(true);
            particles.setTimeToLive(2000L);
            particles.addShapes(Shape.RECT,Shape.CIRCLE);
            particles.addSizes(new Size(12,5f));
            particles.setPosition(-50f,confettiView.getWidth()+50f,-50f,-50f);
            particles.streamFor(150,2000L);
        }
        else if(todaysTotal<4000) {
            motivationText.setText(getResources().getString(R.string.almost_there));
            victoryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_finish));

            if(prefs.getBoolean("almostThere",false))return;

            BoolPrefsEditor.put(prefs,"almostThere",true);

            ParticleSystem particles=new ParticleSystem(confettiView);
            particles.addColors(getResources().getColor(R.color.pop_up_color_one),getResources().getColor(R.color.pop_up_color_two),getResources().getColor(R.color.pop_up_color_three));
            particles.setDirection(0.0,359.0);
            particles.setSpeed(3f,5f);
            particles.setFadeOutEnabled(true);
            particles.setTimeToLive(2000L);
            particles.addShapes(Shape.RECT,Shape.CIRCLE);
            particles.addSizes(new Size(12,5f));
            particles.setPosition(-50f,confettiView.getWidth()+50f,-50f,-50f);
            particles.streamFor(200,2500L);
        }
        else
            {
                motivationText.setText(getResources().getString(R.string.goal_achieved));
                victoryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_victory));
            }
        }

    public void drinkwater(View view)
    {
        // The limit is checked against the total before this serving is added, so the last tap can
        // go over: 14500 + 1000 gives 15500.
        if(todaysTotal<15000)
        {
            vibrate(100);

            // Both values are reread from prefs rather than taken from the fields, so prefs stay
            // the source of truth.
            waterLevel=prefs.getInt("wateramount",0);
            // Integer division truncates: 250 ml adds (250*100)/4000 = 6 instead of 6.25, and 150
            // ml adds 3. So sixteen 250 ml taps give 96, not 100.
            waterLevel+=(selectedAmount*100)/dailyGoal;
            todaysTotal=prefs.getInt("todaysTotal",0);
            todaysTotal+=selectedAmount;

            prefs.edit().putInt("todaysTotal",todaysTotal).apply();
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String yourFormattedString = formatter.format(todaysTotal);
            totalWaterText.setText(getResources().getString(R.string.total_water_text,yourFormattedString));
            victoryAmountText.setText(yourFormattedString);
            // Runs with the new total, so reaching 4000 already shows the goal text and icon
            // before the block below.
            refreshMotivation();

            // Fires only when the new total lands in [4000, 5000) and the flag is unset; for
            // example 3500 + 1000 = 4500 triggers it. A jump from below 4000 straight to 5000 or
            // more skips the celebration.
            if(todaysTotal>=4000 && todaysTotal<5000 && !prefs.getBoolean("goalAchieved",false))
            {
                gotHere=true;
                BoolPrefsEditor.put(prefs,"goalAchieved",true);

                goalPlayer.start();

                // confetti falls from just above the top edge
                ParticleSystem particles=new ParticleSystem(confettiView);
                particles.addColors(getResources().getColor(R.color.pop_up_color_one),getResources().getColor(R.color.pop_up_color_two),getResources().getColor(R.color.pop_up_color_three));
                particles.setDirection(0.0,359.0);
                particles.setSpeed(3f,5f);
                particles.setFadeOutEnabled(true);
                particles.setTimeToLive(2000L);
                particles.addShapes(Shape.RECT,Shape.CIRCLE);
                particles.addSizes(new Size(12,5f));
                particles.setPosition(-50f,confettiView.getWidth()+50f,-50.0f,-50.0f);
                particles.streamFor(300,3000L);
            }

            // The previous tap's player is released before a new one is created, so only one drink
            // player is held at a time.
            if(drinkPlayer!=null) drinkPlayer.release();
            drinkPlayer=MediaPlayer.create(this,R.raw.drink_sound);

            if(!gotHere) {
                drinkPlayer.start();
            }

            // Reset so that the next tap plays the drink sound again.
            gotHere=false;

            Log.d("currentamount", "water amount = " + waterLevel);

            // The uncapped percent is saved; the cap to 95 below affects only what the gauge
            // shows.
            prefs.edit().putInt("wateramount",waterLevel).apply();
            if (waterLevel>95)
                waterLevel=95;

            waveView.setProgressValue(waterLevel);
            waveView.startAnimation();
            // Stores the day's total under the date string, e.g. the key is whatever currentDate
            // holds today.
            prefs.edit().putInt(currentDate,todaysTotal).apply();
        }
        else
        {
            // Above 15000 ml nothing is added; a dialog shows unless one is already open.
            AlertDialog dialog=null;
            try {
                if(alertAllowed)
                {
                    alertAllowed=false;
                    dialog=new AlertDialog.Builder(this).create();
                    dialog.setMessage("You shouldn't be drinking more than 15L in a day");
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }

                // The dismiss listener is attached only to a dialog created on this call.
                // Dismissing it, by the OK button or otherwise, sets alertAllowed again so a later
                // tap can warn once more.
                if(dialog!=null)
                {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            Log.d("alfskfjs", alertAllowed+" alert dialog before");
                            alertAllowed=true;
                            Log.d("alfskfjs", alertAllowed+" alert dialog after");
                        }
                    });
                }
            }catch(Exception e){e.printStackTrace();}
        }
    }

    @Override
    public void onScrollEnd(RecyclerView.ViewHolder current, int position) {
        WaterAmountAdapter.AmountHolder amountHolder = (WaterAmountAdapter.AmountHolder) current;
        vibrate(50);

        // Rewinds a tick that is still playing so that each quick scroll end produces its own
        // tick.
        if(tickPlayer.isPlaying())
            tickPlayer.seekTo(0);

        tickPlayer.start();
    }

    @Override
    public void onScrollStart(RecyclerView.ViewHolder current, int position) {
        WaterAmountAdapter.AmountHolder amountHolder = (WaterAmountAdapter.AmountHolder) current;
        vibrate(50);

        // the item is no longer the selected one
        amountHolder.selectionIndicator.setVisibility(View.INVISIBLE);
        amountHolder.amountText.setTextColor(ContextCompat.getColor(amountHolder.amountText.getContext(), R.color.water_text_color));
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder current, int position)
    {
        WaterAmountAdapter.AmountHolder amountHolder = (WaterAmountAdapter.AmountHolder) current;
        // A null holder is skipped, so the selection and highlight stay as they were.
        if(amountHolder!=null)
        {
            Log.d("currentamount", " amount = " + amounts.get(position));

            // Each position maps to a fixed ml value and icon. A position outside 0 to 5 keeps the
            // previous selectedAmount but still gets highlighted.
            if(position==0)
            {
                waterLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_plate));
                selectedAmount=150;
            }
            else if(position==1)
            {
                waterLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_water_tea));
                selectedAmount=250;
            }
            else if(position==2)
            {
                waterLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_mug_water));
                selectedAmount=300;
            }
            else if(position==3)
            {
                waterLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_glass));
                selectedAmount=500;
            }
            else if(position==4)
            {
                waterLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_coffee_pot));
                selectedAmount=750;
            }
            else if(position==5)
            {
                waterLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_fooddrink));
                selectedAmount=1000;
            }

            // Marks the settled card as selected; onScrollStart undoes this when the next scroll
            // begins.
            amountHolder.selectionIndicator.setVisibility(View.VISIBLE);
            amountHolder.amountText.setTextColor(ContextCompat.getColor(amountHolder.amountText.getContext(), R.color.colorPrimary));
        }
    }

    @Override
    public void onScroll(float positionOffset, int currentPosition, int newPosition, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newHolder) {
        WaterAmountAdapter.AmountHolder currentHolder1=(WaterAmountAdapter.AmountHolder)currentHolder;
        WaterAmountAdapter.AmountHolder newHolder1=(WaterAmountAdapter.AmountHolder)newHolder;
    }

    /**
     * Used with 100 ms for a drink and 50 ms for picker scroll events.
     */
    public final void vibrate(int duration)
    {
        vibrator.vibrate(duration);
    }

    public void adjustNotification(View view) {

        new NotificationSettingsDialog(this).show();
    }

    @Override
    public void onStop()
    {
        // Each player is paused only if it exists and is playing; only the background loop is
        // restarted in onStart.
        if(backgroundPlayer!=null && backgroundPlayer.isPlaying()) backgroundPlayer.pause();
        if(drinkPlayer!=null && drinkPlayer.isPlaying()) drinkPlayer.pause();
        if(goalPlayer!=null && goalPlayer.isPlaying()) goalPlayer.pause();
        if(tickPlayer!=null && tickPlayer.isPlaying()) tickPlayer.pause();
        super.onStop();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if(backgroundPlayer!=null) backgroundPlayer.start();
    }

    @Override
    public void onDestroy()
    {
        // Releases every player that was created; drinkPlayer may still be null if the user never
        // drank.
        if(backgroundPlayer!=null) backgroundPlayer.release();
        if(drinkPlayer!=null) drinkPlayer.release();
        if(goalPlayer!=null) goalPlayer.release();
        if(tickPlayer!=null) tickPlayer.release();
        super.onDestroy();
    }

    /**
     * Opens the WaterHistory screen.
     */
    public void seeGraph(View view) {
        Intent gotoHex=new Intent(this,walking.workout.weightloss.water_tracking.WaterHistory.class);
        startActivity(gotoHex);
    }
}

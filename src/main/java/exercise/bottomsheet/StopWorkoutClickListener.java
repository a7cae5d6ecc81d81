package exercise.bottomsheet;

import android.content.DialogInterface;
import android.content.Intent;

import app.diet.PrefsUtil;

import prefsutil.BoolPrefsEditor;

import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.exercise_main.ExerciseMain;

/**
 * Dialog button that stops the workout and resets its saved progress. It then either opens
 * SecondActivity or shows the food dialog.
 */
public final class StopWorkoutClickListener implements DialogInterface.OnClickListener {
  public final boolean openSecondScreen;

  @Override
  public final void onClick(DialogInterface it, int i) {
    ExerciseMain main = this.main;
    boolean openSecondScreen = this.openSecondScreen;
    it.dismiss();
    try {
      // Timers are cancelled only while "isPlaying" is true. stopForegroundTimer still runs on
      // every path, including both exception paths.
      if (main.prefs.getBoolean("isPlaying", false)) {
        main.stopForegroundTimer();
        try {
          if (main.countUpRunning) {
            main.countUpTimer.cancel();
            main.countUpTimer.purge();
            main.countUpTimer = null;


            main.countUpRunning = false;
          }

          if (main.countDownRunning) {
            main.countDownRunning = false;
            main.countDownPlayer.stop();
            main.countDownTimer.cancel();
            main.countDownTimer = null;
            main.countDownState = 3;
            main.countUpRunning = false;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        main.stopForegroundTimer();
      }
    } catch (NullPointerException e) {
      main.stopForegroundTimer();
    } catch (Exception e) {
        main.stopForegroundTimer();
      e.printStackTrace();
    }
    // The progress reset runs however the timer cleanup ended. "timeCount" restarts at 1, not 0.
    PrefsUtil.putInt(main.prefs, "currentExercisePosition", 0);
      PrefsUtil.putInt(main.prefs, "currentSecUp", 0);
      PrefsUtil.putInt(main.prefs, "currentMinUp", 0);
      PrefsUtil.putInt(main.prefs, "timeCount", 1);
    BoolPrefsEditor.putBoolean(main.prefs, "isPlaying", false);
    // finish() after startActivity takes ExerciseMain off the back stack. The return skips the
    // food dialog.
    if (openSecondScreen) {
      Intent it2 = new Intent(main, SecondActivity.class);
      main.startActivity(it2);
      main.finish();
      return;
    }
    main.buildFoodDialog.show();
  }

  public StopWorkoutClickListener(ExerciseMain main, boolean openSecondScreen) {
    this.main = main;
    this.openSecondScreen = openSecondScreen;
  }

    public final ExerciseMain main;
}

/*
 * Dialog button listener that ends the workout. It dismisses the dialog, stops the activity's
 * foreground service and, while playing, the tick timer, start timer and workout sound, then
 * resets the saved position and counters and clears "isPlaying". It then either opens
 * SecondActivity and finishes ExerciseActivity, or shows the activity's food dialog, as
 * openSecondScreen selects.
 */
package exercise.bottomsheet;

import android.content.DialogInterface;
import android.content.Intent;

import app.diet.PrefsUtil;

import preferences.BoolPrefsEditor;

import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;

public final class StopWorkoutClickListener implements DialogInterface.OnClickListener {
  /**
   * True leads to SecondActivity; false leads to the food dialog.
   */
  public final boolean openSecondScreen;

  @Override
  public final void onClick(DialogInterface it, int i) {
    ExerciseActivity main = this.main;
    boolean openSecondScreen = this.openSecondScreen;
    it.dismiss();
    try {
      // Timers are cancelled only while "isPlaying" is true. stopForegroundService still runs on
      // every path, including both exception paths.
      if (main.prefs.getBoolean("isPlaying", false)) {
        main.stopForegroundService();
        try {
          if (main.tickTimer != null) {
            main.tickTimer.cancel();
            // Setting the field to null lets later null checks treat the timer as gone.
            main.tickTimer = null;
          }

          if (main.startTimer != null) {
            // The workout sound is stopped only when a start timer exists.
            main.workoutSound.stop();
            main.startTimer.cancel();
            main.startTimer = null;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        main.stopForegroundService();
      }
    } catch (NullPointerException e) {
      main.stopForegroundService();
    } catch (Exception e) {
        main.stopForegroundService();
      e.printStackTrace();
    }
    PrefsUtil.putInt(main.prefs, "currentExercisePosition", 0);
      PrefsUtil.putInt(main.prefs, "currentSecUp", 0);
      PrefsUtil.putInt(main.prefs, "currentMinUp", 0);
      // "timeCount" is reset to 1, while the other counters are reset to 0.
      PrefsUtil.putInt(main.prefs, "timeCount", 1);
    BoolPrefsEditor.put(main.prefs, "isPlaying", false);
    // finish() after startActivity takes ExerciseActivity off the back stack. The return skips the
    // food dialog.
    if (openSecondScreen) {
      Intent it2 = new Intent(main, SecondActivity.class);
      main.startActivity(it2);
      main.finish();
      return;
    }
    main.buildFoodDialog.show();
  }

  public StopWorkoutClickListener(ExerciseActivity main, boolean openSecondScreen) {
    this.main = main;
    this.openSecondScreen = openSecondScreen;
  }

    public final ExerciseActivity main;
}

/*
 * Counts down one exercise on the workout screen: each tick shows the remaining time as mm:ss,
 * decrements and persists the shared seconds counter, plays spoken cues at fixed points and moves
 * the circular progress. On finish it stops the foreground service if running, adds the exercise's
 * MET-based amount and elapsed time to preferences when the language is "en", then either opens
 * the finish screen after the last exercise or advances the stored position and shows the next
 * one. Most steps sit in their own try/catch, so one failure does not stop the rest.
 */
package app.exercise;

import android.content.Context;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import running.workout.weightloss.R;

import logging.ErrorLogger;

import walking.workout.weightloss.exercise_activity.ExerciseActivity;

public class ExerciseTimer extends CountDownTimer {

    public final ExerciseActivity activity;
    /**
     * One-element array so the caller that passed it sees every decrement; index 0 holds the
     * seconds left.
     */
    public final int[] remainingSeconds;
    public final ArrayList phrases;
    /**
     * Selects the entry of phrases spoken at the halfway point.
     */
    public final int phraseIndex;

    public ExerciseTimer(ExerciseActivity activity, long millisInFuture, long countDownInterval, int[] remainingSeconds, ArrayList phrases, int phraseIndex) {
        super(millisInFuture, countDownInterval);

        this.activity = activity;
        this.remainingSeconds = remainingSeconds;
        this.phrases = phrases;
        this.phraseIndex = phraseIndex;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // Minutes are seconds % 3600 / 60 and seconds are % 60, so 125 shows "02:05"; hours
            // are dropped, so 3725 also shows "02:05". The text is set before the decrement, so
            // the first tick shows the starting value.
            activity.exerciseTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", remainingSeconds[0] % 3600 / 60, remainingSeconds[0] % 60));

            remainingSeconds[0]--;
            // The persisted "currentDuration" is what onFinish later subtracts from the exercise
            // length.
            activity.prefs.edit().putInt("currentDuration", remainingSeconds[0]).apply();

            try {
                if (activity.tts != null) {
                    // The one-minute sound needs a non-null tts, an exercise longer than 90 s,
                    // exactly 60 s left and language "en".
                    if (activity.currentDuration > 90 && remainingSeconds[0] == 60) {
                        try {
                            if (activity.oneMinuteSound != null) {
                                if (activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en").equals("en"))
                                    activity.oneMinuteSound.start();

                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }

                    if (activity.currentDuration > 179) {
                        // Integer halving: for 240 the phrase plays at 120 s left, for 181 at 90;
                        // QUEUE_ADD queues it after any speech already playing.
                        if (remainingSeconds[0] == activity.currentDuration / 2) {
                            activity.tts.speak((CharSequence) phrases.get(phraseIndex), TextToSpeech.QUEUE_ADD, null, "exercise_half");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
                    if (activity.currentDuration > 60) {
                        // Fires 30 s into exercises longer than 60 s, e.g. for 90 s when 60
                        // remain, speaking the trimmed, lower-cased title.
                        if (remainingSeconds[0] == activity.currentDuration - 30) {

                            if (activity.exercises.get(activity.prefs.getInt("currentExercisePosition", 0)).title != null) {
                                activity.playDescriptionVoice(activity.exercises.get(activity.prefs.getInt("currentExercisePosition", 0)).title.trim().toLowerCase());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Progress is elapsed seconds: a 60 s exercise with 45 left gives 15. This lookup
                // falls back to currentPosition, the cue lookups to 0.
                activity.circularSeekBar.setProgress(activity.exercises.get(activity.prefs.getInt("currentExercisePosition", activity.currentPosition)).durationSeconds - remainingSeconds[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("seekbar error 2: "), "storiesProgress");
        }
    }

    @Override
    public void onFinish() {
        try {
            if (activity.serviceRunning)
                activity.stopForegroundService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //final exercise of the workout
            if (activity.prefs.getInt("currentExercisePosition", activity.currentPosition) == activity.exercises.size() - 1) {
                if (activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
                    final List catList = Arrays.asList(activity.exerciseNames);
                    // -5 survives when the lookup throws, and indexOf gives -1 for an unknown
                    // title; both fail the range check and fall back to defaultMet.
                    int position = -5;
                    try {
                        position = catList.indexOf(activity.exercises.get(activity.prefs.getInt("currentExercisePosition", 0)).title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When no sum is stored yet, defaultMet is the starting value.
                    float metValueSum = activity.prefs.getFloat("metValueSum", activity.defaultMet);

                    long duration = activity.exercises.get(activity.prefs.getInt("currentExercisePosition", 0)).durationSeconds;
                    // Exercise length minus the persisted seconds left gives the seconds done: 60
                    // with 0 left gives 60, and the MET sum grows only when this is positive.
                    long durationRemaining = duration - activity.prefs.getInt("currentDuration", activity.currentDuration);
                    if (durationRemaining > 0) {

                        // met is the weight factor times the MET found by the title's position in
                        // exerciseNames, or times defaultMet when no position matches.
                        float met = activity.userWeightFactor;

                        if (position >= 0 && position < activity.metValues.length)
                            try {
                                met *= activity.metValues[position];
                            } catch (Exception e) {
                                met *= activity.defaultMet;
                            }
                        else
                            met *= activity.defaultMet;

                        float metDuration = met / 24;
                        // Example: weight factor 1493, MET 4 gives 5972, /24 is about 248.8, times 600
                        // s / 3600 adds about 41.5.
                        float metValue = metValueSum + metDuration * durationRemaining / 3600;
                        activity.prefs.edit().putFloat("metValueSum", metValue).apply();
                    }
                    long totalWorkoutTime = activity.prefs.getLong("totalWorkoutTime", 0) + durationRemaining;
                    activity.prefs.edit().putLong("totalWorkoutTime", totalWorkoutTime).apply();
                }
                // Runs whatever the language, after any stats update.
                activity.openFinishScreen();
            } else {
                if (activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
                    try {
                        final List catList = Arrays.asList(activity.exerciseNames);
                        int position = -5;
                        try {
                            position = catList.indexOf(activity.exercises.get(activity.prefs.getInt("currentExercisePosition", 0)).title);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        float metValueSum = activity.prefs.getFloat("metValueSum", activity.defaultMet);

                        long duration = activity.exercises.get(activity.prefs.getInt("currentExercisePosition", 0)).durationSeconds;
                        long durationRemaining = duration - activity.prefs.getInt("currentDuration", activity.currentDuration);
                        if (durationRemaining > 0) {

                            float met = activity.userWeightFactor;

                            if (position >= 0 && position < activity.metValues.length)
                                try {
                                    met *= activity.metValues[position];
                                } catch (Exception e) {
                                    met *= activity.defaultMet;
                                }
                            else
                                met *= activity.defaultMet;

                            float metDuration = met / 24;
                            // Same formula as for the last exercise: factor times MET, divided by
                            // 24, times seconds, divided by 3600.
                            float metValue = metValueSum + metDuration * durationRemaining / 3600;
                            activity.prefs.edit().putFloat("metValueSum", metValue).apply();
                        }
                        long totalWorkoutTime = activity.prefs.getLong("totalWorkoutTime", 0) + durationRemaining;
                        activity.prefs.edit().putLong("totalWorkoutTime", totalWorkoutTime).apply();
                        Log.d("totalDuration=", activity.totalDuration + "");
                        // totalDuration loses this exercise's full length, not the seconds done;
                        // the label shows whole minutes (150 shows "2") and is left unchanged once
                        // under 60.
                        activity.totalDuration = activity.totalDuration - activity.exercises.get(activity.prefs.getInt("currentExercisePosition", 0)).durationSeconds;
                        if (activity.totalDuration >= 60) {
                            activity.timeLeftText.setText(Long.toString(activity.totalDuration / 60));
                        }

                        // Runs started from the bottom sheet hide both time-left labels.
                        if (activity.prefs.getBoolean("fromBottomSheet", false)) {
                            activity.timeLeftText.setVisibility(View.INVISIBLE);
                            activity.timeLeftMinText.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The position is reread from preferences before incrementing, so the stored value
                // wins over the field; the next index is in range because the last exercise took
                // the other branch.
                activity.currentPosition = activity.prefs.getInt("currentExercisePosition", activity.currentPosition);
                activity.currentPosition = activity.currentPosition + 1;
                activity.prefs.edit().putInt("currentExercisePosition", activity.currentPosition).apply();
                // Both the stored and field copies of the duration reset to the next exercise's
                // full length, since onFinish reads the stored one and the cue checks in onTick
                // read the field.
                activity.prefs.edit().putInt("currentDuration", (int) activity.exercises.get(activity.currentPosition).durationSeconds).apply();
                activity.currentDuration = (int) activity.exercises.get(activity.currentPosition).durationSeconds;
                activity.showCurrentExercise();
                // Marks playback as running and shows the pause icon for the next exercise.
                activity.prefs.edit().putBoolean("isPlaying", true).apply();
                activity.playPauseImage.setImageResource(R.drawable.ic_pause_black);
            }

        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("seekbar error 4: "), "storiesProgress");
        }
    }
}

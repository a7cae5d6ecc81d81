package app.exercise2;

import d4.i_2;

import walking.workout.weightloss.exercise_list.ExerciseListActivity;

public class ExerciseListCallback extends n4.b_2 {
    public final ExerciseListActivity activity;

    public ExerciseListCallback(ExerciseListActivity activity) {
        this.activity = activity;
    }

    /**
     * On failure the field is cleared, so an ad from an earlier load is not kept.
     */
    @Override
    public void b(i_2 error) {
        this.activity.interstitialAd = null;
    }

    @Override
    public void c(Object obj) {
        // Any other object type throws ClassCastException here.
        n4.a_2 interstitialAd = (n4.a_2) obj;
        this.activity.interstitialAd = interstitialAd;
    }
}

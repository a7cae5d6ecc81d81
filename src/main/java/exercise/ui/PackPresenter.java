package exercise.ui;

import app.plans.Workout;

public final class PackPresenter {
    public final Workout model;
    public LoadCallback listener;

    public interface LoadCallback {
        void onLoaded(Workout workout);
    }

    public PackPresenter(LoadCallback loadCallback, Workout workout) {
        this.listener = loadCallback;
        this.model = workout;
    }

    /**
     * Hands the pack to the listener, as PackPresenterSuspendLambda does; a cleared listener
     * gets nothing.
     */
    public final void load() {
        LoadCallback listener = this.listener;
        if (listener != null) {
            listener.onLoaded(this.model);
        }
    }
}

package walking.workout.weightloss;

import android.app.Application;
import android.content.Context;

import app.AppCompanion;

import utils.AppUtils;

public final class App extends Application {
    /**
     * This is final and initialised to null, so it is always null.
     */
    public static final App instance = null;
    public static AppUtils helper;

    static {
        // This runs once, when the class loads, before onCreate.
        new AppCompanion();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        // helper is null until onCreate runs.
        helper = new AppUtils(applicationContext, 1);
    }
}

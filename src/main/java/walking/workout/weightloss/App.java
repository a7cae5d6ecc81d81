/*
 * In onCreate, this Application publishes itself and an AppUtils through static fields and builds
 * the Room database named app_database. The static fields stay null until onCreate has run.
 */
package walking.workout.weightloss;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import app.AppCompanion;

import stepdata.AppDatabase;

import utils.AppUtils;

public final class App extends Application {
    /**
     * The running application, set in onCreate.
     */
    public static App instance;
    public static AppUtils helper;
    public AppDatabase appDb;

    static {
        // Runs once when the class is loaded, before onCreate.
        new AppCompanion();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        helper = new AppUtils(applicationContext, 1);
        instance = this;
        appDb = Room.databaseBuilder(applicationContext, AppDatabase.class, "app_database").build();
    }
}

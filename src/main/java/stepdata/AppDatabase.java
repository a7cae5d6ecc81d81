package stepdata;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The app's Room database, App.appDb (app/stepcount uses it).
 */
@Database(entities = {StepData.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract StepDataDao stepDataDao();
}

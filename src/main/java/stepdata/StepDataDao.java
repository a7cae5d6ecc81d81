package stepdata;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room DAO of StepData (app/stepcount uses it). The service always
 * saves id 1, so an insert replaces the stored row.
 */
@Dao
public interface StepDataDao {
    @Query("SELECT * FROM StepData")
    List<StepData> getAllLiveSteps();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StepData stepData);
}

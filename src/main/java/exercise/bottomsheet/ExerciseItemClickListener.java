/*
 * Handles a tap on an exercise card in three stages. First it picks the name and MET tables that
 * match the app's package name. Next it credits the exercise that was playing with calories and
 * workout time. Last it switches playback to the tapped position. The first two stages read the
 * current "currentExercisePosition" and "currentDuration" prefs, so they must run before the third
 * stage overwrites those values. Each stage has its own catch, so a failure in one stage still
 * lets the later stages run.
 */
package exercise.bottomsheet;

import android.util.Log;
import android.view.View;

import java.util.Arrays;

public class ExerciseItemClickListener implements View.OnClickListener {
    public final ExerciseAdapter adapter;
    public final int position;

    public ExerciseItemClickListener(ExerciseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
        public void onClick(View view) {
            int currentPosition ;
        try {
            // The tables are replaced on the shared adapter, so later clicks see the swapped
            // values. A package matching none of these checks keeps the adapter's walking tables,
            // and if more than one matches, the later block wins.
            if(adapter.context.getPackageName().contains("running.workout.weightloss")){
                adapter.exerciseNames = new String[]{"Warm-up", "Moderate walking", "Cool-down", "Mid-intensity running", "Walking with deep breathing", "Moderate Walking", "Mid-Intensity running",
                        "Low-Intensity Running", "Low-intensity running", "Brisk walking", "High-intensity running", "Jogging", "Brisk Walking",
                        "Low-intensity Running", "Standing Knee to Chest", "Quad stretch", "Cross touch and reach", "Walking", "Warm up",
                        "Break", "Squats", "Spot Jogging",
                        "Mid-intense jogging", "Steps run", "Mid-intense run", "Joggting", "Moderate Running", "Moderate running",
                        "Brisk-walking", "Mid-Intensity Running", "High-Intensity Running", "Low intensity running", "Moderate Walk",
                        "Mid Intensity Run", "Mid-intense Run", "Mid-Intense Run", "Intense Intense Run", "Warm Up",
                        "Intense Jogging", "Intense Run", "Mid-Intense Jogging", "Stairs Run"
                };

                adapter.metValues = new float[]{2.3f, 3.5f, 1f, 11.8f, 3.5f, 3.5f, 11.8f, 6f,
                        6f, 4.3f, 18.0f, 7f, 4.3f, 6f, 3.5f, 2.3f, 3.5f, 2.9f, 2.3f, 1f, 3.5f
                        , 8f, 7f, 15f, 12.5f, 7f, 9.8f, 9.8f, 4.3f, 11.5f,
                        18f, 8f, 3.5f, 12.5f, 12.5f, 12.5f, 23f, 2.3f, 8f,
                        18f, 7f, 15f};
                adapter.defaultMetValue = 9.0f;
            }
            if (adapter.context.getPackageName().contains("jogging.workout.weightloss") ) {

                adapter.exerciseNames = new String[]{"Warm-up", "Brisk walking", "Cool-down", "Running", "Incline running", "Easy running", "Strength-training",
                        "Slow running", "Cycling/Swimming", "Moderate running", "Light jogging", "Slow jogging", "Jogging", "Slow Jogging", "Incline walking",
                        "Full-body stretching", "Cycling", "Walking", "Full-body stretch", "Moderate jogging", "Slow-jogging", "Brisk walking", "Runner's stretch", "Cool down",
                        "Sprint", "Jogging", "Sprint", "Moderate Jogging"
                };
                adapter.metValues = new float[]{2.3f, 4.3f, 1f, 9.8f, 5.3f, 8f, 8f, 6f, 10f, 9.8f, 4.5f, 6f, 7f, 6f, 5.3f, 2.5f, 7f, 2.9f, 2.5f, 7f, 6f, 4.3f, 2.5f, 1f, 3.5f, 7f, 3.5f, 7f
                };
                adapter.defaultMetValue = 5.5f;
            }
            if (adapter.context.getPackageName().contains("cycling.tracker.weightloss")) {

                adapter.exerciseNames = new String[]{"Warm-up", "Pedal hard", "Break", "Pedal easy", "Cool-down", "Stretching", "Out of saddle climb", "In the saddle climb", "Pedal all out", "Sprint all out"
                };

                adapter.metValues = new float[]{2.3f, 10f, 1f, 6.8f, 1f, 2.3f, 9f, 8.5f, 7f, 12f
                };
                adapter.defaultMetValue = 8.0f;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Exact, case-sensitive title match against the name table; an unknown title gives -1,
            // which selects defaultMetValue below.
            currentPosition = Arrays.asList(adapter.exerciseNames).indexOf(adapter.exercises.get(adapter.prefs.getInt("currentExercisePosition", 0)).getTitle());
            // Full length minus the stored "currentDuration"; for example, 300 - 120 = 180
            // seconds. Right after a previous tap has stored the full length, the difference is
            // zero and nothing is added to the calorie sum.
            long durationSeconds = adapter.exercises.get(adapter.prefs.getInt("currentExercisePosition", 0)).getDurationSeconds()
                    - adapter.prefs.getInt("currentDuration", 0);
            // When no sum is stored yet, the default MET value itself becomes the starting sum, so
            // the first credit is added on top of it.
            float metVal = adapter.prefs.getFloat("metValueSum",adapter.defaultMetValue);


            // Only positive remaining time adds to the sum. totalWorkoutTime below still adds
            // durationSeconds whatever its sign.
            if (durationSeconds > 0) {
                // exercises missing from the name list use the default MET value
                if(currentPosition >= 0 && currentPosition < adapter.metValues.length){
                    // Example: MET 4.0 and durationSeconds 1800 add userWeight * 4 / 24 * 1800 / 3600,
                    // i.e. userWeight / 12.
                    metVal = metVal + (adapter.userWeight * adapter.metValues[currentPosition] / 24) * durationSeconds / 3600;

                }
                else {
                    metVal = metVal + (adapter.userWeight * adapter.defaultMetValue / 24) * durationSeconds / 3600;

                }

                // apply updates the in-memory prefs at once and writes to disk in the background.
                adapter.prefs.edit().putFloat("metValueSum", metVal).apply();
            }

            Log.d("dataMetVa","currentExercisePos: "+adapter.prefs.getInt("currentExercisePosition",0) +" exercise name: "+adapter.exercises.get(adapter.prefs.getInt("currentExercisePosition", 0)).getTitle());
            Log.d("dataMetVa","met val individual: "+(currentPosition >= 0 && currentPosition < adapter.metValues.length ? adapter.metValues[currentPosition] : adapter.defaultMetValue));
            Log.d("dataMetVa","exercise duration: "+durationSeconds);
            Log.d("dataMetVa","metvalue: "+adapter.prefs.getFloat("metValueSum",adapter.defaultMetValue));

            // Stored as a long and accumulated across taps.
            long workoutTime = adapter.prefs.getLong("totalWorkoutTime", 0);
            workoutTime = workoutTime + durationSeconds;
            adapter.prefs.edit().putLong("totalWorkoutTime", workoutTime).apply();




        }
        catch (Exception e){


            e.printStackTrace();
        }




        try {
            Log.d("bottomsheetdata"," position in adapter : "+position);
            // If activity is null, this line throws, and the catch skips the dismissal and all of
            // the writes below.
            if(adapter.activity.tickTimer !=null){ adapter.activity.tickTimer.cancel();}
            adapter.sheet.dismiss();
            // The tapped position and its full length become the new current exercise, overwriting
            // the values the calorie step read.
            adapter.prefs.edit().putInt("currentExercisePosition", position).apply();
            adapter.prefs.edit().putInt("currentDuration", (int) adapter.exercises.get(position).getDurationSeconds()).apply();
            adapter.prefs.edit().putBoolean("isPlaying", true).apply();
            adapter.prefs.edit().putBoolean("fromBottomSheet", true).apply();
            // Called last, so the activity reads the prefs already updated by the apply calls
            // above.
            adapter.activity.showCurrentExercise();
        }

        catch (Exception e){e.printStackTrace();}
    }
}

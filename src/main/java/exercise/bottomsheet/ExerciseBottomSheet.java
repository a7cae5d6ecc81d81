/*
 * Bottom sheet listing the workout's exercises: it reads the "exercises" string extra from the
 * hosting activity's intent, splits it into entries, parses each entry into an Exercise and passes
 * the list, the "loop" count and itself to an ExerciseAdapter. The adapter's click listener later
 * dismisses this sheet and calls back into the activity, so when the no-argument constructor was
 * used, the activity reference is taken from the host.
 */
package exercise.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.plans.Exercise;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import running.workout.weightloss.R;

import walking.workout.weightloss.exercise_activity.ExerciseActivity;

public class ExerciseBottomSheet extends BottomSheetDialogFragment {
    public ExerciseActivity activity;

    public ExerciseBottomSheet(ExerciseActivity activity){
        this.activity=activity;
    }

    /**
     * Leaves activity null; onCreateView fills it in from the host if the host is an
     * ExerciseActivity.
     */
    public ExerciseBottomSheet(){

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bottom_sheet_dialog, container, true);

        RecyclerView recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        try {

            String exerciseArrayString = requireActivity().getIntent().getStringExtra("exercises");

            ArrayList<Exercise> exerciseArrayList = new ArrayList<>();

            // Entries are separated by "|^|", the fields of an entry by ";%;"
            for (String s : StringsKt.split(exerciseArrayString, new String[]{"|^|"}, false, 0)) {

                try {

                    // Entries with fewer than three fields are skipped before parsing, and a parse
                    // failure is caught for that entry alone, so one bad entry does not drop the
                    // others.
                    if(StringsKt.split(s, new String[]{";%;"}, false, 0).size()>=3){

                        exerciseArrayList.add(Exercise.parse(s));

                    }

                }catch (Exception e){
                    // malformed entries are skipped
                }

            }

            List<Exercise> exercises = CollectionsKt.toList(exerciseArrayList);

            // A missing "loop" extra gives a repeat count of 0.
            int loopFromProgram= getActivity().getIntent().getIntExtra("loop", 0);

            if (activity == null && getActivity() instanceof ExerciseActivity) {
                activity = (ExerciseActivity) getActivity();
            }

            ExerciseAdapter adapter = new ExerciseAdapter(getContext(), activity, exercises, loopFromProgram, this);

            recyclerView.setAdapter(adapter);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        } catch (NullPointerException e){
            // After a NullPointerException the root view is still returned, but the list has no
            // adapter and shows no items.
            Log.d("bottomsheetdata","error : "+e.getMessage());
            e.printStackTrace();
        }





        return rootView;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the fragment's own theme for the sheet dialog.
        return new BottomSheetDialog(getContext(), getTheme());
    }

}

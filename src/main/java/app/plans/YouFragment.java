package app.plans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import running.workout.weightloss.R;

public class YouFragment extends Fragment {


    public View rootView;
    /**
     * Static, so it holds whichever root view was created last and is replaced on every
     * onCreateView.
     */
    public static View currentView;

    public YouFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_you, container, false);
        currentView = rootView;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PlanLoader planLoader = new PlanLoader();
        // Both plan lists load into the same root view, "you" first, each setting up its own list.
        // The view is in its container by now, which the download Snackbar needs.
        planLoader.fetchPlans(getActivity(),"you",rootView,true);
        planLoader.fetchPlans(getActivity(),"all" ,rootView, true);
    }


}

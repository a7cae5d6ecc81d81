package app.cycling;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.b0_2;
import androidx.fragment.app.g0_2;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.article.AppSettings;
import running.workout.weightloss.R;

public class AllPacksFragment extends Fragment {

    public AppSettings dataManager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_alls, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // If the first construction throws, the catch tries the same constructor once more.
        try {
            if (dataManager == null) {
                dataManager = new AppSettings(j());
            }
        } catch (Exception e) {
            dataManager = new AppSettings(j());
        }
        j().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        try {
            TabLayout tabLayout = view.findViewById(R.id.all_tab_layout);
            Log.d("fewaetgw", "itemcalled: ");

            final ViewPager viewPager = view.findViewById(R.id.allViewPager);
            PlanPagerAdapter adapter = new PlanPagerAdapter(k());
            viewPager.setAdapter(adapter);
            try {
                // Select the tab matching the installed app after a short delay
                Handler handler = new Handler();
                // Posted with a 100 ms delay, so it runs after setupWithViewPager below.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Package to index: jogging 1, running 2, cycling 3, anything else 0;
                            // any exception also falls back to 0.
                            if (j().getPackageName().equals("jogging.workout.weightloss")) {
                                viewPager.v(1, false);
                            } else if (j().getPackageName().equals("running.workout.weightloss")) {
                                viewPager.v(2, false);
                            } else if (j().getPackageName().equals("cycling.tracker.weightloss")) {
                                viewPager.v(3, false);
                            } else {
                                viewPager.v(0, false);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            viewPager.v(0, false);
                        }
                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tabLayout.setupWithViewPager(viewPager);


            try {
                // Assumes the tab layout's first child holds one view per tab; a missing child or
                // failed cast ends the loop through the catch.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();

                    // Margins are in pixels: 12 on every side for the first and last tabs, 6 left
                    // and right for tabs in between.
                    if (i == 0 || i == tabLayout.getTabCount() - 1) {
                        p.setMargins(12, 12, 12, 12);
                    } else {
                        p.setMargins(6, 12, 6, 12);
                    }

                    tab.requestLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class PlanPagerAdapter extends g0_2 {

        public PlanPagerAdapter(b0_2 manager) {
            super(manager);
        }

    }

}

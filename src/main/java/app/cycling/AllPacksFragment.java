/*
 * Shows four tabs of workout pack lists and opens the tab that matches the running app's package
 * name. onCreateView inflates the layout. onViewCreated then builds a PlanPagerAdapter on the
 * child fragment manager, binds it to the ViewPager, links the TabLayout to the pager and adjusts
 * each tab view's margins. The tab choice is posted to run 100 ms later, so it runs after the tab
 * setup and uses the page order defined in PlanPagerAdapter. A failure in any step is caught and
 * printed, and the remaining view setup still runs.
 */
package app.cycling;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.article.AppSettings;
import running.workout.weightloss.R;

public class AllPacksFragment extends Fragment {

    /**
     * Settings helper created in onViewCreated, and only when it has not already been set.
     */
    public AppSettings dataManager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_alls, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            if (dataManager == null) {
                dataManager = new AppSettings(getActivity());
            }
        } catch (Exception e) {
            dataManager = new AppSettings(getActivity());
        }
        getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        try {
            TabLayout tabLayout = view.findViewById(R.id.all_tab_layout);
            Log.d("fewaetgw", "itemcalled: ");

            final ViewPager viewPager = view.findViewById(R.id.allViewPager);
            // getChildFragmentManager ties the page fragments to this fragment's lifecycle rather
            // than the activity's.
            PlanPagerAdapter adapter = new PlanPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            try {
                // Select the tab matching the installed app after a short delay
                Handler handler = new Handler();
                // Runs 100 ms after posting, after setupWithViewPager below has run; smoothScroll
                // false jumps straight to the page. The package names map to indices 1, 2 and 3,
                // as in getItem. Any other package goes to page 0, and so does an exception such
                // as a null activity after detachment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (getActivity().getPackageName().equals("jogging.workout.weightloss")) {
                                viewPager.setCurrentItem(1, false);
                            } else if (getActivity().getPackageName().equals("running.workout.weightloss")) {
                                viewPager.setCurrentItem(2, false);
                            } else if (getActivity().getPackageName().equals("cycling.tracker.weightloss")) {
                                viewPager.setCurrentItem(3, false);
                            } else {
                                viewPager.setCurrentItem(0, false);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            viewPager.setCurrentItem(0, false);
                        }
                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Creates one tab per adapter page, titled from getPageTitle, and keeps the tab
            // selection and the pager position in sync.
            tabLayout.setupWithViewPager(viewPager);


            try {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    // Tab views are read from the TabLayout's first child, the strip that holds
                    // one view per tab; a different structure raises a cast error, which the catch
                    // below handles.
                    View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();

                    // Outer tabs get 12 px on every side and inner tabs 6 px left and right; with
                    // four tabs, indices 0 and 3 get 12 and indices 1 and 2 get 6.
                    if (i == 0 || i == tabLayout.getTabCount() - 1) {
                        p.setMargins(12, 12, 12, 12);
                    } else {
                        p.setMargins(6, 12, 6, 12);
                    }

                    // Needed so the changed margins take effect on the next layout pass.
                    tab.requestLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the four pack pages. FragmentPagerAdapter keeps the page fragments it creates in
     * the fragment manager and calls getItem only when a page has no fragment yet.
     */
    public class PlanPagerAdapter extends FragmentPagerAdapter {

        public PlanPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        // One page per pack list, in the tab order the package selection above expects:
        // walking 0, jogging 1, running 2, cycling 3.
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new JoggingPacksFragment();
                case 2:
                    return new RunningPacksFragment();
                case 3:
                    return new CyclingExploreFragment();
                default:
                    return new WalkingPacksFragment();
            }
        }

        @Override
        public int getCount() {
            // Must match the length of the titles array in getPageTitle and the cases handled in
            // getItem.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager only asks for positions 0 to getCount() minus one, so the index stays
            // within this four-entry array.
            int[] titles = {R.string.walking_packs_tab, R.string.jogging_packs_tab, R.string.running_packs_tab, R.string.cycling_packs_tab};
            return getString(titles[position]);
        }
    }

}

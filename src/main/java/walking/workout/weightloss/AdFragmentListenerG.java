package walking.workout.weightloss;

import android.util.Log;

import androidx.fragment.app.b0_2;

import d4.h_2;
import app.rpc.q_2;

import running.workout.weightloss.R;

/**
 * Callback for FragmentAdHandler. b() and c() run the same transaction, placing currentFragment in
 * fragment_container, so either path ends with that fragment. a() only logs.
 */
public class AdFragmentListenerG extends h_2 {
    public final SecondActivity.FragmentAdHandler owner;

    @Override
    public void a() {
        Log.d("showads", "ads Dismiss selectedFragment: " + owner.activity.currentFragment);
    }

    @Override
    public void b() {

        b0_2 fragmentManager = owner.activity.H();
        androidx.fragment.app.a_2 backStackTransaction = new androidx.fragment.app.a_2(fragmentManager);
        backStackTransaction.g(R.id.fragment_container, owner.activity.currentFragment);
        backStackTransaction.d();
    }

    @Override
    public void c(q_2 adError) {
        b0_2 fragmentManager = owner.activity.H();
        androidx.fragment.app.a_2 backStackTransaction = new androidx.fragment.app.a_2(fragmentManager);
        backStackTransaction.g(R.id.fragment_container, owner.activity.currentFragment);
        backStackTransaction.d();
    }

    public AdFragmentListenerG(SecondActivity.FragmentAdHandler navitemselectlistener) {
        super();
        // currentFragment is read when each callback fires, not here, so it reflects the
        // activity's state at that moment.
        owner = navitemselectlistener;
    }
    }

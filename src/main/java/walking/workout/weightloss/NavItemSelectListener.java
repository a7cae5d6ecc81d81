package walking.workout.weightloss;

/**
 * Keeps the owning activity; phones set this as the bottom navigation listener.
 */
public class NavItemSelectListener implements n7.f_2.c_2 {

    public final SecondActivity activity;

    public NavItemSelectListener(SecondActivity activity) {
        this.activity = activity;
    }
}

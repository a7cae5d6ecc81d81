/*
 * Declares three host callbacks that set, create and report changes of a j.a_2 object.
 */
package app.actionbar;

public interface WindowCallbackHost {
    void setSupportActionBar(j.a_2 actionMode);

    j.a_2 createActionModeView(j.a_2.a_3 callback);

    void onSupportActionBarChanged(j.a_2 actionMode);

}

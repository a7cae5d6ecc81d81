/*
 * Produces saved state on request by passing a fresh empty Bundle to the owner's J().r() and
 * returning that same Bundle.
 */
package app.actionbar;

import android.os.Bundle;

/** An implementation of {@link o1.a_2.b_2}. */
public class SavedStateProvider implements o1.a_2.b_2 {

    public final e_2 owner;

    public SavedStateProvider(e_2 owner) {
        this.owner = owner;
    }

    @Override
    public Bundle a() {
        Bundle outState = new Bundle();
        owner.J().r(outState);
        return outState;
    }
}

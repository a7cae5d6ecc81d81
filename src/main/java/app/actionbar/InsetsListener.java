/*
 * Adjusts insets before a view consumes them: the host's e0 computes a new value for the slot read
 * by f(), and only when the two differ are the insets rebuilt through i() with d(), e() and c()
 * kept in the other slots; z_2.k then applies the result to the view.
 */
package app.actionbar;

import android.view.View;

import n0.l0_2;
import n0.q_2;
import n0.z_2;

public class InsetsListener implements q_2 {

    public final h_2 host;

    public InsetsListener(h_2 host) {
        this.host = host;
    }

    @Override
    public l0_2 a(View v, l0_2 insets) {
        int topInset = insets.f();
        int newTopInset = host.e0(insets, null);
        if (topInset != newTopInset) {
            insets =
                    insets.i(
                            insets.d(), newTopInset, insets.e(), insets.c());
        }

        // Now apply the insets on our view
        return z_2.k(v, insets);
    }
}

/*
 * Callback pair for an animation on the host's L view: c makes L visible and, when L's parent is a
 * View, passes that parent to z_2.h_2.c; b sets L fully opaque, calls d(null) on the host's O and
 * then sets O to null.
 */
package app.actionbar;

import android.view.View;

import java.util.WeakHashMap;

import n0.f0_2;
import n0.h0_2;
import n0.z_2;

public class AnimationListener extends h0_2  {

    public final h_2 host;

    public AnimationListener(h_2 host) {
        this.host = host;
    }

    @Override
    public void b(View view) {
        host.L.setAlpha(1f);
        host.O.d(null);
        host.O = null;
    }

    @Override
    public void c(View view) {
        this.host.L.setVisibility(View.VISIBLE);

        if (this.host.L.getParent() instanceof View) {
            View parent = (View) this.host.L.getParent();
            WeakHashMap<View, f0_2> views = z_2.a;
            z_2.h_2.c(parent);
        }
    }

}

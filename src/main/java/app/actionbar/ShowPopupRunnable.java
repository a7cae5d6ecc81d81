/*
 * Shows the host's M anchored to L at the top across the full width, then calls host.L(). When
 * b0() is true, L starts at alpha 0 and a z_2.b animator fades it to 1, kept in host.O so its
 * listener can reset and clear it; otherwise L is made opaque and visible at once.
 */
package app.actionbar;

import android.view.Gravity;
import android.view.View;

import n0.f0_2;
import n0.h0_2;
import n0.z_2;

public class ShowPopupRunnable implements Runnable {

    public final h_2 host;

    public ShowPopupRunnable(h_2 host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.M.showAtLocation(host.L, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);

        host.L();

        if (host.b0()) {
            // First we'll animate in the container
            host.L.setAlpha(0f);
            f0_2 animator =
                    z_2.b(host.L);
            animator.a(1f);
            host.O = animator;
            h0_2 listener = new h0_2() {
                @Override
                public void b(View view) {
                    host.L.setAlpha(1f);
                    host.O.d(null);
                    host.O = null;
                }

                @Override
                public void c(View view) {
                    host.L.setVisibility(View.VISIBLE);
                }
            };
            // When a.get() returns null no listener is attached, so neither handler runs and
            // host.O keeps the animator.
            View view = animator.a.get();
            if (view != null) {
                animator.e(view, listener);
            }
        } else {
            host.L.setAlpha(1f);
            host.L.setVisibility(View.VISIBLE);
        }
    }
}

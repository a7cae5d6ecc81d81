/*
 * On a(Context), takes the owner's object from J(), calls j() on it first, then hands n() the
 * Bundle that owner.u_3.b returns for the "androidx:appcompat" key.
 */
package app.actionbar;

import android.content.Context;
import android.os.Bundle;

public class ContextListener implements c.b_2 {

    public ContextListener(e_2 owner) {
        this.owner = owner;
    }

    public final e_2 owner;

    @Override
    public void a(Context context) {
        g_2 delegate = owner.J();
        delegate.j();
        final Bundle savedInstanceState = owner.u_3.b.a("androidx:appcompat");
        delegate.n(savedInstanceState);
    }
}

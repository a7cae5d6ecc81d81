/*
 * Stateless dialog button listener that closes the dialog it was clicked in; callers share the
 * single INSTANCE.
 */
package app.cycling;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface it, int which) {
        it.dismiss();
    }
}

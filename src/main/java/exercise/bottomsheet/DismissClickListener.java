/*
 * Dialog button listener that closes its dialog on any button press; callers reuse the single
 * INSTANCE instead of creating new ones.
 */
package exercise.bottomsheet;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface it, int i) {
        it.dismiss();
    }
}

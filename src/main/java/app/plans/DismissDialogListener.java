/*
 * Stateless click handler shared through INSTANCE that only dismisses the dialog it is attached
 * to, whichever button was pressed.
 */
package app.plans;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

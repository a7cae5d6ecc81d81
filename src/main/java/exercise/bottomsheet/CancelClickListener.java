/*
 * Dialog button listener that dismisses the dialog it is attached to; one shared instance is
 * exposed as INSTANCE.
 */
package exercise.bottomsheet;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
  public static final CancelClickListener INSTANCE = new CancelClickListener();

  @Override
  public final void onClick(DialogInterface it, int i) {
    it.dismiss();
  }
}

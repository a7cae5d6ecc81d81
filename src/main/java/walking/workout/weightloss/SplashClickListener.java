/*
 * Handles taps on the splash dialog's button and image, acting on the splash type stored on the
 * fetch task. It first appends the splash message to the messageSplash preference, the record
 * SplashResponseCallback searches to skip splashes already shown. It then dispatches on the type:
 * display only closes the dialog, url opens a link, inapp routes an in-app link, and any other
 * value does nothing.
 */
package walking.workout.weightloss;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class SplashClickListener implements View.OnClickListener {
    public final SplashResponseCallback parent;

    public SplashClickListener(SplashResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        try {
            // With the default "empty", the first record for a message Hello becomes "empty |
            // Hello"; each later tap appends another " | "-separated entry, even for a type that
            // takes no action.
            parent.parent.activity.prefs.edit().putString("messageSplash", parent.parent.activity.prefs.getString("messageSplash", "empty") + " | " + parent.parent.langParam).apply();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ea) {
                ea.printStackTrace();
                return;
            }
        }
        try {
            // A missing type, the literal text null or an empty string leaves the dialog open;
            // type names are compared ignoring case.
            if (parent.parent.countryParam == null || parent.parent.countryParam.equals("null") || parent.parent.countryParam.isEmpty()) {
            } else if (parent.parent.countryParam.equalsIgnoreCase("display")) {
                try {
                    parent.parent.activity.dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (parent.parent.countryParam.equalsIgnoreCase("url")) {

                // A deep link is handed to the activity; any other link is opened below through
                // ACTION_VIEW.
                if (parent.parent.deviceParam != null && parent.parent.deviceParam.contains("deeplink.example")) {
                    // The second argument is passed as an empty string; whichever link path runs,
                    // the dialog is cancelled afterwards.
                    parent.parent.activity.handleCookbookLink(parent.parent.deviceParam, "", parent.parent.activity);
                } else if (parent.parent.deviceParam != null && !parent.parent.deviceParam.isEmpty()) {
                    // If no app can handle the URI, startActivity throws and the error is only
                    // printed; the dialog still closes below.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(parent.parent.deviceParam));
                        parent.parent.activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    parent.parent.activity.dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (parent.parent.countryParam.equalsIgnoreCase("inapp")) {
                if (parent.parent.versionParam != null && !parent.parent.versionParam.isEmpty()) {
                    if (parent.parent.versionParam.contains("demo://app")) {
                        parent.parent.versionParam = parent.parent.versionParam.replace("demo://app", "deeplink.example");
                    }
                    if (parent.parent.versionParam.contains("deeplink.example")) {
                        parent.parent.activity.handleCookbookLink(parent.parent.versionParam, "", parent.parent.activity);
                    }
                    try {
                        parent.parent.activity.dialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An inapp splash with no fragment value just closes the dialog.
                    try {
                        parent.parent.activity.dialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

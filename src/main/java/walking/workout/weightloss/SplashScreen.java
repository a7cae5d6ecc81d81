/*
 * Splash screen that applies the saved language, shows a logo and text, then after a one-second
 * pause on a background thread launches SecondActivity, forwarding a non-empty firebaseLink extra,
 * and closes itself two seconds later. The permission check in onCreate does not gate the launch.
 * showPermissionDialog and onRequestPermissionsResult share strArray, request code 224 and
 * splashThread: the dialog requests the permissions, and the result callback either starts the
 * thread or schedules the dialog again.
 */
package walking.workout.weightloss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import running.workout.weightloss.R;

public class SplashScreen extends Activity {
    public String[] strArray = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"
    };

    public Thread splashThread;

    /**
     * Changes the locale only when the device language is English and differs from the target. For
     * example, a device in en_US with target fr switches to French, while a device in de with
     * target fr is left alone. Locale.setDefault also changes the process-wide default used by
     * formatters given no explicit locale.
     */
    public static void setAppLocale(Context context, Locale localeToSwitchTo) {
        try {
            Resources resources = context.getResources();
            android.content.res.Configuration config = resources.getConfiguration();
            Locale locale = null;

            try {
                // getLocales exists from API 24; older releases expose a single locale field.
                if (Build.VERSION.SDK_INT >= 24) {
                    locale = config.getLocales().get(0);
                } else {
                    locale = config.locale;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // If reading the locale failed, locale stays null and nothing is changed.
            if (locale != null && !locale.equals(localeToSwitchTo)) {
                if (locale.getLanguage().equals(new Locale("en").getLanguage())) {
                    Locale.setDefault(localeToSwitchTo);

                    android.content.res.Configuration conf = new android.content.res.Configuration(config);
                    conf.setLocale(localeToSwitchTo);
                    resources.updateConfiguration(conf, resources.getDisplayMetrics());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Runs before super.onCreate and setContentView so the splash layout is inflated with
            // the chosen language's resources; a missing lang entry defaults to en, which skips
            // the switch.
            SharedPreferences appPrefs = getSharedPreferences("prefs.xml", MODE_PRIVATE);

            String languageToLoad = appPrefs.getString("lang", "en");
            Locale locale = new Locale(languageToLoad);
            if (!languageToLoad.equals("en")) {
                SplashScreen.setAppLocale(this, locale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        try {


            TextView textgetsuper = findViewById(R.id.textView3);
            ImageView logo = findViewById(R.id.imageView4);

            // If the font asset cannot be loaded the catch keeps the default typeface, and
            // setVisibility below is skipped too.
            Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "onboarding/Roboto-Regular.ttf");
            textgetsuper.setTypeface(custom_font);

            textgetsuper.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two-second timer with an empty onTick; it is built here but started only from the splash
        // thread after SecondActivity is launched, and its finish closes the splash.
        final CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    try {
                        // One-second pause; since it sits inside try/finally, the launch below
                        // still happens if the sleep is interrupted.
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } finally {
                    Intent i = new Intent(SplashScreen.this, SecondActivity.class);
                    try {
                        // Only a non-null, non-empty firebaseLink is forwarded; otherwise
                        // SecondActivity starts with no extras.
                        if (getIntent().getStringExtra("firebaseLink") != null && !getIntent().getStringExtra("firebaseLink").isEmpty()) {
                            String firebaseLink = getIntent().getStringExtra("firebaseLink");
                            i.putExtra("firebaseLink", firebaseLink);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    startActivity(i);
                    try {
                        countDownTimer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // The splash thread starts whether or not the permissions are granted.
        hasPermissions(this, strArray);
        splashThread.start();
        try {
            // This flag goes to a preference file named after the package, not the prefs.xml file
            // that holds lang, and is set to true on every launch.
            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

            prefs.edit().putBoolean("changeLogShown", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false at the first permission not granted and true otherwise, including for a null
     * or empty list or when a check throws.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        try {
            if (permissions != null) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public void showPermissionDialog() {
        try {
            // 800 ms is shorter than the 1000 ms tick interval, so no tick fires and the timer
            // only delays the dialog by 800 ms.
            new CountDownTimer(800, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    try {
                        // Non-cancelable with a single button, so the only way out is the
                        // permission request, sent with code 224 for onRequestPermissionsResult.
                        new AlertDialog.Builder(SplashScreen.this).setCancelable(false).setMessage("Need Permission").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    ActivityCompat.requestPermissions(SplashScreen.this, strArray, 224);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (i == 224) {
            try {
                // The grant result only picks a branch, and both branches act alike:
                // hasPermissions re-checks the whole strArray, starting splashThread if all are
                // granted and otherwise showing the dialog again. A result of 0 is
                // PackageManager.PERMISSION_GRANTED.
                if ((iArr.length <= 0) || iArr[0] != 0) {
                    if (hasPermissions(this, strArray)) {
                        splashThread.start();
                    } else {
                        showPermissionDialog();
                    }
                } else {
                    if (hasPermissions(this, strArray)) {
                        splashThread.start();
                    } else {
                        showPermissionDialog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

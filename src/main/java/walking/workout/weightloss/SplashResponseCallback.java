/*
 * Receives the JSON result of the splash fetch, chooses one splash entry, copies its fields onto
 * the fetch task and, if that splash should be shown, builds the activity's dialog. Selection
 * compares each message with the messageSplash preference that SplashClickListener appends to, so
 * shown messages are skipped unless marked unlimited. The dialog is only built and wired here;
 * SplashImageCallback shows it after Picasso loads the image, while DismissClickListener and
 * SplashClickListener close it or act on it. The task's fields and the activity's dialog, prefs
 * and statusFlag are the state shared between these classes.
 */
package walking.workout.weightloss;

import android.app.Dialog;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import running.workout.weightloss.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.squareup.picasso.Picasso;

public class SplashResponseCallback implements FutureCallback<JsonObject> {
    public final SecondActivity.SplashFetchTask parent;

    public SplashResponseCallback(SecondActivity.SplashFetchTask parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        try {
            Log.e("splash_url", "result : " + result);

            JsonObject obj = null;
            try {
                JsonElement object = result
                        .get("splashes");

                // A missing splashes key leaves array null, so array.size() throws and control
                // falls to the single splash fallback below.
                JsonArray array = (object != null ? object.getAsJsonArray() : null);

                // pick the first splash not shown yet, or one marked as unlimited
                for (int i = 0; i < array.size(); i++) {
                    String message;
                    try {
                        message = array.get(i)
                                .getAsJsonObject().get("message").getAsString();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        message = null;
                    }

                    String unlimited;
                    try {
                        unlimited = array.get(i)
                                .getAsJsonObject().get("unlimited").getAsString();
                    } catch (Exception e2) {
                        unlimited = null;
                    }

                    // Matching is by substring: with the record "empty | Hello", a message Hello
                    // or Hell counts as shown, and Bye is picked. A null message makes contains
                    // throw, which also ends in the fallback; if every entry counts as shown and
                    // none is unlimited, obj stays null.
                    if (!parent.activity.prefs.getString("messageSplash", "empty").contains(message) || (unlimited != null && unlimited.equals("true"))) {
                        obj = array.get(i)
                                .getAsJsonObject();
                        break;
                    }

                }
            } catch (Exception e2) {
                // no usable "splashes" list: fall back to the single "splash" entry
                e2.printStackTrace();
                obj = result.getAsJsonObject("splash");
            }
            // Fields are read in order, so a missing key stops the copy at that field and leaves
            // the later task fields as they were; showAds and showAssistant are not reached then.
            if(obj != null) {
                try {
                    parent.langParam = obj.get("message").getAsString();
                    parent.userParam = obj.get("image").getAsString();
                    parent.tokenParam = obj.get("button").getAsString();
                    parent.countryParam = obj.get("type").getAsString();

                    try {
                        // The flag is read from the top level of the whole result, not from the
                        // chosen splash, and an absent key stores false.
                        JSONObject json = new JSONObject(result.toString());
                        boolean showAds;
                        if (json.has("showAds")) {
                            showAds = json.getBoolean("showAds");
                        } else {
                            showAds = false;
                        }
                        parent.activity.prefs.edit().putBoolean("showAds", showAds).apply();
                        Log.d("remoteCon", "3 showads: " + showAds);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    try {
                        // Parsed again separately, so a failure here cannot undo the showAds value
                        // already stored.
                        JSONObject json = new JSONObject(result.toString());
                        boolean showAssistant;
                        if (json.has("showAssistant")) {
                            showAssistant = json.getBoolean("showAssistant");
                        } else {
                            showAssistant = false;
                        }
                        parent.activity.prefs.edit().putBoolean("showAssistant", showAssistant).apply();
                        Log.d("remoteCon", "3 showAssistant: " + showAssistant);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            try {
                // A null type throws here and is only printed; the null check below then skips the
                // type handling.
                if (parent.countryParam.contains("http://deeplink.example/")) {
                    parent.countryParam = parent.countryParam.replace("http://deeplink.example/", "deeplink.example");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (parent.countryParam != null && !parent.countryParam.equals("null") && !parent.countryParam.isEmpty()) {
                // Only url and inapp splashes carry an extra value: the url key for url, the
                // fragment key for inapp, which SplashClickListener later opens.
                if (parent.countryParam.equalsIgnoreCase("url"))

                    parent.deviceParam = obj.get("url").getAsString();

                else if (parent.countryParam.equalsIgnoreCase("inapp"))
                    parent.versionParam = obj.get("fragment").getAsString();

                try {
                    // The unlimited flag defaults to "false" when the key is absent, so statusFlag
                    // is always set for a typed splash.
                    parent.activity.statusFlag = obj.get("unlimited").getAsString();
                } catch (Exception e2) {
                    parent.activity.statusFlag = "false";
                }
            }

            try {
                // firstLaunch is only ever set to true here: a message not yet in the record, or
                // an unlimited splash, marks it for display.
                if (!parent.activity.prefs.getString("messageSplash", "empty").contains(parent.langParam)) {
                    parent.firstLaunch = true;
                } else {
                    if (parent.activity.statusFlag != null && parent.activity.statusFlag.equals("true")) {
                        parent.firstLaunch = true;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // Without that mark no dialog is built and the callback ends.
            if(!parent.firstLaunch)return;

            try {
                // A new dialog replaces the activity's previous one each time a splash is to be
                // shown; the listeners reach it through the activity.
                parent.activity.dialog = new Dialog(parent.activity);

                try {
                    parent.activity.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

                parent.activity.dialog.setCancelable(true);

                try {
                    // The title feature must be requested before setContentView below, or the
                    // platform throws.
                    parent.activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

                // The layout supplies the button image, splash image, message text, button text
                // and close image looked up next.
                parent.activity.dialog.setContentView(R.layout.flash_dialog_new);
                ImageView buttonImage = (ImageView) parent.activity.dialog.findViewById(R.id.flashButton);
                ImageView flashImage = (ImageView) parent.activity.dialog.findViewById(R.id.imageFlash);
                TextView flashText1 = (TextView) parent.activity.dialog.findViewById(R.id.textFlash);
                TextView flashText2 = (TextView) parent.activity.dialog.findViewById(R.id.buttonText);
                ImageView flashCloseImage = (ImageView) parent.activity.dialog.findViewById(R.id.flashClose);
                Typeface tf = Typeface.createFromAsset(parent.activity.getAssets(), "Roboto-Regular.ttf");
                flashText1.setTypeface(tf);
                flashText1.setText(parent.langParam);
                flashText2.setText(parent.tokenParam);

                try {
                    Typeface contentTypeface = Typeface.createFromAsset(parent.activity.getApplicationContext().getAssets(), "Roboto-Regular.ttf");
                    flashText2.setTypeface(contentTypeface);
                    Typeface titleTypeface = Typeface.createFromAsset(parent.activity.getApplicationContext().getAssets(), "Roboto-Regular.ttf");
                    flashText1.setTypeface(titleTypeface);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

                try {
                    flashImage.setClipToOutline(true);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

                Log.e("splash_url", "resourse start image: " + parent.userParam);
                // The dialog is not shown here; SplashImageCallback shows it only if this image
                // loads, so an image that fails to load means the splash never appears.
                Picasso.get().load(parent.userParam).into(flashImage, new SplashImageCallback(this));
                Log.e("splash_url", "resourse end after image ");

                flashCloseImage.setOnClickListener(new DismissClickListener(this));
                // The button and the splash image share one listener, so tapping either records
                // the message and runs the type's action.
                View.OnClickListener clickListener = new SplashClickListener(this);
                buttonImage.setOnClickListener(clickListener);
                flashImage.setOnClickListener(clickListener);
            } catch (Exception e2) {
                Log.e("splash_url", "resourse error: " + e2.getMessage());
                e2.printStackTrace();
            }


        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}

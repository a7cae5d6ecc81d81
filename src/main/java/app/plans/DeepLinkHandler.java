/*
 * Routes app deep links to purchases or a screen. handleDeepLink splits the URL on "/" and
 * dispatches on the action segment. The "onboarding" and "premium" actions pass the argument to
 * handleIapJson, which reads its "iap" key and starts a BillingManager purchase. "rewards"
 * purchases the argument directly as a product id, and "changePref" opens SecondActivity. The
 * purchaser, context and prefs fields are public because ExerciseStopListener and
 * OverlayPermissionListener read them back when a dialog button is pressed.
 */
package app.plans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import walking.workout.weightloss.BillingManager;
import walking.workout.weightloss.SecondActivity;

public class DeepLinkHandler {
    public Context context;
    public BillingManager purchaser;
    public SharedPreferences prefs;

    public DeepLinkHandler(BillingManager purchaser, Context context, Activity activity) {
        this.purchaser = purchaser;
        this.context = context;
        // Subscription flags and product ids used by both handlers are read from this preferences
        // file.
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /**
     * Expects a JSON object text such as {"iap":"monthly"}. A missing "iap" key or malformed text
     * throws JSONException, which is logged and swallowed, so no purchase starts. The three checks
     * are independent ifs, but one trimmed value can match only one of them.
     */
    public final void handleIapJson(String urlArg ){

        try {
            JSONObject joi = new JSONObject(urlArg);
            Log.d("urlidValues",""+joi.get("iap") );
            if (joi.get("iap").toString().trim().equals("6month")) {
                Log.d("urlidValuesss",""+joi.get("iap") );
                // An existing monthly subscription shows a non-cancelable dialog instead of
                // buying. Its OK handler (ExerciseStopListener, kind 0) dismisses the dialog and
                // starts the six-month purchase itself.
                if (prefs.getBoolean("monthlySubscribed", false)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();

                    alertDialog.setTitle("You already have another subscription");

                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new ExerciseStopListener(this));
                    alertDialog.show();
                } else {
                    // The product id comes from prefs with a built-in fallback; the last argument
                    // tags the plan as "6month".
                    purchaser.purchase(context, prefs.getString("six_month_premiumId", "6month_premium_ios4"), "6month");
                }
            }
            if (joi.get("iap").toString().trim().equals("monthly")) {
                Log.d("urlidValuesss",""+joi.get("iap") );

                // This mirrors the six-month branch with the flags swapped.
                // OverlayPermissionListener's kind-0 handler runs the monthly purchase once OK is
                // pressed.
                if (prefs.getBoolean("sixMonthSubscribed", false)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();

                    alertDialog.setTitle("You already have another subscription");

                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new OverlayPermissionListener(this));
                    alertDialog.show();
                } else {
                    purchaser.purchase(context, prefs.getString("monthly_premiumId", "monthly_premium_ios4"), "monthly");
                }

            }


            // A lifetime purchase is started without checking any subscription flag.
            if (joi.get("iap").toString().trim().equals("lifetime")) {
                Log.d("urlidValuesss",""+joi.get("iap") );
                purchaser.purchase(context, prefs.getString("lifeTime_premiumId", "lifetime_iap_ios4"), "lifetime");

            }
        } catch (JSONException e) {
            Log.d("urlidValues","exception "+ e.getMessage() );
            e.printStackTrace();
        }
    }
    public void handleDeepLink(String urlArg) {
        // Path segment [3] is the action, segment [4] its argument
        final String[] id = urlArg.split("/");


        if( id.length > 3 &&id[3] !=null && id[3].trim().equals("onboarding")) {
            if( id.length > 4 &&id[4] !=null && !id[4].trim().equals("")) {
                Log.d("urlidValues", "here " + id[3]+" , "+id[4]);
                handleIapJson(id[4]);
            }
        }

        if( id.length > 3 &&id[3] !=null && id[3].trim().equals("changePref")) {
            if( id.length > 4 &&id[4] !=null && !id[4].trim().equals("")) {
                Log.d("urlidValues", "here " + id[3]+" , "+id[4]);
                Intent intent = new Intent(context,SecondActivity.class);
                // The raw segment is handed to SecondActivity under the "personData" key without
                // parsing.
                intent.putExtra("personData",id[4]);
                context.startActivity(intent);
            }
        }
        if( id.length > 3 &&id[3] !=null && id[3].trim().equals("premium")) {
            if( id.length > 4 &&id[4] !=null && !id[4].trim().equals("")) {
                Log.d("urlidValues", "here " + id[3]+" , "+id[4]);
                handleIapJson(id[4]);
            }
        }

        if (id.length > 3 && id[3] != null && id[3].trim().equals("rewards")) {
            if( id.length > 4 &&id[4] !=null && !id[4].trim().equals("")) {
                Log.d("urlidValues", "here " + id[3]+" , "+id[4]);

                try {

                    // The segment itself is the product id, always tagged "6month". Any exception
                    // from the purchase is printed and ignored.
                    purchaser.purchase(context, id[4].toString(), "6month");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Every segment is logged with its index, whichever branch ran.
        for (int i=0;i< id.length;i++){
            Log.d("urlidValue","["+i+"] "+id[i]);
        }}
}

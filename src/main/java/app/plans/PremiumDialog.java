/*
 * Shows a pop-up offering a six-month premium purchase, with price text taken from "prefs.xml" or
 * a fixed fallback. The action button closes the dialog and starts a purchase through a new
 * BillingManager. The cancel button behaves by state: the first press only closes, and once
 * "cancelPressedPremium" is set it restarts MainActivity and finishes the host activity. The
 * overridden dismiss sets that flag on every close, so any earlier dismissal changes how later
 * dialogs behave.
 */
package app.plans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import running.workout.weightloss.R;

import walking.workout.weightloss.BillingManager;
import walking.workout.weightloss.MainActivity;

public class PremiumDialog extends Dialog {

    public Activity activity;
    public String label;
    /**
     * onCreate sets the main layout's minimum width to this value minus 120.
     */
    public int width;

    public PremiumDialog(Context context,Activity activity, int width) {
        super(context);
        this.label = label;
        this.activity = activity;
        this.width = width;

    }


    /**
     * Every close sets cancelPressedPremium to true, including the close done by the purchase
     * button. After that, the next dialog shows the "later" text and its cancel button takes the
     * restart path.
     */
    @Override
    public void dismiss() {

        try {
            activity.getSharedPreferences("prefs.xml", 0).edit().putBoolean("cancelPressedPremium",true).apply();
        }catch (Exception e){
            e.printStackTrace();
        }

        super.dismiss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A transparent window background leaves only the layout's own background visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }

        // The window fills the screen width, and its height fits the content.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        try {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }catch (Exception e){
            e.printStackTrace();
        }



        setContentView(R.layout.poup_premium_message);

        try {
            CardView clickItemCardOffer = findViewById(R.id.clickItemCardOffer);
            LinearLayout mainLayout = findViewById(R.id.mainLayoutDialog);
            // For example, a width of 1080 gives a minimum layout width of 960.
            mainLayout.setMinimumWidth(width - 120);
        }catch (Exception e){
            e.printStackTrace();
        }


        TextView cancelButton = findViewById(R.id.tvCancel);
        TextView header = findViewById(R.id.textView16);

        try {
            boolean cancelPressed = activity.getSharedPreferences("prefs.xml", 0).getBoolean("cancelPressedPremium",false);
            // Once a cancel has been recorded, the cancel label changes to the "later" string.
            if (cancelPressed) cancelButton.setText(activity.getResources().getString(R.string.later));

        }catch (Exception e){
            e.printStackTrace();
        }

        TextView cMessage = findViewById(R.id.vPriceMessage);

        TextView popupMessage = findViewById(R.id.vMessage);

        try {
            String textVal = null;
            // For example, a stored "6month" value of "₹999b;bx" shows "…, then ₹999 / 6 months."
            // When nothing is stored, the fixed ₹1999 text is shown instead.
            if (!activity.getSharedPreferences("prefs.xml", Activity.MODE_PRIVATE).
                    getString("6month", "").equals("")) {
                String price = activity.getSharedPreferences("prefs.xml", 0).
                        getString("6month", "");

                String[] a = price.split("b;b");

                if(a.length > 0 && a[0] != null){
                    String textaa = a[0];
                    textVal = activity.getResources().getString(R.string.three_days_free) + ", then " + textaa + " / 6 " + activity.getResources().getString(R.string.months)+"." ;
                    Log.d("premiumcalling","textVal : " + textVal);
                }else {
                    textVal = activity.getResources().getString(R.string.three_days_free) + ", then ₹1999 / 6 " + activity.getResources().getString(R.string.months)+"." ;
                }

            }else textVal = activity.getResources().getString(R.string.three_days_free) + ", then ₹1999 / 6 " + activity.getResources().getString(R.string.months)+"." ;

            popupMessage.setText(textVal);
        }catch (Exception e){
            // Any exception in the price block falls back to the same fixed-price text.
            String textVal = activity.getResources().getString(R.string.three_days_free) + ", then ₹1999 / 6 " + activity.getResources().getString(R.string.months)+"." ;
            popupMessage.setText(textVal);
            Log.d("freesixer",e.getMessage());
            e.printStackTrace();
        }

        Button mySubmitButton = findViewById(R.id.buttonAction);
        try {
            String isComboOffer = activity.getSharedPreferences("prefs.xml", 0).
                    getString("6month_trial", "");
            // An empty "6month_trial" switches both the button and the header to the remove_ads
            // text; otherwise both keep the layout's text.
            if (isComboOffer.equals("")){
                mySubmitButton.setText(activity.getResources().getString(R.string.remove_ads));
                header.setText(activity.getResources().getString(R.string.remove_ads));
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        mySubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v1) {
                try {
                    // Closing first also sets cancelPressedPremium through the overridden dismiss.
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The product id comes from "six_month_premiumId", defaulting to
                    // "6month_premium", and "6month" is passed as the third argument.
                    BillingManager billingManager = new BillingManager(getContext(),activity);
                    String comboOffer = activity.getSharedPreferences("prefs.xml", 0).
                            getString("six_month_premiumId", "6month_premium");

                    billingManager.purchase(getContext(),comboOffer,"6month");

                }catch (Exception e){
                    // Any failure while starting the purchase shows a short toast; the dialog is
                    // already closed at this point.
                    Toast.makeText(activity,"Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }
        });



        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v1) {
                try {
                    // The first cancel only closes the dialog. Once the flag is set, cancel marks
                    // "appOpened", relaunches MainActivity with target "none" and finishes the
                    // host activity.
                    boolean cancelPressed = activity.getSharedPreferences("prefs.xml", 0).getBoolean("cancelPressedPremium",false);

                    if (cancelPressed) {
                        try {
                            dismiss();
                            activity.getSharedPreferences("prefs.xml", 0).edit().putBoolean("appOpened",true).apply();
                            Intent intentt = new Intent(activity, MainActivity.class);
                            // CLEAR_TOP removes any activities above an existing MainActivity in
                            // the task.
                            intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentt.putExtra("target","none");
                            activity.startActivity(intentt);
                            activity.finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    } else {
                        dismiss();
                        activity.getSharedPreferences("prefs.xml", 0).edit().putBoolean("cancelPressedPremium",true).apply();
                    }


                }catch (Exception e1){
                    // If reading prefs fails, cancel takes the restart path as though it had been
                    // pressed before.
                    try {
                        dismiss();
                        activity.getSharedPreferences("prefs.xml", 0).edit().putBoolean("appOpened",true).apply();
                        Intent intentt = new Intent(activity, MainActivity.class);
                        intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentt.putExtra("target","none");
                        activity.startActivity(intentt);
                        activity.finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    e1.printStackTrace();
                }

            }
        });
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }


}

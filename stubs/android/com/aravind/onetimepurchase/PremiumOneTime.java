// Stand-in for com.aravind.onetimepurchase.PremiumOneTime (the maker's own intro-offer module, not
// served): the screen showing the intro offer. Close calls the app's listeners (OneTimePurchase hook)
// and leaves; Buy buys nothing (no purchase is made here) and says so.
package com.aravind.onetimepurchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import running.workout.weightloss.R;

public class PremiumOneTime extends Activity {

    public interface NotifyListener {
        void onNotify();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onetime_premium);
        findViewById(R.id.onetime_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OneTimePurchase.notifyListener != null) {
                    OneTimePurchase.notifyListener.onNotify();
                }
                if (OneTimePurchase.moveListener != null) {
                    OneTimePurchase.moveListener.onMove(PremiumOneTime.this);
                }
                finish();
            }
        });
        findViewById(R.id.onetime_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PremiumOneTime.this, R.string.onetime_not_bought, Toast.LENGTH_LONG).show();
            }
        });
    }
}

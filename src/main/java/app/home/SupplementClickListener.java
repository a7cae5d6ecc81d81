/*
 * Handles a tap on a supplement card. It logs a DietSupplementCardClick analytics event tagged
 * with the saved language, then opens a SupplementaryDialog for the item at the stored position.
 */
package app.home;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SupplementClickListener implements View.OnClickListener {

    public final SupplementAdapter adapter;
    public final int position;

    public SupplementClickListener(SupplementAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {


        try {
            Bundle params = new Bundle();
            // The language falls back to "en" when no lang preference is saved.
            params.putString("language", adapter.prefs.getString("lang", "en"));
            FirebaseAnalytics.getInstance(adapter.context).logEvent("DietSupplementCardClick", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in its own try block so that a failed analytics call still lets the dialog open.
        try {
            SupplementaryDialog supplementaryDialog = new SupplementaryDialog(adapter.context, adapter.activity, adapter.items.get(position).title, adapter.items.get(position).description, adapter.items.get(position).subtitle, adapter.items.get(position).imageUrl, adapter.items.get(position).recipeCode);
            supplementaryDialog.create();
            supplementaryDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

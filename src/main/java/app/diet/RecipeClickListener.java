/*
 * Handles a tap on a recipe card: the card is briefly disabled, a recipe code is cut out of the
 * card's image URL, and MainActivity is started with that code and a premium flag. The premium
 * flag depends on four preference flags and on the card's position, read from the adapter that
 * owns the cards. An analytics event with the device language is logged afterwards.
 */
package app.diet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import walking.workout.weightloss.MainActivity;

public class RecipeClickListener implements View.OnClickListener {
    public final DietCardAdapter adapter;
    public final DietCardViewHolder holder;
    public final int position;

    public RecipeClickListener(DietCardAdapter adapter, DietCardViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // Disabling stops a quick second tap from starting MainActivity twice; the card is
            // enabled again 100 ms later.
            holder.cardView.setEnabled(false);
        }catch (Exception ex) {
            ex.printStackTrace();
        }


        try {

            String categoryId;

            // ItemPremium is true only when none of the four subscription or test flags is set and
            // the card is not the first.
            if ((!adapter.prefs
                    .getBoolean("cookbookPremiumTest", false) && !adapter.prefs
                    .getBoolean("monthlySubscribed", false)
                    && !adapter.prefs
                    .getBoolean("sixMonthSubscribed", false) && !adapter.prefs
                    .getBoolean("purchased", false))
                    && position >= 1) {
                // The code is the image file name without host, extension or size suffix: a URL
                // under the stripped prefix ending in pasta-s.jpg becomes pasta-s.webp, then
                // pasta. Every jpg or png anywhere in the URL is rewritten, not just the
                // extension.
                categoryId = adapter.cards.get(position).imageUrl.replace("jpg", "webp").replace("png", "webp")
                        .replace("http://images.example/", "")
                        .replace("-s.webp", "")
                        .replace("-l.webp", "")
                        .replace("-m.webp", "");

                Intent i = new Intent(adapter.context, MainActivity.class);
                i.putExtra("fromRecipe", true);
                i.putExtra("ItemPremium", true);

                i.putExtra("recipe_code", categoryId);
                adapter.context.startActivity(i);
            } else {
                categoryId = adapter.cards.get(position).imageUrl.replace("jpg", "webp").replace("png", "webp")
                        .replace("http://images.example/", "")
                        .replace("-s.webp", "")
                        .replace("-l.webp", "")
                        .replace("-m.webp", "");

                Intent i = new Intent(adapter.context, MainActivity.class);
                i.putExtra("fromRecipe", true);
                i.putExtra("ItemPremium", false);

                i.putExtra("recipe_code", categoryId);
                adapter.context.startActivity(i);
            }


            adapter.cards.get(position).premium.trim().equals("true");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.cardView.setEnabled(true);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Kept in its own try so an analytics failure cannot affect the launch above.
        try {

            Bundle bundle = new Bundle();
            bundle.putString("language", Locale.getDefault().getLanguage());

            FirebaseAnalytics
                    .getInstance(adapter.context)
                    .logEvent("recipeOpenedFromExplore", bundle);
        }catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}

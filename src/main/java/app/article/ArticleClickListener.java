/*
 * Handles a tap on an article card for one adapter position and relies on the adapter's context,
 * items and helpers. A subscriber, meaning any of three prefs.xml flags is set, gets the reader
 * page for the article id opened in ArticleRead, or the adapter's no-connection dialog when
 * offline. Anyone else has PremiumBuyFrom recorded and is sent to MainActivity with a fromCardView
 * extra chosen at random.
 */
package app.article;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.Random;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.articles.ArticleRead;

public class ArticleClickListener implements View.OnClickListener {
    /**
     * owner supplies context, items, isOnline and createNoConnectionDialog. position indexes
     * owner.items at click time, so the list must still hold that index.
     */
    public final ArticleAdapter owner;
    public final int position;

    public ArticleClickListener(ArticleAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            new Bundle();
            // always throws; the click is handled in the catch block
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in this block, such as an index out of range or a failed startActivity,
            // is printed and the click is dropped.
            try {
                SharedPreferences sharedPreferences = owner.context.getSharedPreferences("prefs.xml", 0);
                if (sharedPreferences.getBoolean("purchased", false) || owner.context.getSharedPreferences("prefs.xml", 0).getBoolean("monthlySubscribed", false)
                        || owner.context.getSharedPreferences("prefs.xml", 0).getBoolean("sixMonthSubscribed", false)) {
                    // The article id is the only part of the reader URL that varies; ArticleRead
                    // receives it under the articlereader extra.
                    String itemUrl = "https://reader.example/play/readingRoom.html?id=" + owner.items.get(position).id;
                    Context context = owner.context;
                    ArticleAdapter adapter = owner;
                    int pos = position;
                    if (adapter.isOnline(context)) {
                        Intent intent = new Intent(context, ArticleRead.class);
                        intent.putExtra("articlereader", itemUrl);
                        context.startActivity(intent);
                    } else {
                        adapter.createNoConnectionDialog(context, itemUrl, pos).show();
                    }
                } else {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the value is visible before MainActivity starts.
                    owner.context.getSharedPreferences("prefs.xml", 0).edit().putString("PremiumBuyFrom", "PremiumBuyFromArticle").apply();
                    Random r = new Random();
                    // nextInt(3) yields 0, 1 or 2. Values 0 and 1 send fromCardView and 2 sends
                    // fromCardNotifyPremium, so about two taps in three get the first extra.
                    int i = r.nextInt(3);
                    Log.d("thistimeappopen", "random: " + i);
                    if (i == 0 || i == 1) {
                        Intent intent = new Intent(owner.context, MainActivity.class);
                        intent.putExtra("fromCardView", "fromCardView");
                        owner.context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(owner.context, MainActivity.class);
                        intent.putExtra("fromCardView", "fromCardNotifyPremium");
                        owner.context.startActivity(intent);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}

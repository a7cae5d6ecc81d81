/*
 * Binds a list of Article records to RecyclerView cards and picks each card's layout from the
 * section string and from whether the item is at position 0. onCreateViewHolder inflates the
 * layout. onBindViewHolder loads the image with Glide, applies the subscription flags from
 * prefs.xml, fills the title and description, and attaches an ArticleClickListener for the
 * position. That listener calls back into isOnline and createNoConnectionDialog to open
 * ArticleRead or to show a retry dialog. The popular flag is shared state: creating a holder for a
 * popularCategories section sets it, and afterwards it changes the layout used for morecategory
 * sections.
 */
package app.article;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import running.workout.weightloss.R;

import walking.workout.weightloss.articles.ArticleRead;

public class ArticleAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so the
     * adapter must be notified after the caller changes the list.
     */
    public ArrayList<Article> items;
    public Context context;
    /**
     * Matched by substring with contains, in this order: newlyAdded, discover, trendingCategories,
     * popularCategories, morecategory. The first match wins, so a section such as
     * "discover_morecategory" takes the discover branch.
     */
    public String section = "";
    /**
     * Counts created holders, not positions. The "_first" layout is chosen by view type, which is
     * 0 only for position 0, so recycled holders keep matching their position.
     */
    public int viewCount = 0;
    /**
     * Once set, it is never cleared. The morecategory branch reads it only when the section lacks
     * popularCategories, so it affects layout only if section is reassigned after such a holder
     * was created.
     */
    public boolean popular = false;


    public ArticleAdapter(Context context, ArrayList<Article> list, String section) {
        this.context = context;
        this.items = list;
        this.section = section;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = null;
        viewCount++;
        // A newlyAdded section always uses the article_content_new pair, whatever other names the
        // section also contains.
        if (!section.contains("newlyAdded")) {
            if (section.contains("discover")) {
                // View type 0 marks position 0.
                if (viewType != 0) {
                    //item is general
                    view = LayoutInflater.from(context).inflate(R.layout.article_trending_now, viewGroup, false);
                } else {
                    //item is first
                    view = LayoutInflater.from(context).inflate(R.layout.article_trending_now_first, viewGroup, false);
                }
            } else if (section.contains("trendingCategories")) {
                // trendingCategories uses the article_content_new pair, while discover above uses
                // the article_trending_now pair.
                if (viewType == 0) {
                    //item is first
                    view = LayoutInflater.from(context).inflate(R.layout.article_content_new_first, viewGroup, false);
                } else {
                    //item is general
                    view = LayoutInflater.from(context).inflate(R.layout.article_content_new, viewGroup, false);
                }
            } else if (section.contains("popularCategories")) {
                popular = true;
                if (viewType != 0) {
                    //item is general
                    view = LayoutInflater.from(context).inflate(R.layout.article_trending_now, viewGroup, false);
                } else {
                    //item is first
                    view = LayoutInflater.from(context).inflate(R.layout.article_trending_now_first, viewGroup, false);
                }
            } else if (section.contains("morecategory")) {
                // When popular is set, morecategory switches from the trending_now layouts to the
                // content_new layouts.
                if (popular) {
                    if (viewType == 0) {
                        //item is first
                        view = LayoutInflater.from(context).inflate(R.layout.article_content_new_first, viewGroup, false);
                    } else {
                        //item is general
                        view = LayoutInflater.from(context).inflate(R.layout.article_content_new, viewGroup, false);
                    }
                } else {
                    if (viewType != 0) {
                        //item is general
                        view = LayoutInflater.from(context).inflate(R.layout.article_trending_now, viewGroup, false);
                    } else {
                        //item is first
                        view = LayoutInflater.from(context).inflate(R.layout.article_trending_now_first, viewGroup, false);
                    }
                }
            } else {
                // A section that matches none of the names falls back to the article_content_new
                // pair.
                if (viewType == 0) {
                    //item is first
                    view = LayoutInflater.from(context).inflate(R.layout.article_content_new_first, viewGroup, false);
                } else {
                    //item is general
                    view = LayoutInflater.from(context).inflate(R.layout.article_content_new, viewGroup, false);
                }
            }

        } else {
            if (viewType != 0) {
                //item is general
                view = LayoutInflater.from(context).inflate(R.layout.article_content_new, viewGroup, false);
            } else {
                //item is first
                view = LayoutInflater.from(context).inflate(R.layout.article_content_new_first, viewGroup, false);
            }
        }
        Log.d("thearticleadapter", "from viewholder");
        // Every branch inflates a layout, so view is assigned before the holder is built.
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;

        // The labelled block lets the query-stripped path break out and skip the generic request
        // at the end.
        loadImage:
        {
            RequestBuilder<Drawable> request;
            // A null or empty URL loads the default tile drawable instead of a remote image.
            if (items.get(position).imageUrl != null && !items.get(position).imageUrl.equals("")) {
                if (items.get(position).imageUrl.contains("?")) {
                    // If the placeholder lookup throws NotFoundException, into is never reached,
                    // and control falls through to load the full URL with its query.
                    try {
                        // For a value like img.jpg?w=100, splitting on the literal question mark
                        // keeps img.jpg, so the query part is dropped before loading.
                        String url = items.get(position).imageUrl.split("\\?")[0];
                        RequestBuilder<Drawable> urlRequest = Glide.with(context).load(url);
                        urlRequest.placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default, null))
                                .into(articleViewHolder.imageView);
                        break loadImage;
                    } catch (Resources.NotFoundException e) {

                    }
                }
                request = Glide.with(context).load(items.get(position).imageUrl);
            } else {
                // Resource request keyed by the app version and the night mode
                request = Glide.with(context).load(R.drawable.tile_default);
            }
            request.placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default, null))
                    .into(articleViewHolder.imageView);
        }

        // Bound positions run from 0 to items.size() - 1, so this condition holds for every bound
        // item.
        if (position != items.size()) {
            // Any one of the three prefs.xml flags counts as paid. A paid user gets the purchase
            // background hidden; anyone else gets the sub-purchase badge shown.
            if (context.getSharedPreferences("prefs.xml", 0).getBoolean("purchased", false) || context.getSharedPreferences("prefs.xml", 0).getBoolean("monthlySubscribed", false)
                    || context.getSharedPreferences("prefs.xml", 0).getBoolean("sixMonthSubscribed", false)) {
                articleViewHolder.purchaseBackground.setVisibility(View.INVISIBLE);
            } else {
                articleViewHolder.subPurchaseImageView.setVisibility(View.VISIBLE);
            }
        }

        articleViewHolder.nameView.setText(items.get(position).title);
        articleViewHolder.descriptionView.setText(items.get(position).description);

        // Each bind creates a new listener that captures the current position, so a recycled
        // holder's card acts on the item it now shows.
        articleViewHolder.cardView.setOnClickListener(new ArticleClickListener(this, position));

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets view type 0, which selects the _first layouts in
        // onCreateViewHolder.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns false only when there is no active network or it is not connected. Any exception,
     * such as a null ConnectivityManager, is logged and treated as online.
     */
    public boolean isOnline(Context context) {
        boolean isOnline = true;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                isOnline = true;
            } else {
                isOnline = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return isOnline;
    }

    /**
     * Builds a dialog that cannot be cancelled. Retry rechecks connectivity: when online it opens
     * ArticleRead with url under the articlereader extra, and otherwise it shows a freshly built
     * dialog, so Retry can repeat until a connection appears. Returns null if building fails.
     */
    public final AlertDialog createNoConnectionDialog(final Context context, final String url, final int position) {
        AlertDialog dialog;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(
                    false)
                    .setTitle(context.getString(R.string.no_connection))
                    .setMessage(
                            context.getString(R.string.no_internet))
                    .setPositiveButton(
                            context.getString(R.string.retry),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    try {
                                        if (isOnline(context)) {
                                            try {
                                                Intent intent = new Intent(context, ArticleRead.class);
                                                intent.putExtra("articlereader", url);
                                                context.startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // A new dialog is built because the pressed one is
                                            // dismissed once its button is handled.
                                            createNoConnectionDialog(context, url, position).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                    .setNegativeButton(
                            context.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Cancel is the only way to close the dialog without
                                        // opening the article, since back presses and outside taps
                                        // are disabled.
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
            dialog = builder.create();
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

}

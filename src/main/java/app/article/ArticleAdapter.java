package app.article;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentMap;

import running.workout.weightloss.R;

import walking.workout.weightloss.articles.ArticleRead;

/**
 * Binds Article items to cards. The layout is chosen by section name and by the order in which
 * holders are created.
 */
public class ArticleAdapter extends RecyclerView.Adapter {

    public ArrayList<Article> items;
    public Context context;
    public String section = "";
    /**
     * Counts created holders, not positions. Only the first holder created gets a "_first" layout,
     * and it keeps that layout when recycled to another position.
     */
    public int viewCount = 0;
    /**
     * Set only by the popularCategories branch. While it is true, the morecategory branch switches
     * to the content_new layouts.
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
        // Matching uses contains, so a section that matches several names takes the first branch
        // in this order. The default "" falls to the last else.
        if (!section.contains("newlyAdded")) {
            if (section.contains("discover")) {
                // The post-increment compares the old value, so only the first call sees 0.
                if (viewCount++ != 0) {
                    //item is general
                    view = LayoutInflater.from(context).inflate(R.layout.article_trending_now, viewGroup, false);
                } else {
                    //item is first
                    view = LayoutInflater.from(context).inflate(R.layout.article_trending_now_first, viewGroup, false);
                }
            } else if (section.contains("trendingCategories")) {
                if (viewCount++ == 0) {
                    //item is first
                    view = LayoutInflater.from(context).inflate(R.layout.article_content_new_first, viewGroup, false);
                } else {
                    //item is general
                    view = LayoutInflater.from(context).inflate(R.layout.article_content_new, viewGroup, false);
                }
            } else if (section.contains("popularCategories")) {
                popular = true;
                if (viewCount++ != 0) {
                    //item is general
                    view = LayoutInflater.from(context).inflate(R.layout.article_trending_now, viewGroup, false);
                } else {
                    //item is first
                    view = LayoutInflater.from(context).inflate(R.layout.article_trending_now_first, viewGroup, false);
                }
            } else if (section.contains("morecategory")) {
                if (popular) {
                    if (viewCount++ == 0) {
                        //item is first
                        view = LayoutInflater.from(context).inflate(R.layout.article_content_new_first, viewGroup, false);
                    } else {
                        //item is general
                        view = LayoutInflater.from(context).inflate(R.layout.article_content_new, viewGroup, false);
                    }
                } else {
                    if (viewCount++ != 0) {
                        //item is general
                        view = LayoutInflater.from(context).inflate(R.layout.article_trending_now, viewGroup, false);
                    } else {
                        //item is first
                        view = LayoutInflater.from(context).inflate(R.layout.article_trending_now_first, viewGroup, false);
                    }
                }
            } else {
                if (viewCount++ == 0) {
                    //item is first
                    view = LayoutInflater.from(context).inflate(R.layout.article_content_new_first, viewGroup, false);
                } else {
                    //item is general
                    view = LayoutInflater.from(context).inflate(R.layout.article_content_new, viewGroup, false);
                }
            }

        } else {
            if (viewCount++ != 0) {
                //item is general
                view = LayoutInflater.from(context).inflate(R.layout.article_content_new, viewGroup, false);
            } else {
                //item is first
                view = LayoutInflater.from(context).inflate(R.layout.article_content_new_first, viewGroup, false);
            }
        }
        Log.d("thearticleadapter", "from viewholder");
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;

        // Labelled so the query-stripped path can skip the shared load at the end.
        loadImage:
        {
            i3.a_2 request;
            if (items.get(position).imageUrl != null && !items.get(position).imageUrl.equals("")) {
                // Loads only the part before the first '?', so "a.jpg?w=1" becomes "a.jpg". The
                // '?' is escaped because split takes a regex.
                if (items.get(position).imageUrl.contains("?")) {
                    try {
                        String url = items.get(position).imageUrl.split("\\?")[0];
                        i3.a_2 urlRequest = Glide.e(context).load(url);
                        ((RequestBuilder) urlRequest.r(e0.g_2.a_2.a(context.getResources(), R.drawable.tile_default, null)))
                                .H(articleViewHolder.imageView);
                        break loadImage;
                    } catch (Resources.NotFoundException e) {

                    }
                }
                request = Glide.e(context).load(items.get(position).imageUrl);
            } else {
                // Resource request keyed by the app version and the night mode
                RequestManager requestManager = Glide.e(context);
                Integer resourceId = R.drawable.tile_default;
                RequestBuilder builder = requestManager.k();
                RequestBuilder resourceBuilder = builder.I(resourceId);
                Context builderContext = builder.Q;
                ConcurrentMap<String, q2.c_2> versionKeys = l3.b_2.a;
                String packageName = builderContext.getPackageName();
                q2.c_2 versionKey = versionKeys.get(packageName);
                // One key is kept per package name for the life of the process. With putIfAbsent,
                // if another thread stored a key first, that key is used so all requests share
                // one.
                if (versionKey == null) {
                    PackageInfo packageInfo;
                    try {
                        packageInfo = builderContext.getPackageManager().getPackageInfo(builderContext.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("AppVersionSignature", "Cannot resolve info for" + builderContext.getPackageName(), e);
                        packageInfo = null;
                    }
                    // Without package info, a random UUID stands in for the version. It stays
                    // fixed while stored in the map, but a new process gets a different one.
                    String version = packageInfo != null ? String.valueOf(packageInfo.versionCode)
                            : UUID.randomUUID().toString();
                    l3.d_2 newKey = new l3.d_2(version);
                    versionKey = versionKeys.putIfAbsent(packageName, newKey);
                    if (versionKey == null) {
                        versionKey = newKey;
                    }
                }
                // 0x30 is UI_MODE_NIGHT_MASK, so light and dark mode get separate cache entries
                // for the same drawable.
                int nightMode = builderContext.getResources().getConfiguration().uiMode & 0x30;
                l3.a_2 signature = new l3.a_2(nightMode, versionKey);
                request = resourceBuilder.a((i3.f_2) new i3.f_2().v(signature));
            }
            ((RequestBuilder) request.r(e0.g_2.a_2.a(context.getResources(), R.drawable.tile_default, null)))
                    .H(articleViewHolder.imageView);
        }

        if (position != items.size()) {
            if (context.getSharedPreferences("prefs.xml", 0).getBoolean("purchased", false) || context.getSharedPreferences("prefs.xml", 0).getBoolean("monthlySubscribed", false)
                    || context.getSharedPreferences("prefs.xml", 0).getBoolean("sixMonthSubscribed", false)) {
                // The subscribed branch only hides purchaseBackground; the other branch only shows
                // subPurchaseImageView.
                articleViewHolder.purchaseBackground.setVisibility(View.INVISIBLE);
            } else {
                articleViewHolder.subPurchaseImageView.setVisibility(View.VISIBLE);
            }
        }

        articleViewHolder.nameView.setText(items.get(position).title);
        articleViewHolder.descriptionView.setText(items.get(position).description);

        // position is captured at bind time and read again on click, so the list must be rebound
        // after items change.
        articleViewHolder.cardView.setOnClickListener(new ArticleClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null network counts as offline. If the check itself throws, this returns true, so the
     * caller goes on to open the reader.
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
     * The dialog cannot be cancelled, so only its buttons close it. Returns null if building
     * throws. While still offline, Retry opens a fresh dialog each time.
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

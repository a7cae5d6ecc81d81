/*
 * Drives a RecyclerView of diet cards and header rows, and starts the diet explore screen when a
 * card is opened. Row kinds come from the types list by position, while positions maps each row to
 * its entry in dietList, so both lists must line up with the adapter positions. Card rows get a
 * DietCardClickListener, which may show the shared interstitial first and then calls
 * openDietDetails. Opening checks connectivity and, when offline, shows a retry dialog that
 * repeats the check.
 */
package app.diet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Objects;

import app.article.AppSettings;
import running.workout.weightloss.R;

import walking.workout.weightloss.diet_list.DietExploreActivity;

public class DietListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One string per row, "dietCard" or "featuredHead"; its size is the item count.
     */
    public ArrayList<String> types;
    public Context context;
    public ArrayList<DietItem> dietList;
    /**
     * Interstitial shared with the click listeners; AdCallback sets it to null once an ad ends or
     * fails, which disables further ads from this adapter.
     */
    public InterstitialAd adManager;
    public Activity activity;
    /**
     * Maps a row position to its index in dietList; for example, row 1 holding 0 shows
     * dietList.get(0).
     */
    public ArrayList<Integer> positions;

    /**
     * appSettings is accepted but not kept.
     */
    public DietListAdapter(Context context, Activity activity, ArrayList<DietItem> dietList, AppSettings appSettings, ArrayList<String> types, ArrayList<Integer> positions, InterstitialAd adManager) {
        this.context = context;
        this.activity = activity;
        this.dietList = dietList;
        this.types = types;
        this.positions = positions;
        this.adManager = adManager;
    }

    /**
     * Returning the position as the view type hands onCreateViewHolder the position, so it can
     * look up types. It also gives every row its own view type, so RecyclerView pools holders per
     * position rather than per kind.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return this.types.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the holder's current adapter position instead of the argument; this is also the
        // value stored in the click listener.
        int itemPosition = holder.getAdapterPosition();
        String type = this.types.get(itemPosition);
        Objects.requireNonNull(type);
        if (type.equals("dietCard")) {
            // Each field is set in its own try, so a failure on the name, description or image
            // does not stop the others or the click listener from being set.
            try {
                DietCardHolder cardHolder = (DietCardHolder) holder;
                try {
                    cardHolder.appNameText.setText(this.dietList.get(this.positions.get(itemPosition).intValue()).dietName.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A null or empty description leaves the description view untouched.
                    if (this.dietList.get(this.positions.get(itemPosition).intValue()).description != null && !this.dietList.get(this.positions.get(itemPosition).intValue()).description.equals("")) {
                        cardHolder.descText.setText(this.dietList.get(this.positions.get(itemPosition).intValue()).description.trim());
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    if (this.dietList.get(this.positions.get(itemPosition).intValue()).imageUrl != null && !this.dietList.get(this.positions.get(itemPosition).intValue()).imageUrl.equals("")) {
                        // Glide loads the image into the card, showing tile_default_diet until it
                        // arrives; no request is made for a null or empty URL.
                        RequestBuilder<Drawable> request = Glide.with(((DietCardHolder) holder).appImage).load(this.dietList.get(this.positions.get(itemPosition).intValue()).imageUrl);
                        Resources resources = this.context.getResources();
                        request.placeholder(ResourcesCompat.getDrawable(resources, R.drawable.tile_default_diet, null)).into(((DietCardHolder) holder).appImage);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // The listener keeps this adapter and the row position; the diet entry is resolved
                // again when the tap happens.
                cardHolder.nameLayout.setOnClickListener(new DietCardClickListener(this, itemPosition));
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        } else if (type.equals("featuredHead")) {
            // Header rows get nothing bound; the cast only checks the holder kind.
            try {
                FeaturedHeadHolder featuredHeadHolder = (FeaturedHeadHolder) holder;
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is the row position (see getItemViewType), so this picks the row's kind; any
        // kind other than the two known strings yields null.
        String type = this.types.get(viewType);
        Objects.requireNonNull(type);
        if (type.equals("dietCard")) {
            holder = new DietCardHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.diet_list_content_one, viewGroup, false));
        } else if (!type.equals("featuredHead")) {
            return null;
        } else {
            holder = new FeaturedHeadHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.featured_head_layout, viewGroup, false));
        }
        return holder;
    }

    public static class DietCardHolder extends RecyclerView.ViewHolder {
        public final TextView appNameText;
        public final RelativeLayout nameLayout;
        public final TextView descText;
        public final ImageView appImage;

        /**
         * Only the name, description, image and click target are kept; the other lookups are not
         * stored.
         */
        public DietCardHolder(View view) {
            super(view);
            this.appNameText = (TextView) view.findViewById(R.id.dietAppName);
            CardView cardView = view.findViewById(R.id.dietCard);
            this.descText = (TextView) view.findViewById(R.id.dietDesc);
            TextView textView = (TextView) view.findViewById(R.id.dateText);
            TextView textView2 = (TextView) view.findViewById(R.id.dietPlanDay);
            TextView textView3 = (TextView) view.findViewById(R.id.todayDietName);
            TextView textView4 = (TextView) view.findViewById(R.id.keyWorkText);
            this.appImage = (ImageView) view.findViewById(R.id.dietAppImg);
            ImageView imageView = (ImageView) view.findViewById(R.id.dietBlurImg);
            this.nameLayout = (RelativeLayout) view.findViewById(R.id.dietNameLayout);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.dietContentLayout);
            RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(R.id.dietLayout);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dietPlanRv);
        }
    }

    public static class FeaturedHeadHolder extends RecyclerView.ViewHolder {
        public FeaturedHeadHolder(View view) {
            super(view);
            TextView textView = (TextView) view.findViewById(R.id.yourHeadText);
        }
    }

    /**
     * Reports whether the active network is connected. If the lookup throws it answers true, so
     * the caller tries to open the screen rather than showing the offline dialog.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }



    /**
     * When a network is up, starts DietExploreActivity with the diet name, app name and data, plus
     * youOrAll set to "all"; otherwise shows the retry dialog. Any exception is printed and
     * swallowed, so a failed open leaves the user on the list.
     */
    public void openDietDetails(String dietName, Context context, String appName, String dietData) {
        try {
            if (isNetworkAvailable(context)) {
                Intent intent = new Intent(context, DietExploreActivity.class);
                intent.putExtra("appName", appName);
                intent.putExtra("dietName", dietName);
                intent.putExtra("youOrAll", "all");
                intent.putExtra("dietData", dietData);
                context.startActivity(intent);
            } else {
                showNoInternetDialog(context, dietName, appName, dietData).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds but does not show a non-cancelable offline dialog, so callers must call show(). Retry
     * checks connectivity again and either starts the same activity or builds and shows a new
     * dialog, so retries repeat until a network appears or the user cancels. Returns null if
     * building fails.
     */
    public final AlertDialog showNoInternetDialog(final Context context, final String dietName, final String appName, final String dietData) {
        try {
            return new AlertDialog.Builder(context).setCancelable(false).setTitle(context.getString(R.string.no_connection)).setMessage(context.getString(R.string.no_internet)).setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        if (isNetworkAvailable(context)) {
                            Intent intent = new Intent(context, DietExploreActivity.class);
                            intent.putExtra("appName", appName);
                            intent.putExtra("dietName", dietName);
                            intent.putExtra("youOrAll", "all");
                            intent.putExtra("dietData", dietData);
                            context.startActivity(intent);
                            return;
                        }
                        showNoInternetDialog(context, dietName, appName, dietData).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        dialogInterface.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).create();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

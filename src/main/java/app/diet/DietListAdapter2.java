/*
 * Fills a RecyclerView from a list of row kinds: each adapter position looks up its kind in
 * viewTypes and, for diet cards, its DietItem through dietIndices into dietList. Diet cards show a
 * name, description and image, get alternating side margins, and hand taps to
 * DietCardClickListener, which with DietCardAdCallback leads back into startDietExplore.
 * startDietExplore opens DietExploreActivity when the network check passes, and otherwise shows a
 * retry dialog built by buildNoConnectionDialog. Those listener classes read this adapter's public
 * fields and clear interstitialAd.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

import app.article.AppSettings;
import running.workout.weightloss.R;

import walking.workout.weightloss.diet_list.DietExploreActivity;

public class DietListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public Activity activity;
    /**
     * Full diet data; rows reach it only through dietIndices, so its order need not match the row
     * order.
     */
    public ArrayList<DietItem> dietList;
    /**
     * One entry per row, either "dietCard" or "featuredHead"; its size is the item count, and any
     * other string matches no case in create or bind.
     */
    public ArrayList<String> viewTypes;
    /**
     * Maps an adapter position to an index in dietList: if dietIndices.get(3) is 7, row 3 shows
     * dietList.get(7). A position without a valid entry throws inside bind, and the exception is
     * only logged, leaving that card's views unset.
     */
    public ArrayList<Integer> dietIndices;
    /**
     * Interstitial ad shared with the click listeners; DietCardAdCallback sets it to null after
     * the ad closes or fails to show.
     */
    public InterstitialAd interstitialAd;

    public DietListAdapter2(Context context, Activity activity, ArrayList<DietItem> dietList, AppSettings appSettings, ArrayList<String> viewTypes, ArrayList<Integer> dietIndices, InterstitialAd interstitialAd) {
        this.context = context;
        this.activity = activity;
        this.dietList = dietList;
        this.viewTypes = viewTypes;
        this.dietIndices = dietIndices;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public int getItemCount() {
        return viewTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewTypes.get(viewType)){
            case "dietCard":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_grid, parent, false);
                holder = new DietCardHolder(view);
                break;
            case "featuredHead":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_head_layout, parent, false);
                holder = new FeaturedHeadHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Reads the kind from the holder's current adapter position rather than the position
        // argument. Each field below is set in its own try, so a failure in one still lets the
        // others bind.
        switch (viewTypes.get(holder.getAdapterPosition())) {
            case "dietCard":
                try {
                    final DietCardHolder dietCardHolder = (DietCardHolder) holder;
                    try {
                        dietCardHolder.appNameText.setText(dietList.get(dietIndices.get(holder.getAdapterPosition())).dietName.trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The description is set only when it is non-null and non-empty; otherwise
                        // the text the view already holds stays.
                        if (dietList.get(dietIndices.get(holder.getAdapterPosition())).description != null && !dietList.get(dietIndices.get(holder.getAdapterPosition())).description.equals("")) {
                            dietCardHolder.descText.setText(dietList.get(dietIndices.get(holder.getAdapterPosition())).description.trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (dietList.get(dietIndices.get(holder.getAdapterPosition())).imageUrl != null && !dietList.get(dietIndices.get(holder.getAdapterPosition())).imageUrl.equals("")) {
                            // Glide loads the image URL into the card and shows the default diet
                            // tile while it loads; with no URL, the ImageView keeps its layout
                            // image.
                            com.bumptech.glide.Glide.with(dietCardHolder.appImage)
                                    .load(dietList.get(dietIndices.get(holder.getAdapterPosition())).imageUrl)
                                    .placeholder(ResourcesCompat.getDrawable(context.getResources(),R.drawable.tile_default_diet,null))
                                    .into(dietCardHolder.appImage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        int sidePaddingStart = 0;
                        int sidePaddingEnd = 0;
                        // Even positions take the even margin dimens and odd positions the odd
                        // ones, so alternating cards get different side spacing; for example,
                        // position 4 gets margin_start_even and margin_end_even, and position 5
                        // gets the odd pair.
                        if(holder.getAdapterPosition()%2==0){
                            sidePaddingStart = context.getResources().getDimensionPixelSize(R.dimen.margin_start_even);
                            sidePaddingEnd = context.getResources().getDimensionPixelSize(R.dimen.margin_end_even);
                        }else {
                            sidePaddingStart = context.getResources().getDimensionPixelSize(R.dimen.margin_start_odd);
                            sidePaddingEnd = context.getResources().getDimensionPixelSize(R.dimen.margin_end_odd);
                        }
                        ViewGroup.MarginLayoutParams cardView_params =(ViewGroup.MarginLayoutParams)dietCardHolder.cardView. getLayoutParams();
                        cardView_params.setMarginStart(sidePaddingStart);
                        cardView_params.setMarginEnd(sidePaddingEnd);
                        dietCardHolder.cardView.setLayoutParams(cardView_params);
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }
                    // The listener captures the position at bind time and later uses it to look up
                    // the diet through dietIndices.
                    dietCardHolder.nameLayout.setOnClickListener(new DietCardClickListener(this,holder.getAdapterPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "featuredHead":
                try {
                    // Header rows need no per-position data; their holder only looks up its text
                    // view.
                    final FeaturedHeadHolder featuredHeadHolder = (FeaturedHeadHolder) holder;
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    public static class FeaturedHeadHolder extends RecyclerView.ViewHolder {
        public FeaturedHeadHolder(View view) {
            super(view);
            final TextView headText = view.findViewById(R.id.yourHeadText);
        }
    }
    public static class DietCardHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the card's name, description, image, click area and card views; the other lookups
         * in the constructor are local and are not stored.
         */
        public final TextView appNameText, descText;
        public final ImageView appImage;
        public final RelativeLayout nameLayout;
        public CardView cardView;
        public DietCardHolder(View view) {
            super(view);
            appNameText = view.findViewById(R.id.dietAppName);
            cardView = view.findViewById(R.id.dietCard);
            descText = view.findViewById(R.id.dietDesc);
            TextView appDateText = view.findViewById(R.id.dateText);
            TextView appPlanDayText = view.findViewById(R.id.dietPlanDay);
            TextView appTodayDietNameText = view.findViewById(R.id.todayDietName);
            TextView keyWorkoutText = view.findViewById(R.id.keyWorkText);
            appImage = view.findViewById(R.id.dietAppImg);
            ImageView appBlurImage = view.findViewById(R.id.dietBlurImg);
            nameLayout = view.findViewById(R.id.dietNameLayout);
            RelativeLayout appContentLayout = view.findViewById(R.id.dietContentLayout);
            RelativeLayout appLayout = view.findViewById(R.id.dietLayout);
            RecyclerView dietRecyclerView = view.findViewById(R.id.dietPlanRv);
         }
    }
    public boolean isNetworkAvailable(Context context) {
        // Starts as true, so if the service lookup or query throws, the method reports the network
        // as available; a null active network reports it as unavailable.
        boolean networkAvailable=true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo;

            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            networkAvailable=activeNetworkInfo != null && activeNetworkInfo.isConnected();

        }catch (Exception e){
            e.printStackTrace();
        }
        return networkAvailable;
    }
    /**
     * dietName, appName and dietData are passed as intent extras along with youOrAll set to "all".
     * When offline, the dialog carries the same values so Retry can make the same launch.
     */
    public void startDietExplore(String dietName, Context context, String appName, String dietData){
        try {
            if (isNetworkAvailable(context)) {
                Intent intent = new Intent(context, DietExploreActivity.class);
                intent.putExtra("appName", appName);
                intent.putExtra("dietName", dietName);
                intent.putExtra("youOrAll", "all");
                intent.putExtra("dietData", dietData);
                context.startActivity(intent);
            } else {
                // If buildNoConnectionDialog returned null, show() throws and the catch below only
                // logs it.
                buildNoConnectionDialog(context,dietName, appName, dietData).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog but does not show it; it cannot be cancelled by the back key or outside
     * taps, so the user must choose Retry or Cancel.
     */
    public final AlertDialog buildNoConnectionDialog(Context context, final String dietName, final String appName, final String dietData) {
        AlertDialog dialog = null;
        try {
            AlertDialog.Builder builder=new AlertDialog.Builder(context);

            builder.setCancelable(false)
                    .setTitle(context.getString(R.string.no_connection))
                    .setMessage(context.getString(R.string.no_internet))
                    .setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry repeats startDietExplore's check and launch. When still
                            // offline, it builds and shows a fresh dialog, so this can repeat
                            // until a connection is found or Cancel is pressed.
                            try {
                                if (isNetworkAvailable(context)) {
                                    Intent intent = new Intent(context, DietExploreActivity.class);
                                    intent.putExtra("appName", appName);
                                    intent.putExtra("dietName", dietName);
                                    intent.putExtra("youOrAll", "all");
                                    intent.putExtra("dietData", dietData);
                                    context.startActivity(intent);
                                } else {
                                    buildNoConnectionDialog(context,dietName, appName, dietData).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {
                            try {
                                dialog.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

            // Initializing a new alert dialog object
            dialog = builder.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Return the alert dialog object
        return dialog;
    }


}

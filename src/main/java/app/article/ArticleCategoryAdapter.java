/*
 * Splits one article list into up to five titled rows ("Newly Added", "Discover", "Trending Now",
 * "Popular Near You", "More") and shows each row as a horizontal nested RecyclerView. The
 * constructor copies consecutive blocks of sectionSize articles into the per-row lists. It puts
 * everything from the first block that is not full up to the end into moreCategories. getItemCount
 * derives the row count from the same size thresholds, and onBindViewHolder gives each position
 * either its own list or, when it is the last row, moreCategories.
 */
package app.article;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import running.workout.weightloss.R;

public class ArticleCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Kept for its size. getItemCount and onBindViewHolder compare categories.size() against
     * multiples of sectionSize on every call, while the row lists below are copied from it in the
     * constructor.
     */
    public ArrayList<Article> categories;

    /**
     * The constructor fills these lists in order: newlyAdded takes indices 0 to sectionSize-1,
     * discover takes the next block, trending the third and popular the fourth.
     */
    public ArrayList<Article> newlyAddedCategories = new ArrayList<>();
    public ArrayList<Article> discoverCategories = new ArrayList<>();
    public ArrayList<Article> trendingCategories = new ArrayList<>();
    public ArrayList<Article> popularCategories = new ArrayList<>();
    /**
     * Holds the tail of the list, from the first block the list does not fill up to the last
     * article, so it backs whichever row is last.
     */
    public ArrayList<Article> moreCategories = new ArrayList<>();

    public Context context;
    /**
     * Articles per row. The constructor sets it to 10 when there are more than 50 articles and to
     * 5 otherwise, before any block is copied.
     */
    public int sectionSize = 5;// we are dividing categories into 5 section
    /**
     * Lets only the first else branch in the constructor copy the remaining articles. Once any
     * else branch runs, this is set false, so later else branches add nothing and the tail is not
     * copied into moreCategories twice.
     */
    public boolean firstLoad = true;

    /**
     * Row holder with a title, the nested list of article cards and the container that is hidden
     * when binding fails.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder{
        public TextView headText;
        public RecyclerView articleRv;
        public RelativeLayout articleLayout;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            headText = itemView.findViewById(R.id.headText);
            articleRv = itemView.findViewById(R.id.articleRv);
            articleLayout = itemView.findViewById(R.id.articleLayout);
        }
    }

    public ArticleCategoryAdapter(Context context, ArrayList<Article> articleCategories){
        this.context = context;
        this.categories = articleCategories;

        try {
            // Example: 60 articles give sectionSize 10, so the rows get indices 0-9, 10-19, 20-29,
            // 30-39 and 40-59.
            if (articleCategories.size() > 50){
                sectionSize = 10;// increasing section limits
            }
            else{
                sectionSize = 5;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("holdererror", "articleCategories size: " + articleCategories.size());
        // With no more than sectionSize articles, every article goes into newlyAddedCategories and
        // firstLoad is cleared. The later else branches then copy nothing, and only one row is
        // shown.
        if (articleCategories.size() > sectionSize){
            for(int i = 0; i< sectionSize; i++ ){
                newlyAddedCategories.add(i,articleCategories.get(i));
            }
        }
        else {
            if (firstLoad){
                for (int i =0, k=0; i< articleCategories.size(); i++,k++){
                    newlyAddedCategories.add(k,articleCategories.get(i));
                }
            }
            firstLoad = false;
        }

        if (articleCategories.size() > sectionSize*2){
            // k counts from 0, so each article is inserted at the next free index of the
            // still-empty target list, which keeps the original order.
            for (int i=sectionSize,k=0; i< sectionSize*2; i++,k++){
                discoverCategories.add(k,articleCategories.get(i));
            }
        }
        else{
            if (firstLoad){
                // Reached when the list ends inside the second block. Example: with 7 articles,
                // moreCategories gets indices 5 and 6 and becomes the Discover row's data.
                for (int i=sectionSize,k=0; i< articleCategories.size(); i++,k++){
                    moreCategories.add(k,articleCategories.get(i));
                }
            }
            firstLoad = false;
        }

        // Example with 12 articles and sectionSize 5: discover got 5-9, this check fails, and the
        // else branch below gives moreCategories indices 10 and 11.
        if (articleCategories.size() > sectionSize*3){
            for (int i=sectionSize*2,k=0; i< sectionSize*3; i++,k++){
                trendingCategories.add(k,articleCategories.get(i));
            }
        }
        else {
            //moved to more discovery category
            if (firstLoad){
                for (int i=sectionSize*2,k=0; i< articleCategories.size(); i++,k++){
                    moreCategories.add(k,articleCategories.get(i));
                }
            }
            firstLoad = false;
        }

        // Example with 17 articles: trending got 10-14, so this check fails and moreCategories
        // gets 15 and 16 for the fourth row.
        if (articleCategories.size() > sectionSize*4){
            for (int i=sectionSize*3,k=0; i< sectionSize*4; i++,k++){
                popularCategories.add(k,articleCategories.get(i));
            }
        }
        else{
            //moved to more discovery category
            if (firstLoad){
                for (int i=sectionSize*3,k=0; i< articleCategories.size(); i++,k++){
                    moreCategories.add(k,articleCategories.get(i));
                }
            }
            firstLoad = false;
        }

        // When this holds, every earlier check also held, so moreCategories is still empty. It
        // then takes all articles from sectionSize*4 to the end, with no upper limit. Example: 30
        // articles with sectionSize 5 put indices 20-29 here.
        if (articleCategories.size() > sectionSize*5){
            for (int i=sectionSize*4,k=0; i< articleCategories.size(); i++,k++){
                moreCategories.add(k,articleCategories.get(i));
            }
        }
        else{
            //moved to more discovery category
            if (firstLoad){
                // With 22 articles and sectionSize 5, popular got 15-19 and this copies 20 and 21.
                // If an earlier else branch already ran, firstLoad is false and nothing is added.
                for (int i=sectionSize*4,k=0; i< articleCategories.size(); i++,k++){
                    moreCategories.add(k,articleCategories.get(i));
                }
            }
            firstLoad = false;
        }
    }

    @Override
    public int getItemCount() {

        // The row count matches how the constructor filled the lists: there is one row for each
        // block the list reaches into. Example: 12 articles with sectionSize 5 exceed 10 but not
        // 15, which gives 3 rows, the third showing moreCategories.
        if(categories.size() > sectionSize*4) return 5;
        else if(categories.size() > sectionSize*3) return 4;
        else if(categories.size() > sectionSize*2) return 3;
        else if(categories.size() > sectionSize) return 2;
        // At least one row is reported, so an empty list still shows the Newly Added row, with no
        // cards in it.
        return 1;
    }

    /**
     * Each branch sets the title, gives the nested list a new horizontal LinearLayoutManager and a
     * new ArticleAdapter over that row's list plus a tag string, then shows the row. If any step
     * throws, the row's container is hidden instead, and the outer catch logs anything the
     * branches let through.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        try {
             if (position == 0) {
            // onCreateViewHolder only creates CategoryViewHolder, so this cast holds for holders
            // made by this adapter.
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            try {
                categoryViewHolder.headText.setText("Newly Added");

                Log.d("holdererror", "inside 1");

                // setHasFixedSize tells the nested list that its own size does not depend on its
                // adapter contents. The view cache keeps up to 20 off-screen cards before they are
                // recycled.
                categoryViewHolder.articleRv.setHasFixedSize(true);
                categoryViewHolder.articleRv.setItemViewCacheSize(20);

                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                categoryViewHolder.articleRv.setLayoutManager(layoutManager);

                ArticleAdapter adapter = new ArticleAdapter(context, newlyAddedCategories, "newlyAdded");
                categoryViewHolder.articleRv.setAdapter(adapter);

                try {
                    // Visibility is reset on success because a recycled holder may still be GONE
                    // from an earlier failed bind.
                    categoryViewHolder.articleLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    categoryViewHolder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        } else if (position == 1) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            try {
                Log.d("holdererror", "inside 2");

                categoryViewHolder.headText.setText("Discover");

                categoryViewHolder.articleRv.setHasFixedSize(true);
                categoryViewHolder.articleRv.setItemViewCacheSize(20);

                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                categoryViewHolder.articleRv.setLayoutManager(layoutManager);

                ArticleAdapter adapter;

                // This position exists only when size > sectionSize. If the list does not also
                // exceed sectionSize*2, this is the last row and its articles are in
                // moreCategories.
                if (categories.size() > sectionSize * 2)
                    adapter = new ArticleAdapter(context, discoverCategories, "discover");
                else {
                    adapter = new ArticleAdapter(context, moreCategories, "morecategory");
                }
                categoryViewHolder.articleRv.setAdapter(adapter);

                try {
                    categoryViewHolder.articleLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                try {
                    categoryViewHolder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }
        } else if (position == 2) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            try {
                Log.d("holdererror", "inside 3");


                categoryViewHolder.headText.setText("Trending Now");

                categoryViewHolder.articleRv.setHasFixedSize(true);
                categoryViewHolder.articleRv.setItemViewCacheSize(20);

                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                categoryViewHolder.articleRv.setLayoutManager(layoutManager);

                ArticleAdapter adapter;

                // Both branches pass the tag trendingCategories, so the ArticleAdapter gets the
                // same tag whether it shows the trending block or the tail.
                if (categories.size() > sectionSize * 3)
                    adapter = new ArticleAdapter(context, trendingCategories, "trendingCategories");
                else {
                    adapter = new ArticleAdapter(context, moreCategories, "trendingCategories");
                }

                    categoryViewHolder.articleRv.setAdapter(adapter);

                try {
                    categoryViewHolder.articleLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    categoryViewHolder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else if (position == 3) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            try {
                Log.d("holdererror", "inside 4");

                categoryViewHolder.headText.setText("Popular Near You");

                categoryViewHolder.articleRv.setHasFixedSize(true);
                categoryViewHolder.articleRv.setItemViewCacheSize(20);

                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                categoryViewHolder.articleRv.setLayoutManager(layoutManager);

                ArticleAdapter adapter;

                // Same fallback as the rows above: with 17 articles and sectionSize 5 this check
                // fails, and the fourth row shows articles 15 and 16 from moreCategories.
                if (categories.size() > sectionSize * 4)
                    adapter = new ArticleAdapter(context, popularCategories, "popularCategories");
                else {
                    adapter = new ArticleAdapter(context, moreCategories, "morecategory");
                }
                categoryViewHolder.articleRv.setAdapter(adapter);

                try {
                    categoryViewHolder.articleLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    categoryViewHolder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else if ( position == 4) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            try {
                Log.d("holdererror", "inside 5");

                categoryViewHolder.headText.setText("More");

                categoryViewHolder.articleRv.setHasFixedSize(true);
                categoryViewHolder.articleRv.setItemViewCacheSize(20);

                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                categoryViewHolder.articleRv.setLayoutManager(layoutManager);

                // The fifth row exists only when size > sectionSize*4, and moreCategories then
                // holds everything from index sectionSize*4 on.
                ArticleAdapter adapter = new ArticleAdapter(context, moreCategories, "morecategory");
                categoryViewHolder.articleRv.setAdapter(adapter);

                try {
                    categoryViewHolder.articleLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    categoryViewHolder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        else {
            // Positions past 4 bind the More row the same way as position 4.
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            try {
                Log.d("holdererror", "inside 6");

                categoryViewHolder.headText.setText("More");

                categoryViewHolder.articleRv.setHasFixedSize(true);
                categoryViewHolder.articleRv.setItemViewCacheSize(20);

                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                categoryViewHolder.articleRv.setLayoutManager(layoutManager);

                ArticleAdapter adapter = new ArticleAdapter(context, moreCategories, "morecategory");
                categoryViewHolder.articleRv.setAdapter(adapter);

                try {
                    categoryViewHolder.articleLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    categoryViewHolder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The parent is passed for layout params but the view is not attached, because
        // RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_recycler_view, parent, false);

        return new ArticleCategoryAdapter.CategoryViewHolder(view);
    }
}

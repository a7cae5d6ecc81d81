/*
 * Shows a scrollable list of articles built from a JSON array that is downloaded over HTTP and
 * cached as raw text in the "prefs.xml" shared preferences under "articlejsonval". onCreateView
 * renders any cached JSON at once, then downloads again when nothing is cached or when the stored
 * day stamp differs from today, and only while "lang" is "en". The response handler stores the
 * text at most once per day and re-renders only when the array length changed. parseArticles
 * builds Article objects for setupRecyclerView, which attaches the adapter only when a network is
 * reported, otherwise showing a retry dialog.
 */
package app.article;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.workout.weightloss.R;

import walking.workout.weightloss.SecondActivity;

public class ArticleListFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public ArrayList<Article> articles;
    public AppSettings client;
    public ProgressBar progressBar;
    /**
     * Set in onCreateView, then read and written by fetchArticles and its response handler, so
     * fetchArticles must not run before onCreateView.
     */
    public SharedPreferences prefs;

    public void setupRecyclerView(ArrayList<Article> articles) {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.articleRecyclerView);

        /*
         * Improve the performance in case the size of the RecyclerView
         * does not change.
         * */
        recyclerView.setHasFixedSize(true);

        /*
         * Small optimization to cache the item view
         * We can improve this by increasing the value
         * but it would increase the amount of ram used
         * */
        recyclerView.setItemViewCacheSize(20);

        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(recyclerLayoutManager);
        // The adapter is built before the network check so that the retry button can attach this
        // same instance later without parsing again.
        ArticleCategoryAdapter adapter = new ArticleCategoryAdapter(getActivity(),articles);

        final FragmentActivity activity = getActivity();
        final RecyclerView recyclerView = this.recyclerView;
        final ArticleCategoryAdapter finalAdapter = adapter;
        try {
            // Connectivity is checked only at display time; offline, even cached articles stay
            // hidden behind the dialog until a retry finds a network or cancel closes the
            // activity.
            if(isNetworkAvailable(activity)){
                recyclerView.setAdapter(finalAdapter);
            }else {
                buildNoConnectionDialog(activity,recyclerView, finalAdapter).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_article, container, false);

        try{
            // The HTTP client comes from SecondActivity's queryBuilder when hosted there; any
            // other host, or any failure while reading it, gets a fresh AppSettings for this
            // activity.
            if(getActivity() instanceof SecondActivity)
                client = ((SecondActivity) getActivity()).queryBuilder;
            else
                client = new AppSettings(getActivity());
        }catch(Exception e){
            client = new AppSettings(getActivity());
        }

        progressBar = rootView.findViewById(R.id.articleProgressBar);

        prefs = getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Cached JSON is rendered before any download so the list appears immediately; an empty
        // value means nothing has been cached yet.
        String jsonize = prefs.getString("articlejsonval", "");/*Load from preference if available*/
        if(!jsonize.trim().equals(""))
            parseArticles(jsonize);
        if(prefs.getString("articlejsonval", "").equals("")){
            if(prefs.getString("lang", "en").equals("en")) fetchArticles();
        }else {
            /*Refresh the articles at most once a day*/
            try{
                Calendar cal = Calendar.getInstance();
                Date currentLocalTime = cal.getTime();
                // The day stamp is formatted in the default locale, so a locale change alters the
                // string and causes one extra refresh.
                DateFormat date = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String localTime = date.format(currentLocalTime);
                // articleDataSeed gates downloads and is separate from articleSeed, which gates
                // caching. For example, the first launch fetches with no cache and sets only
                // articleSeed, so the next launch that day still fetches once more, while that
                // response neither overwrites the cache nor re-renders when the count is
                // unchanged.
                if(!prefs.getString("articleDataSeed","").equals(localTime)){
                    prefs.edit().putString("articleDataSeed",localTime).apply();
                    if(prefs.getString("lang", "en").equals("en")) fetchArticles();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return rootView;
    }

    public void fetchArticles(){
        try{
            // The request is the article URL resource plus the client's query parameters, with
            // fixed stream and paging parameters appended.
            String URL = getString(R.string.app_article_url)+client.getQueryParams();
            try{
                URL = URL + "&rstream&page=1&num=60";
            }catch(Exception e){
                e.printStackTrace();
            }
            Log.d("artilcejson",URL);
            prefs.getString("articlejsonval", "");
            client.httpClient.get(URL, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Bytes are decoded with the platform default charset; a null body throws
                        // here and the outer catch drops the response.
                        String jsonize = new String(responseBody);
                        if(!jsonize.equals("")){
                            JSONArray articles = null;
                            articles = new JSONArray(jsonize);
                            try{
                                Calendar cal = Calendar.getInstance();
                                Date currentLocalTime = cal.getTime();
                                DateFormat date = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                String localTime = date.format(currentLocalTime);
                                // The response replaces the cache only on the first success of a
                                // local day; later responses that day are not stored.
                                if(!prefs.getString("articleSeed","").equals(localTime)){
                                    prefs.edit().putString("articleSeed",localTime).apply();
                                    prefs.edit().putString("articlejsonval","" + jsonize).apply();
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            // Re-render only when the item count changed, e.g. a stored 60 against
                            // 58 received; since the stored count starts at 0, the first non-empty
                            // response always renders, while a new payload with the same count
                            // leaves the current list in place.
                            if(prefs.getInt("jsonvalLength", 0) != articles.length())
                                parseArticles("" + jsonize);
                            prefs.edit().putInt("jsonvalLength", articles.length()).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void parseArticles(String jsonize) {
        try{
            // The spinner is hidden before parsing, so it disappears even when the JSON turns out
            // to be unreadable.
            progressBar.setVisibility(View.GONE);
        }catch(Exception e){
            e.printStackTrace();
        }
        articles = new ArrayList<>();
        JSONObject jObject = null;
        try {
            JSONArray articlesArray = new JSONArray(jsonize);
            for(int i = 0; i < articlesArray.length(); i++){
                jObject = articlesArray.getJSONObject(i);
                String author = "";
                int id=0;
                String topic="";
                String image="";
                String description="";
                // Each field is read separately: a missing key or a value of the wrong type leaves
                // that field at its default of empty text or 0, and the rest of the article is
                // kept.
                try{
                    if(jObject.has("Author")) author = jObject.getString("Author");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                try{
                    if(jObject.has("id")) id = jObject.getInt("id");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                try{
                    if(jObject.has("Title")) topic = jObject.getString("Title");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                try{
                    // img and decsription hold arrays, and only their first element is used; an
                    // empty array leaves the default.
                    if(jObject.has("img")) image = jObject.getJSONArray("img").getString(0);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                try{
                    if(jObject.has("decsription")) description = jObject.getJSONArray("decsription").getString(0);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                Article article = new Article(author,topic,id,image,description);
                // Index i always equals the list's current size here, so this appends in JSON
                // order.
                articles.add(i,article);
            }
            // An element that is not an object, or text that is not an array, throws before this
            // call, so nothing is displayed for that payload.
            setupRecyclerView(articles);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the active network is connected; no active network gives false, but any
     * exception while asking gives true, so errors are treated as online.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isOnline = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
                return true;
            else
                return false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnline;
    }

    /**
     * Builds a non-cancelable dialog whose retry button checks connectivity again and either
     * attaches the adapter or shows a freshly built dialog, repeating until a network appears;
     * cancel finishes the hosting activity. Returns null if building fails.
     */
    public final AlertDialog buildNoConnectionDialog(final Context context, final RecyclerView recyclerView, final ArticleCategoryAdapter adapter) {
        AlertDialog dialog = null;
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false);
            builder.setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try{
                                if(isNetworkAvailable(context)){
                                    recyclerView.setAdapter(adapter);
                                }else {
                                    buildNoConnectionDialog(context, recyclerView, adapter).show();
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        // The context must be an Activity for cancel to close anything; otherwise
                        // the cast fails and the exception is only logged.
                        public void onClick(DialogInterface dialog, int id) {
                            try{
                                ((Activity)context).finish();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
            dialog = builder.create();
        }catch(Exception e){
            e.printStackTrace();
        }
        return dialog;
    }

}

/*
 * Replaces whatever fragment sits in the activity's article_reader_fragment container with a new
 * WebViewFragment that receives the URL under the "url" argument; as a Runnable it can be posted
 * to run later.
 */
package app.article;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import running.workout.weightloss.R;

import walking.workout.weightloss.articles.ArticleRead;

public class ArticleReaderLauncher implements Runnable {

    public final ArticleRead activity;
    public final String url;

    public ArticleReaderLauncher(ArticleRead activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            Bundle args = new Bundle();
            args.putString("url", url);
            Fragment articleFragment = new WebViewFragment();
            articleFragment.setArguments(args);
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.article_reader_fragment, articleFragment);
            // The commit is applied asynchronously; committing after the activity saved its state
            // throws, which is caught and only logged.
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

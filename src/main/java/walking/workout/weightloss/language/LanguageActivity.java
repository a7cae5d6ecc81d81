/*
 * Shows a language screen: it sets the toolbar text from a string resource and places a
 * LanguageFragment in the langLayout container. The overridden setTitle keeps the public title
 * field in step with the support action bar's title whenever an action bar is attached.
 */
package walking.workout.weightloss.language;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import language.LanguageFragment;

import running.workout.weightloss.R;

public class LanguageActivity extends AppCompatActivity {

    public CharSequence title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        try{
            // Starts the field from the activity's current title, so it holds a value before any
            // later setTitle call.
            title = getTitle();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.language_title));

        LanguageFragment lang = new LanguageFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment is swapped in with replace rather than add, so a fragment restored into
        // langLayout after recreation is replaced instead of stacked under the new one.
        transaction.replace(R.id.langLayout, lang);
        transaction.commit();
    }

    @Override
    public void setTitle(CharSequence title)
    {
        try{
            this.title = title;
            // getSupportActionBar can return null, for example with a theme that has no action
            // bar; the title is still stored in the field in that case.
            if(getSupportActionBar() != null) {
                getSupportActionBar().setTitle(this.title);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
}

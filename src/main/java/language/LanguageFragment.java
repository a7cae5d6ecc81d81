/*
 * Lets the user pick the app's display language from a list fetched over HTTP, then restarts into
 * the next screen. onCreateView inflates the layout, reads the saved language, stores the activity
 * in the static appContext and calls loadLanguages when a connection is available. The response
 * handler saves premium product ids, then either builds one radio button per language or, with a
 * single language, applies it at once. Choosing a language writes it to shared preferences,
 * updates the locale configuration and clears stored entries. Network or parse failures show a
 * non-cancelable dialog whose retry button calls loadLanguages again.
 */
package language;

import app.article.AppSettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import running.workout.weightloss.R;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.SecondActivity;

public class LanguageFragment extends Fragment {

    /**
     * Shown while the request runs and hidden on success or failure. The list card stays invisible
     * until languages have arrived.
     */
    public ProgressWheel progressWheel;
    public CardView cardView;

    /**
     * Parallel lists filled from the response: entry i of languageCodes is the code for the name
     * at entry i of languageNames. The radio-building loop reads both by the same index.
     */
    public final ArrayList<String> languageCodes = new ArrayList<String>();
    public final ArrayList<String> languageNames = new ArrayList<String>();
    public SharedPreferences prefs;
    /**
     * Starts as "en" but is replaced in onCreateView by the saved "lang" preference. It is used to
     * pre-check the matching radio button, then overwritten with the code the user confirms.
     */
    public String selectedLang = "en";
    /**
     * The length of the "languages" array. More than 1 shows the picker. Otherwise the first entry
     * is applied with no user choice.
     */
    public int languageCount = 0;
    public View rootView;
    /**
     * Static, so it outlives this fragment instance. onCreateView sets it to the hosting activity.
     * The error dialog builder and the locale updates read it.
     */
    public static Context appContext;
    public TextView langText;
    /**
     * Created in onCreateView. It supplies the query part of the request URL and the HTTP client
     * that runs the request.
     */
    public AppSettings apiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setHasOptionsMenu(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears the shared static only if it still points at this fragment's activity. A newer
        // instance that has already stored its own activity keeps it.
        if (appContext == getActivity()) {
            appContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Reapplies the screen title each time the fragment comes back to the foreground.
        getActivity().setTitle(getString(R.string.language_title));
        super.onResume();
    }

    /**
     * Starts an asynchronous GET and returns at once. All view changes and navigation happen later
     * in the response callbacks, so rootView, prefs, langText, progressWheel and cardView must
     * already be set by onCreateView.
     */
    public void loadLanguages() {
        // The URL is a base address decoded from an embedded Base64 string, followed by
        // apiClient's query string and fixed "type" and "account" parameters.
        final String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=",Base64.DEFAULT)) + apiClient.getQueryUrl() + "&type=isLang&account=walking";
        Log.d("walkinglang",new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=",Base64.DEFAULT)) + apiClient.getQueryUrl()+ "&type=isLang&account=walking");
        try {
            apiClient.httpClient.get(url, new AsyncHttpResponseHandler() {
                /**
                 * Fired when the request is started, override to handle in your own code
                 */
                @Override
                public void onStart() {
                }

                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                }

                /**
                 * Fired when a request fails, override to handle in your own code
                 *
                 * @param statusCode   the status code of the response
                 * @param headers      the headers of the HTTP response
                 * @param responseBody the body of the HTTP response from the server
                 * @param error        the cause of the failure
                 */
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try {

                        // On failure the loading text and spinner are hidden and the retry dialog
                        // is shown. Its retry button calls this method again.
                        langText.setVisibility(View.INVISIBLE);
                        progressWheel.setVisibility(View.INVISIBLE);
                        createErrorDialog(getString(R.string.no_internet)).show();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The first pass over the response only saves premium product ids. Failures
                    // here are caught on their own, so the language parsing below still runs.
                    try {
                        String responseString = new String(responseBody);
                        JSONObject json = new JSONObject(responseString);
                        if (json.has("premiumIds")) {
                            // Each of the three keys has its own try block. A missing "sixMonth"
                            // therefore still lets "monthly" and "lifetime" be saved.
                            JSONObject premiumIds = json.getJSONObject("premiumIds");
                            try {
                                String value = premiumIds.getString("sixMonth");
                                prefs.edit().putString("six_month_premiumId", value).apply();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                String value = null;
                                value = premiumIds.getString("monthly");
                                prefs.edit().putString("monthly_premiumId", value).apply();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                String value = null;
                                value = premiumIds.getString("lifetime");
                                prefs.edit().putString("lifeTime_premiumId", value).apply();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (json.has("premiumIdsIntroductory")) {
                            // Same three keys as above, saved under names ending in "_intro" so
                            // they sit alongside the regular ids.
                            JSONObject premiumIds_intro = json.getJSONObject("premiumIdsIntroductory");
                            try {
                                String value = premiumIds_intro.getString("sixMonth");
                                prefs.edit().putString("six_month_premiumId_intro", value).apply();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                String value = null;
                                value = premiumIds_intro.getString("monthly");
                                prefs.edit().putString("monthly_premiumId_intro", value).apply();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                String value = null;
                                value = premiumIds_intro.getString("lifetime");
                                prefs.edit().putString("lifeTime_premiumId_intro", value).apply();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // The body is parsed again, independently of the block above. A missing or
                        // non-array "languages" throws here and falls to the catch at the end,
                        // which shows the no-internet dialog.
                        String responseString = new String(responseBody);
                        JSONObject json = new JSONObject(responseString);
                        JSONArray jsonArray = json.getJSONArray("languages");

                        languageCount = jsonArray.length();
                        // Example: 3 entries show three radio buttons. Exactly 1 entry skips the
                        // picker. 0 entries reach getJSONObject(0) in the else branch, which
                        // throws, so the error dialog appears.
                        if (languageCount > 1) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                languageCodes.add(jObject.getString("code"));
                                languageNames.add(jObject.getString("name"));

                            }
                            try {
                                // Records that a choice of languages was offered. The
                                // single-language branch sets the same key to true.
                                prefs.edit().putBoolean("nolanguages", false).apply();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            langText.setVisibility(View.INVISIBLE);
                            progressWheel.setVisibility(View.INVISIBLE);
                            cardView.setVisibility(View.VISIBLE);
                            // One button is inflated per language. Its tag holds the code, and its
                            // text holds the display name.
                            RadioGroup rdgroup = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
                            for (int i = 0; i < languageCount; i++) {
                                RadioButton radio = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.customradio_button, null);
                                radio.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                // The tag is how the code is found again: findViewWithTag for the
                                // initial check, and getTag when the user confirms.
                                radio.setTag(languageCodes.get(i));
                                radio.setText(languageNames.get(i));
                                radio.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf"));
                                rdgroup.addView(radio);
                            }
                            try {
                                // If the saved code is not in the returned list, findViewWithTag
                                // returns null and getId throws. The exception is caught, and no
                                // button starts checked.
                                View checkedRadio = rdgroup.findViewWithTag(selectedLang);
                                rdgroup.check(checkedRadio.getId());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The confirm handler is attached to the card view itself. It reads
                            // whichever radio button is currently checked in the group.
                            cardView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        RadioGroup rdgroup = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
                                        // getCheckedRadioButtonId returns -1 when no button is
                                        // checked. In that case a Snackbar asks the user to
                                        // choose, and nothing is saved.
                                        if (rdgroup.getCheckedRadioButtonId() != -1) {
                                            RadioButton rb = (RadioButton) rootView.findViewById(rdgroup.getCheckedRadioButtonId());
                                            // The code is written to "prefs.xml" and then again to
                                            // the preferences file named after the package. A
                                            // failure on the second write is caught separately and
                                            // does not stop the steps below.
                                            prefs.edit().putString("lang", rb.getTag().toString()).apply();
                                            try {
                                                SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                                                prefs.edit().putString("lang", rb.getTag().toString()).apply();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            prefs.edit().putBoolean("firstrun", false).apply();
                                            selectedLang = rb.getTag().toString();


                                            final Map<String, String> confMap = new HashMap<String, String>();
                                            confMap.put("Language", selectedLang);
                                            confMap.put("Language_Country", selectedLang + "_" + AppSettings.simCountry);
                                            confMap.put("Country_Language", AppSettings.simCountry + "_" + selectedLang);
                                            try {
                                                // Any code other than "en" (compared
                                                // case-insensitively) becomes a Locale built from
                                                // that code, e.g. "fr" gives new Locale("fr"). "en"
                                                // or "EN" falls back to the device's default locale
                                                // instead.
                                                if (selectedLang.toLowerCase().equals("en") == false) {
                                                    Locale myLocale = new Locale(selectedLang);
                                                    Resources res = appContext.getApplicationContext().getResources();
// Change locale settings in the app.
                                                    Configuration conf = new Configuration();
                                                    conf.locale = myLocale;
                                                    // Updates the application-level Resources
                                                    // configuration with the new locale. Passing null
                                                    // keeps the existing display metrics.
                                                    res.updateConfiguration(conf, null);
                                                } else {
                                                    Locale myLocale = new Locale(Locale.getDefault().getLanguage());
                                                    Resources res = appContext.getApplicationContext().getResources();
// Change locale settings in the app.
                                                    Configuration conf = new Configuration();
                                                    conf.locale = Locale.getDefault();
                                                    res.updateConfiguration(conf, null);
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }

                                            try {
                                                // Writes to the static prefs held by AppSettings,
                                                // storing the string "false" rather than a boolean.
                                                AppSettings.prefs.edit().putString("videosEnabled","false").apply();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }

                                            try {
                                                // Removes several stored entries from "prefs.xml",
                                                // including one key per package name. Each remove is
                                                // applied on the same editor.
                                                SharedPreferences.Editor ed = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit();
                                                ed.remove("walkingjsonval").apply();
                                                ed.remove("jsonval").apply();
                                                ed.remove("dateClicked").apply();
                                                ed.remove("jsonval_walking.workout.weightloss").apply();
                                                ed.remove("jsonval_jogging.workout.weightloss").apply();
                                                ed.remove("jsonval_cycling.tracker.weightloss").apply();
                                                ed.remove("jsonval_running.workout.weightloss").apply();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            // The "languageChosen" flag decides the destination.
                                            // Once it is set, the user goes to SecondActivity with
                                            // extras marking the language page as the source. The
                                            // first time, the flag is set and MainActivity opens.
                                            if (getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("languageChosen", false)) {
                                                Intent intent = new Intent(getActivity(), SecondActivity.class);
                                                // NEW_TASK together with CLEAR_TOP is used, and the
                                                // current activity is finished, so the language
                                                // screen does not stay on the back stack.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.putExtra("target", "none");
                                                intent.putExtra("fromLangPage", true);
                                                getActivity().finish();
                                                startActivity(intent);
                                            } else {
                                                getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putBoolean("languageChosen", true).apply();
                                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                getActivity().finish();
                                                startActivity(intent);
                                            }
                                        } else {
                                            Snackbar.make(rootView, rootView.getResources().getText(R.string.Language_check_dialog), Snackbar.LENGTH_LONG).show();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // Single-language path: the only entry is saved and applied directly,
                            // with no picker shown.
                            JSONObject jObject = jsonArray.getJSONObject(0);
                            prefs.edit().putString("lang", jObject.getString("code")).apply();
                            prefs.edit().putBoolean("firstrun", false).apply();
                            selectedLang = jObject.getString("code");
                            final Map<String, String> confMap = new HashMap<String, String>();
                            confMap.put("Language", selectedLang);
                            confMap.put("Language_Country", selectedLang + "_" + AppSettings.simCountry);
                            confMap.put("Country_Language", AppSettings.simCountry + "_" + selectedLang);
                            try {
                                if (selectedLang.toLowerCase().equals("en") == false) {
                                    Locale myLocale = new Locale(selectedLang);
                                    Resources res = appContext.getApplicationContext().getResources();
// Change locale settings in the app.
                                    Configuration conf = new Configuration();
                                    conf.locale = myLocale;
                                    res.updateConfiguration(conf, null);
                                } else {
                                    Locale myLocale = new Locale(Locale.getDefault().getLanguage());
                                    Resources res = appContext.getResources();
// Change locale settings in the app.
                                    Configuration conf = new Configuration();
                                    conf.locale = Locale.getDefault();
                                    res.updateConfiguration(conf, null);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                            try {
                                // Marks that no choice was offered. The multi-language branch
                                // writes false to the same key.
                                prefs.edit().putBoolean("nolanguages", true).apply();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                SharedPreferences.Editor ed = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit();
                                // Only "jsonval" is removed on this path, compared with the wider
                                // set of keys cleared when the user picks from the list.
                                ed.remove("jsonval");
                                ed.apply();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The intent is chosen by the "languageChosen" flag as in the click
                            // handler. It is started once, after the branch.
                            Intent intent = null;
                            if (getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("languageChosen", false)) {
                                intent = new Intent(getActivity(), SecondActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("target", "none");
                                intent.putExtra("fromLangPage", true);
                                getActivity().finish();
                            } else {
                                getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putBoolean("languageChosen", true).apply();
                                intent = new Intent(getActivity(), MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                getActivity().finish();
                            }
                            startActivity(intent);

                        }
                    } catch (Exception ex) {
                        // Any exception from parsing or building the list lands here. It hides the
                        // loading views and shows the same retry dialog as a network failure.
                        try {
                            langText.setVisibility(View.INVISIBLE);
                            progressWheel.setVisibility(View.INVISIBLE);
                            createErrorDialog(getString(R.string.no_internet)).show();
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. The fragment manager adds it to the
        // container.
        rootView = inflater.inflate(R.layout.custom, container, false);
        try {
            // Exceptions are swallowed. If construction fails, apiClient stays null and the call
            // in loadLanguages throws, which its outer catch absorbs.
            apiClient = new AppSettings(getActivity());
        } catch (Exception ex) {

        }
        Log.d("languagepage", "inside");
        try {
            // The same "prefs.xml" file used throughout this class. It must be assigned before the
            // saved language is read below.
            prefs = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            progressWheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
            progressWheel.setVisibility(View.VISIBLE);
            cardView = (CardView) rootView.findViewById(R.id.card_view);
            // Hidden until a list of more than one language arrives and onSuccess shows it.
            cardView.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            langText = (TextView) rootView.findViewById(R.id.lang_txt);
            langText.setVisibility(View.VISIBLE);
            // Defaults to "en" when nothing has been saved. The result is used to pre-check a
            // radio button once the list loads.
            selectedLang = prefs.getString("lang", "en");
            // Set before loadLanguages runs, because the error dialog and the locale updates read
            // this static.
            appContext = getActivity();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Requests only when a connection is reported. Otherwise the retry dialog is shown at
            // once.
            if (AppSettings.checkConnection(getActivity(), true)) {
                loadLanguages();
            } else {
                createErrorDialog(getString(R.string.no_internet)).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            getActivity().setTitle(getString(R.string.language_title));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    /**
     * Builds a dialog on appContext that cannot be dismissed by back or outside taps. The user
     * must pick retry or cancel.
     */
    public final AlertDialog createErrorDialog(String message) {
        AlertDialog dialog = new AlertDialog.Builder(appContext)
                .setCancelable(false)
                .setTitle(getString(R.string.no_connection))
                .setMessage(message)
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    // Retry loads again only if a connection is now reported. Otherwise the dialog
                    // closes and nothing else happens.
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            if (AppSettings.checkConnection(getActivity(), true)) {
                                loadLanguages();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel closes the dialog and triggers the activity's back action, leaving
                    // the language screen.
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            dialog.cancel();
                            getActivity().onBackPressed();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                })
                .create();
        return dialog;
    }

}

/*
 * Finishes setting up the reader's shared TextToSpeech engine once it reports initialisation: it
 * picks a language from the "lang" preference, sets pitch, rate and a UK voice, and registers a
 * progress listener. When an utterance completes, the listener posts a SpeechCompleteTask onto the
 * WebViewFragment's web view; with no fragment or another fragment type, completion does nothing.
 */
package app.article;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import walking.workout.weightloss.articles.ArticleRead;

public class TtsInitListener implements TextToSpeech.OnInitListener {

    public final ArticleRead reader;
    public final Fragment fragment;

    public TtsInitListener(ArticleRead reader, Fragment fragment) {
        this.reader = reader;
        this.fragment = fragment;
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                int result = 0;
                // If anything here throws, result stays 0, which matches neither failure code, so
                // success is logged below.
                try{
                    // The "en" setting follows the device default locale; any other value is
                    // lowercased and used as a language code, e.g. "FR" becomes a French locale.
                    if(reader.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en").equals("en")){
                        result = reader.tts.setLanguage(Locale.getDefault());
                    }else{
                        Locale locale = new Locale(reader.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("lang", "en").toLowerCase());
                        result=reader.tts.setLanguage(locale);
                    }
                    reader.tts.setPitch(1.3f);
                    reader.tts.setSpeechRate(0.85f);
                    Voice voice = new Voice("en-GB-SMTf00", java.util.Locale.UK, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                    reader.tts.setVoice(voice);
                }catch(Exception e){
                    e.printStackTrace();
                }

                try{
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                        Log.e("TTS", "This Language is not supported");
                    else
                        Log.e("TTS", "Initilization Success!");
                    // The listener is registered whether or not the language was accepted.
                    reader.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String s) {

                        }

                        @Override
                        public void onDone(String s) {
                            try{
                                if(fragment != null){
                                    if(fragment instanceof WebViewFragment){
                                        try{
                                            ((WebViewFragment)(fragment)).webView.post(new SpeechCompleteTask((WebViewFragment)(fragment)));
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String s) {

                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else {
                Log.e("TTS", "Initilization Failed!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

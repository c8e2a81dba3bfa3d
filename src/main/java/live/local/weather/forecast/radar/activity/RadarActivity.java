/*
 * Loads a web page into a WebView and attaches a WindyLayerClickListener, each given this
 * activity, to the eight layer buttons and a back-layer button. onCreate binds the views into
 * public fields before attaching listeners. Only then does it call loadRadar with the intent's url
 * extra, since loadRadar configures and loads through webView. Each finished page load is followed
 * by a synthetic tap. startTrans is separate from that path: it appends string resource text and
 * translations held in the code to a file in the app's files directory, then starts one
 * TranslationTask per supported language.
 */
package live.local.weather.forecast.radar.activity;

import app.listeners.AppState;
import app.listeners.BackClickListener;
import app.listeners.WindyLayerClickListener;

import app.locale.FileUtil;
import app.locale.LocaleUtils;
import translation.TranslationTask;

import places.WindowHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import live.local.weather.forecast.radar.R;

public class RadarActivity extends AppCompatActivity {

    public WebView webView;
    public LinearLayout container;
    public ImageView layerButton1, layerButton2, layerButton3, layerButton4;
    public ImageView layerButton5, layerButton6, layerButton7, layerButton8;
    public static String tag = "a";

    @Override
    public final void attachBaseContext(Context newBase) {
        // The base context is AppState.context rather than newBase, so resources and configuration
        // for this screen come from that shared context.
        super.attachBaseContext(AppState.context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);

        WindowHelper.setupWindow(this, true);

        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new BackClickListener(this, 1));

        webView = findViewById(R.id.windy);
        container = findViewById(R.id.layer_container);
        layerButton1 = findViewById(R.id.windy_layer_1);
        layerButton2 = findViewById(R.id.windy_layer_2);
        layerButton3 = findViewById(R.id.windy_layer_3);
        layerButton4 = findViewById(R.id.windy_layer_4);
        layerButton5 = findViewById(R.id.windy_layer_5);
        layerButton6 = findViewById(R.id.windy_layer_6);
        layerButton7 = findViewById(R.id.windy_layer_7);
        layerButton8 = findViewById(R.id.windy_layer_8);

        ImageView backLayerButton = findViewById(R.id.windy_layer_back);
        // The eight layer buttons and the back-layer button each get their own
        // WindyLayerClickListener with the same arguments. All views above must already be found,
        // because the listener receives this activity with its public view fields.
        ImageView[] buttons = {layerButton1, layerButton2, layerButton3,
                layerButton4, layerButton5, layerButton6, layerButton7,
                layerButton8, backLayerButton};

        for (ImageView button : buttons) {
            button.setOnClickListener(new WindyLayerClickListener(this, 1));
        }

        // The radar URL is the "url" extra MainActivity passes; loadRadar is the method that shows
        // it.
        loadRadar(getIntent().getStringExtra("url"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadRadar(String url) {
        try {
            // Settings and the client are set before loadUrl so the first page already loads with
            // scripts, DOM storage and the wide viewport in effect.
            WebSettings webSettings = webView.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true); // Kích hoạt UseWideViewPort
            // Wide viewport together with overview mode lays the page out at its own declared
            // width and zooms it out to fit the view.
            webSettings.setLoadWithOverviewMode(true); // Kích hoạt LoadWithOverviewMode
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowContentAccess(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setScrollbarFadingEnabled(false);
            webView.setWebViewClient(new WebViewClient() {
                // Runs after every finished page load, including later navigations inside the
                // WebView, so each one gets the same synthetic tap.
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Simulate a tap on the loaded page
                    webView.performClick();
                    try{
                        // uptimeMillis is the time base MotionEvent uses. Both events share
                        // currentTime as downTime, sit at (0,0), the view's top-left corner, and
                        // carry no meta state.
                        long currentTime = SystemClock.uptimeMillis();
                        // A down now and the up 100 ms later; an up alone is not a tap.
                        webView.dispatchTouchEvent(MotionEvent.obtain(currentTime, currentTime,
                                MotionEvent.ACTION_DOWN, 0, 0, 0));
                        MotionEvent event = MotionEvent.obtain(currentTime, currentTime + 100,
                                MotionEvent.ACTION_UP, 0, 0, 0);
                        webView.dispatchTouchEvent(event);
                    }catch(Exception ex){
                        // The exception is only refilled with a stack trace, neither logged nor
                        // rethrown, so a failed tap leaves the loaded page as it is.
                        ex.fillInStackTrace();
                    }
                }
            });

            // An empty url loads a fixed default address instead.
            if (!url.isEmpty()) {
                webView.loadUrl(url);
            }else{
                String defUrl = "https://www.windy.com/?temp,";
                webView.loadUrl(defUrl);
            }
        } catch (Exception ex) {
            // Any failure while configuring or loading is swallowed the same way, leaving the
            // WebView without a page.
            ex.fillInStackTrace();
        }
    }

    // Writes localized string resources to fix.txt, then starts a translation task per language
    public void startTrans(View view)
    {
        List<String> languages = LocaleUtils.supportedLanguages;

        String vals = FileUtil.getStringValues();
        // The current string values are appended to fix.txt first, ahead of the translated blocks
        // built below.
        FileUtil.appendLine("/data/data/live.local.weather.forecast.radar/files/fix.txt", vals);

        try {
            Log.d("my fix", "start fix");
            StringBuilder fixStrBuilder = new StringBuilder();

            // Three lines, one per language in lang_codes order. Each holds translations separated
            // by "//" in the same order as the entries of fix_fix1; surrounding spaces are trimmed
            // later.
            String fix_value_temp = "\u041c\u0435\u0442\u0435\u043e\u0440\u043e\u043b\u043e\u0448\u043a\u0438 \u0440\u0430\u0434\u0430\u0440//\u0421\u0430\u0442\u0435\u043b\u0438\u0442//\u0422\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u0430//\u041a\u0438\u0448\u0430, \u0433\u0440\u043c\u0459\u0430\u0432\u0438\u043d\u0430//\u041e\u0431\u043b\u0430\u0446\u0438//\u0422\u0440\u0430\u0436\u0435\u045a\u0435 \u0443\u0440\u0430\u0433\u0430\u043d\u0430//\u041c\u0430\u0441\u0430 \u043f\u0440\u0430\u0448\u0438\u043d\u0435//\u041f\u0440\u0435\u0452\u0438 \u043d\u0430 \u043f\u0440\u0435\u043c\u0438\u0443\u043c//\u0421\u0432\u0458\u0435\u0442\u043b\u043e\u0441\u0442 \u043c\u0458\u0435\u0441\u0435\u0446\u0430//\u0424\u0430\u0437\u0430 \u041c\u0458\u0435\u0441\u0435\u0446\u0430//\u0420\u0430\u0441\u0442\u0443\u045b\u0435 \u043f\u043e\u043b\u0443\u043c\u0458\u0435\u0441\u0435\u0446//\u041f\u0440\u0432\u0430 \u0447\u0435\u0442\u0432\u0440\u0442//\u0420\u0430\u0441\u0430\u045a\u0435 \u0413\u0438\u0431\u0431\u043e\u0443\u0441 // \u041f\u0443\u043d \u041c\u0435\u0441\u0435\u0446\n" +
                    "Or\u0173 radaras//Palydovas//Temperatūra//Lietus, perkūnija//Debesys//Uragano sekiklis//Dulkių masė//Eiti į aukščiausios kokybės//Mėnulio šviesumas//Mėnulio fazė//Dygstantis pusmėnulis//Pirmasis ketvirtis//Dilstanti žiburiai//Pilnatis//Dylantis smėlis//Paskutinis ketvirtis//Dilstantis pusmėnulis\n" +
                    "Radar aimsire // Satailít // Teocht // Báisteach, stoirm toirní // Scamaill // Lorgaire Hairicín // Mais deannaigh // Téigh go dtí an phréimh // Gile na gealaí // Céim na gealaí // Corrán Céir // An Chéad Cheathrú // Céir Gibbous//An Ghealach Lán//Gabúsach Ag Éanamh//An Cheathrú Dheireanach//Corrán Tréan";
            String[] fix_values = fix_value_temp.split("\n");

            String fix_fix1 = " <string name=\"weather_radar\">Weather radar</string>\n" +
                    "    <string name=\"satellite\">Satellite</string>\n" +
                    "    <string name=\"temperature\">Temperature</string>\n" +
                    "    <string name=\"rain_thunderstorm\">Rain, thunderstorm</string>\n" +
                    "    <string name=\"clouds\">Clouds</string>\n" +
                    "    <string name=\"hurricane_tracker\">Hurricane tracker</string>\n" +
                    "    <string name=\"dust_mass\">Dust mass</string>\n" +
                    "    <string name=\"go_pro\">Go to premium</string>\n" +
                    "    <string name=\"luminosity\">Luminosity of the moon</string>\n" +
                    "    <string name=\"moon_phase\">Moon phase</string>\n" +
                    "    <string name=\"waxing_crescent\">Waxing Crescent</string>\n" +
                    "    <string name=\"first_quarter\">First Quarter</string>\n" +
                    "    <string name=\"waxing_gibbous\">Waxing Gibbous</string>\n" +
                    "    <string name=\"full_moon\">Full Moon</string>\n" +
                    "    <string name=\"waning_gibbous\">Waning Gibbous</string>\n" +
                    "    <string name=\"last_quarter\">Last Quarter</string>\n" +
                    "    <string name=\"waning_crescent\">Waning Crescent</string>";

            // One element per string resource, each a full <string> line.
            String[] fix1Array = fix_fix1.split("\n");

            // cnt_lan matches the three lines of fix_values, and fix_index rises with ii, so
            // language ii takes line ii and lang_codes needs at least three entries.
            int cnt_lan = 3;
            int fix_index = 0;
            String[] lang_codes = FileUtil.languageCodes;

            for (int ii = 0; ii < cnt_lan; ii++) {
                String lang_code = lang_codes[ii];

                StringBuilder res1Builder = new StringBuilder();
                String[] fix1_fixed = fix_values[fix_index].split("//");
                fix_index++;

                for (int j = 0; j < fix1Array.length; j++) {
                    // Lines past the end of the translated list keep whatever text they already
                    // hold.
                    if (j < fix1_fixed.length) {
                        // Example: for " <string name="weather_radar">Weather radar</string>", si
                        // is the '>' closing the opening tag and ei the '<' of "</string>", so
                        // si_ei is "Weather radar" and the trimmed entry j replaces it.
                        int si = fix1Array[j].indexOf(">");
                        int ei = fix1Array[j].lastIndexOf("<");

                        String si_ei = fix1Array[j].substring(si + 1, ei);
                        String new_itms = fix1_fixed[j].trim();
                        // fix1Array is rewritten in place, so the next language finds the previous
                        // language's text between the tags and replaces that, not the English.
                        fix1Array[j] = fix1Array[j].replaceFirst(si_ei, new_itms);
                    }

                    res1Builder.append(fix1Array[j]);
                    res1Builder.append("\n");
                }

                // Each block is the language code on its own line, then the rewritten lines, then
                // a blank line.
                fixStrBuilder.append(lang_code + "\n" + res1Builder);
                fixStrBuilder.append("\n");
            }

            Log.d("my res fix", fixStrBuilder.toString());
            FileUtil.appendLine("/data/data/live.local.weather.forecast.radar/files/fix.txt", fixStrBuilder.toString());

        }catch (Exception ex) {
            ex.fillInStackTrace();
        }

        String en_values = FileUtil.getStringValues();

        // One task per language runs on the English values with source "en". indexOf gives the
        // first position, so a language listed twice gets the same languageIndex.
        for (String lang : languages) {
            TranslationTask tsk = new TranslationTask();
            tsk.languageIndex = languages.indexOf(lang);
            tsk.callback = new TranslationErrorCallback(languages, tsk);
            tsk.execute(en_values, "en", lang);
        }
    }
}

package translation;

import android.os.AsyncTask;

import org.json.JSONArray;

import java.net.URLEncoder;

import api.ApiClient;
import app.locale.FileUtil;
import live.local.weather.forecast.radar.activity.TranslationErrorCallback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Translates the "//"-separated string values of RadarActivity.startTrans (a developer tool) from
 * one language into another in the background: execute(text, from, to). The translation is
 * appended to trans.txt under the target language through FileUtil.writeTranslations; a failure
 * goes to the callback.
 */
public final class TranslationTask extends AsyncTask<String, Void, String> {
    /** Index of the target language in the caller's language list. */
    public int languageIndex;
    public TranslationErrorCallback callback;
    public String targetLanguage;
    public Exception error;

    @Override
    protected String doInBackground(String... params) {
        // Reading params happens outside the try, so fewer than three arguments throws here
        // instead of reaching the callback.
        String text = params[0];
        String from = params[1];
        // Kept in a field, so onPostExecute writes under the language this call used.
        targetLanguage = params[2];
        try {
            // Google's public translate endpoint answers [[["translated","source",...],...],...].
            String url = "https://translate.googleapis.com/translate_a/single?client=gtx&dt=t&sl=" + from
                    + "&tl=" + targetLanguage + "&q=" + URLEncoder.encode(text, "UTF-8");
            Request request = new Request.Builder().url(url).build();
            try (Response response = ApiClient.getInstance().httpClient.newCall(request).execute()) {
                // Only the first element of the outer array holds the segments. Each segment's
                // first string is one translated piece, and the pieces are joined with no
                // separator. For example, [["Hola ","Hello "],["mundo","world"]] gives "Hola
                // mundo".
                JSONArray segments = new JSONArray(response.body().string()).getJSONArray(0);
                StringBuilder translated = new StringBuilder();
                for (int i = 0; i < segments.length(); i++) {
                    translated.append(segments.getJSONArray(i).getString(0));
                }
                return translated.toString();
            }
        } catch (Exception e) {
            // Any failure, including a body that is not this JSON shape, ends as null with the
            // cause kept for onPostExecute.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String translated) {
        // null means only failure; a successful call returns a string, which may be empty.
        if (translated == null) {
            callback.onError(error);
            return;
        }
        FileUtil.writeTranslations(translated, targetLanguage);
    }
}

/*
 * Holds the language list and the task it belongs to; onError only refills the exception's stack
 * trace, neither logging nor rethrowing it.
 */
package live.local.weather.forecast.radar.activity;

import java.util.List;

import translation.TranslationTask;

public final class TranslationErrorCallback{
            public final List languages;
            public final TranslationTask task;

        public TranslationErrorCallback(List languages, TranslationTask task) {
            this.languages = languages;
            this.task = task;
        }

        public final void onError(Exception e) {
            e.fillInStackTrace();
        }
}

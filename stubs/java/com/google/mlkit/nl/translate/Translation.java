// Stand-in for com.google.mlkit (not served by any registry here): only what the app calls.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;

/**
 * Entry point for translators. No translation models can be had in this build: downloading a
 * model only records it as present, and a translator whose models are present gives the text back
 * as it was given.
 */
public final class Translation {

    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new LocalTranslator(options);
    }

    private static final class LocalTranslator implements Translator {
        private final TranslateRemoteModel source;
        private final TranslateRemoteModel target;
        private boolean closed = false;

        LocalTranslator(TranslatorOptions options) {
            source = new TranslateRemoteModel(options.getSourceLanguage());
            target = new TranslateRemoteModel(options.getTargetLanguage());
        }

        @Override
        public Task<Void> downloadModelIfNeeded() {
            return downloadModelIfNeeded(new DownloadConditions.Builder().build());
        }

        @Override
        public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
            if (closed) {
                return Tasks.forException(new MlKitException("Translator is closed", MlKitException.CLIENT_CLOSED));
            }
            RemoteModelManager manager = RemoteModelManager.getInstance();
            manager.markDownloaded(source);
            manager.markDownloaded(target);
            return Tasks.forResult(null);
        }

        @Override
        public Task<String> translate(String text) {
            if (closed) {
                return Tasks.forException(new MlKitException("Translator is closed", MlKitException.CLIENT_CLOSED));
            }
            RemoteModelManager manager = RemoteModelManager.getInstance();
            if (!manager.isDownloaded(source) || !manager.isDownloaded(target)) {
                return Tasks.forException(new MlKitException("Translation model is not downloaded",
                        MlKitException.MODEL_NOT_DOWNLOADED));
            }
            return Tasks.forResult(text);
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}

// Stand-in for com.google.mlkit (not served by any registry here): only what the app calls.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps track of the models on the device. This build has no model files: a model counts as on
 * the device from the moment a client downloads it until it is deleted, for the life of the process.
 */
public class RemoteModelManager {

    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    private final Set<RemoteModel> downloaded = new LinkedHashSet<>();

    private RemoteModelManager() {
    }

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    public <T extends RemoteModel> Task<Set<T>> getDownloadedModels(Class<T> modelClass) {
        Set<T> result = new LinkedHashSet<>();
        synchronized (downloaded) {
            for (RemoteModel model : downloaded) {
                if (modelClass.isInstance(model)) {
                    result.add(modelClass.cast(model));
                }
            }
        }
        return Tasks.forResult(result);
    }

    public Task<Void> deleteDownloadedModel(RemoteModel model) {
        if (model.isBuiltIn()) {
            return Tasks.forResult(null);
        }
        synchronized (downloaded) {
            downloaded.remove(model);
        }
        return Tasks.forResult(null);
    }

    /** Used by the clients of this stand-in when they fetch a model. */
    public boolean isDownloaded(RemoteModel model) {
        synchronized (downloaded) {
            return model.isBuiltIn() || downloaded.contains(model);
        }
    }

    /** Used by the clients of this stand-in when they fetch a model. */
    public void markDownloaded(RemoteModel model) {
        synchronized (downloaded) {
            downloaded.add(model);
        }
    }
}

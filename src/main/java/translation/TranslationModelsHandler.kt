package translation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber
import util.await

/**
 * Handles remote models for automatic translation.
 */
class TranslationModelsHandler(private val scope: CoroutineScope, val useOnlyWifiToDownload: Boolean) :
    DefaultLifecycleObserver {

    internal val manager = RemoteModelManager.getInstance()

    // remote models (for each language) that already exist locally
    internal val availableTranslationModels = MutableStateFlow(emptySet<TranslateRemoteModel>())

    private val availableModels = availableTranslationModels.asStateFlow()

    /**
     * Eagerly keeps `value` current from construction, so hasModel and getModel can read it
     * synchronously.
     */
    val availableLanguages = availableModels.map {
        it.map { remoteModel -> remoteModel.language }.toSet()
    }.stateIn(scope, SharingStarted.Eagerly, emptySet())

    // translator with currently loaded model, null if closed
    private var loadedTranslator: Translator? = null

    // list of 2 languages for which the loaded translator was created
    private var loadedTranslatorLanguages = listOf<String>()

    init {
        updateRemoteModels() // initialize availableTranslationModels
    }

    /**
     * With an expectedModel, this polls the downloaded models once per second until that language
     * appears, then publishes the set. With a null or blank value it reads the set once.
     */
    private fun updateRemoteModels(expectedModel: String? = null) = scope.launch {
        val flow = availableTranslationModels
        if (null != expectedModel && expectedModel.isNotBlank()) {
            // wait for newly downloaded model
            flow.value = try {
                delay(1.seconds)
                var result = manager.getDownloadedModels(TranslateRemoteModel::class.java).await()
                while (!result.map { it.language }.contains(expectedModel)) {
                    delay(1.seconds)
                    result = manager.getDownloadedModels(TranslateRemoteModel::class.java).await()
                }
                result
            } catch (e: Exception) {
                // Rethrows if the coroutine was cancelled. Any other failure publishes an empty
                // set.
                ensureActive()
                setOf()
            }
        } else {
            flow.value = try {
                manager.getDownloadedModels(TranslateRemoteModel::class.java).await()
            } catch (e: Exception) {
                ensureActive()
                setOf()
            }
        }
    }

    /** downloads a translation model between English and the given language */
    fun downloadModel(targetLanguage: String) = scope.async { downloadModel("en", targetLanguage) }

    /** downloads a translation model between the given source and target languages */
    suspend fun downloadModel(
        sourceLanguage: String,
        targetLanguage: String,
    ): Translator {
        // fromLanguageTag returns null for unsupported tags, so `!!` throws for them.
        val options =
            TranslatorOptions.Builder()
                .setSourceLanguage(TranslateLanguage.fromLanguageTag(sourceLanguage)!!)
                .setTargetLanguage(TranslateLanguage.fromLanguageTag(targetLanguage)!!)
                .build()
        val translator = Translation.getClient(options)
        // This is launched before the download starts and runs alongside it. It updates
        // availableTranslationModels once the target language shows up locally.
        updateRemoteModels(targetLanguage)
        try {
            if (useOnlyWifiToDownload) {
                val conditions = DownloadConditions.Builder().requireWifi().build()
                translator.downloadModelIfNeeded(conditions).await()
            } else {
                translator.downloadModelIfNeeded().await()
            }
        } catch (e: Exception) {
            translator.close()
            throw e
        }
        return translator
    }

    /** checks if the language model is already available offline */
    fun hasModel(sourceLanguage: String, targetLanguage: String) =
        availableLanguages.value.containsAll(setOf(sourceLanguage, targetLanguage))

    /** returns a translator for the given languages, downloading it if necessary */
    suspend fun getModel(sourceLanguage: String, targetLanguage: String): Translator? {
        // reuse loaded translator if it exists
        if (loadedTranslatorLanguages == listOf(sourceLanguage, targetLanguage)) {
            // Only a two-element match reaches here. Closing the translator resets the languages
            // to an empty list, which never equals the pair, so this never returns the cleared
            // null translator.
            return loadedTranslator
        } else if (availableLanguages.value.containsAll(setOf(sourceLanguage, targetLanguage))) {
            // if not loaded or for other languages, check downloaded languages
            val options = TranslatorOptions.Builder()
                .setSourceLanguage(
                    TranslateLanguage.fromLanguageTag(sourceLanguage)!!
                )
                .setTargetLanguage(
                    TranslateLanguage.fromLanguageTag(targetLanguage)!!
                )
                .build()
            // Closes the previous translator before replacing it, so only one translator holds
            // resources at a time.
            loadedTranslator?.close()
            loadedTranslator = Translation.getClient(options)
            loadedTranslatorLanguages = listOf(sourceLanguage, targetLanguage)
            return loadedTranslator
        } else {
            val translator = downloadModel(sourceLanguage, targetLanguage)
            loadedTranslator?.close()
            loadedTranslator = translator
            loadedTranslatorLanguages = listOf(sourceLanguage, targetLanguage)
            return loadedTranslator
        }
    }

    /** Translates the given [text] to the given [targetLanguage] and returns the translation. */
    suspend fun translateLanguage(
        text: String,
        sourceLanguage: String,
        targetLanguage: String
    ): String? {
        return try {
            val translator = getModel(sourceLanguage, targetLanguage) ?: return null
            translator.translate(text).await()
        } catch (e: Exception) {
            coroutineContext.ensureActive() // rethrow if the coroutine was cancelled
            // The source language becomes the logged message, and the real failure is kept as the
            // cause.
            Timber.e(Exception(sourceLanguage, e))
            // Falls back to the untranslated text, so callers still get something to show.
            text
        }
    }

    /**
     * Frees the translator when the owner stops. The next getModel call recreates it from the
     * downloaded models.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        closeLoadedTranslator()
    }

    /** closes the loadedTranslator to free its resources */
    fun closeLoadedTranslator() {
        loadedTranslator?.close()
        loadedTranslator = null
        // Clearing the languages forces getModel to build a new translator instead of returning
        // null.
        loadedTranslatorLanguages = listOf()
    }

    /** removes downloaded models from the device */
    fun removeAllModels() = scope.launch {
        // Closes the translator first, since it may be using a model that is about to be deleted.
        closeLoadedTranslator()
        availableTranslationModels.value.forEach { model ->
            manager.deleteDownloadedModel(model).await()
        }
        // Re-reads the downloaded models so availableLanguages reflects the deletions.
        updateRemoteModels()
    }

    /** removes downloaded model from the device */
    fun removeModel(model: String) {
        // if loaded, close and remove downloaded model to free resources
        if (loadedTranslatorLanguages.contains(model)) {
            closeLoadedTranslator()
        }
        // remove downloaded model
        availableTranslationModels.value.firstOrNull { it.language == model }?.let {
            removeModel(it)
        }
    }

    private fun removeModel(model: TranslateRemoteModel) = scope.launch {
        closeLoadedTranslator()
        manager.deleteDownloadedModel(model).await()
        updateRemoteModels()
    }

    val availableLanguagesForDownload: List<String>
        get() = TranslateLanguage.getAllLanguages()

}

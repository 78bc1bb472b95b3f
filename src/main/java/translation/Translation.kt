/*
 * Keeps on-device translation settings in a private SharedPreferences file, mirrors them in
 * in-memory flags, and holds a TranslationModelsHandler in a StateFlow that is non-null only while
 * translation is active. init must run before anything else, because every setter reads the
 * lateinit preferences. Text goes through ML Kit language identification, then
 * canAndNeedsTranslation or translateLanguage passes the text, its detected code and the current
 * target code to the handler. Download, removal and model-list calls go through getHandler, so
 * they suspend until a handler exists.
 */
package translation

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.common.MlKitException
import com.google.mlkit.nl.languageid.IdentifiedLanguage
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentificationOptions
import com.google.mlkit.nl.translate.TranslateLanguage
import com.parse.ParseUser
import enums.Territory
import java.util.Locale
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.User
import se.weltalor.android.tyra.R
import timber.log.Timber
import util.await

object Translation {

    const val PREF_KEY = "translation_pref"

    private const val ACTIVE = "active"
    private const val DOWNLOAD_AUTOMATICALLY = "download_automatically"
    private const val USE_ONLY_WIFI_TO_DOWNLOAD = "use_only_wifi_to_download"
    private const val HAS_SHOWN_POPUP_DIALOG = "has_shown_popup_dialog"
    private const val TARGET_LANGUAGE_CODE = "target_language_code"
    /**
     * These three keys cache the button labels that updateTranslationButtonStrings writes.
     */
    const val KEY_TRANSLATE = "localeShowTranslations"
    const val KEY_TRANSLATING = "localeTranslating"
    const val KEY_SHOW_ORIGINAL = "localeShowOriginal"

    private lateinit var sharedPreferences: SharedPreferences
    /**
     * A SupervisorJob lets one failed launched job end without cancelling the others in this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Null while translation is inactive; downloadedLanguages and getHandler both observe this
     * flow.
     */
    private val handler = MutableStateFlow<TranslationModelsHandler?>(null)
    private var currentLanguage: String = Locale.getDefault().language
    private var activeFlag = false
    private var wifiOnlyFlag = false

    /**
     * The in-memory value always changes, but the preference is written only when it differs from
     * the stored value, or from the device language if nothing is stored. Example: nothing stored,
     * device "en", value "en" means no write.
     */
    private fun setCurrentLanguageCode(value: String) {
        currentLanguage = value
        if (sharedPreferences.getString(
                TARGET_LANGUAGE_CODE, Locale.getDefault().language
            ) != value
        ) {
            sharedPreferences.edit().putString(TARGET_LANGUAGE_CODE, value).apply()
        }
    }

    private fun setActive(value: Boolean) {
        activeFlag = value
        if (sharedPreferences.getBoolean(ACTIVE, false) != value) {
            sharedPreferences.edit().putBoolean(ACTIVE, value).apply()
        }
    }

    private fun setUseOnlyWifiToDownload(value: Boolean) {
        wifiOnlyFlag = value
        if (sharedPreferences.getBoolean(USE_ONLY_WIFI_TO_DOWNLOAD, false) != value) {
            sharedPreferences.edit().putBoolean(USE_ONLY_WIFI_TO_DOWNLOAD, value).apply()
        }
    }

    @JvmStatic
    fun init(context: Context) {
        // Must come first, since each setter below reads and compares against these preferences.
        sharedPreferences = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE)

        // Passing the stored values back through the setters loads the flags; the setters skip the
        // writes because the values already match.
        setActive(sharedPreferences.getBoolean(ACTIVE, false))
        setUseOnlyWifiToDownload(
            sharedPreferences.getBoolean(
                USE_ONLY_WIFI_TO_DOWNLOAD, false
            )
        )
        setCurrentLanguageCode(
            sharedPreferences.getString(
                TARGET_LANGUAGE_CODE, Locale.getDefault().language
            )!!
        )

        // A new handler is built when none exists or its Wi-Fi setting differs from the flag;
        // otherwise the existing one is kept. The new handler's scope carries this object's
        // SupervisorJob with the IO dispatcher.
        handler.update {
            when {
                activeFlag -> {
                    when {
                        it == null || it.useOnlyWifiToDownload != wifiOnlyFlag -> TranslationModelsHandler(
                            CoroutineScope(scope.coroutineContext + Dispatchers.IO),
                            wifiOnlyFlag
                        )

                        else -> it
                    }
                }

                else -> {
                    // On deactivation, removeAllModels runs only when the handler's language set
                    // has more than one entry, and then the handler is dropped.
                    it?.apply {
                        if (availableLanguages.value.size > 1) removeAllModels()
                    }
                    null
                }
            }
        }

        // With needToChange false, labels are built only when none are cached yet.
        updateTranslationButtonStrings(context, needToChange = false)
    }

    /**
     * Returns at once when a label is already cached and no change was asked for.
     */
    private fun updateTranslationButtonStrings(context: Context, needToChange: Boolean) {
        if (sharedPreferences.getString(
                KEY_SHOW_ORIGINAL, null
            ) != null && !needToChange
        ) return

        val showOriginal = context.getString(R.string.label_show_original_language)
        val translate = context.getString(R.string.label_translate)
        val translating = context.getString(R.string.label_translating)

        // if current language is not english and not swedish
        if (currentLanguage != "en" && currentLanguage != "sv") {
            // Translating suspends, so it runs in the scope; all three labels are treated as
            // English source text and written together after every translation returns.
            scope.launch {
                sharedPreferences.edit().apply {
                    putString(KEY_SHOW_ORIGINAL, translateLanguage(showOriginal, "en"))
                    putString(KEY_TRANSLATE, translateLanguage(translate, "en"))
                    putString(KEY_TRANSLATING, translateLanguage(translating, "en"))
                }.apply()
            }
        } else {
            sharedPreferences.edit().apply {
                putString(KEY_SHOW_ORIGINAL, showOriginal)
                putString(KEY_TRANSLATE, translate)
                putString(KEY_TRANSLATING, translating)
            }.apply()
        }
    }

    /**
     * Reruns the whole init, recomputing flags, handler and labels.
     */
    fun reinitialize(context: Context) = init(context)

    val useOnlyWifiToDownload: Boolean
        get() = wifiOnlyFlag

    val active: Boolean
        get() = activeFlag

    val currentLanguageCode: String
        get() = currentLanguage

    /**
     * transformLatest drops the old handler's language flow whenever the handler changes, and
     * emits an empty set while there is none.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val downloadedLanguages: Flow<Set<String>> = handler.transformLatest {
        if (it != null) emitAll(it.availableLanguages) else emit(emptySet())
    }

    /**
     * Persists the flag first so the init that follows builds or drops the handler to match.
     */
    fun setActivated(context: Context, active: Boolean) {
        setActive(active)
        reinitialize(context)
    }

    fun setRequireWifi(context: Context, requireWifi: Boolean) {
        setUseOnlyWifiToDownload(requireWifi)
        reinitialize(context)
    }

    fun updateLanguageCode(context: Context, languageCode: String? = null) {
        // Compared before the update, so a null argument always counts as a change. Example:
        // current "de", argument null gives true, and the code becomes the device language.
        val needToChange = currentLanguage != languageCode
        setCurrentLanguageCode(languageCode ?: Locale.getDefault().language)
        updateTranslationButtonStrings(
            context, needToChange = needToChange
        )
    }

    suspend fun identifyLanguage(text: String?): String? {
        // Too little real text to identify reliably
        val textCleanedUp = text?.trim()?.filter { it.isLetterOrDigit() || it.isWhitespace() }
        // Length is checked after stripping punctuation. Example: "Hi!!!" becomes "Hi", length 2,
        // so null. The untrimmed text is still what ML Kit receives.
        if (textCleanedUp.isNullOrBlank() || textCleanedUp.length < 6) return null
        return try {
            LanguageIdentification.getClient().identifyLanguage(text!!).await().run {
                if (this == LanguageIdentificationOptions.UNDETERMINED_LANGUAGE_CODE) {
                    null
                } else this
            }
        } catch (e: Exception) {
            // Throws if the coroutine was cancelled, so cancellation is not turned into a null
            // result.
            currentCoroutineContext().ensureActive()
            Timber.e(e)
            null
        }
    }

    suspend fun identifyLanguage(text: Array<String?>): String? {
        // Non-null entries are joined with spaces and go through the same six-character check.
        return identifyLanguage(text.filterNotNull().joinToString(" "))
    }

    /**
     * Unlike identifyLanguage, there is no minimum length here; only null or blank text gives an
     * empty list.
     */
    suspend fun identifyPossibleLanguages(text: String?): List<IdentifiedLanguage> {
        return when {
            text.isNullOrBlank() -> emptyList()
            else -> {
                try {
                    LanguageIdentification.getClient().identifyPossibleLanguages(text).await()
                } catch (e: Exception) {
                    currentCoroutineContext().ensureActive()
                    Timber.e(e)
                    emptyList()
                }
            }
        }
    }

    /**
     * The cheap checks run before language identification. The result is false when the text is
     * already in the target language or ML Kit has no translator for the detected code.
     */
    suspend fun canAndNeedsTranslation(text: String?, textLanguageCode: String? = null): Boolean {
        if (!activeFlag) return false

        if (text.isNullOrBlank() || handler.value == null) return false

        val detectedLanguage = textLanguageCode ?: identifyLanguage(text) ?: return false

        if (currentLanguage == detectedLanguage) return false

        return TranslateLanguage.fromLanguageTag(detectedLanguage) != null
    }

    suspend fun canAndNeedsTranslation(
        textLanguageCode: String? = null, texts: Array<String?>
    ): Boolean {
        // With no language code, at least one entry must be non-blank. Example: ["", null] gives
        // false.
        return when (textLanguageCode) {
            null -> when {
                texts.isNotEmpty() -> {
                    texts.find { !it.isNullOrBlank() } != null && canAndNeedsTranslation(
                        texts.filterNotNull().joinToString(" "), textLanguageCode
                    )
                }

                else -> false
            }

            else -> canAndNeedsTranslation(texts.filterNotNull().joinToString(" "), textLanguageCode)
        }
    }

    suspend fun translateLanguage(
        text: String, textLanguageCode: String? = null
    ): String? {
        // Null when the language cannot be identified or when no handler exists.
        val textLanguageCodeToUse = textLanguageCode ?: identifyLanguage(text) ?: return null
        return handler.value?.translateLanguage(text, textLanguageCodeToUse, currentLanguage)
    }

    fun addLifeObserver(owner: LifecycleOwner) {
        if (!activeFlag) return
        // The handler is registered as a lifecycle observer only while translation is active.
        handler.value?.let { owner.lifecycle.addObserver(it) }
    }

    fun downloadLanguage(
        code: String,
        exceptionHandler: ((Exception) -> Unit)? = null
    ) {
        // Waits for a handler. An ExecutionException caused by an MlKitException goes to the
        // callback; any other cause is rethrown inside the supervised scope.
        scope.launch {
            try {
                getHandler().downloadModel(code)
                    .await()
            } catch (e: ExecutionException) {
                when (e.cause) {
                    is MlKitException -> exceptionHandler?.invoke(e)
                    else -> throw e
                }
            }
        }
    }

    fun removeLanguage(code: String) {
        scope.launch {
            getHandler().removeModel(code)
        }
    }

    suspend fun getNotDownloadedAvailableTranslationModels(): List<String> {
        return getHandler().availableLanguagesForDownload
    }

    /**
     * Suspends until the StateFlow holds a handler, so callers wait while translation is inactive.
     */
    private suspend fun getHandler(): TranslationModelsHandler = handler.filterNotNull().first()

    fun shouldShowTranslationPopUp(territory: Territory): Boolean {
        // No popup when translation is already active or the user is a multi-user account.
        if (active || (ParseUser.getCurrentUser() as User).isMultiUser) return false
        try {
            if ((ParseUser.getCurrentUser() as User).seenLocalTranslation) return false
        } catch (_: Exception) {
            return false
        }
        // No popup when ML Kit cannot translate the device language.
        val platformLanguageCode = TranslateLanguage.fromLanguageTag(Locale.getDefault().language)
            ?: return false

        // The popup is wanted only when the device language differs from the territory's
        // languages; otherwise this returns false before the seen flag is touched.
        val showPopup = when (territory) {
            Territory.SWEDEN -> platformLanguageCode != "sv"
            Territory.NORWAY -> platformLanguageCode != "no"
            Territory.SPAIN -> platformLanguageCode != "es" && platformLanguageCode != "ca"
            Territory.NONE -> return false
        }.also {
            if (!it) return false
        }
        (ParseUser.getCurrentUser() as User).seenLocalTranslation = true
        ParseUser.getCurrentUser().saveEventually()
        return showPopup
    }
}

/*
 * Builds the language list for a translation settings screen and carries out the user's actions on
 * it. Four inputs are combined into one sorted list: the downloaded languages from Translation,
 * the languages in progress, the languages recommended for the user's territory and device locale,
 * and the chosen target. Download, delete and select calls update the local state flows and call
 * Translation, so the list is rebuilt on each change.
 */
package settings.screens.translation

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.mlkit.nl.translate.TranslateLanguage
import enums.Territory
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import timber.log.Timber
import translation.Translation
import user_role.RealmController
import util.capitalized

class TranslationSettingViewModel(application: Application) : AndroidViewModel(application) {

  val snackbar = SnackBarLiveData(application)

  private val translationModelViewComparator =
    compareBy<TranslationModelView>({ it.status.order }, { it.name })

  /**
   * Adds the device language to the territory's codes; fromLanguageTag gives null for unsupported
   * tags, and filterNotNull drops those. The empty first emission lets combine produce a list
   * before any user role arrives.
   */
  private val recommendedLanguages: Flow<Set<String>> = RealmController.currentUserRoleFlow
    .map { userRole ->
      userRole.schoolSubClass.territoryEnum.let { territory ->
        when (territory) {
          Territory.SWEDEN -> setOf("sv")
          Territory.NORWAY -> setOf("no")
          Territory.SPAIN -> setOf("es", "ca")
          Territory.NONE -> emptySet()
        }
      }
        .let {
          it + TranslateLanguage.fromLanguageTag(
            Locale.getDefault().language
          )
        }
        .filterNotNull()
        .toSet()
    }.onStart { emit(emptySet()) }

  // Helper flow to detect which languages are being downloaded
  private val downloadingLanguages = MutableStateFlow(emptySet<String>())


  /**
   * The selection is kept as a local flow so that changing it rebuilds the list. It is seeded from
   * Translation once, at creation.
   */
  private val currentLanguageCode = MutableStateFlow(Translation.currentLanguageCode)

  private val downloadedModels: Flow<List<TranslationModelView>> = combine(
    Translation.downloadedLanguages,
    recommendedLanguages,
    downloadingLanguages,
    currentLanguageCode
  )
  { downloadedLanguages, recommended, downloading, currentLanguage ->
    val list = mutableListOf<TranslationModelView>()

    list += downloadedLanguages.map { languageCode ->
      val status =
        if (languageCode == "en") TranslationModelView.Status.Default else TranslationModelView.Status.Downloaded

      codeToTranslationModelView(languageCode, currentLanguage, status)
    }

    if (Translation.active) {
      // A code is only removed from downloadingLanguages on failure or delete. This subtraction is
      // what hides a finished download that also appears in the downloaded set.
      val currentlyDownloading = downloading - downloadedLanguages

      list += currentlyDownloading.map { languageCode ->
        codeToTranslationModelView(
          languageCode,
          currentLanguage,
          TranslationModelView.Status.Downloading
        )
      }
    }

    // The list is sorted before recommendations are appended, so recommended rows always come
    // last, whatever their status order.
    list.sortWith(translationModelViewComparator)

    if (Translation.active) {
      val suggestedLanguages = (recommended - downloadedLanguages) - downloading

      list += suggestedLanguages.map { languageCode ->
        codeToTranslationModelView(
          languageCode,
          currentLanguage,
          TranslationModelView.Status.Recommended
        )
      }
    }

    // Sharing starts with the first collector, and the last list is replayed, so later first()
    // calls return at once.
    list
  }.shareIn(viewModelScope, SharingStarted.Lazily, 1)


  fun setTranslationActive(context: Context, checked: Boolean) {
    Translation.setActivated(context, checked)
    // Turning translation on or off resets the local selection to English.
    currentLanguageCode.value = "en"
  }

  fun setTranslationWifiOnly(context: Context, checked: Boolean) {
    Translation.setRequireWifi(context, checked)
  }

  fun downloadModel(item: TranslationModelView) {
    downloadModel(item.languageCode)
  }

  fun downloadModel(code: String) {
    // The code is marked before the request so its Downloading row shows at once. The lambda runs
    // on failure: it logs, shows an error and removes the row.
    downloadingLanguages.update { it + code }


    Translation.downloadLanguage(code) {
      Timber.e(it)
      snackbar.showError()
      downloadingLanguages.update { it - code }
    }
  }

  fun selectTranslateTarget(item: TranslationModelView) {
    Translation.updateLanguageCode(getApplication(), item.languageCode)
    currentLanguageCode.value = item.languageCode
  }

  fun deleteModel(item: TranslationModelView) {
    downloadingLanguages.update {
      it - item.languageCode
    }
    Translation.removeLanguage(item.languageCode)

    if (item.isSelected) {
      viewModelScope.launch {
        // Selects the first row of the current list, which after sorting has the lowest status
        // order.
        selectTranslateTarget(getDownloadedModels().first().first())
      }
    }
  }


  fun getDownloadedModels(): Flow<List<TranslationModelView>> = downloadedModels

  suspend fun getListOfSelectableLanguages(): List<Pair<String, String>> {
    // Recommended rows are excluded because they are not downloaded, so only downloaded and
    // in-progress codes are filtered out below.
    val currentlyDownloadedCodes = downloadedModels.first()
      .filter { it.status != TranslationModelView.Status.Recommended }
      .map(TranslationModelView::languageCode)
      .toSet()

    val displayableLanguages = Translation.getNotDownloadedAvailableTranslationModels()
      .map { code ->
        code to Locale(code).displayLanguage.capitalized()
      }
      .filterNot { currentlyDownloadedCodes.contains(it.first) }
      .sortedBy { it.second }

    return displayableLanguages
  }

  private fun codeToTranslationModelView(
    languageCode: String,
    currentLanguageCode: String,
    status: TranslationModelView.Status
  ) = languageCode.let {
    // The name is the language's display name in the default locale, capitalized. A row is
    // selected only when its code equals the current one.
    TranslationModelView(
      name = Locale(languageCode).displayLanguage.capitalized(),
      languageCode = it,
      status = status,
      isSelected = languageCode == currentLanguageCode
    )
  }

}

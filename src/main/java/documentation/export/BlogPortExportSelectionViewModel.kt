/*
 * Holds the current export selection and turns user actions into repository calls and one-shot UI
 * events. The selection lives in a replay-one shared flow, so `setOriginalSelection` or
 * `updateSelection` must emit before `handleAction`, `updateDateRange`'s update or `downloadMedia`
 * can continue, since each suspends on `first()` until a value exists. PDF and print go through
 * `handleAction` to cloud PDF generation. Media export goes through `downloadMedia`, which
 * resolves blog ids and starts a folder or zip download. Results reach the UI through channels for
 * snackbars, dismissal and the exporting dialog.
 */
package documentation.export

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import documentation.filter.BlogFilterModel
import documentation.usecase.MediaDownloadToFolderUseCase
import documentation.usecase.MediaDownloadToZipUseCase
import enums.BlogDocType
import java.time.LocalDate
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import model.Department
import model.Tag
import repositories.BlogPortfolioRepository
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TyraApplication
import util.ErrorUtils
import util.ParseResponse

/**
 * `updateDateRange` rejects a span whose end is more than this many days after its start: 400 days
 * apart passes, 401 does not.
 */
internal const val maxDateSpanInDays = 400

class BlogPortExportSelectionViewModel(application: Application) : AndroidViewModel(application = application) {
	private val repo by lazy {
		BlogPortfolioRepository(context = application)
	}

	/**
	 * `replay = 1` keeps the latest selection, so `first()` and late collectors get it at once
	 * instead of waiting for a new emission.
	 */
	private val _selection: MutableSharedFlow<BlogPortExportSelection> = MutableSharedFlow(replay = 1)
	val selection: SharedFlow<BlogPortExportSelection> = _selection.asSharedFlow()

	/**
	 * Time span and number of individually selected blogs, emitted only when they change.
	 */
	val buttonState: Flow<Triple<LocalDate, LocalDate, Int>> = selection.map {
		// A null individual selection counts as 0, the same as an empty list.
		Triple(
			it.timeSpanStart,
			it.timeSpanEnd,
			(it.individualBlogSelected ?: emptyList()).size
		)
	}.distinctUntilChanged()

	/**
	 * Channels hand each event to one collector once and do not replay it, unlike the selection
	 * flow; `send` suspends until the UI receives it.
	 */
	private val _dismissDialog = Channel<Unit>()
	val dismissDialog: Flow<Unit>
		get() = _dismissDialog.receiveAsFlow()

	private val _showErrorSnack = Channel<String>()
	val showErrorSnack: Flow<String>
		get() = _showErrorSnack.receiveAsFlow()

	private val _showExportingDialogAndDismiss = Channel<String>()
	val showExportingDialogAndDismiss: Flow<String>
		get() = _showExportingDialogAndDismiss.receiveAsFlow()

	val isLoading = MutableStateFlow(false)

	fun setOriginalSelection(orgSelection: BlogPortExportSelection) {
		viewModelScope.launch {
			_selection.emit(orgSelection)
		}
	}

	fun handleAction(optimiseImage: Boolean,
					 includeGoverningDocuments: Boolean,
					 includeReflections: Boolean,
					 addCoverSheet: Boolean,
					 title: String?) {
		// The completion handler resets `isLoading` however the coroutine ends, including failure
		// or cancellation.
		viewModelScope.launch {
			isLoading.value = true
			val selection = _selection.first()
			// Make cloud function call
			val response = repo.callCloudPDFGeneration(
				context = getApplication(),
				selection = selection,
				optimiseImage = optimiseImage,
				includeGoverningDocuments = includeGoverningDocuments,
				includeReflections = includeReflections,
				addCoverSheet = addCoverSheet,
				title = title
			)
			// Failure and NoData both show an error snackbar; only Success passes the result on to
			// the exporting dialog.
			when (response) {
				is ParseResponse.Failure -> {
					_showErrorSnack.send(ErrorUtils.getErrorMsg(getApplication(), response.exception))
				}
				ParseResponse.NoData -> {
					// Show error
					_showErrorSnack.send(ErrorUtils.getErrorMsg(getApplication(), null))
				}
				is ParseResponse.Success -> {
					_showExportingDialogAndDismiss.send(response.result)
				}
			}
		}.invokeOnCompletion {
			// Set loading to false
			isLoading.value = false
		}
	}

	fun updateDateRange(context: Context, start: LocalDate?, end: LocalDate?) {
		// If either date is null, nothing happens and no error is shown.
		if (start != null && end != null) {
			// Epoch-day difference, so an end that is 10 days after the start gives 10; an end
			// before the start gives a negative value and is accepted.
			val dayDiff = end.toEpochDay() - start.toEpochDay()
			if (dayDiff > maxDateSpanInDays) {
				_showErrorSnack.trySend(context.getString(R.string.blog_export_exceeding_max_range))
				return
			}
			// `copy` changes only the two dates and keeps every other field of the current
			// selection.
			viewModelScope.launch {
				val selection = _selection.first().copy(
					timeSpanStart = start, timeSpanEnd = end
				)
				_selection.emit(selection)
			}
		}
	}

	fun updateSelection(selection: BlogPortExportSelection) {
		viewModelScope.launch {
			_selection.emit(selection)
		}
	}

	/**
	 * Used to download the media with the selected action
	 */
	fun downloadMedia(uri: Uri?) {
		if (uri == null) return
		viewModelScope.launch {
			// Individually selected blogs take priority; otherwise ids are fetched through a
			// filter built from the selection.
			val selection = selection.first()
			// Get ids
			val ids =
				if (selection.individualBlogSelected.isNullOrEmpty().not()) {
					// Individual blog selections have a higher priority
					selection.individualBlogSelected!!.map { it.objectId }
				} else {
					// Get all media associated with this user, time span, kid, departments and tags
					val docType = if (selection.kid == null) BlogDocType.BLOGG else BlogDocType.PORT
					// Departments and tags are rebuilt from their `objectId`s only, with the other
					// constructor arguments given fixed values. The doc type is BLOGG when no kid
					// is set and PORT when one is.
					val model = BlogFilterModel(
						startDate = selection.timeSpanStart,
						endDate = selection.timeSpanEnd,
						departments = selection.departments.orEmpty()
							.map { DepartmentSubClass ->
								Department(DepartmentSubClass.objectId, null, null, null, 1)
							},
						tags = selection.tags.orEmpty().map { DocTagSubClass ->
							Tag(DocTagSubClass.objectId, null, null, 1, 0, 0)
						},
						//Add the kid in the selection
						taggedKids = listOfNotNull(selection.kid),
					)
					val response = repo.getBlogPortIds(
						role = selection.userRole,
						kid = selection.kid,
						isBlogOrPort = docType,
						filter = model,
					)
					// A failed lookup shows an error and returns without dismissing the dialog;
					// NoData becomes an empty list and is reported below as missing items.
					when (response) {
						is ParseResponse.Failure -> {
							_showErrorSnack.send(ErrorUtils.getErrorMsg(getApplication(), response.exception))
							return@launch
						}
						ParseResponse.NoData -> emptyList()
						is ParseResponse.Success -> response.result
					}
				}

			if (ids.isEmpty()) {
				_showErrorSnack.send(getApplication<TyraApplication>().getString(R.string.tyra_items_missing))
				return@launch
			}

			// PDF and print are not exported from this path and only produce a generic error. In
			// every branch, the dismiss event is sent after the `when`.
			when (selection.action) {
				BlogPortExportSelectionAction.SAVE_MEDIA_TO_FOLDER -> {
					MediaDownloadToFolderUseCase(getApplication(), ids, uri).start()
				}
				BlogPortExportSelectionAction.SAVE_MEDIA_TO_ZIP -> {
					MediaDownloadToZipUseCase(getApplication(), ids, uri).start()
				}
				BlogPortExportSelectionAction.PDF,
				BlogPortExportSelectionAction.PDF_SINGLE,
				BlogPortExportSelectionAction.PRINT,
				BlogPortExportSelectionAction.PRINT_SINGLE -> {
					// Not handled
					_showErrorSnack.send(ErrorUtils.getErrorMsg(getApplication(), null))
				}
			}
			// Initiate the dismiss
			_dismissDialog.send(Unit)
		}
	}
}

/*
 * Backs the upload screen by holding the item being composed in a StateFlow. The UI calls it to
 * add, reorder, edit and remove media, to set text, tags, dates, audiences and interactions, and
 * finally to upload, edit or publish. Settings, default publish targets, the remaining media
 * count, tag selection and draft sharing are derived from the current user role and the item,
 * mostly shared eagerly with a replay of one. Editing methods set dataHasChanged, uploads report
 * through isLoading, snackbar and goBack, and resetItem returns to a fresh item in NEW mode.
 */
package documentation.upload

import kotlin.comparisons.compareBy
import model.DocTagSubClass
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import documentation.blogportselection.BlogPortSelectionDialog
import documentation.blogportselection.UploadDefaultPublishToSetting
import documentation.edit_media.EditMedia
import documentation.models.BlogDocInteraction
import documentation.models.MediaFormat
import documentation.models.PublishAs
import documentation.models.UploadItem
import documentation.models.UploadMediaItem
import documentation.models.UploadSettings
import documentation.usecase.UploadBlogPortRepository
import documentation.usecase.UploadUseCase
import documentation.usecase.isValid
import java.time.LocalDate
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.BPDocument
import model.BlogDoc
import model.Curriculum
import model.DepartmentSubClass
import model.IMedia
import model.KidSubClassKotlin
import model.UserRole
import timber.log.Timber
import user_role.RealmController
import util.ParseFileDownloadStatus
import util.ParseResponse
import util.SnackColor
import util.handleException
import util.realmFilterAsync
import util.getFile
import util.downloadFile
import util.getPublicUri
import se.weltalor.android.tyra.R

/**
 * Puts base tags before the others, because false sorts before true for !isBase, then orders by
 * name within each group; a base tag "Zoo" therefore comes before a non-base tag "Art".
 */
val selectableTagComparator = compareBy<Pair<DocTagSubClass, Boolean>>(
    { pair -> !pair.first.isBase },
    { pair -> pair.first.name }
)

class UploadViewModel(application: Application) : AndroidViewModel(application) {

	val snackbar = SnackBarLiveData(getApplication())
	val isLoading = MutableStateFlow(false)

	// Shared eagerly with a replay of one, so later collectors and first() get the latest role at
	// once; every derived flow below is built on it.
	private val userRole = RealmController.currentUserRoleFlow.shareIn(viewModelScope, SharingStarted.Eagerly, 1)
	// Rebuilt for every emitted role. handleMediaLocally and checkCurrentItemValidForUpload read
	// replayCache with !!, so they must not run before a role has produced settings.
	val settings: SharedFlow<UploadSettings> = userRole
		.map { it.schoolSubClass }
		.map { UploadSettings.from(application, it) }
		.shareIn(
			viewModelScope,
			SharingStarted.Eagerly,
			1
		)
	// Waits once on the realm filter, then pairs it with every school the role stream produces and
	// passes both, with the school's likeComment settings, to UploadViewModelDefaultSettings;
	// nothing is emitted until both sources have a value.
	val defaultSettings: Flow<UploadDefaultPublishToSetting> =
		flow { emit(viewModelScope.realmFilterAsync(application).await()) }.combine(
			userRole.map { it.schoolSubClass }
		) { realmFilter, school ->
			UploadViewModelDefaultSettings()(realmFilter, school.settings?.likeComment)
		}.shareIn(viewModelScope, SharingStarted.Eagerly, 1)


	// Most changes go through update or updateAndGet, which retry atomically against concurrent
	// writers instead of overwriting them.
	internal val _uploadItem = MutableStateFlow(UploadItem())
	val uploadItem: StateFlow<UploadItem> get() = _uploadItem.asStateFlow()
	// Allowed media minus current media: with 10 allowed and 3 items it emits 7, and it turns
	// negative if more items are present than allowed.
	val remainingNumbers: SharedFlow<Int> = combine(
		settings,
		_uploadItem
	) { uploadSettings, item ->
		uploadSettings.totalAllowedMediaItems - item.media.size
	}.shareIn(viewModelScope, SharingStarted.Eagerly, 1)


	// Chooses which branch upload(item) takes; resetItem sets it back to NEW.
	private val _mode = MutableStateFlow(UploadFragment.BlogPortEditAction.NEW)
	val mode: StateFlow<UploadFragment.BlogPortEditAction> get() = _mode.asStateFlow()

	// Tags load once, and every item change re-pairs them with their selection state. Load errors
	// go to handleException with the snackbar, and an identical list is not emitted again.
	val selectedTags: SharedFlow<List<Pair<DocTagSubClass, Boolean>>> =
		flow { emitSelectedTags() }
			.combine(_uploadItem) { tags, item -> tags.map { it to item.tags.contains(it) } }
			.handleException(snackbar)
			.distinctUntilChanged().shareIn(viewModelScope, SharingStarted.Eagerly, 1)

	// Rendezvous channel: editMedia suspends on send until the UI collects editedMedia, and each
	// edit reaches only one collector.
	private val _editMedia = Channel<EditMedia>()
	val editedMedia: Flow<EditMedia> = _editMedia.receiveAsFlow()
	// Built on first use with the maxVideoDuration cached at that moment, which then stays fixed;
	// the first use must come after settings has emitted, or the !! throws.
	internal val handleMediaLocally: MediaCompressAndSaveLocally by lazy {
		MediaCompressAndSaveLocally(
			settings.replayCache.firstOrNull()!!.maxVideoDuration
		)
	}

	// Set by most editing methods and cleared on a successful upload or reset, so callers can read
	// it to detect unsaved changes.
	var dataHasChanged = false

	// Receives null after a new upload and the origin document after editing a blog or port entry;
	// the sender waits until a collector takes the value.
	private val _goBack = Channel<BlogDoc?>()
	val goBack: Flow<BlogDoc?> = _goBack.receiveAsFlow()

	// Remembered by getTakeMediaUri so acceptedMedia can add the captured file afterwards, then
	// cleared.
	private var tempMediaItemUri: Uri? = null

	private val context: Context get() = getApplication()

	// Recomputed when shareDraft, mode or role changes. Outside DRAFT mode it is empty; in DRAFT
	// mode it lists the draft's shared roles except the current one, each paired with false and
	// sorted by short name.
	val userSharedWith: Flow<List<Pair<UserRole, Boolean>>> = combine(
		uploadItem.distinctUntilChangedBy { it.shareDraft },
		mode,
		userRole
	) {
			uploadItem,
			selectedMode,
			roleSource ->
		if (selectedMode != UploadFragment.BlogPortEditAction.DRAFT)
			return@combine emptyList<Pair<UserRole, Boolean>>()

		uploadItem.shareDraft
			.filter { it != roleSource }
			.map { it to false }
			.sortedBy { it.first.getShortName(context) }
	}

	// Mode changes immediately, but the item is replaced from the BlogDoc only when both arguments
	// are non-null, so a null mode falls back to NEW and keeps the current item.
	fun isEditMode(item: BlogDoc?, mode: UploadFragment.BlogPortEditAction?) {
		_mode.value = mode ?: UploadFragment.BlogPortEditAction.NEW
		viewModelScope.launch {
			if (item == null || mode == null) return@launch
			_uploadItem.value = UploadItem.fromBlogDoc(item, mode)
		}
	}

	// Handles the URIs in order and appends every image that handleImageLocally returns, skipping
	// any URI that yields null; dataHasChanged is set even when nothing was added.
	fun addImages(uris: List<Uri>?) {
		if (uris == null)
			return
		viewModelScope.launch {
			uris.forEach { uri ->
				val mediaItem = UploadMediaItem(MediaFormat.Image)
				handleMediaLocally.handleImageLocally(mediaItem.id, getApplication(), uri)?.let { image ->
					_uploadItem.update { it.copy(media = it.media + image) }
				}
			}

			dataHasChanged = true
		}
	}


	// Adds a placeholder video item first and then compresses the video. If processing fails, the
	// placeholder is removed by id; otherwise the placeholder is swapped for the processed item.
	fun addVideo(uri: Uri?) {
		if (uri == null)
			return

		viewModelScope.launch {
			val file = DocumentFile.fromSingleUri(getApplication(), uri)
			// Unresolvable or zero-length documents are ignored without a message.
			if (file == null || file.length() == 0L)
				return@launch

			// Keeps read access to the URI after a restart; if the provider does not offer a
			// persistable grant, the exception is only logged and processing continues.
			try {
				getApplication<Application>().contentResolver.takePersistableUriPermission(
					uri,
					Intent.FLAG_GRANT_READ_URI_PERMISSION
				)
			} catch (ex: Exception) {
				Timber.d(ex)
			}

			// Make a video item what can be use to manage state
			var uploadMediaItem = UploadMediaItem(MediaFormat.Video)

			_uploadItem.update {
				it.copy(media = it.media + uploadMediaItem)
			}

			// Compress Video
			uploadMediaItem = handleMediaLocally.handleVideo(
				uploadMediaItem.id,
				getApplication(),
				uri
			) ?: run {
				val placeholderId = uploadMediaItem.id
				_uploadItem.update { item ->
					item.copy(media = item.media.filter { it.id != placeholderId })
				}
				return@launch
			}

			// A video longer than allowed is sent to the editor with delete = true; the processed
			// item is still written into the list below.
			if (uploadMediaItem.duration > settings.first().maxVideoDuration) {
				editMedia(
					EditMedia(
						origin = uploadMediaItem,
						id = uploadMediaItem.id,
						uri = uploadMediaItem.uri,
						mediaType = MediaFormat.Video,
						delete = true
					)
				)
			}

			// Replaces the entry whose id equals the processed item's id. That entry is the
			// placeholder when handleVideo returns the id it was given; otherwise the list stays
			// unchanged.
			_uploadItem.update { item ->
				item.copy(
					media = item.media.map {
						if (uploadMediaItem.id == it.id) uploadMediaItem else it
					}
				)
			}

			dataHasChanged = true
		}
	}

	fun addMediaItem(mediaItem: UploadMediaItem?) {
		if (mediaItem == null)
			return

		viewModelScope.launch {
			_uploadItem.update { item ->
				item.copy(
					media = item.media + mediaItem
				)
			}

			dataHasChanged = true
		}
	}

	// Returns null without touching tempMediaItemUri when no temporary URI can be made, so an
	// earlier pending URI is kept.
	fun getTakeMediaUri(format: MediaFormat): Uri? {
		val uri = handleMediaLocally.getTempMediaUri(getApplication(), format) ?: return null
		tempMediaItemUri = uri
		return uri
	}

	// Only an explicit true adds the captured file, while false or null just drops the pending
	// URI. addVideo and addImages take the URI as an argument before it is cleared below.
	fun acceptedMedia(
		accepted: Boolean?,
		format: MediaFormat
	) {
		if (accepted == true) {
			when (format) {
				MediaFormat.Video -> addVideo(tempMediaItemUri)
				MediaFormat.Image -> addImages(listOfNotNull(tempMediaItemUri))
				MediaFormat.Audio -> Timber.w("Does not fetch Audio files this way currently")
			}
		}
		tempMediaItemUri = null
	}

	// Removes and then reinserts, so toPosition counts in the shortened list: [A,B,C] moved from 0
	// to 2 gives [B,C,A]. Indexes out of range throw IndexOutOfBoundsException.
	fun moveMediaItem(fromPosition: Int, toPosition: Int) {
		_uploadItem.update { item ->
			val list = item.media.toMutableList()
			list.add(toPosition, list.removeAt(fromPosition))
			item.copy(media = list.toList())
		}

		dataHasChanged = true
	}

	fun setTitle(title: String?) {
		// Treats null and empty as equal, so changing null to an empty string does not mark the
		// item dirty.
		if ((title ?: "") == (_uploadItem.value.title ?: "")) return
		_uploadItem.update { it.copy(title = title) }
		dataHasChanged = true
	}

	fun setContent(content: String?) {
		if ((content ?: "") == (_uploadItem.value.content ?: "")) return
		_uploadItem.update { item ->
			item.copy(
				content = content
			)
		}

		dataHasChanged = true
	}

	fun selectedTag(selectableTag: Pair<DocTagSubClass, Boolean>) {
		val (tag, selected) = selectableTag
		// The selected flag means the tag is already on the item, so true removes it and false
		// adds it. Adding is refused once four tags are chosen, but removing always works.
		if (!selected && _uploadItem.value.tags.size >= 4) {
			snackbar.showSnack(
				SnackColor.Red,
				getApplication<Application>().getString(R.string.upload_max_tags_reached, 4)
			)
			return
		}

		_uploadItem.update { item ->
			item.copy(
				tags = if (selected) {
					item.tags.minus(tag)
				} else {
					item.tags.plus(tag)
				}
			)
		}

		dataHasChanged = true
	}

	fun setCurriculums(curriculums: List<Curriculum>) {
		_uploadItem.update {
			it.copy(
				curriculums = curriculums
			)
		}

		dataHasChanged = true
	}

	// A null argument keeps the current port value, so a caller can change one flag on its own.
	fun setPortInteraction(
		isLikeActive: Boolean? = null,
		isCommentActive: Boolean? = null,
		isReflectionActive: Boolean? = null,
	) {
		_uploadItem.update { item ->
			item.copy(
				portInteraction = BlogDocInteraction(
					isLikeActive ?: item.portInteraction.allowLike,
					isCommentActive ?: item.portInteraction.allowComment,
					isReflectionActive ?: item.portInteraction.allowReflection,
				)
			)
		}

		dataHasChanged = true
	}

	// Replaces the audience and interactions of the chosen target only. Kid and department ids
	// become Parse pointers without data, and the target counts as selected only when its list is
	// non-empty.
	fun setBlogPortSelectionData(
		blogOrPort: BlogPortSelectionDialog.BlogOrPort,
		isLikeActive: Boolean,
		isCommentActive: Boolean,
		isReflectionActive: Boolean,
		departmentsSelected: Array<String>,
		kidsSelected: Array<String>,
	) {
		val kidsParse = kidsSelected.map {
			ParseObject.createWithoutData(KidSubClassKotlin::class.java, it)
		}
		val departmentsParse = departmentsSelected.map {
			ParseObject.createWithoutData(DepartmentSubClass::class.java, it)
		}

		_uploadItem.update { item ->
			val interaction = BlogDocInteraction(
				isLikeActive,
				isCommentActive,
				isReflectionActive
			)

			when (blogOrPort) {
				BlogPortSelectionDialog.BlogOrPort.BLOG -> {
					item.copy(
						selectedDepartments = departmentsParse,
						selectedTaggedKids = kidsParse,
						blogInteraction = interaction,
						isBlogSelected = departmentsParse.isNotEmpty()
					)


				}
				BlogPortSelectionDialog.BlogOrPort.PORT -> {
					item.copy(
						portInteraction = interaction,
						selectedPortKids = kidsParse,
						isPortSelected = kidsParse.isNotEmpty()
					)
				}
			}
		}

		dataHasChanged = true
	}

	fun setEventDate(date: LocalDate?) {
		_uploadItem.update { it.copy(date = date) }

		dataHasChanged = true
	}

	// Casts the item to BPDocument and validates it against the current maximum video duration. A
	// failure that is a ParseException is passed to showError as is; any other failure is passed
	// as null.
	fun checkCurrentItemValidForUpload(asDraft: Boolean): Boolean {
		val item = uploadItem.value as BPDocument
		val result = item.isValid(asDraft, settings.replayCache.firstOrNull()!!.maxVideoDuration)
		result.exceptionOrNull()?.let {
			snackbar.showError(it as? ParseException)
		}

		return result.isSuccess
	}

	// Stores the publish choice, draft flag and shared users on the item in one atomic update,
	// then uploads that snapshot. isLoading is cleared when the coroutine completes, including on
	// error or cancellation.
	fun upload(
		asDraft: Boolean,
		publishAs: PublishAs,
		sharedWith: Array<String>?,
	) {
		viewModelScope.launch {
			isLoading.emit(true)
			val item = _uploadItem.updateAndGet {
				val users = (sharedWith ?: emptyArray()).map { id ->
					ParseObject.createWithoutData(UserRole::class.java, id)
				}

				if (it.isSelectionState)
					it.copy(
						selectedDepartments = it.selectedDepartments,
						selectedTaggedKids = it.selectedTaggedKids,
						selectedPortKids = it.selectedPortKids,
						publishAs = publishAs,
						asDraft = asDraft,
						shareDraft = users
					)
				else
					it.copy(
						publishAs = publishAs,
						asDraft = asDraft, shareDraft = users
					)
			}

			upload(item)
		}.invokeOnCompletion {
			isLoading.tryEmit(false)
		}
	}

	// Branches on mode. NEW and COPY_TO run UploadUseCase and reset the screen; DRAFT saves or
	// publishes the draft depending on asDraft; BLOG and PORT edit the existing entry and send
	// back its origin. Any other mode does nothing.
	suspend fun upload(
		item: UploadItem,
	) {
		val application = getApplication<Application>()
		when (mode.value) {
			UploadFragment.BlogPortEditAction.NEW, UploadFragment.BlogPortEditAction.COPY_TO -> {
				val uuc =
					UploadUseCase(
						context = application.applicationContext,
						userRole = userRole.first(),
						uploadItem = item
					)

				// Stops before start when validation fails, leaving the item untouched.
				if (!uuc.checkIfValid(snackbar)) return
				uuc.start()

				// Resets before sending goBack, because the send suspends until the screen
				// collects it.
				resetItem()
				_goBack.send(null)
			}
			UploadFragment.BlogPortEditAction.DRAFT -> {
				isLoading.value = true

				// With asDraft true the draft is saved as an edit; with false it is published.
				val response = if (item.asDraft) {
					UploadBlogPortRepository.editItem(
						application,
						userRole.first(),
						item
					)
				} else {
					UploadBlogPortRepository.publishDraft(
						application,
						userRole.first(),
						item as BPDocument
					)
				}

				handleUploadResponse(response)
			}
			UploadFragment.BlogPortEditAction.BLOG, UploadFragment.BlogPortEditAction.PORT -> {
				isLoading.value = true
				val response =
					UploadBlogPortRepository.editItem(
						application,
						userRole.first(),
						item
					)

				// Only success clears the dirty flag and navigates back; on failure the screen
				// stays and shows the error.
				if (response is ParseResponse.Success) {
					dataHasChanged = false
					_goBack.send(item.origin)
				} else if (response is ParseResponse.Failure) {
					snackbar.showError(response.exception)
				}

				isLoading.value = false
			}
			else -> return
		}
	}

	// On success the screen resets to a new item, and on failure the item is kept and the error is
	// shown; loading ends in both cases.
	private suspend fun handleUploadResponse(
		response: ParseResponse<*>
	) {
		if (response is ParseResponse.Success) {
			resetItem()
		} else if (response is ParseResponse.Failure) {
			snackbar.showError(response.exception)
		}

		isLoading.value = false
	}

	// Clears the item, the dirty flag and the mode together, so the next upload is treated as NEW.
	private suspend fun resetItem() {
		_uploadItem.value = UploadItem()
		dataHasChanged = false
		_mode.value = UploadFragment.BlogPortEditAction.NEW
	}

	// Returns the Job so callers can wait for or cancel the upload; this path does not set
	// isLoading itself.
	fun updateItem(
		publishAs: PublishAs,
	): Job = viewModelScope.launch {
		upload(_uploadItem.updateAndGet {
			it.copy(publishAs = publishAs)
		})
	}

	// Marks the item as a draft before launching, so the upload branch sees asDraft as true; in
	// DRAFT mode that saves the draft instead of publishing it.
	fun moveToDraft() {
		val item = _uploadItem.updateAndGet {
			it.copy(asDraft = true)
		}
		viewModelScope.launch {
			upload(item)
		}
	}

	// Deleting takes priority over editing; a media item with neither delete, edit nor crop is
	// ignored.
	fun handleEditedMedia(editedMedia: EditMedia?) {
		if (editedMedia == null) return
		if (editedMedia.delete)
			removeMedia(editedMedia)
		else if (editedMedia.edit || editedMedia.crop != null)
			editMedia(editedMedia)
	}

	// Removes the first element equal to origin; if origin is no longer in the list, nothing
	// changes.
	private fun removeMedia(editedMedia: EditMedia) {
		_uploadItem.update { item ->
			item.copy(
				media = item.media.toMutableList().let {
					it.remove(editedMedia.origin)
					it.toList()
				}
			)
		}
	}


	// Runs on IO. It obtains a local file for the media, moves it into the cache folder
	// com.parse/files under a timestamped name with an extension per format, and sends an
	// EditMedia that points at the file's public URI to the editor.
	private fun editMedia(editedMedia: EditMedia) =
		viewModelScope.launch(Dispatchers.IO) {
			isLoading.value = true
			// Stops when no file can be obtained; isLoading is still reset by invokeOnCompletion.
			val file = getFile(editedMedia.uri, (editedMedia.origin as IMedia).file) ?: return@launch
			val folder =
				File(getApplication<Application>().cacheDir, "com.parse/files")
			folder.mkdir()

			val name = when (editedMedia.mediaType) {
				MediaFormat.Video -> System.currentTimeMillis().toString() + ".mp4"
				MediaFormat.Image -> System.currentTimeMillis().toString() + ".png"
				MediaFormat.Audio -> System.currentTimeMillis().toString() + ".mp3"
			}

			val newFile = File(folder, name)
			file.renameTo(newFile)

			val newEditedMedia = editedMedia.copy(
				editedMedia,
				uri = newFile.getPublicUri(getApplication())
			)

			_editMedia.send(
				newEditedMedia
			)

		}.invokeOnCompletion {
			isLoading.value = false
		}

	// File and content URIs are resolved directly. For http and https the ParseFile is downloaded,
	// and a file is returned only when the final status is Success. Other schemes, a missing
	// ParseFile or a failed download return null, and a failed download also shows an error.
	private suspend fun getFile(uri: Uri, file: ParseFile?): File? {

		return when (uri.scheme) {
			ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_CONTENT -> {
				uri.getFile(getApplication())
			}
			"http", "https" -> {
				file?.downloadFile()
					?.last()
					?.let {
						// Only the last status counts, so a download whose last status is still
						// Progress yields no file.
						when (it) {
							is ParseFileDownloadStatus.Failure -> {
								snackbar.showError(it.error)
								null
							}
							is ParseFileDownloadStatus.Progress -> {
								null
							}
							is ParseFileDownloadStatus.Success -> {
								it.file
							}
						}
					}
			}
			else -> {
				null
			}
		}
	}

	// Swaps the original media for the re-processed result at the same index. If processing
	// returns null the original is simply dropped, and audio is always dropped.
	fun updateEditedMedia(editedMedia: EditMedia?, data: Uri?) {
		if (editedMedia == null || data == null) return

		viewModelScope.launch {
			_uploadItem.update { item ->
				val list = item.media.toMutableList()
				val index = list.indexOf(editedMedia.origin)
				// Leaves the coroutine without changing the item when the origin is no longer in
				// the list.
				if (index < 0) return@launch
				list.removeAt(index)

				when (editedMedia.mediaType) {
					MediaFormat.Video ->
						handleMediaLocally.handleVideo(
							editedMedia.id,
							getApplication(),
							data
						)
					MediaFormat.Image ->
						handleMediaLocally.handleImageLocally(
							editedMedia.id,
							getApplication(),
							data
						)
					MediaFormat.Audio -> {
						null
					}
				}?.let { list.add(index, it) }

				item.copy(media = list.toList())
			}
		}
	}

	// Toggles only the flag; the selected kids or departments stay as they are.
	fun changeSelection(blogOrPort: BlogPortSelectionDialog.BlogOrPort) {
		_uploadItem.update {
			when (blogOrPort) {
				BlogPortSelectionDialog.BlogOrPort.BLOG -> it.copy(isBlogSelected = !it.isBlogSelected)
				BlogPortSelectionDialog.BlogOrPort.PORT -> it.copy(isPortSelected = !it.isPortSelected)
			}
		}
	}
}

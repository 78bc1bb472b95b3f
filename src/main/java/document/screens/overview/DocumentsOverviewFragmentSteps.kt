/*
 * Gives the documents overview screen short entry points that each build one helper around the
 * fragment and either run it at once or return it as a callback. Factory, view-model, refresh,
 * scrolling, download, save, menu choice, move, copy and delete each get such an entry point. Most
 * are extension functions on the fragment, so the helpers reach its state through the receiver.
 * Move and copy each come as three steps: load the folder tree, load the starting folder, then
 * handle the dialog result.
 */
package document.screens.overview

import android.net.Uri
import android.os.Bundle
import com.parse.ParseObject
import document.models.DocumentContainer
import document.models.DocumentInterface
import document.models.DocumentMenuOptions
import java.io.File
import util.FragmentFactory
import util.ParseFileDownloadStatus

/*
 * The steps DocumentsOverviewFragment hands to the small classes beside it.
 */

internal fun newDocumentsOverviewFactory(kidId: String?): FragmentFactory =
    DocumentsOverviewFragmentFactory(kidId)

/**
 * The initializer object is built and invoked in one step, so a fresh view model lookup happens on
 * each call.
 */
internal fun DocumentsOverviewFragment.viewModelByDefault(): DocumentsOverviewViewModel =
    DocumentsOverviewViewModelInitializer(this, this)()

/**
 * The returned function decides, for each list item, whether its row gets a menu button.
 */
internal fun initRecyclerCallback(model: DocumentsOverviewViewModel): (DocumentInterface) -> Boolean =
    HasOptionsReference(model)

/**
 * These suspend until their helper finishes, so callers should launch them in a coroutine.
 */
internal suspend fun DocumentsOverviewFragment.initRecyclerRefresh() = RefreshDelay(this).run()

internal suspend fun DocumentsOverviewFragment.initObserversEmptyJob() = EmptyListLabelDelay(this).run()

internal suspend fun DocumentsOverviewFragment.scrollAndFlashSuspend(item: ParseObject) =
    ScrollAndFlashCoroutine(this, item).scrollAndFlash()

internal suspend fun DocumentsOverviewFragment.downloadFileStatus(status: ParseFileDownloadStatus) =
    FileStatusProgressCollector(this).invoke(status)

/**
 * Unlike its neighbours this one does not suspend, so the task runs on the caller's thread.
 */
internal fun DocumentsOverviewFragment.saveFileSuspend(file: File, uri: Uri) =
    SaveFileTask(file, this, uri).run()

internal suspend fun DocumentsOverviewFragment.handleItemOptionChoiceSuspend(
    option: DocumentMenuOptions,
    item: DocumentInterface
) = ItemOptionChoiceHandler(this, option, item).run()

internal suspend fun DocumentsOverviewFragment.moveFolderTree(): List<DocumentInterface> =
    MoveFolderTreeLoader(this).load()

internal suspend fun DocumentsOverviewFragment.moveStartFolder(): DocumentContainer? =
    MoveFolderStartLoader(this).load()

/**
 * The returned function takes a request key and a result bundle, the shape of a fragment result
 * listener.
 */
internal fun DocumentsOverviewFragment.moveResultListener(item: DocumentInterface): (String, Bundle) -> Unit =
    MoveFolderResultListener(this, item)

internal suspend fun DocumentsOverviewFragment.copyFolderTree(): List<DocumentInterface> =
    CopyToFolderTreeLoader(this).load()

internal suspend fun DocumentsOverviewFragment.copyStartFolder(): DocumentContainer? =
    CopyToFolderStartLoader(this).load()

internal fun DocumentsOverviewFragment.copyResultListener(item: DocumentInterface): (String, Bundle) -> Unit =
    CopyToFolderResultListener(this, item)

internal fun DocumentsOverviewFragment.deleteResultListener(item: DocumentInterface): (String, Bundle) -> Unit =
    DeleteDialogResultListener(this, item)

/**
 * The item is passed first here, unlike the other helpers that take the fragment first.
 */
internal suspend fun DocumentsOverviewFragment.confirmDeleteSuspend(item: DocumentInterface) =
    DeleteConfirmationFlow(item, this).run()

/*
 * Shows one note from NoteViewViewModel and lets the user comment on it, record voice, and run the
 * note's menu actions. Data moves one way: initObservers collects the view model's flows and draws
 * them into the views, while clicks in initListeners and menu picks call back into the view model.
 * Recording is driven by state flows held here (isRecording, isAudioUpdate, recordedAudioFile,
 * commentText), whose values go to helper classes built with this fragment. onViewCreated must
 * create the adapters before the observers start submitting lists to them.
 */
package notes.screens.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import custom.audio_player.AudioPlayerWidget
import custom.audio_player.toTimeStampString
import custom.viewbinding.ViewBindingFragment
import dialogs.DialogAreYouSure
import dialogs.DialogImageRotateApprove
import java.io.File
import java.time.Duration
import java.time.Instant
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import model.DestType
import model.NotesCommentWrapper
import model.NotesWrapper
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentNoteViewBinding
import util.FragmentFactory
import util.collectOnLifeCycle
import util.getPossessiveString
import util.getTyraTimeSpanFormat
import util.loadImage
import util.openDropDownMenu
import util.popFragment
import util.setUpSnackBar
import object_version.setUpDialog

/**
 * One note with its comment thread. Everyone who may see the note can read it and add text or
 * voice comments; the options menu holds sharing with guardians, making the note editable by staff,
 * the picture, showing archived comments, archiving and deleting. Every change of the note goes
 * back to the overview as a fragment result.
 */
class NoteViewFragment : ViewBindingFragment<FragmentNoteViewBinding>() {

    /**
     * Created on first use by the initializer, which gets this fragment twice; the cast fails if
     * the initializer returns any other type.
     */
    val vm: NoteViewViewModel by lazy {
        NoteViewViewModelInitializer(this, this).invoke() as NoteViewViewModel
    }

    lateinit var adapter: NoteCommentListAdapter
    private val recipientsAdapter = NoteRecipientsSeenAdapter()

    /**
     * onExit resets audioLinkPlaying to null, so the playing icon in the rows and the header
     * clears when the player closes.
     */
    val audioPlayer: AudioPlayerWidget by lazy {
        AudioPlayerWidget(lifecycle).also { it.onExit = { audioLinkPlaying.value = null } }
    }

    /**
     * The audio link being played, or null; the comment rows and the note header show an icon for
     * it.
     */
    val audioLinkPlaying = MutableStateFlow<String?>(null)

    /**
     * The finished recording waiting to be posted or discarded; null when there is none, and the
     * post button then does nothing.
     */
    val recordedAudioFile = MutableStateFlow<File?>(null)
    /**
     * Setting this to true starts the countdown and recording through the toggle in initObservers,
     * and false stops it.
     */
    val isRecording = MutableStateFlow(false)
    var recorder: MediaRecorder? = null
    var recorderIsRecording = false

    /**
     * True when the recording replaces the note's own audio instead of becoming a comment.
     */
    private val isAudioUpdate = MutableStateFlow(false)
    private val commentText = MutableStateFlow("")
    /**
     * Holds the running elapsed-time ticker so it can be cancelled before a new one starts.
     */
    private var audioTimeCounterJob: Job? = null
    private var isNoteTextExpanded = false

    /**
     * A null uri, such as a cancelled picker, does nothing; only an approved rotate dialog updates
     * the note, using the uri the dialog hands back.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            DialogImageRotateApprove.newInstance(this, it) { approved, _, imageUri ->
                if (approved) vm.updateNote(newImage = imageUri)
            }
        }
    }

    /**
     * On denial the pending note-audio update is dropped, so a later press of the record button
     * makes a comment instead of replacing the note's audio.
     */
    private val recordAudioPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) isRecording.value = true else isAudioUpdate.value = false
        }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentNoteViewBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed so the framework calls onCreateOptionsMenu and onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true)
        initAdapters()
        initObservers()
        initListeners()
    }

    private fun initAdapters() {
        // Play and menu actions on a row call back into playAudio and openCommentMenu, and rows
        // watch audioLinkPlaying to mark the item being played.
        adapter = NoteCommentListAdapter(
            isShowRecipientsSeen = true,
            scope = viewLifecycleOwner.lifecycleScope,
            audioLinkPlaying = audioLinkPlaying,
            playAudioLink = ::playAudio,
            commentMenu = ::openCommentMenu,
        )
        binding.commentList.layoutManager = LinearLayoutManager(requireContext())
        binding.commentList.adapter = adapter

        // Readers are shown in a single horizontal row.
        binding.recipientsSeenRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.recipientsSeenRecyclerView.adapter = recipientsAdapter
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBarLive)
        vm.objectVersionLive.setUpDialog(this)

        vm.isInProgress.collectOnLifeCycle(this, Lifecycle.State.STARTED) { inProgress ->
            binding.progressBar.isVisible = inProgress
        }

        // invalidateOptionsMenu makes onPrepareOptionsMenu run again with the new note, for
        // example hiding edit actions once the note is archived.
        vm.note.collectOnLifeCycle(this, Lifecycle.State.STARTED) { note ->
            showNote(note)
            // The overview keeps its row up to date with every change, read state included.
            setFragmentResult(REQUEST_KEY, bundleOf(NOTE_KEY to note, DELETION_KEY to false))
            activity?.invalidateOptionsMenu()
        }

        // Commenting is hidden when the user is read-only or the note is archived; either flow
        // changing re-evaluates it.
        combine(vm.isReadOnly, vm.note) { readOnly, note -> readOnly || note.isArchived }
            .collectOnLifeCycle(this, Lifecycle.State.STARTED) { cannotComment ->
                binding.commentBottomHolder.isVisible = !cannotComment
            }

        vm.usersSeen.collectOnLifeCycle(this, Lifecycle.State.STARTED) { seen ->
            recipientsAdapter.submitList(seen)
            // The row is hidden when no one has seen the note yet.
            binding.recipientsSeenRecyclerView.isVisible = seen.isNotEmpty()
        }

        vm.commentItems.collectOnLifeCycle(this, Lifecycle.State.STARTED) { items ->
            val grew = items.size > adapter.itemCount
            adapter.submitList(items)
            binding.emptyView.isVisible = items.isEmpty()
            if (grew) {
                viewLifecycleOwner.lifecycleScope.launch { InitObserversScrollToEnd(this@NoteViewFragment)(this) }
            }
        }

        // The values are ignored; any change of these three flags only forces onPrepareOptionsMenu
        // to read their current values again.
        combine(vm.showShareWithParentSwitch, vm.isAdmin, vm.getShowArchived()) { _, _, _ -> Unit }
            .collectOnLifeCycle(this, Lifecycle.State.STARTED) { activity?.invalidateOptionsMenu() }

        val iconCollector = InitAudioPlayingIconCollector(this)
        audioLinkPlaying.collectOnLifeCycle(this, Lifecycle.State.STARTED) { link -> iconCollector(link) }

        // A shared holder given to the toggle, so it can keep the countdown's Deferred from one
        // isRecording value to the next.
        val animation = Ref.ObjectRef<Deferred<Unit>>()
        val toggle = NoteViewAudioToggle(this, animation, viewLifecycleOwner.lifecycleScope)
        isRecording.collectOnLifeCycle(this, Lifecycle.State.STARTED) { recording -> toggle(recording) }

        val audioCombiner = InitAudioCombiner(this)
        // commentText is combined only so that typing also triggers the combiner, which receives
        // the recording flag, the update flag and the file.
        combine(isRecording, isAudioUpdate, recordedAudioFile, commentText) { recording, update, file, _ ->
            Triple(recording, update, file)
        }.collectOnLifeCycle(this, Lifecycle.State.STARTED) { (recording, update, file) ->
            audioCombiner(recording, update, file)
        }

        // A finish that is not a deletion is reported with isArchived set to true, so the overview
        // receives the archived note before this screen is popped.
        vm.finishWithNote.collectOnLifeCycle(this, Lifecycle.State.STARTED) { (note, deleted) ->
            setFragmentResult(
                REQUEST_KEY,
                bundleOf(
                    NOTE_KEY to if (deleted) note else note.copy(isArchived = true),
                    DELETION_KEY to deleted
                )
            )
            popFragment()
        }

        // Replaces the note view with a notice and removes the comment input.
        vm.noteIsDeletedOrArchived.collectOnLifeCycle(this, Lifecycle.State.STARTED) { deleted ->
            binding.emptyView.isVisible = true
            binding.commentBottomHolder.isVisible = false
            binding.topic.setText(if (deleted) R.string.note_was_deleted else R.string.note_was_archived)
        }
    }

    private fun showNote(note: NotesWrapper) {
        val main = note.mainComment
        binding.topic.text = note.topic
        // The author's user is shown, with the owner as fallback; with neither, the name is empty
        // and loadImage gets null.
        val author = note.author?.user ?: note.owner
        binding.ownerName.text = author?.getGivenName(requireContext(), true) ?: ""
        binding.ownerImage.loadImage(author)
        binding.createdAt.text = getTyraTimeSpanFormat(requireContext(), note.createdAt)

        binding.noteComment.text = main?.comment ?: ""
        binding.noteCommentHolder.isVisible = !main?.comment.isNullOrBlank()
        // For example, a 301-character text shows the button and a 300-character text does not.
        binding.showMoreButton.isVisible = (main?.comment?.length ?: 0) > NOTE_TEXT_SHORT_LENGTH
        // Keeps the expanded or collapsed state across re-renders caused by new note emissions.
        binding.noteComment.maxLines = if (isNoteTextExpanded) Int.MAX_VALUE else NOTE_TEXT_SHORT_LINES

        val imageLink = main?.imageLink
        binding.noteImageHolder.isVisible = imageLink != null
        if (imageLink != null) {
            Picasso.get().load(imageLink).fit().centerCrop().into(binding.noteImage)
        }
        binding.audioPlayButton.isVisible = main?.audioLink != null

        binding.parentsIcon.isVisible = note.isSharedWithParents
        binding.editLockedIcon.isVisible = note.isEditLocked
        binding.archivedLabel.isVisible = note.isArchived
    }

    private fun initListeners() {
        // Mirrors the input into commentText so the audio controls can react to typing.
        binding.commentInput.editText?.doAfterTextChanged { commentText.value = it?.toString() ?: "" }

        // Blank or whitespace-only text is not sent; after sending, the input is emptied.
        binding.commentButton.setOnClickListener {
            val text = binding.commentInput.editText?.text?.toString()
            if (!text.isNullOrBlank()) {
                vm.addComment(requireContext(), text, null)
                binding.commentInput.editText?.setText("")
            }
        }

        // Tapping while recording stops it; otherwise recording starts at once if permission is
        // held, or the permission request decides.
        binding.audioRecordButton.setOnClickListener {
            when {
                isRecording.value -> isRecording.value = false
                hasRecordAudioPermission() -> isRecording.value = true
                else -> recordAudioPermission.launch(Manifest.permission.RECORD_AUDIO)
            }
        }

        binding.deleteAudioButton.setOnClickListener { clearRecording() }

        binding.playAudioButton.setOnClickListener {
            recordedAudioFile.value?.let { playAudio(it.absolutePath) }
        }

        // The update flag picks the target: it replaces the note's audio when set from the menu,
        // and otherwise posts a comment with no text. The file is handed to the view model, not
        // deleted, and the flags are reset for the next recording.
        binding.audioPostButton.setOnClickListener {
            val file = recordedAudioFile.value ?: return@setOnClickListener
            if (isAudioUpdate.value) vm.updateNote(newAudio = file)
            else vm.addComment(requireContext(), null, file)
            audioPlayer.exit()
            recordedAudioFile.value = null
            isAudioUpdate.value = false
        }

        binding.audioPlayButton.setOnClickListener {
            // Started in the view's lifecycle scope, so it ends with the view.
            viewLifecycleOwner.lifecycleScope.launch { InitListenersAutoPlay(this@NoteViewFragment)(this) }
        }

        binding.showMoreButton.setOnClickListener {
            // The same toggle logic as in showNote, plus the button label switching between more
            // and less.
            isNoteTextExpanded = !isNoteTextExpanded
            binding.noteComment.maxLines = if (isNoteTextExpanded) Int.MAX_VALUE else NOTE_TEXT_SHORT_LINES
            binding.showMoreButton.setText(if (isNoteTextExpanded) R.string.note_show_less else R.string.note_show_more)
        }

        binding.recipientsSeenRecyclerView.setOnClickListener { showRecipients() }
        binding.parentsIcon.setOnClickListener { showRecipients() }
    }

    private fun showRecipients() {
        // Uses the latest seen list, if any; before the first emission the tap does nothing.
        val recipients = vm.usersSeen.replayCache.firstOrNull() ?: return
        NoteExpandRecipientsDialog.show(childFragmentManager, recipients)
    }

    /**
     * Unlike posting, discarding also deletes the recorded file from disk.
     */
    private fun clearRecording() {
        audioPlayer.exit()
        recordedAudioFile.value?.delete()
        recordedAudioFile.value = null
        isAudioUpdate.value = false
    }

    private fun hasRecordAudioPermission() = ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * The link is set after playback starts, so the icons mark the item that is now playing.
     */
    fun playAudio(path: String) {
        audioPlayer.startPlaying(binding.root, path)
        audioLinkPlaying.value = path
    }

    /**
     * The menu of one comment: an admin may delete an archived comment; otherwise the comment can
     * be archived, and its writer or an admin may delete it.
     */
    fun openCommentMenu(view: View, comment: NotesCommentWrapper) {
        // Menu positions depend on this case: for an archived comment seen by an admin, position 0
        // is Delete; otherwise 0 is Archive and 1, when present, is Delete. The handler gets the
        // same two flags to map positions back.
        val isAdmin = vm.isAdmin.value
        val items = if (comment.isArchived && isAdmin) {
            listOf(getString(R.string.delete))
        } else {
            listOfNotNull(
                getString(R.string.tyra_archive),
                if (isAdmin || comment.isOwner) getString(R.string.delete) else null
            )
        }
        view.openDropDownMenu(items) { position ->
            CommentMenuHandler(comment.isArchived, isAdmin, this, comment).invoke(position)
        }
    }

    fun archiveComment(comment: NotesCommentWrapper) = vm.archiveComment(comment)

    /**
     * Deletion happens only when the dialog result carries the confirmed flag; a result without it
     * leaves the comment.
     */
    fun deleteComment(comment: NotesCommentWrapper) {
        DialogAreYouSure.newInstance(DialogAreYouSure.ActionType.DELETE, getString(R.string.note_delete_comment))
            .also { it.show(parentFragmentManager, "AreYouSureDialog.TAG") }
            .setFragmentResultListener("AreYouSureDialog.request_key") { _, args ->
                if (args.getBoolean("AreYouSureDialog.confirmed_key", false)) vm.deleteComment(comment)
            }
    }

    fun updateIfNote(noteObjId: String) {
        vm.updateIfNote(requireContext(), noteObjId)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first leaves only these nine items, whose ids match the MENU_ constants;
        // visibility is decided in onPrepareOptionsMenu.
        menu.clear()
        menu.add(Menu.NONE, MENU_SHOW_ARCHIVED, 0, R.string.tyra_show_archived)
        menu.add(Menu.NONE, MENU_SHARE, 1, R.string.share_with_parents)
        menu.add(Menu.NONE, MENU_EDITABLE, 2, R.string.note_make_editable)
        menu.add(Menu.NONE, MENU_RECORD_AUDIO, 3, R.string.note_record_new_audio)
        menu.add(Menu.NONE, MENU_DELETE_AUDIO, 4, R.string.note_delete_audio)
        menu.add(Menu.NONE, MENU_PICTURE, 5, R.string.note_change_picture)
        menu.add(Menu.NONE, MENU_DELETE_PICTURE, 6, R.string.note_delete_picture)
        menu.add(Menu.NONE, MENU_ARCHIVE, 7, R.string.tyra_archive)
        menu.add(Menu.NONE, MENU_DELETE, 8, R.string.delete)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Before the first note arrives, note is null and every item is hidden except Show
        // archived, which an admin still sees.
        val note = vm.note.replayCache.firstOrNull()
        val isAdmin = vm.isAdmin.value
        val readOnly = vm.isReadOnly.value
        val active = note != null && !note.isArchived
        // For example, an admin on an archived note gets false, and so does the author when
        // read-only.
        val canEdit = active && !readOnly && (note?.isAuthor == true || note?.isOwner == true || isAdmin)
        val main = note?.mainComment

        menu.findItem(MENU_SHOW_ARCHIVED)?.apply {
            isVisible = isAdmin
            setTitle(if (vm.getShowArchived().value) R.string.tyra_hide_archived else R.string.tyra_show_archived)
        }
        menu.findItem(MENU_SHARE)?.isVisible =
            active && vm.showShareWithParentSwitch.value && note?.isSharedWithParents == false
        // Only the author may unlock, even though canEdit alone would also admit the owner or an
        // admin.
        menu.findItem(MENU_EDITABLE)?.isVisible = canEdit && note?.isEditLocked == true && note.isAuthor
        menu.findItem(MENU_RECORD_AUDIO)?.isVisible = canEdit
        menu.findItem(MENU_DELETE_AUDIO)?.isVisible = canEdit && main?.audioLink != null
        menu.findItem(MENU_PICTURE)?.isVisible = canEdit
        menu.findItem(MENU_DELETE_PICTURE)?.isVisible = canEdit && main?.imageLink != null
        // Archiving also needs either the share switch to be shown or admin rights.
        menu.findItem(MENU_ARCHIVE)?.isVisible = active && !readOnly && (vm.showShareWithParentSwitch.value || isAdmin)
        // Admins may delete any loaded note, archived ones included.
        menu.findItem(MENU_DELETE)?.isVisible = note != null && isAdmin
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With no note loaded, every item falls through to the default handling.
        val note = vm.note.replayCache.firstOrNull() ?: return super.onOptionsItemSelected(item)
        when (item.itemId) {
            MENU_SHOW_ARCHIVED -> vm.switchShowArchived()
            MENU_SHARE -> askIfSure(
                DialogAreYouSure.ActionType.SHARE,
                getString(R.string.notes_are_you_sure_share_with_guardians) + " " +
                    getString(R.string.note_shared_note_cannot_be_edited),
                SwitchShareWithParentsListener(this)
            )
            MENU_EDITABLE -> askIfSure(
                DialogAreYouSure.ActionType.MAKE_EDITABLE,
                note.topic,
                StaffEditableConfirmListener(this)
            )
            MENU_RECORD_AUDIO -> {
                // Set before recording starts, so the finished file replaces the note's audio
                // instead of becoming a comment.
                isAudioUpdate.value = true
                if (hasRecordAudioPermission()) isRecording.value = true
                else recordAudioPermission.launch(Manifest.permission.RECORD_AUDIO)
            }
            MENU_DELETE_AUDIO -> vm.updateNote(deleteAudio = true)
            MENU_PICTURE -> pickImage.launch("image/*")
            MENU_DELETE_PICTURE -> vm.updateNote(deleteImage = true)
            MENU_ARCHIVE -> askIfSure(DialogAreYouSure.ActionType.ARCHIVE, note.topic) { _, args ->
                if (args.getBoolean("AreYouSureDialog.confirmed_key", false)) vm.archiveNote()
            }
            MENU_DELETE -> askIfSure(DialogAreYouSure.ActionType.DELETE, note.topic) { _, args ->
                if (args.getBoolean("AreYouSureDialog.confirmed_key", false)) vm.deleteNote()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // True marks the item as handled here.
        return true
    }

    private fun askIfSure(
        type: DialogAreYouSure.ActionType,
        title: String,
        listener: (String, Bundle) -> Unit
    ) {
        // The listener receives the dialog's fragment result; each caller checks the confirmed
        // flag itself.
        DialogAreYouSure.newInstance(type, title)
            .also { it.show(parentFragmentManager, "AreYouSureDialog.TAG") }
            .setFragmentResultListener("AreYouSureDialog.request_key", listener)
    }

    /**
     * Shows the recorder card with a three second countdown; recording starts when it ends.
     */
    suspend fun animateAudioRecordStartAndStart() {
        // Returns at once when the view is gone, so a late call touches no views.
        val binding = safeBinding ?: return
        binding.recorderHolder.visibility = View.VISIBLE
        binding.waveAnimationView.visibility = View.INVISIBLE
        binding.timerLabel.visibility = View.INVISIBLE
        binding.recordingLabel.visibility = View.VISIBLE
        binding.recordingIcon.visibility = View.GONE
        // 300 steps over 3000 ms gives one step per 10 ms; with 1500 ms left the bar shows 150.
        binding.recordingProgress.max = 300

        val animationDuration = 3000L
        val endTime = Instant.now().plusMillis(animationDuration)
        try {
            while (coroutineContext.isActive) {
                val now = Instant.now()
                if (now >= endTime) break
                val left = Duration.between(now, endTime)
                // Adding a second before taking whole seconds shows 3, 2, 1 rather than 2, 1, 0:
                // with 2.4 s left the label reads 3, and with 0.2 s left it reads 1.
                binding.recordingLabel.text = left.plusSeconds(1).seconds.toString()
                binding.recordingProgress.progress =
                    (left.toMillis().toDouble() / animationDuration * binding.recordingProgress.max).toInt()
                // Waits for the next frame, so the label and bar update once per frame until the
                // end time or cancellation.
                awaitFrame()
            }
        } finally {
            binding.recordingProgress.progress = 0
            binding.recordingLabel.visibility = View.GONE
            binding.recordingIcon.visibility = View.VISIBLE
        }
    }

    fun startAudioTimeCounter() {
        // Cancelling first keeps only one ticker running, and each start counts again from zero.
        audioTimeCounterJob?.cancel()
        val startTime = Instant.now()
        audioTimeCounterJob = viewLifecycleOwner.lifecycleScope.launch {
            safeBinding?.apply {
                recorderHolder.visibility = View.VISIBLE
                timerLabel.visibility = View.VISIBLE
                waveAnimationView.visibility = View.VISIBLE
                waveAnimationView.updateFrequency(1.5f)
            }
            while (isActive) {
                // Elapsed time from the start is recomputed each tick instead of summing delays,
                // so a late tick does not make the time drift; safeBinding guards against a
                // destroyed view.
                safeBinding?.timerLabel?.text =
                    Duration.between(startTime, Instant.now()).toMillis().toTimeStampString()
                // The label refreshes five times a second.
                delay(200)
            }
        }
    }

    /**
     * Only the timer and wave are hidden; recorderHolder stays as it is.
     */
    fun stopAudioTimeCounter() {
        audioTimeCounterJob?.cancel()
        audioTimeCounterJob = null
        safeBinding?.apply {
            timerLabel.visibility = View.INVISIBLE
            waveAnimationView.visibility = View.INVISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the foreground stops any recording in progress.
        if (isRecording.value) isRecording.value = false
    }

    companion object {
        const val TAG = "NoteViewFragment.tag"
        const val REQUEST_KEY = "NoteViewFragment.request_key"
        const val NOTE_KEY = "NoteViewFragment.note_key"
        const val DELETION_KEY = "NoteViewFragment.deletion_key"

        /**
         * Collapsed notes show six lines; the show-more button depends only on the text length
         * limit below.
         */
        private const val NOTE_TEXT_SHORT_LINES = 6
        private const val NOTE_TEXT_SHORT_LENGTH = 300

        /**
         * Item ids for the options menu; they must stay distinct and match those used in
         * onCreateOptionsMenu.
         */
        private const val MENU_SHOW_ARCHIVED = 1
        private const val MENU_SHARE = 2
        private const val MENU_EDITABLE = 3
        private const val MENU_RECORD_AUDIO = 4
        private const val MENU_DELETE_AUDIO = 5
        private const val MENU_PICTURE = 6
        private const val MENU_DELETE_PICTURE = 7
        private const val MENU_ARCHIVE = 8
        private const val MENU_DELETE = 9

        /**
         * The note's child in the title when known, otherwise just "Note".
         */
        @JvmStatic
        fun getTitle(context: Context, childName: String?): String =
            if (childName.isNullOrBlank()) context.getString(R.string.tyra_note)
            else context.getPossessiveString(R.string.notes_genetive, childName)

        /**
         * Opens a note that is already loaded, as from the overview list.
         */
        @JvmStatic
        fun newFragmentFactory(childName: String, note: NotesWrapper, showArchived: Boolean): FragmentFactory =
            NoteWrapperFragmentFactory(note, showArchived, childName)

        /**
         * Opens a note by its id, as from a push; the fragment loads the note itself.
         */
        @JvmStatic
        fun newFragmentFactory(childName: String?, kidId: String?, destType: DestType?, noteId: String?): FragmentFactory =
            NoteIdFragmentFactory(noteId ?: "", kidId ?: "", destType ?: DestType(), childName ?: "")
    }
}

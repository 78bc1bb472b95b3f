/*
 * Builds the add-note screen on top of NoteAddViewModel. Collectors started in initObservers push
 * view-model state into the views, and listeners from initListeners write the user's choices back.
 * Recording is driven by the isRecording flow: the record button, the permission result, the post
 * button and onStop only change that flow, and its collector hands each value to an
 * AudioRecordingToggle. That flow, combined with the recorded file, also sets the audio buttons. A
 * successful post emits on finishWithUpdate, which sends the note back and pops this fragment.
 */
package notes.screens.add

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import android.media.MediaRecorder
import custom.audio_player.AudioPlayerWidget
import custom.audio_player.toTimeStampString
import custom.viewbinding.ViewBindingFragment
import dialogs.DialogImageRotateApprove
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
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentNoteAddBinding
import util.FragmentFactory
import util.collectOnLifeCycle
import util.popFragment
import util.setUpSnackBar

/**
 * Writes a new note about one child: a title, a text, an optional picture and an optional voice
 * recording. Staff choose whether it is shared with the guardians and whether other staff may edit
 * it. The created note goes back to the overview as a fragment result.
 */
class NoteAddFragment : ViewBindingFragment<FragmentNoteAddBinding>() {

    /**
     * The factory is given this fragment.
     */
    val vm: NoteAddViewModel by viewModels { NoteAddViewModelFactory(this) }

    /**
     * The recorder of the recording in progress, null when none is running.
     */
    var recorder: MediaRecorder? = null

    /**
     * True once start() has succeeded, so stop() is only called on a started recorder.
     */
    var mediaRecorderIsRecording = false

    /**
     * The single switch for recording. Code changes this value rather than starting or stopping
     * the recorder directly.
     */
    val isRecording = MutableStateFlow(false)

    /**
     * Built on first use and bound to this fragment's lifecycle.
     */
    val audioPlayer: AudioPlayerWidget by lazy { AudioPlayerWidget(lifecycle) }

    private var audioTimeCounterJob: Job? = null

    /**
     * A cancelled pick gives a null uri and is ignored. A picked image first goes through the
     * rotate and approve dialog.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { DialogImageRotateApprove.newInstance(this, it, PictureFetchedHandler(this)) }
    }

    /**
     * Recording starts straight after the permission is granted, and a refusal changes nothing.
     */
    private val recordAudioPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) isRecording.value = true
        }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentNoteAddBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        initListeners()
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBarLiveData)

        // Waits until the child has loaded.
        vm.kid.filterNotNull().collectOnLifeCycle(this, Lifecycle.State.STARTED) { kid ->
            binding.kidNameText.text = kid.firstName
            binding.lastNameText.text = kid.lastName
        }

        vm.showShareWithParent.collectOnLifeCycle(this, Lifecycle.State.STARTED) { show ->
            binding.shareWithParentSwitch.isVisible = show
            binding.infoShareWithParent.isVisible = show
        }

        vm.showEditableByStaff.collectOnLifeCycle(this, Lifecycle.State.STARTED) { show ->
            binding.editableByStaffSwitch.isVisible = show
            binding.infoEditableByStaff.isVisible = show
        }

        vm.isShareWithParents.collectOnLifeCycle(this, Lifecycle.State.STARTED) { shared ->
            if (binding.shareWithParentSwitch.isChecked != shared) {
                binding.shareWithParentSwitch.isChecked = shared
            }
            // Only staff get the warning; guardians always share with the staff.
            binding.warningSharedNote.isVisible = shared && binding.shareWithParentSwitch.isVisible
        }

        vm.isInProgress.collectOnLifeCycle(this, Lifecycle.State.STARTED) { inProgress ->
            binding.progressBar.isVisible = inProgress
            // Disabling post while a post is running stops a second post of the same note.
            binding.postButton.isEnabled = !inProgress
        }

        // A shared holder for a Deferred, kept by the toggle across its calls.
        val animation = Ref.ObjectRef<Deferred<Unit>>()
        val toggle = AudioRecordingToggle(this, animation, lifecycleScope)
        isRecording.collectOnLifeCycle(this, Lifecycle.State.STARTED) { recording ->
            toggle(recording)
        }

        val updater = AudioButtonsUpdater(this)
        val mapper = AudioStateMapper()
        // combine re-emits when either the recording flag or the file changes, so the buttons
        // follow both starting and stopping a recording and keeping or deleting the file.
        combine(isRecording, vm.recordedAudioFile) { recording, file -> mapper(recording, file) }
            .collectOnLifeCycle(this, Lifecycle.State.STARTED) { state -> updater(state) }

        // The note is returned under NOTE_KEY for REQUEST_KEY before the fragment removes itself.
        vm.finishWithUpdate.collectOnLifeCycle(this, Lifecycle.State.STARTED) { note ->
            setFragmentResult(REQUEST_KEY, bundleOf(NOTE_KEY to note))
            popFragment()
        }
    }

    private fun initListeners() {
        binding.shareWithParentSwitch.setOnCheckedChangeListener { _, isChecked ->
            vm.isShareWithParents.value = isChecked
        }

        // The switch shows the opposite of the lock: it is checked when staff may edit.
        binding.editableByStaffSwitch.isChecked = !vm.isEditLocked
        binding.editableByStaffSwitch.setOnCheckedChangeListener { _, isChecked ->
            vm.isEditLocked = !isChecked
        }

        binding.imageHolder.setOnClickListener { pickImage.launch("image/*") }
        binding.image.setOnClickListener { pickImage.launch("image/*") }

        binding.audioRecordButton.setOnClickListener {
            // The branch order matters. A running recording is stopped first. Otherwise a kept
            // file is deleted, recording starts if permission is already held, and only then is
            // permission requested.
            when {
                isRecording.value -> isRecording.value = false
                // The record button shows a bin while a recording is kept.
                vm.recordedAudioFile.value != null -> deleteRecording()
                hasRecordAudioPermission() -> isRecording.value = true
                else -> recordAudioPermission.launch(Manifest.permission.RECORD_AUDIO)
            }
        }

        binding.audioDeleteButton.setOnClickListener { deleteRecording() }

        binding.playAudioButton.setOnClickListener {
            vm.recordedAudioFile.value?.let { file ->
                audioPlayer.startPlaying(binding.root, file.absolutePath)
            }
        }

        binding.postButton.setOnClickListener {
            // A running recording is stopped before the note is sent.
            if (isRecording.value) isRecording.value = false
            val topic = binding.titleEdit.text?.toString() ?: ""
            // A blank title shows an error on the field and nothing is posted. The text may be
            // null.
            if (topic.isBlank()) {
                binding.titleEdit.error = getString(R.string.note_title_missing)
                return@setOnClickListener
            }
            vm.postNote(
                requireContext(),
                topic,
                binding.contentEdit.text?.toString(),
                vm.image.value,
                vm.recordedAudioFile.value
            )
        }
    }

    /**
     * Playback is stopped first, then the file is deleted from disk and cleared from the view
     * model.
     */
    private fun deleteRecording() {
        audioPlayer.exit()
        vm.recordedAudioFile.value?.delete()
        vm.recordedAudioFile.value = null
        // A title still equal to the voice-recording string is cleared along with the recording,
        // while any other title is kept.
        if (binding.titleEdit.text.toString() == getString(R.string.tyra_voice_recording)) {
            binding.titleEdit.setText(null)
        }
    }

    private fun hasRecordAudioPermission() = ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Shows the recorder card with a three second countdown; recording starts when it ends.
     */
    suspend fun animateAudioRecordStartAndStart() {
        // Returns at once when the view is already gone.
        val binding = safeBinding ?: return
        binding.recorderHolder.visibility = View.VISIBLE
        binding.waveAnimationView.visibility = View.INVISIBLE
        binding.timerLabel.visibility = View.INVISIBLE
        binding.recordingLabel.visibility = View.VISIBLE
        binding.recordingIcon.visibility = View.GONE
        // 300 progress steps over the 3000 ms countdown is one step per 10 ms.
        binding.recordingProgress.max = 300

        val animationDuration = 3000L
        val endTime = Instant.now().plusMillis(animationDuration)
        try {
            while (coroutineContext.isActive) {
                val now = Instant.now()
                if (now >= endTime) break
                val left = Duration.between(now, endTime)
                // Shows whole seconds left plus one, truncated. With 2400 ms left it shows 3, and
                // with 500 ms left it shows 1.
                binding.recordingLabel.text = left.plusSeconds(1).seconds.toString()
                // The ring empties as time runs out. For example, 1500 ms left gives 1500 / 3000 ×
                // 300 = 150.
                binding.recordingProgress.progress =
                    (left.toMillis().toDouble() / animationDuration * binding.recordingProgress.max).toInt()
                awaitFrame()
            }
        } finally {
            // The finally block also runs when the coroutine is cancelled, so the card always
            // leaves the countdown look.
            binding.recordingProgress.progress = 0
            binding.recordingLabel.visibility = View.GONE
            binding.recordingIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the running length of the recording until [stopAudioTimeCounter].
     */
    fun startAudioTimeCounter() {
        // Any earlier counter is cancelled, so only one updates the label.
        audioTimeCounterJob?.cancel()
        val startTime = Instant.now()
        // Runs in the view's scope, so the counter ends when the view is destroyed.
        audioTimeCounterJob = viewLifecycleOwner.lifecycleScope.launch {
            safeBinding?.apply {
                recorderHolder.visibility = View.VISIBLE
                timerLabel.visibility = View.VISIBLE
                waveAnimationView.visibility = View.VISIBLE
                waveAnimationView.updateFrequency(1.5f)
            }
            while (isActive) {
                // Refreshes the elapsed time since startTime every 200 ms.
                safeBinding?.timerLabel?.text =
                    Duration.between(startTime, Instant.now()).toMillis().toTimeStampString()
                delay(200)
            }
        }
    }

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
        // A recording cannot continue in the background.
        if (isRecording.value) isRecording.value = false
    }

    companion object {
        const val TAG = "NoteAddFragment.tag"
        const val KID_ID_KEY = "NoteAddFragment.kid_id_key"
        const val REQUEST_KEY = "NoteAddFragment.request_key"
        const val NOTE_KEY = "NoteAddFragment.note_key"

        /**
         * The child id goes into the factory, which builds this fragment.
         */
        @JvmStatic
        fun createFragmentFactory(childId: String): FragmentFactory = KidNoteAddFragmentFactory(childId)
    }
}

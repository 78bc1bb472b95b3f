/*
 * Shows a full-height bottom sheet that cannot be dragged, plays a video from the passed media,
 * and lets the user ask for that media to be deleted or edited. The companion's editVideo builds
 * the arguments bundle and shows the dialog; the lazy properties read those arguments back, so any
 * other way of creating the dialog must use the same keys. onViewCreated starts playback and, for
 * upload items, sets up a length warning. Each button stops the player, posts a flagged copy of
 * the media under "EditMedia.REQUEST_KEY", then dismisses. The player is held only by the video
 * view and is released in onDestroyView.
 */
package documentation.edit_media

import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import documentation.models.UploadMediaItem
import java.time.Duration
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogEditVideoBinding
import util.toMMSS

class EditVideoDialog : ViewBindingBottomSheetDialogFragment<DialogEditVideoBinding>() {

    /**
     * Read lazily on first use, so a missing or wrong-typed argument throws
     * IllegalArgumentException, with the key as the message, at the first access in onViewCreated
     * rather than when the fragment is created.
     */
    private val orgMedia by lazy {
        @Suppress("DEPRECATION")
        requireNotNull(arguments?.get("EditMedia.MEDIA") as? EditMedia) { "EditMedia.MEDIA" }
    }
    /**
     * Same fail-fast rule as orgMedia, but this is only read when the origin is an
     * UploadMediaItem.
     */
    private val maxVideoDuration by lazy {
        requireNotNull(arguments?.get(MAX_VIDEO_DURATION) as? Duration) { MAX_VIDEO_DURATION }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.FullScreenBottomSheetDialogTheme
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet view exists only once the dialog is shown, hence the listener; if
        // design_bottom_sheet is not found, the sheet keeps its default height and stays
        // draggable.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) ?: return@setOnShowListener
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            setupFullHeight(bottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.isDraggable = false
        }
        return dialog
    }

    /**
     * The params are assigned back because setting layoutParams requests a new layout, while
     * changing the height field alone does not.
     */
    private fun setupFullHeight(bottomSheet: View) {
        bottomSheet.layoutParams.also {
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
        }.let {
            bottomSheet.layoutParams = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setSafeBinding(DialogEditVideoBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadVideo(orgMedia.uri)
        val origin = orgMedia.origin
        if (origin is UploadMediaItem) {
            val videoIsValid = origin.isValid
            binding.warningLabel.text =
                getString(
                    R.string.upload_video_max_length,
                    maxVideoDuration.toMMSS()
                )
            // The text is always set, but the label shows only when the upload item is not valid;
            // for other origins the label keeps its layout state.
            binding.warningLabel.isVisible = videoIsValid.not()
        }
        initListeners()
    }

    /**
     * The player uses adaptive track selection and default buffering and starts as soon as it is
     * ready. Its only reference is the view's player property, which is how the listeners and
     * onDestroyView reach it.
     */
    private fun loadVideo(uri: Uri) {
        val mediaPlayerView = binding.video
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        val loadControl: LoadControl = DefaultLoadControl()

        val player: SimpleExoPlayer =
            ExoPlayerFactory.newSimpleInstance(requireContext(), trackSelector, loadControl)
        val videoSource = ExtractorMediaSource(
            uri,
            DefaultDataSourceFactory(requireContext(), "exoplayer"),
            DefaultExtractorsFactory(), null, null
        )
        mediaPlayerView.player = player
        player.prepare(videoSource)
        player.playWhenReady = true
    }

    private fun initListeners() {
        binding.deleteButton.setOnClickListener {
            binding.video.player?.stop()
            // Stopping first keeps playback from running while the sheet closes; the owner gets a
            // copy of the media flagged for deletion under the shared request key.
            setFragmentResult("EditMedia.REQUEST_KEY", bundleOf("EditMedia.MEDIA" to orgMedia.copy(orgMedia, delete = true)))
            dismiss()
        }
        binding.editButton.setOnClickListener {
            binding.video.player?.stop()
            // Same sequence as delete, but the copy is flagged for editing.
            setFragmentResult("EditMedia.REQUEST_KEY", bundleOf("EditMedia.MEDIA" to orgMedia.copy(orgMedia, edit = true)))
            dismiss()
        }
    }

    companion object {
        /**
         * TAG is also the prefix of the duration key, so that key is
         * "EditImageDialog.TAG.MAX_VIDEO_DURATION".
         */
        const val TAG = "EditImageDialog.TAG"
        private const val MAX_VIDEO_DURATION = "$TAG.MAX_VIDEO_DURATION"
        fun editVideo(owner: Fragment,
                      media: EditMedia,
                      maxVideoDuration: Duration): EditVideoDialog =
            EditVideoDialog().apply {
                arguments = bundleOf(
                    "EditMedia.MEDIA" to media,
                    MAX_VIDEO_DURATION to (maxVideoDuration)
                )
            }.also { dialog ->
                dialog.show(owner.parentFragmentManager,
                    TAG
                )
            }
    }

    override fun onDestroyView() {
        // The player is released with the view; a recreated view builds a new one.
        binding.video.player?.release()
        binding.video.player = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only stops playback; releasing the player is left to onDestroyView.
        binding.video.player?.stop()
    }
}

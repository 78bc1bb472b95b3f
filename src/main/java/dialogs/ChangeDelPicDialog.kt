/*
 * Shows a picture preview and turns each button tap into two signals: a fragment result carrying
 * an action code, and a direct call on the target fragment when it is one of six known admin
 * screen types. The arguments set by newInstance are read lazily, the first time the view needs
 * them. Confirm posts no result, so only a matching target sees it. With dismissOnAction set, the
 * library, camera and delete buttons close the dialog right after posting.
 */
package dialogs

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import admin.SuperAddContactFragment
import admin.SuperAddDepartmentFragment
import admin.SuperInChangeDepsFragment
import admin.SuperInContactsFragment
import admin.admin.contacts.SuperContactAddEditFragment
import admin.admin.multi_user.screens.MultiCreateUserFragment
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import custom.CircleTransform
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.UxEventChangeOrDelPicBinding

/**
 * Shows the current picture (new bytes first, else the stored url) with buttons to pick one from
 * the library, take one with the camera or delete it. Each choice is posted under REQUEST_KEY with
 * its action code in ACTION_KEY, and is also passed on to a target fragment when one is set.
 * Confirm applies a pending delete on the target and closes the dialog.
 */
class ChangeDelPicDialog : ViewBindingDialogFragment<UxEventChangeOrDelPicBinding>(), View.OnClickListener {

    /**
     * A missing argument stays null, and showPicture falls through to its next case.
     */
    private val url: String? by lazy { arguments?.getString(URL) }

    private val imageBytes: ByteArray? by lazy { arguments?.getByteArray(BYTES) }

    /**
     * Callers that handle the action themselves ask for the dialog to close once it is posted.
     */
    private val dismissOnAction: Boolean by lazy { arguments?.getBoolean(DISMISS_ON_ACTION) ?: false }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The Picasso callbacks in showPicture use safeBinding with safe calls, so a load that
        // finishes while safeBinding is null changes nothing.
        safeBinding = UxEventChangeOrDelPicBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The preview is filled before the click listeners are attached.
        showPicture()
        binding.eventCODPicFetchPic.setOnClickListener(this)
        binding.eventCODPicCam.setOnClickListener(this)
        binding.eventCODPicDelete.setOnClickListener(this)
        binding.eventCODPicConfirm.setOnClickListener(this)
    }

    private fun showPicture() {
        val bytes = imageBytes
        // Bytes win over the url when both are given. If decodeByteArray cannot decode the bytes
        // it returns null, and the view is left without an image.
        when {
            bytes != null -> {
                binding.eventCODProgWheel.isVisible = false
                binding.eventCODParseImageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            }
            url != null -> {
                // The progress wheel shows only while Picasso loads, and both callbacks hide it
                // again.
                binding.eventCODProgWheel.isVisible = true
                // The circle transform applies only to images loaded from the url; the bytes case
                // shows the decoded bitmap without it.
                Picasso.get().load(url).transform(CircleTransform())
                    .placeholder(R.drawable.temp_placeholder_round)
                    .into(binding.eventCODParseImageView, object : Callback {
                        override fun onSuccess() {
                            safeBinding?.eventCODProgWheel?.isVisible = false
                        }

                        override fun onError(e: Exception?) {
                            safeBinding?.eventCODProgWheel?.isVisible = false
                            // On a failed load the blank round avatar replaces the placeholder.
                            safeBinding?.eventCODParseImageView?.setImageResource(R.drawable.blank_user_small_round)
                        }
                    })
            }
            else -> {
                binding.eventCODProgWheel.isVisible = false
                binding.eventCODParseImageView.setImageResource(R.drawable.blank_user_small_round)
            }
        }
    }

    override fun onClick(v: View?) {
        // The clicked view is compared with each binding view; a click on any other view does
        // nothing.
        when (v) {
            binding.eventCODPicFetchPic -> {
                // With dismissOnAction the dismiss is requested inside postAction, and the target
                // still gets its call in the same click.
                postAction(ACTION_LIBRARY)
                // Only these six target types are matched; any other target, or none, receives
                // only the fragment result.
                when (val target = targetFragment) {
                    is SuperAddDepartmentFragment -> target.goToFetchPic()
                    is SuperAddContactFragment -> target.goToFetchPic()
                    is SuperInContactsFragment -> target.goToFetchPic()
                    is SuperInChangeDepsFragment -> target.goToFetchPic()
                    is MultiCreateUserFragment -> target.goToFetchPic()
                    is SuperContactAddEditFragment -> target.goToFetchPic()
                }
            }
            binding.eventCODPicCam -> {
                postAction(ACTION_CAMERA)
                when (val target = targetFragment) {
                    is SuperAddDepartmentFragment -> target.goToCam()
                    is SuperAddContactFragment -> target.goToCam()
                    is SuperInContactsFragment -> target.goToCam()
                    is SuperInChangeDepsFragment -> target.goToCam()
                    is MultiCreateUserFragment -> target.goToCam()
                    is SuperContactAddEditFragment -> target.goToCam()
                }
            }
            binding.eventCODPicDelete -> {
                // The preview goes blank at once; the target only marks the delete until confirm.
                binding.eventCODParseImageView.setImageResource(R.drawable.blank_user_small_round)
                // The delete code is posted before the target's deletePic runs.
                postAction(ACTION_DELETE)
                when (val target = targetFragment) {
                    is SuperAddDepartmentFragment -> target.deletePic()
                    is SuperAddContactFragment -> target.deletePic()
                    is SuperInContactsFragment -> target.deletePic()
                    is SuperInChangeDepsFragment -> target.deletePic()
                    is MultiCreateUserFragment -> target.deletePic()
                    is SuperContactAddEditFragment -> target.deletePic()
                }
            }
            binding.eventCODPicConfirm -> {
                // Confirm sends no fragment result, so REQUEST_KEY listeners never hear about it,
                // and the dialog closes even when there is no matching target.
                when (val target = targetFragment) {
                    is SuperAddDepartmentFragment -> target.confirmPicDialog()
                    is SuperAddContactFragment -> target.confirmPicDialog()
                    is SuperInContactsFragment -> target.confirmPicDialog()
                    is SuperInChangeDepsFragment -> target.confirmPicDialog()
                    is MultiCreateUserFragment -> target.confirmPicDialog()
                    is SuperContactAddEditFragment -> target.confirmPicDialog()
                }
                dismiss()
            }
        }
    }

    private fun postAction(action: Int) {
        // setFragmentResult hands the bundle to the listener registered for REQUEST_KEY; if none
        // is listening yet, the FragmentManager holds the latest result until one is.
        setFragmentResult(REQUEST_KEY, bundleOf(ACTION_KEY to action))
        if (dismissOnAction) dismiss()
    }

    companion object {
        const val REQUEST_KEY = "ChangeDelPicDialog.request_key"
        const val ACTION_KEY = "ChangeDelPicDialog.action_key"

        /**
         * Listeners compare the value under ACTION_KEY against these three codes.
         */
        const val ACTION_LIBRARY = 101
        const val ACTION_CAMERA = 102
        const val ACTION_DELETE = 103

        private const val URL = "ChangeDelPicDialog.URL"
        private const val BYTES = "ChangeDelPicDialog.BYTES"
        private const val DISMISS_ON_ACTION = "ChangeDelPicDialog.DISMISS_ON_ACTION"

        /**
         * JvmOverloads lets Java callers leave out dismissOnAction, which then defaults to false.
         * With both url and imageBytes null, showPicture shows the blank avatar.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(url: String?, imageBytes: ByteArray?, dismissOnAction: Boolean = false): ChangeDelPicDialog {
            return ChangeDelPicDialog().apply {
                arguments = bundleOf(
                    URL to url,
                    BYTES to imageBytes,
                    DISMISS_ON_ACTION to dismissOnAction
                )
            }
        }
    }
}

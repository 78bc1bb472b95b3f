/*
 * Fragment that shows one image and can offer to delete it. newInstance puts the image, a delete
 * flag and an optional card model into the arguments, and onCreate reads them back. onAttach
 * requires the host context to implement SkaEditImageListener. The options menu shows a delete
 * entry only when the flag is set. Choosing it opens a confirmation dialog targeted at this
 * fragment. deleteImage passes the image and card model back to the listener.
 */
package ska.model

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import custom.viewbinding.ViewBindingFragment
import dialogs.AreYouSureDelDialog
import model.SkaCardsModel
import model.SkaFileModel
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentUploadEditImageBinding

/**
 * Shows an image that can be deleted.
 * Activities that contain this fragment must implement the
 * [SkaEditImageListener] interface.
 * Use the [SkaEditImageFragment.Companion.newInstance] factory method to
 * create an instance of this fragment.
 */
class SkaEditImageFragment : ViewBindingFragment<FragmentUploadEditImageBinding>() {
    /**
     * Set in onAttach and cleared in onDetach, so it is null while detached.
     */
    private var mEditImageListener: SkaEditImageListener? = null
    /**
     * True only between attach and detach; it stops the dialog from being shown when the fragment
     * is not attached.
     */
    private var mInFragment: Boolean = false

    private var mCardModel: SkaCardsModel? = null
    private var mImage: SkaFileModel? = null
    private var mDeleteOptions: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener makes the cast fail, and the error is
        // rethrown with a readable message.
        try {
            mEditImageListener = context as SkaEditImageListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement UploadFragment.GoToModule")
        }

        mInFragment = true
    }

    override fun onDetach() {
        super.onDetach()
        mEditImageListener = null
        mInFragment = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCardModel = arguments?.getParcelable(EDIT_CARD_MODEL)
        mImage = arguments?.getParcelable(EDIT_IMAGE)
        // Comparing with true turns a missing argument into false, hiding the delete option.
        mDeleteOptions = arguments?.getBoolean(EDIT_IMAGE_DELETE) == true
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears any items already in the menu, so at most the delete button remains.
        menu.clear()

        if (mDeleteOptions) {
            inflater.inflate(R.menu.upload_delete_btn, menu)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_delete_img -> {
                if(mInFragment) {
                    val fragment = AreYouSureDelDialog.newInstance(getString(R.string.tyra_the_picture))
                    // The dialog reports back to this fragment under request code
                    // ARE_YOU_SURE_DEL_DIALOG_FRAGMENT.
                    fragment.setTargetFragment(this, ARE_YOU_SURE_DEL_DIALOG_FRAGMENT)
                    val ft = parentFragmentManager.beginTransaction()
                    fragment.show(ft, UPLOAD_PIC_ARE_YOU_SURE_DEL_DIALOG)
                }
            }
        }
        // Always returns the superclass result, even when the delete item was handled.
        return super.onOptionsItemSelected(menuItem)
    }

    companion object {
        const val EDIT_CARD_MODEL = "edit_card_model"
        const val EDIT_IMAGE = "edit_image"
        const val EDIT_IMAGE_DELETE = "edit_image_delete"
        const val UPLOAD_PIC_ARE_YOU_SURE_DEL_DIALOG =
            "upload_pic_are_y_sure_del_dialog"
        const val ARE_YOU_SURE_DEL_DIALOG_FRAGMENT = 93333

        /**
         * skaCardsModel may be null, in which case the listener later receives null for it.
         */
        fun newInstance(image: SkaFileModel, deleteOption: Boolean, skaCardsModel: SkaCardsModel? = null) =
            SkaEditImageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EDIT_CARD_MODEL, skaCardsModel)
                    putParcelable(EDIT_IMAGE, image)
                    putBoolean(EDIT_IMAGE_DELETE, deleteOption)
                }
            }
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): FragmentUploadEditImageBinding = FragmentUploadEditImageBinding.inflate(layoutInflater, viewGroup, false)

    override fun onSetupView(viewDataBinding: FragmentUploadEditImageBinding, savedInstanceState: Bundle?) {
        // Without this call the fragment's options menu callbacks are not invoked.
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val image = mImage
        if(image != null) {
            // A local uri is loaded resized to the stored width and height and rotated. Without
            // one, the url is loaded unchanged; if both are null the view stays empty.
            if(image.uri != null) {
                Picasso.get().load(image.uri).resize(image.width, image.height).rotate(
                    image.rotation).into(
                    binding.uploadEditImageImageView
                )
            } else {
                mImage?.url?.let {
                    Picasso.get().load(it).into(binding.uploadEditImageImageView)
                }
            }
        }
    }

    /**
     * Does nothing and returns null when no listener is attached.
     */
    fun deleteImage() = mEditImageListener?.goBackToDocument(mImage, mCardModel)
}

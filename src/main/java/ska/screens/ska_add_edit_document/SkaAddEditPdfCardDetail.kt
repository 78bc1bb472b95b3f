/*
 * Fragment for renaming one SkaFileModel, which it receives as a Parcelable argument and shows
 * with its thumbnail. Done rejects a blank name. Otherwise Done writes the trimmed name into the
 * model, passes the model to the target fragment's updatePdf, then tells the host through
 * SkaAddEditPdfDetailListener. Cancel only hides the keyboard and tells the host. The host
 * activity must implement that listener, and the target fragment must be a
 * SkaAddEditPdfCardFragment.
 */
package ska.screens.ska_add_edit_document

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

import androidx.fragment.app.Fragment

import com.squareup.picasso.Picasso

import custom.viewbinding.ViewBindingFragment

import model.SkaFileModel

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSkaAddEditPdfCardDetailBinding

import util.hideKeyboard
import util.setLastSelection
import util.showKeyboard

class SkaAddEditPdfCardDetail :
    ViewBindingFragment<FragmentSkaAddEditPdfCardDetailBinding>() {

    private var mSkaAddEditPdfDetailListener: SkaAddEditPdfDetailListener? = null

    companion object {

        /**
         * The "skaFileModel" key must match the one read back in onViewCreated.
         */
        fun newInstance(skaFileModel: SkaFileModel): Fragment {

            val args = Bundle()
            args.putParcelable("skaFileModel", skaFileModel)
            val fragment = SkaAddEditPdfCardDetail()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Fails unless the host activity implements the listener and is rethrown with a
            // clearer message.
            mSkaAddEditPdfDetailListener = context as SkaAddEditPdfDetailListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement SkaAddEditPdfDetailDocumentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so no detached activity is held; later clicks then reach nothing because of the
        // safe calls.
        mSkaAddEditPdfDetailListener = null
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSkaAddEditPdfCardDetailBinding {
        return FragmentSkaAddEditPdfCardDetailBinding.inflate(inflater, container, false)
    }

    override fun onSetupView(binding: FragmentSkaAddEditPdfCardDetailBinding, savedInstanceState: Bundle?) {
        this@SkaAddEditPdfCardDetail.showKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resizes the window so the layout stays above the keyboard while the name is edited.
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        // Null when the fragment was built without newInstance, which leaves the name empty and
        // shows the default icon.
        val pdf: SkaFileModel? = arguments?.getParcelable<SkaFileModel>("skaFileModel")
        binding.apply {
            addEditPdfCardDetailTextInputLayoutEditText.setText(
                pdf?.name ?: ""

            )
            addEditPdfCardDetailTextInputLayoutEditText.requestFocus()

            addEditPdfCardDetailTextInputLayoutEditText.setLastSelection()
            val parseThumbNailFile = pdf?.pdfThumbNail

            // With a thumbnail, the default image is hidden and Picasso loads the file's url,
            // showing a placeholder meanwhile. Without one, the default PDF icon is set.
            parseThumbNailFile?.let { ptnf->
                addEditPdfCardDetailDefaultThumbNail.visibility = View.GONE
                Picasso.get()
                    .load(ptnf.url)
                    .placeholder(R.drawable.temp_placeholder)
                    .into(addEditPdfCardDetailThumbNail)
            } ?: run {
                addEditPdfCardDetailDefaultThumbNail.setImageResource(R.drawable.ska_pdf_base_white)
            }

            // Leaves the model untouched, so any typed name is discarded.
            addEditPdfCardDetailCancel.setOnClickListener {
                this@SkaAddEditPdfCardDetail.hideKeyboard()
                mSkaAddEditPdfDetailListener?.onSkaPdfDetailDone()

            }

            addEditPdfCardDetailDone.setOnClickListener {
                // Trimming makes a whitespace-only entry such as "   " count as empty, so it shows
                // the error and saves nothing.
                val name = addEditPdfCardDetailTextInputLayoutEditText.text.toString().trim()
                if (name.isEmpty()) {
                    addEditPdfCardDetailTextInputLayoutEditText.error =
                        "⛔️ ${getString(R.string.tyra_document_name_missing)}"
                } else {
                    this@SkaAddEditPdfCardDetail.hideKeyboard()
                    // Changes the same model instance that is then passed to updatePdf.
                    pdf?.name = name
                    (this@SkaAddEditPdfCardDetail.targetFragment as SkaAddEditPdfCardFragment).updatePdf(pdf)
                    mSkaAddEditPdfDetailListener?.onSkaPdfDetailDone()
                }
            }
        }
    }
}

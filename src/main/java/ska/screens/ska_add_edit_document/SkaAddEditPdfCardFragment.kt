/*
 * Edits a card's list of PDF files in a two-column grid. Files picked under PICK_FILE_RESULT_CODE
 * are added in onActivityResult, removed after a confirmation dialog, and reordered by dragging. A
 * tapped file is handed to the host listener for renaming, and the host sends the change back
 * through updatePdf and showMenu. Saving checks that every file has a name and reports the card
 * with an Add, Edit or Delete type. The host activity must implement SkaAddEditPdfListener, and
 * mAdapter and mMenu must be assigned before the item, save and menu methods run.
 */
package ska.screens.ska_add_edit_document

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.adapter.dragswipetouchhelper.addDragSwipeItemTouchHelper
import custom.viewbinding.ViewBindingFragment
import dialogs.AreYouSureSkaDialog
import interfaces.CustomOnBackPressHandling
import model.SkaCardsModel
import model.SkaFileModel
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSkaAddEditPdfCardBinding
import ska.model.SkaAddEditPdfListener
import ska.model.SkaCardsType
import ska.model.SkaSaveType
import ska.model.SkaTitleType
import ska.model.SkaUnsavedChangesDialog
import util.addPdfToCard
import util.findPdf
import util.hideKeyboard

class SkaAddEditPdfCardFragment() :
    ViewBindingFragment<FragmentSkaAddEditPdfCardBinding>(), SkaAddEditPdfItemListener,
    CustomOnBackPressHandling {

    private lateinit var mAdapter: SkaAddEditPdfAdapter
    /**
     * Set in onAttach and cleared in onDetach, so every callback uses a safe call and does nothing
     * while the fragment is detached.
     */
    private var mSkaAddEditPdfListener: SkaAddEditPdfListener? = null
    /**
     * Assigned in onCreateOptionsMenu; onSkaPdfClicked and showMenu throw if they run before the
     * menu has been created.
     */
    private lateinit var mMenu: Menu
    /**
     * The card being edited, read from the arguments. Null means a new card, which makes saveCard
     * choose Add rather than Edit.
     */
    private var mSkaCardsModel: SkaCardsModel? = null
    /**
     * Kept on the fragment instance rather than on the view, so a view recreated for the same
     * instance does not open the picker a second time.
     */
    private var mSelectorHandled = false

    companion object {
        const val MAX_FILE_SELECTION = 6
        const val MAX_FILE_SIZE = 20971520
        const val PICK_FILE_RESULT_CODE = 345
        const val REQUEST_CODE = 5342
        /**
         * With openSelector true, the picker opens as soon as the view is first created.
         */
        fun newInstance(skaCardsModel: SkaCardsModel?, openSelector: Boolean): Fragment {
            return SkaAddEditPdfCardFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("skaCardsModel", skaCardsModel)
                    putBoolean("openSelector", openSelector)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the listener fails here at once, not later at the
            // first callback.
            mSkaAddEditPdfListener = context as SkaAddEditPdfListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SkaAddEditDocumentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mSkaAddEditPdfListener = null
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentSkaAddEditPdfCardBinding {
        return FragmentSkaAddEditPdfCardBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onViewCreated(view, savedInstanceState)
        mSkaCardsModel = arguments?.getParcelable("skaCardsModel")
        // Opens the picker only on a fresh start: not after a state restore, not once this
        // instance has handled it, and only when arguments are missing or ask for it.
        if (savedInstanceState == null && !mSelectorHandled &&
            (arguments == null || requireArguments().getBoolean("openSelector"))
        ) {
            findPdf()
        }
        mSelectorHandled = true
        initRecyclerView()
        initListeners()
    }

    private fun initRecyclerView() {
        mAdapter = SkaAddEditPdfAdapter(this).apply {
            // A null card starts the adapter with an empty list.
            setData(mSkaCardsModel?.pdfs ?: ArrayList())
        }

        binding.skaAddEditPdfCardRecyclerView.apply {
            adapter = mAdapter
        }
        binding.skaAddEditPdfCardRecyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.skaAddEditPdfCardRecyclerView.addDragSwipeItemTouchHelper(
            mAdapter,
            15,
            0,
        )
    }

    override fun onSkaPdfClicked(pdf: SkaFileModel) {
        // Hides the save action while a name is being edited; showMenu shows it again.
        mMenu.findItem(R.id.action_save).isVisible = false
        mSkaAddEditPdfListener?.openEditNamePdf(pdf)
    }

    override fun onSkaPdfDeleteClicked(pdf: SkaFileModel) {
        AreYouSureSkaDialog.newInstance(
            SkaTitleType.Pdf,
            pdf.name,
            pdf.pdfThumbNail?.url,
        ).setActionListener {
            mAdapter.removePdf(skaFileModel = pdf)
            // Shows the empty view once the last file is removed; adding a file in
            // onActivityResult hides it again.
            if (mAdapter.itemCount == 0) {
                binding.skaAddEditPdfRelEmpty.visibility = View.VISIBLE
            }
        }
            .show(parentFragmentManager, "are_you_sure_ska_dialog")
    }

    private fun initListeners() {
        binding.skaAddEditPdfCardAddButton.setOnClickListener {
            // With five files the picker opens; at six, a yellow notice is shown instead.
            if (mAdapter.mData.size < MAX_FILE_SELECTION) {
                findPdf()
            } else {
                showErrorSnack("⛔️ ${getString(R.string.tyra_max_count_pdf_chosen)}", yellow = true)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ska_add_edit_done_menu, menu)
        mMenu = menu
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        hideKeyboard()
        if (item.itemId == R.id.action_save) {
            saveCard()
        }
        return super.onOptionsItemSelected(item)
    }

    fun showMenu() {
        mMenu.findItem(R.id.action_save).isVisible = true
    }

    fun updatePdf(pdf: SkaFileModel?) {
        mAdapter.updatePdf(pdf = pdf)
    }

    private fun saveCard() {
        mAdapter.mData.forEach {
            // Stops at the first file whose name is null or empty, shows a red notice and reports
            // nothing.
            if (it.name.isNullOrEmpty()) {
                showErrorSnack(requireContext().getString(R.string.tyra_document_name_missing))
                return
            }
        }
        val cardsModel = mSkaCardsModel ?: SkaCardsModel(cardType = SkaCardsType.Pdfs.value)
        cardsModel.pdfs = mAdapter.mData
        // An existing card with files gives Edit and a new card with files gives Add. An empty
        // list gives Delete, even for a new card.
        val type = if (mAdapter.mData.isNotEmpty()) {
            if (mSkaCardsModel == null) SkaSaveType.Add else SkaSaveType.Edit
        } else {
            SkaSaveType.Delete
        }
        mSkaAddEditPdfListener?.doneAddingEditingPdfCard(cardsModel, type, mAdapter.mArchived)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored.
        if (requestCode == PICK_FILE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            data?.data.addPdfToCard(context) { bytes, name, errorMessage ->
                if (bytes != null && errorMessage == null) {
                    // Uses safeBinding with safe calls, so the empty view is only updated when a
                    // binding is available.
                    safeBinding?.skaAddEditPdfRelEmpty?.visibility = View.GONE
                    mAdapter.addPdf(SkaFileModel(null, bytes, name))
                } else {
                    // Falls back to a generic message when the helper reports neither bytes nor an
                    // error text.
                    val errorText = errorMessage ?: getString(R.string.something_went_wrong_try_again)
                    showErrorSnack(errorText)
                }
            }
        }
    }

    private fun showErrorSnack(text: String, yellow: Boolean = false) {
        SnackbarManager.show(
            Snackbar.with(activity as Context)
                .text(text)
                .textColor(Color.WHITE)
                .color(
                    ContextCompat.getColor(
                        requireContext(),
                        if (yellow) R.color.yellow_info_real_color else R.color.red_check_out_picker_color,
                    ),
                )
                .type(SnackbarType.MULTI_LINE),
        )
    }

    override fun isHandlingOnBackPress(): Boolean {
        // Elvis binds tighter than !=, so a null original list counts as empty. Any difference
        // from the adapter's list under list equality, including a new order, counts as unsaved
        // changes.
        return mSkaCardsModel?.pdfs ?: ArrayList() != mAdapter.mData
    }

    /**
     * Always consumes the back press. The dialog's positive action saves, which can still stop on
     * a missing name; the negative action reports a null card with Edit.
     */
    override fun onBackPress(activity: FirstPageActivity): Boolean {
        SkaUnsavedChangesDialog.newInstance(R.drawable.ic_file_pdf_solid_white)
            .setPositiveActionListener {
                saveCard()
            }
            .setNegativeActionListener {
                mSkaAddEditPdfListener?.doneAddingEditingPdfCard(null, SkaSaveType.Edit)
            }
            .show(this.parentFragmentManager, "ska_unsaved_changes_dialog")
        return true
    }
}

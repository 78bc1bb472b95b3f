/*
 * Shows the tags passed in its arguments as a draggable list, and on save stores their new order
 * through the repository before reporting back. The ArrayList read from the arguments is handed to
 * the adapter as is, so drags reorder it in place, and mAdapter.mData is what gets saved and
 * returned. The listener comes from the target fragment, either in setTargetFragment or, after
 * recreation, in onCreate. onViewCreated prepares the saving dialog and adapter before wiring the
 * buttons, since save depends on both. Cancel dismisses without saving anything.
 */
package admin.admin.tags_new

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.parse.ParseException
import custom.adapter.dragswipetouchhelper.addDragSwipeItemTouchHelper
import dialogs.UpdateDialog
import model.DocTagSubClass
import repositories.BlogDocTagRepository
import se.weltalor.android.tyra.R
import util.ErrorUtils

class NewChangeTagsMoveDialog : DialogFragment(), NewChangeTagsClickListener {
    private var tags: ArrayList<DocTagSubClass> = arrayListOf()
    private var listener: NewChangeTagsMoveListener? = null
    private val repo = BlogDocTagRepository()
    private lateinit var mAdapter: NewChangeTagsAdapter
    private lateinit var mSavingDialog: UpdateDialog

    @Deprecated("Deprecated in Java")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        // The target must implement NewChangeTagsMoveListener, or this cast throws.
        listener = fragment as NewChangeTagsMoveListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The target fragment is restored after recreation, but setTargetFragment is not called again.
        @Suppress("DEPRECATION")
        (targetFragment as? NewChangeTagsMoveListener)?.let { listener = it }
        setStyle(
            STYLE_NORMAL,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        // If the bundle has no "tags" list, tags stays empty and the list shows no rows.
        arguments?.let {
            it.getParcelableArrayList<DocTagSubClass>("tags").also { list ->
                if (list != null) { tags = list }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_new_change_tags_move_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        initUi()
        initRecyclerView()
        initListeners()
        // Called only after the views, adapter and buttons are ready, so the host can rely on a
        // fully built dialog.
        listener?.onMoveDialogAttached()
    }

    private fun initUi() {
        // A fresh saving dialog is built with each view. It cannot be cancelled, so the user waits
        // for the save result.
        mSavingDialog = UpdateDialog.newInstance(
            getString(R.string.tyra_saving), ""
        )
        mSavingDialog.isCancelable = false
    }

    private fun initRecyclerView() {
        mAdapter = NewChangeTagsAdapter(this, tags)

        with(requireView().findViewById<RecyclerView>(R.id.new_change_tags_move_recycler_view)) {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // With swipeDirs 0 no swipe direction is enabled, so rows can only be reordered by
            // dragging.
            addDragSwipeItemTouchHelper(mAdapter, swipeDirs = 0)
        }

        // Puts every row in drag mode: handles are visible and row clicks are disabled.
        mAdapter.showOptions(true)
    }

    private fun initListeners() {
        val cancelBtn = requireView().findViewById<ImageButton>(R.id.new_change_tags_move_cancel_btn)
        val saveBtn = requireView().findViewById<ImageButton>(R.id.new_change_tags_move_save_btn)

        cancelBtn.setOnClickListener {
            dismiss()
        }

        saveBtn.setOnClickListener {
            save()
        }
    }

    private fun save() {
        showLoading(true)
        // Loading is hidden first on both outcomes. A null exception means success: the listener
        // gets the reordered list and the dialog closes. An error keeps the dialog open with a
        // snackbar.
        repo.saveTagsOrder(mAdapter.mData) { e ->
            showLoading(false)
            if (e == null) {
                listener?.onChangeTagsMoved(mAdapter.mData)
                dismiss()
            } else {
                showSnack(e)
            }
        }
    }

    private fun showSnack(e: ParseException) {
        val snack = Snackbar.make(
            requireView(),
            ErrorUtils.getErrorMsg(requireContext(), e),
            Snackbar.LENGTH_SHORT
        )
        val view = snack.view
        // The error snackbar gets a red background and is widened to full width.
        view.setBackgroundResource(R.color.red_check_out_picker_color)
        val layoutParams = view.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = layoutParams
        snack.show()
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            // Checking isAdded and isVisible first avoids adding the same fragment twice. If
            // fragmentManager is null, nothing is shown.
            if (!mSavingDialog.isVisible && !mSavingDialog.isAdded) {
                fragmentManager?.let {
                    mSavingDialog.show(it, "new_create_moving_dialog")
                }
            }
        } else {
            // Dismiss runs only when the saving dialog is currently shown.
            if (mSavingDialog.isVisible && mSavingDialog.isAdded) {
                mSavingDialog.dismiss()
            }
        }
    }

    companion object {
        fun newInstance(tags: ArrayList<DocTagSubClass>): NewChangeTagsMoveDialog {
            return NewChangeTagsMoveDialog().also {
                // The tags are stored in the arguments so they survive recreation and are read
                // back in onCreate.
                it.arguments = Bundle().apply {
                    putParcelableArrayList("tags", tags)
                }
            }
        }
    }
}

/*
 * Shows the documents passed in as arguments in a dialog, all ticked at first, and lets the user
 * untick some before saving. onCreate reads skaType and the items from the arguments and keeps a
 * name-sorted copy of them. onViewCreated binds the views, then builds a noDetail adapter that
 * both lists and selects that copy. Each selection change comes back through
 * skaChooseRelationsDocumentSelectedChanged, which updates the count in the title. Save hands the
 * adapter's current selection to the done listener and closes the dialog; Cancel closes it without
 * calling the listener.
 */
package ska.screens.ska_add_edit_document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import ska.model.SkaChooseRelationsDocumentDialogDoneListener
import ska.model.SkaChooseRelationsDocumentSelectedChangedListener
import ska.model.SkaDocumentInterface
import ska.model.SkaType

class SkaChooseRelationsDocumentSelectedDialog : DialogFragment(), SkaChooseRelationsDocumentSelectedChangedListener
{
    private lateinit var bgConstraintLay: ConstraintLayout
    private lateinit var rv: RecyclerView
    lateinit var title: TextView
    private lateinit var cancelBtn: Button
    private lateinit var saveBtn: Button
    private lateinit var headerImg: ImageView

    // Set in setTargetFragment; when it is null, the save button falls back to casting
    // targetFragment.
    private var listener: SkaChooseRelationsDocumentDialogDoneListener? = null
    var selected  = arrayListOf<SkaDocumentInterface>()
    lateinit var adapter: SkaChooseRelationsDocumentAdapter
    // Name-sorted copy of selected that becomes the adapter's rows; selected itself keeps the
    // argument order.
    private var selectedTemp  = arrayListOf<SkaDocumentInterface>()
    lateinit var mSkaType: SkaType

    @Deprecated("Deprecated in Java")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        listener = fragment as SkaChooseRelationsDocumentDialogDoneListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        mSkaType = arguments?.getSerializable("skaType") as SkaType
        selected = arguments?.getParcelableArrayList<SkaDocumentInterface>("items") as ArrayList<SkaDocumentInterface>
        // For names C, A, B this gives A, B, C, which is the order the rows appear in.
        selectedTemp.addAll(selected.sortedBy { it.name })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.chosen_curriculums_dialog, container, false)

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Must run before setData below, because setData reports the selection back to this
        // dialog, and that callback writes to title, a lateinit view.
        initViews(view)

        adapter = SkaChooseRelationsDocumentAdapter(
            mSkaType,
            this,
            noDetail = true
        )

        // The fresh adapter has no selection yet, so passing the same list as data and chosen
        // ticks every row. Unticking a document keeps it listed, since mData is left unchanged.
        adapter.setData(selectedTemp, selectedTemp)

        rv.layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
        rv.adapter = adapter

        // Sets the title even when the list is empty, the case in which setData skips the listener
        // call.
        skaChooseRelationsDocumentSelectedChanged(adapter.mSelected)

        cancelBtn.setOnClickListener {
            this.dialog?.dismiss()
        }

        // If neither listener nor targetFragment is a done listener, the dialog still closes but
        // delivers nothing.
        saveBtn.setOnClickListener {
            (listener ?: targetFragment as? SkaChooseRelationsDocumentDialogDoneListener)
                ?.skaChooseRelationsDocumentDialogDone(selected = adapter.mSelected)
            this.dialog?.dismiss()
        }
    }

    fun initViews(view: View) {
        rv = view.findViewById(R.id.chosen_curriculums_recycler_view)
        title = view.findViewById(R.id.chosen_curriculums_title)
        cancelBtn = view.findViewById(R.id.chosen_curriculums_cancel_btn)
        saveBtn = view.findViewById(R.id.chosen_curriculums_save_btn)
        bgConstraintLay = view.findViewById(R.id.chosen_curriculum_base_constraint_lay)
        headerImg = view.findViewById(R.id.chosen_curriculum_user_check)

        bgConstraintLay.setBackgroundResource(R.color.curriculum_recycler_view_bg_color)
        headerImg.visibility = View.VISIBLE
        headerImg.setImageResource(R.drawable.ic_file_solid)
    }

    override fun skaChooseRelationsDocumentSelectedChanged(selected: ArrayList<SkaDocumentInterface>) {
        // A count of 1 uses the singular string; any other count, 0 included, uses the plural one.
        if (selected.size == 1) title.text = getString(R.string.curriculums_one_chosen, selected.size)
        else title.text = getString(R.string.curriculums_chosen, selected.size)
    }

    companion object {
        /**
         * Stores skaType and the items in the arguments Bundle under the same keys onCreate reads
         * them back from.
         */
        fun newInstance(skaType: SkaType, addressables: List<SkaDocumentInterface>) =
            SkaChooseRelationsDocumentSelectedDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("skaType", skaType)
                    putParcelableArrayList("items", addressables as ArrayList<SkaDocumentInterface>)
                }
            }
    }
}

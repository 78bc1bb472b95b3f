/*
 * Shows a dialog listing a given set of Curriculum objects, grouped into one section per catalog,
 * where each entry can be toggled and the result saved. newInstance stores the list in the
 * fragment arguments, and onCreate copies it, sorted by order, into a working list. onViewCreated
 * builds the sections, hands them to the preview adapter and wires the two buttons. The adapter
 * reports toggles back through onCurriculumChosen, which edits the working list and refreshes the
 * count in the title. Save passes the working list to the done listener, while cancel dismisses
 * without calling it.
 */
package documentation.curriculums.screens.chosen_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import documentation.curriculums.model.OnCurriculumChosenListener
import documentation.curriculums.model.OnCurriculumsChosenDoneListener
import documentation.curriculums.screens.curriculums.CurriculumsPreviewAdapter
import model.Curriculum
import model.SectionItemsWrapper
import se.weltalor.android.tyra.R

class ChosenCurriculumsDialog : DialogFragment(), OnCurriculumChosenListener {

    companion object {
        /**
         * The list is stored under the key "items", the same key onCreate reads it back from, so
         * the dialog should be created through this method.
         */
        fun newInstance(curriculums: ArrayList<Curriculum>) = run {
            ChosenCurriculumsDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("items", curriculums)
                }
            }
        }
    }

    /**
     * Working list that toggles edit and that save hands to the listener; curriculums keeps the
     * list as it was passed in.
     */
    private val curriculumsTemp = arrayListOf<Curriculum>()
    private var listener: OnCurriculumsChosenDoneListener? = null
    var curriculums = arrayListOf<Curriculum>()
    lateinit var adapter: CurriculumsPreviewAdapter
    lateinit var rv: RecyclerView
    lateinit var title: TextView
    lateinit var cancelBtn: Button
    lateinit var saveBtn: Button

    @Deprecated("Deprecated in Java")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        // The fragment must be non-null and implement OnCurriculumsChosenDoneListener, or this
        // hard cast throws.
        listener = fragment as OnCurriculumsChosenDoneListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        // If the arguments lack "items", the cast of null throws here.
        curriculums = arguments?.getParcelableArrayList<Curriculum>("items") as ArrayList<Curriculum>
        // Sorting is ascending by order: orders 3, 1, 2 become 1, 2, 3.
        curriculumsTemp.addAll(curriculums.sortedBy { it.order })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chosen_curriculums_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        rv = view.findViewById(R.id.chosen_curriculums_recycler_view)
        title = view.findViewById(R.id.chosen_curriculums_title)
        cancelBtn = view.findViewById(R.id.chosen_curriculums_cancel_btn)
        saveBtn = view.findViewById(R.id.chosen_curriculums_save_btn)

        // The adapter gets its own ArrayList, so later adds and removes on curriculumsTemp do not
        // change this list object.
        val dataToUse = ArrayList(curriculumsTemp)
        adapter = CurriculumsPreviewAdapter(
            editable = true,
            listener = this
        )
        // Group the chosen curriculums into one section per catalog
        adapter.setData(ArrayList<SectionItemsWrapper<Curriculum>>().apply {
            // Sections follow first-seen catalog order: catalogs A, B, A give section A with two
            // items, then section B.
            dataToUse.forEach {
                if (!any { wrapper -> wrapper.name == it.catalog }) {
                    // Each curriculum needs a non-null catalog, or this !! throws.
                    add(SectionItemsWrapper(arrayListOf(), it.catalog!!))
                }
                firstOrNull { wrapper -> wrapper.name == it.catalog }?.list?.add(
                    it
                )
            }
        }, dataToUse)
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv.adapter = adapter

        title.text = getChosenText(curriculumsTemp.size)
        cancelBtn.setOnClickListener {
            // Cancel leaves the listener uncalled, so the toggles are discarded.
            dialog?.dismiss()
        }

        saveBtn.setOnClickListener {
            (listener ?: targetFragment as? OnCurriculumsChosenDoneListener)?.onCurriculumsChosenDone(curriculumsTemp)
            dialog?.dismiss()
        }
    }

    override fun onCurriculumChosen(curriculum: Curriculum, chosen: Boolean) {
        if (chosen) {
            curriculumsTemp.add(curriculum)
        } else {
            // Removes only the first element equal to curriculum, while add does not check for
            // duplicates.
            curriculumsTemp.remove(curriculum)
        }
        title.text = getChosenText(curriculumsTemp.size)

    }

    private fun getChosenText(size: Int): String {
            // Only a size of exactly 1 uses the singular string; 0 and 2 both use
            // curriculums_chosen.
            return if (size == 1) {
                getString(R.string.curriculums_one_chosen, size)
            } else {
                getString(R.string.curriculums_chosen, size)
            }
    }
}

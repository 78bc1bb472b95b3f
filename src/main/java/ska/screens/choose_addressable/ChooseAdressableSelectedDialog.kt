/*
 * Shows a chosen set of addressables in a multi-select grid, sorted by short name, and titles the
 * dialog with how many are selected. newInstance stores the list in the arguments under "items",
 * onCreate reads it back and builds the sorted copy, and onViewCreated binds the views, fills the
 * adapter and wires the buttons. The adapter reports selection changes to
 * onChooseAddressableSelectedChanged, which rewrites the title. Save passes the adapter's chosen
 * list to the done-listener and dismisses; Cancel only dismisses.
 */
package ska.screens.choose_addressable

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import se.weltalor.android.tyra.R

import ska.model.Addressable
import ska.model.OnChooseAddressableDialogDoneListener
import ska.model.OnChooseAddressableselectedChangedListener
import ska.model.SelectorType

class ChooseAdressableSelectedDialog<T : Addressable> : DialogFragment(),
    OnChooseAddressableselectedChangedListener<T> {
    lateinit var rv: RecyclerView
    lateinit var adapter: ChooseAddressableAdapter<T>
    lateinit var title: TextView
    lateinit var cancelBtn: Button
    lateinit var saveBtn: Button
    lateinit var check: ImageView
    var addressables: ArrayList<T> = ArrayList()
    /**
     * Sorted copy of addressables; this list, not addressables, is what the adapter displays.
     */
    private var addressablesTemp: ArrayList<T> = ArrayList()
    private var listener: OnChooseAddressableDialogDoneListener<T>? = null

    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        // The target fragment must implement OnChooseAddressableDialogDoneListener, otherwise this
        // cast throws.
        listener = fragment as OnChooseAddressableDialogDoneListener<T>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        // Requires the "items" argument that newInstance puts in the bundle; without it the
        // non-null assertion throws.
        addressables = arguments?.getParcelableArrayList("items")!!
        // Sorting needs a Context for getShortName, so it runs in onCreate. compareBy on strings
        // is case-sensitive, so "Bo" sorts before "al".
        addressablesTemp.addAll(addressables.sortedWith(compareBy<Addressable> {
            it.getShortName(requireContext())
        }))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chosen_curriculums_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        check = view.findViewById(R.id.chosen_curriculum_user_check)
        check.visibility = View.VISIBLE
        rv = view.findViewById(R.id.chosen_curriculums_recycler_view)
        title = view.findViewById(R.id.chosen_curriculums_title)
        cancelBtn = view.findViewById(R.id.chosen_curriculums_cancel_btn)
        saveBtn = view.findViewById(R.id.chosen_curriculums_save_btn)
        view.findViewById<ConstraintLayout>(R.id.chosen_curriculum_base_constraint_lay)
            .setBackgroundResource(R.color.white)
        adapter = ChooseAddressableAdapter(SelectorType.Multi, selectedChangeListener = this)
        adapter.setData(addressablesTemp, addressablesTemp)
        rv.layoutManager =
            GridLayoutManager(activity, resources.getInteger(R.integer.select_addressable_dialog_span_count))
        rv.adapter = adapter
        // Sets the title once from the adapter's current selection, before the user changes
        // anything.
        onChooseAddressableSelectedChanged(adapter.chosenAddressables)

        cancelBtn.setOnClickListener { dialog?.dismiss() }
        // The listener from setTargetFragment is preferred, with the target fragment as a
        // fallback; if neither is a listener, the selection is dropped but the dialog still
        // closes.
        saveBtn.setOnClickListener {
            (listener ?: targetFragment as? OnChooseAddressableDialogDoneListener<T>)
                ?.onChooseAddressableDialogDone(adapter.chosenAddressables)
            dialog?.dismiss()
        }
    }

    /**
     * Picks the singular string only for exactly one item; 0 or 3 selected use the plural string
     * with that count.
     */
    override fun onChooseAddressableSelectedChanged(selected: ArrayList<T>) {
        if (selected.size == 1) {
            title.text = getString(R.string.curriculums_one_chosen, selected.size)
        } else {
            title.text = getString(R.string.curriculums_chosen, selected.size)
        }
    }

    companion object {
        fun <T : Addressable> newInstance(addressables: List<T>): ChooseAdressableSelectedDialog<T> {
            val chooseAddressableDialog: ChooseAdressableSelectedDialog<T> = ChooseAdressableSelectedDialog()
            val bundle = Bundle()
            // The list must be a java.util.ArrayList of Parcelable items for this cast and the
            // bundle to accept it.
            bundle.putParcelableArrayList("items", addressables as java.util.ArrayList<out Parcelable>?)
            chooseAddressableDialog.arguments = bundle
            return chooseAddressableDialog
        }
    }
}

/*
 * A fragment where the user picks one or more departments and, for each of food, bottle, sleep and
 * poop, chooses On, Off or nothing, then hands the kids of the chosen departments and the four
 * choices to a callback. Its inputs come from the arguments bundle built in newInstance and are
 * read through extraNotNull delegates. Radio button taps go through onClick and solve, and
 * department taps go from the view holder's tag to departmentChanged. Both paths end in
 * checkSaveCapability, which shows the save menu item. Save runs onDone, which invokes the
 * callback registered with setOnDoneListener.
 */
package observations.screens.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import custom.CircleTransform
import util.extraNotNull
import custom.viewbinding.ViewBindingFragment
import model.Department
import model.KidSubClassKotlin
import model.ObservationsSettings
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogObsMassSetBinding
import se.weltalor.android.tyra.databinding.ViewholderMassSetDepartmentBinding

class ObsMassSetDialog : ViewBindingFragment<DialogObsMassSetBinding>(), View.OnClickListener {

    companion object {
        const val TAG = "ObsMassSetDialog"
        private const val UNUSED_ALPHA = 0.30f
        private const val ALL_DEPARTMENTS_KEY = "all_department_key"
        private const val ALL_KIDS_KEY = "all_kids_key"
        private const val SETTINGS_KEY = "show_bottle_key"

        @JvmStatic
        fun newInstance(
            allDepartments: List<Department>,
            allKids: List<KidSubClassKotlin>,
            settings: ObservationsSettings?
        ) = ObsMassSetDialog().apply {
            arguments = Bundle().apply {
                // Departments are stored already sorted by depName, kids in their given order;
                // settings may be null.
                putParcelableArray(ALL_DEPARTMENTS_KEY, allDepartments.sortedBy{it.depName}.toTypedArray())
                putParcelableArray(ALL_KIDS_KEY, allKids.toTypedArray())
                putParcelable(SETTINGS_KEY, settings)
            }
        }
    }

    // Input data, must be passed as fragment extra when created
    private val allDepartments by extraNotNull(ALL_DEPARTMENTS_KEY, emptyArray<Department>())
    private val allKids by extraNotNull(ALL_KIDS_KEY, emptyArray<KidSubClassKotlin>())
    private val settings by extraNotNull(SETTINGS_KEY, ObservationsSettings())

    // Managed internally
    private var poop: Boolean? = null
    /**
     * For each category, null means neither On nor Off is chosen, and true or false follows the
     * last chosen button; all four go to the callback as they are.
     */
    private var bottle: Boolean? = null
    private var food: Boolean? = null
    private var sleep: Boolean? = null

    //Passed outside in the done operation
    private var callback: ((
        targets: List<KidSubClassKotlin>,
        food: Boolean?,
        bottle: Boolean?,
        sleep: Boolean?,
        poop: Boolean?
    ) -> Unit)? = null
    /**
     * Assigned in onCreateOptionsMenu and read by checkSaveCapability on every click or department
     * change.
     */
    private lateinit var saveButton: MenuItem

    // Department selection management
    private var selectedDepartments: List<Department> = emptyList()
        set(value) {
            // Each change of selection re-derives the display order from allDepartments by name,
            // so row positions never depend on what is selected.
            field = value
            departmentsOrdered = allDepartments.sortedBy{it.depName}
        }
    private var departmentsOrdered: List<Department> = emptyList()

    /**
     * A host implements this to open the screen; it takes the newInstance inputs plus the done
     * callback.
     */
    interface GoTo {
        fun openObsMassSet(
            allDepartments: List<Department>,
            allKids: List<KidSubClassKotlin>,
            settings: ObservationsSettings?,
            callback: (targets: List<KidSubClassKotlin>, food: Boolean?, bottle: Boolean?, sleep: Boolean?, poop: Boolean?) -> Unit
        )
    }

    // Recycler
    private val adapter = object : RecyclerView.Adapter<DepartmentViewHolder>() {
        init {
            // Stable ids let RecyclerView match rows to items across the notifyDataSetChanged
            // calls made on every department tap.
            setHasStableIds(true)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): DepartmentViewHolder {
            return DepartmentViewHolder.newInstance(parent, this@ObsMassSetDialog::departmentChanged)
        }

        // The count comes from allDepartments while rows are read from departmentsOrdered, a
        // sorted copy of the same array, so both have the same size once departmentsOrdered is
        // filled.
        override fun getItemCount() = allDepartments.size

        override fun onBindViewHolder(holder: DepartmentViewHolder, position: Int) {
            val department = departmentsOrdered[position]
            // The checked state is found by equality against the selected list, so a row stays
            // highlighted only while an equal Department is in it.
            holder.bind(department, selectedDepartments.contains(department))
        }

        // The stable id is derived from the department id's hashCode.
        override fun getItemId(position: Int): Long = departmentsOrdered[position].id.hashCode().toLong()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogObsMassSetBinding = DialogObsMassSetBinding.inflate(inflater, container, false)

    override fun onSetupView(binding: DialogObsMassSetBinding, savedInstanceState: Bundle?) {
        listOf(
            binding.foodOn,
            binding.foodOff,
            binding.bottleOn,
            binding.bottleOff,
            binding.sleepOn,
            binding.sleepOff,
            binding.poopOn,
            binding.poopOff
        ).map { it.setOnClickListener(this) }

        // The bottle card is shown only in advanced mode; the other three categories are always
        // visible.
        binding.bottleCardHolder.visibility = if (settings.advanced) View.VISIBLE else View.GONE

        // Only in advanced mode are inactive or missing categories dimmed to UNUSED_ALPHA and
        // disabled; otherwise every visible button stays usable.
        if (settings.advanced) {
            // Eat
            if ((settings.eat == null) || (!settings.eat!!.active)) {
                listOf(binding.foodOn, binding.foodOff, binding.mealIcon, binding.foodLabel)
                    .forEach {
                        it?.alpha = UNUSED_ALPHA
                    }
                binding.foodOn.isEnabled = false
                binding.foodOff.isEnabled = false
            }

            // Bottle
            if ((settings.bottle == null) || (!settings.bottle!!.active)) {
                listOf(binding.bottleOn, binding.bottleOff, binding.bottleIcon, binding.bottleLabel)
                    .forEach {
                        it?.alpha = UNUSED_ALPHA
                    }
                binding.bottleOn.isEnabled = false
                binding.bottleOff.isEnabled = false
            }

            // Sleep
            if ((settings.sleep == null) || (!settings.sleep!!.active)) {
                listOf(binding.sleepOn, binding.sleepOff, binding.sleepIcon, binding.sleepLabel)
                    .forEach {
                        it?.alpha = UNUSED_ALPHA
                    }
                binding.sleepOn.isEnabled = false
                binding.sleepOff.isEnabled = false
            }

            // Poop
            if ((settings.poop == null) || (!settings.poop!!.active)) {
                listOf(binding.poopOn, binding.poopOff, binding.pottyIcon, binding.poopLabel)
                    .forEach {
                        it?.alpha = UNUSED_ALPHA
                    }
                binding.poopOn.isEnabled = false
                binding.poopOff.isEnabled = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this, onCreateOptionsMenu is not called and saveButton is never assigned.
        setHasOptionsMenu(true)

        setUpRecyclerList()
    }

    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.save_button, menu)
        saveButton = menu.findItem(R.id.menu_action_save)
        // Stays hidden until checkSaveCapability sees at least one department and one chosen
        // value.
        saveButton.isVisible = false
    }

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.menu_action_save) {
            // Returning true marks the save item as handled.
            onDone()
            true
        } else
            super.onOptionsItemSelected(item)

    private fun setUpRecyclerList() {
        with(views.recyclerList) {
            adapter = this@ObsMassSetDialog.adapter
            // Departments scroll horizontally in a single row.
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Departments are listed ordered by name
        departmentsOrdered = allDepartments.sortedBy{it.depName}.toList()
    }

    override fun onClick(view: View) {
        // Only radio buttons carry a category choice; other views are ignored.
        val target = view as? RadioButton ?: return

        when (target.id) {
            // Each button toggles its own category, for example food null, then foodOn gives true,
            // foodOn again gives null, and foodOff gives false.
            R.id.foodOn -> food = view.solve(food, true)
            R.id.foodOff -> food = view.solve( food, false)
            R.id.bottleOn -> bottle = view.solve( bottle, true)
            R.id.bottleOff -> bottle = view.solve( bottle, false)
            R.id.sleepOn -> sleep = view.solve( sleep, true)
            R.id.sleepOff -> sleep = view.solve( sleep, false)
            R.id.poopOn -> poop = view.solve( poop, true)
            R.id.poopOff -> poop = view.solve( poop, false)
        }
        checkSaveCapability()
    }

    /**
     * A tapped RadioButton cannot uncheck itself, so tapping the choice already held clears the
     * whole parent RadioGroup and returns null. Any other tap returns the button's value. This
     * requires the button's direct parent to be a RadioGroup.
     */
    private fun View.solve(property: Boolean?, against: Boolean): Boolean? {
        var result: Boolean? = against

        if (property == against) {
            val radioGroup = parent as RadioGroup
            radioGroup.clearCheck()
            result = null
        }

        return result
    }

    /**
     * Receives the new state from a view holder tap. The row is added or removed by equality, and
     * the full rebind refreshes each row's border and tag.
     */
    internal fun departmentChanged(department: Department, checked: Boolean) {
        selectedDepartments = if (checked) {
            selectedDepartments + department
        } else {
            selectedDepartments - department
        }
        adapter.notifyDataSetChanged()
        checkSaveCapability()
    }

    private fun checkSaveCapability() {
        // For example, with one department selected and only sleep set to false, the item shows;
        // deselecting that department hides it again.
        saveButton.isVisible = selectedDepartments.isNotEmpty() && (
                (food != null) ||
                (bottle != null) ||
                (sleep != null) ||
                (poop != null))
    }

    @Suppress("unused")
    fun setOnDoneListener(callback: (
        targets: List<KidSubClassKotlin>,
        food: Boolean?,
        bottle: Boolean?,
        sleep: Boolean?,
        poop: Boolean?
    ) -> Unit): ObsMassSetDialog {
        this.callback = callback
        return this
    }

    private fun onDone() {
        // Kids are matched by their departmentPointer objectId against the selected department
        // ids, so a kid with a null pointer never matches. With departments A and B selected,
        // every kid pointing to A or B is included, and kids pointing to C are not.
        val selectedIds = selectedDepartments.map { it.id }
        callback?.invoke(allKids.filter { it.departmentPointer?.objectId in selectedIds }, food, bottle, sleep, poop)
        // The screen closes through the activity's back handling after the callback has run.
        activity?.onBackPressed()
    }

    internal class DepartmentViewHolder(val binding: ViewholderMassSetDepartmentBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun newInstance(parent: ViewGroup, itemClick: (Department, Boolean) -> Unit): DepartmentViewHolder {
                // The tap reads the department and checked state that bind stored in the tag and
                // flips it. It writes the flipped state back so that a second tap before the
                // rebind still toggles correctly, then reports the new state.
                val result = DepartmentViewHolder(ViewholderMassSetDepartmentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                result.binding.root.setOnClickListener { root ->
                    (root.tag as Pair<Department, Boolean>).let { (department, checked) ->
                        root.tag = department to !checked
                        itemClick(department, !checked)
                    }
                }
                return result
            }
        }

        fun bind(department: Department, checked: Boolean) {
            // This pair is the only state the click listener reads, so every bind must refresh it.
            binding.root.tag = department to checked
            if (department.thumbImage != null) {
                Picasso.get()
                    .load(department.thumbImage)
                    .placeholder(R.drawable.temp_placeholder_round)
                    .transform(CircleTransform())
                    .into(binding.departmentImage)
            } else {
                // Cancelling any pending load on this recycled ImageView stops an earlier
                // department's image from replacing the fallback icon.
                Picasso.get().cancelRequest(binding.departmentImage)
                binding.departmentImage.setImageResource(R.drawable.ic_department_icon_round_white)
            }
            binding.departmentName.text = department.depName
            // A resource of 0 removes the border from unselected rows.
            binding.root.setBackgroundResource(if (checked) R.drawable.blue_square_border_background else 0)
        }
    }
}

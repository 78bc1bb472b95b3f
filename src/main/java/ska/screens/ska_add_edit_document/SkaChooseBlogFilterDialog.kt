/*
 * A dialog for choosing a date range and a set of departments, then saving them as a filter. One
 * DatePicker serves both bounds: tapping the from or to row marks that bound as active, and each
 * date picked is written into the active bound. Departments come from the view model's LiveData
 * into the adapter. Taps on a department go back to the view model, and the observer resubmits the
 * list and relabels the all/none button. Save validates the choices, stores the selected ids on
 * the persisted filter, notifies the listener and dismisses.
 */
package ska.screens.ska_add_edit_document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingDialogFragment
import documentation.DividerItemDecoration
import documentation.filter.BlogFilterDepartmentsAdapter
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import model.Department
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.SkaChooseBlogFilterDialogBinding
import ska.model.OnChooseBlogFilterDialogDoneListener
import user_role.RealmController
import util.SnackColor
import util.getViewModel
import util.setUpSnackBar

class SkaChooseBlogFilterDialog : ViewBindingDialogFragment<SkaChooseBlogFilterDialogBinding>(),
    DatePicker.OnDateChangedListener, OnChooseBlogFilterDialogDoneListener {
    /** Did the user choose start date? */
    private var fromSelected = true
    /** Start date. */
    private lateinit var timeFrom: Date
    /** End date. */
    private lateinit var timeTo: Date
    /** A listener to callback when we're done choosing departments.  */
    private var listener: OnChooseBlogFilterDialogDoneListener? = null
    /** Are all deps selected?  */
    private var allSelected = false
    /**
     * Medium date style in the default locale's language only, so the country part of the locale
     * does not affect the format.
     */
    private val df: DateFormat =
        DateFormat.getDateInstance(DateFormat.MEDIUM, Locale(Locale.getDefault().language))
    /**
     * Set from the arguments in onCreate. It is read only on the first department emission, where
     * it clears every selection.
     */
    var noDepartmentSelected = false

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        // The target fragment must implement the listener, or this cast throws.
        listener = fragment as OnChooseBlogFilterDialogDoneListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
        // The fallback to the current time applies only when there is no arguments bundle at all.
        timeFrom = Date(arguments?.getLong(BUNDLE_TIME_FROM) ?: Date().time)
        timeTo = Date(arguments?.getLong(BUNDLE_TIME_TO) ?: Date().time)

        arguments?.getBoolean(BUNDLE_NO_DEPARTMENT_SELECTED, false)
            ?.let { noDepartmentSelected = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val root: View = inflater.inflate(R.layout.ska_choose_blog_filter_dialog, container, false)
        setSafeBinding(SkaChooseBlogFilterDialogBinding.bind(root))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Runs once after the first layout, then unregisters itself. It stretches the department
        // list to the dialog root's measured width, which is only known after layout.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val recycler = binding.skaChooseBlogFilterDialogDepRecyclerView
                val params = recycler.layoutParams
                params.width = binding.root.width
                recycler.layoutParams = params
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        val context = requireContext()
        val viewModel: SkaChooseBlogFilterDialogViewModel =
            getViewModel(
                SkaChooseBlogFilterDialogViewModel::class.java,
                SkaChooseBlogFilterDialogViewModelFactory(context)
            )

        // Row taps go to the view model. The updated list then comes back through the mDepartments
        // observer below rather than being changed here.
        val adapter = BlogFilterDepartmentsAdapter {
                department -> viewModel.updateListOfDepartments(department)
        }
        binding.skaChooseBlogFilterDialogDepRecyclerView.adapter = adapter
        binding.skaChooseBlogFilterDialogDepRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.skaChooseBlogFilterDialogDepRecyclerView
            .addItemDecoration(DividerItemDecoration(context))

        binding.skaChooseBlogFilterDialogFrom.text = df.format(timeFrom)
        binding.skaChooseBlogFilterDialogTo.text = df.format(timeTo)

        val calendar = Calendar.getInstance()
        calendar.time = timeFrom
        // The picker opens on the from date, and this dialog receives every date change through
        // onDateChanged.
        binding.skaChooseBlogFilterDialogDatePicker.init(calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH],
            this
        )

        // Guards the clearing below so it runs on the first emission only. Later emissions carry
        // the user's own toggles, which must not be reset.
        var firstDepartmentLoad = true
        viewModel.mDepartments.observe(this) {
            if (it != null) {
                binding.skaChooseBlogFilterDialogMissingDepSwitch
                    .isChecked = viewModel.mMissingDepartment

                val departmentList = it as List<Department>
                if (firstDepartmentLoad) {
                    firstDepartmentLoad = false
                    if (noDepartmentSelected) {
                        for (department in departmentList) {
                            department.selected = 0
                        }
                    }
                }
                adapter.submitList(departmentList)
                // An empty list counts as all selected. For example, selections 1, 1, 0 give
                // false, so the button offers to mark all.
                onDepSelectionChanged(departmentList.isEmpty()
                        || departmentList.all { dep -> dep.selected == 1 })
            }
        }
        setUpSnackBar(viewModel.snackBar)

        // Called after the picker is initialised, so the from bound starts active and the picker
        // shows timeFrom.
        setSelected(true)
        binding.skaChooseBlogFilterDialogMissingDepSwitch
            .setOnCheckedChangeListener {_, isChecked ->
                viewModel.mMissingDepartment = isChecked
            }

        binding.skaChooseBlogFilterDialogFromLay.setOnClickListener {
            setSelected(true)}

        binding.skaChooseBlogFilterDialogToLay.setOnClickListener {
            setSelected(false) }

        binding.skaChooseBlogFilterDialogAll.setOnClickListener {
            // Sends the current flag, which onDepSelectionChanged keeps in step with the list and
            // with the button label.
            viewModel.updateIsAllDepChecked(allSelected) }

        binding.skaChooseBlogFilterDialogCancelBtn.setOnClickListener {
            dialog?.dismiss() }
        binding.skaChooseBlogFilterDialogSaveBtn.setOnClickListener {
            // A list that has not loaded yet is treated as empty. The save then fails the
            // department check unless the missing-department switch is on.
            val list = (viewModel.mDepartments.value as List<Department>?) ?: listOf()
            val deps = list.asSequence()
                .filter { it.selected == 1 }
                .map { it.id }
                .toMutableList()

            // Checks run in this order: first the date order, then at least one department unless
            // entries without a department are included. For example, from 10 May and to 9 May
            // fails on the first check, whatever the departments.
            if (timeFrom.time > timeTo.time) {
                viewModel.snackBar.showDialogSnack(SnackColor.Red,
                    getString(R.string.obs_sleep_time_order_error))
            } else if (!viewModel.mMissingDepartment && deps.isEmpty()) {
                viewModel.snackBar.showDialogSnack(SnackColor.Red,
                    getString(R.string.event_one_class_need_to_be_chosen))
            } else {
                if (viewModel.mMissingDepartment) {
                    // Id standing for entries without a department
                    deps.add("1337")
                }
                // The ids are written to the persisted filter only if persistence and its filter
                // exist. The listener is notified either way.
                val realmPersistence = RealmController.realmPersistence(requireContext())
                val filter = realmPersistence?.realmFilter
                filter?.selectedBloggDepartments = deps
                (listener ?: targetFragment as? OnChooseBlogFilterDialogDoneListener)
                    ?.onChooseBlogFilterDialogDone(timeFrom, timeTo, deps)
                dialog?.dismiss()
            }
        }
    }

    /**
     * Keeps the flag used by the all button and the button's label in step with each other.
     */
    override fun onDepSelectionChanged(allSelected: Boolean) {
        this.allSelected = allSelected
        binding.skaChooseBlogFilterDialogAll.text =
            if (allSelected) getString(R.string.event_filter_uncheck_all)
            else getString(R.string.event_filter_mark_all) }

    override fun onDateChanged(datePicker: DatePicker, year: Int, month: Int, day: Int) {
        val c = Calendar.getInstance()
        // The from bound starts at midnight and the to bound ends at the last millisecond of the
        // picked day. DatePicker months are zero-based, the same as Calendar's.
        c.set(year, month, day, 0, 0, 0)
        c.set(Calendar.MILLISECOND, 0)
        // Which bound is overwritten depends on fromSelected, which only setSelected changes.
        if (fromSelected) {
            timeFrom = c.time
            binding.skaChooseBlogFilterDialogFrom.text = df.format(timeFrom)
        } else {
            // The to bound is rebuilt as the end of the same day. For example, picking 5 March
            // gives 5 March 23:59:59.999.
            c.set(year, month, day, 23, 59, 59)
            c.set(Calendar.MILLISECOND, 999)
            timeTo = c.time
            binding.skaChooseBlogFilterDialogTo.text = df.format(timeTo)
        }
    }

    /**
     * Highlights the active bound's row, dims the other one and moves the picker to the active
     * bound's date.
     */
    private fun setSelected(from: Boolean) {
        binding.skaChooseBlogFilterDialogFromImage.isSelected = from
        binding.skaChooseBlogFilterDialogFromTitle.isEnabled = from
        binding.skaChooseBlogFilterDialogFrom.isEnabled = from
        binding.skaChooseBlogFilterDialogToImage.isSelected = !from
        binding.skaChooseBlogFilterDialogToTitle.isEnabled = !from
        binding.skaChooseBlogFilterDialogTo.isEnabled = !from
        // Set before updateDate, so any date-change callback from the picker writes to the newly
        // active bound.
        fromSelected = from
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = if (from) timeFrom else timeTo
        binding.skaChooseBlogFilterDialogDatePicker.updateDate(calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH])
    }

    companion object {
        private const val BUNDLE_TIME_FROM = "timeFrom"
        private const val BUNDLE_TIME_TO = "timeTo"
        private const val BUNDLE_NO_DEPARTMENT_SELECTED = "noDepartmentSelected"

        /**
         * A null date becomes the current time. No department flag is stored, so onCreate leaves
         * noDepartmentSelected false.
         */
        fun newInstance(timeFrom: Date?, timeTo: Date?): SkaChooseBlogFilterDialog {
            val fragment = SkaChooseBlogFilterDialog()
            val args = Bundle()
            args.putLong(
                BUNDLE_TIME_FROM, (timeFrom ?: Date()).time
            )
            args.putLong(
                BUNDLE_TIME_TO, (timeTo ?: Date()).time
            )
            fragment.arguments = args
            return fragment
        }

        /**
         * Same as the two-date variant, but it also stores the flag that deselects all departments
         * on the first load.
         */
        fun newInstance(timeFrom: Date?, timeTo: Date?,
                        noDepartmentSelected: Boolean):
                SkaChooseBlogFilterDialog {
            val fragment = SkaChooseBlogFilterDialog()
            val args = Bundle()
            args.putLong(
                BUNDLE_TIME_FROM, (timeFrom ?: Date()).time
            )
            args.putLong(
                BUNDLE_TIME_TO, (timeTo ?: Date()).time
            )
            args.putBoolean(BUNDLE_NO_DEPARTMENT_SELECTED, noDepartmentSelected)
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Shows a dialog where the user picks a date range and one kid, with the kid list narrowed by a
 * department spinner. onCreate reads the kid and both dates from the arguments that newInstance
 * writes, and onViewCreated then wires the kid grid, the spinner, the view model observers and the
 * DatePicker. The single DatePicker edits either the from or the to bound, depending on
 * fromSelected, which setSelected switches. Save checks that from is not after to and that a kid
 * is chosen before handing all three to the listener.
 */
package ska.screens.ska_add_edit_document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.DatePicker

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import custom.SpinnerAdapter
import custom.viewbinding.ViewBindingDialogFragment

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import login.model.MyUserRolesDepWrapper

import model.KidSubClassKotlin

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.SkaChoosePortfolioFilterDialogBinding

import ska.model.OnChooseAddressableselectedChangedListener
import ska.model.OnChoosePortfolioFilterDialogDoneListener
import ska.model.SelectorType
import ska.screens.choose_addressable.ChooseAddressableAdapter

import user_role.RealmController

import util.SnackColor
import util.getViewModel
import util.initEmptyResultView
import util.setProfileImage
import util.setUpSnackBar

class SkaChoosePortfolioFilterDialog :
    ViewBindingDialogFragment<SkaChoosePortfolioFilterDialogBinding>(),
    DatePicker.OnDateChangedListener,
    OnChooseAddressableselectedChangedListener<KidSubClassKotlin> {
    /**
     * Starts true and is cleared the first time the filtered kid list comes back empty, so the
     * empty view is set up once; later lists only toggle its visibility.
     */
    var mInitEmpty = true
    private var kid: KidSubClassKotlin? = null
    /**
     * Chooses the bound that onDateChanged writes into: true means timeFrom, false means timeTo;
     * only setSelected changes it.
     */
    private var fromSelected = true

    /**
     * Both bounds are assigned in onCreate, which runs before onViewCreated and the date callbacks
     * read them.
     */
    private lateinit var timeFrom: Date
    private lateinit var timeTo: Date

    /**
     * Uses only the language of the default locale, without its country, for the medium date
     * style.
     */
    private val df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale(Locale.getDefault().language))

    private var listener: OnChoosePortfolioFilterDialogDoneListener? = null

    @Deprecated("Deprecated in Java")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        // The target fragment has to implement the done listener for this cast to succeed.
        listener = fragment as OnChoosePortfolioFilterDialogDoneListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        kid = arguments?.getParcelable("kid")
        // The fallback to now applies only when arguments is null; newInstance always writes both
        // keys.
        timeFrom = Date(arguments?.getLong("timeFrom") ?: Date().time)
        timeTo = Date(arguments?.getLong("timeTo") ?: Date().time)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.ska_choose_portfolio_filter_dialog,
            container,
            false)
        // The binding is stored here because onViewCreated and the listeners read it through
        // binding.
        setSafeBinding(SkaChoosePortfolioFilterDialogBinding.bind(v))
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        //match the width of the recycler view and the root view
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val lp = binding.skaChoosePortfolioFilterDialogKidRecyclerView.layoutParams
                lp.width = binding.root.width
                binding.skaChoosePortfolioFilterDialogKidRecyclerView.layoutParams = lp
                // Removes itself after the first pass, so the width is copied once instead of on
                // every layout that the new layoutParams cause.
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        val viewModel = getViewModel<SkaChoosePortfolioFilterDialogViewModel>(
            SkaChoosePortfolioFilterDialogViewModel::class.java,
            SkaChoosePortfolioFilterDialogViewModelFactory(requireContext())
        )

        // Single selection; changes come back through onChooseAddressableSelectedChanged, which
        // keeps kid current.
        val adapter = ChooseAddressableAdapter(SelectorType.Single,
            selectedChangeListener = this)
        // Preselects the kid passed in so the grid opens with it marked.
        kid?.let { adapter.chosenAddressables = arrayListOf(it) }
        binding.skaChoosePortfolioFilterDialogKidRecyclerView.layoutManager =
            GridLayoutManager(activity,
                resources.getInteger(R.integer.select_addressable_dialog_span_count))
        binding.skaChoosePortfolioFilterDialogKidRecyclerView.adapter = adapter

        //set up depId and name spinners with initial data
        val repo = RealmController.realmPersistence(requireContext())
        val depId = repo?.realmFilter?.pickedDepartment
        val depsList = mutableListOf<MyUserRolesDepWrapper>()
        // Index 0 holds a placeholder with no department, so each department in depsList sits one
        // place later than in the spinner adapter, which holds names only.
        depsList.add(MyUserRolesDepWrapper(null, requireContext().getString(R.string.tyra_choose_dep)))
        viewModel.departments?.let { depsList.addAll(it.map { MyUserRolesDepWrapper(it, "") }) }
        val pickDepSpinnerAdapter =
            SpinnerAdapter(requireContext(),
                R.layout.my_user_roles_spinner_item,
                viewModel.departments?.map { it.depName },
                false)
        pickDepSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item)
        binding.skaChoosePortfolioFilterDialogDepSpinner.adapter = pickDepSpinnerAdapter
        binding.skaChoosePortfolioFilterDialogDepSpinner.setSelection(depsList.indexOf(depsList.firstOrNull { it.dep?.id == depId }))

        binding.skaChoosePortfolioFilterDialogDepSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Maps the spinner position back to a department by its name; when names
                    // repeat, the first match wins, and no match gives null.
                    viewModel.selectedDep.value =
                        viewModel.departments?.firstOrNull { it.depName == pickDepSpinnerAdapter.getItem(position) }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        val currentRepo = RealmController.realmPersistence(requireContext())
        // Selects the spinner again using the adapter's own positions, found from the department
        // name that matches the saved pickedDepartment id.
        binding.skaChoosePortfolioFilterDialogDepSpinner.setSelection(pickDepSpinnerAdapter.getPosition(viewModel.departments?.firstOrNull { it.id == currentRepo?.realmFilter?.pickedDepartment }?.depName))
        // Lets the filter icon open the spinner dropdown.
        binding.skaChoosePortfolioFilterDialogFilterIcon.setOnClickListener { binding.skaChoosePortfolioFilterDialogDepSpinner.performClick() }

        binding.skaChoosePortfolioFilterDialogFrom.text =
            df.format(timeFrom)
        binding.skaChoosePortfolioFilterDialogTo.text =
            df.format(timeTo)

        // On each non-null department, this syncs the spinner, saves the id as pickedDepartment,
        // shows the department image and scrolls the kid grid back to the top.
        viewModel.selectedDep.observe(this) {
            if (it != null) {
                binding.skaChoosePortfolioFilterDialogDepSpinner.setSelection(pickDepSpinnerAdapter.getPosition(it.depName))
                //save new choice to database
                RealmController.realmPersistence(requireContext())?.realmFilter?.pickedDepartment =
                    it.id
                binding.skaChoosePortfolioFilterDialogUserImage.setProfileImage(it.image)
                binding.skaChoosePortfolioFilterDialogKidRecyclerView.scrollToPosition(0)
            }
        }

        viewModel.filteredKids.observe(this) {
            if (it != null) {
                // Passes the current choice with the new data so the selected kid stays marked
                // after the list is filtered again.
                adapter.setData(it, adapter.chosenAddressables)
                if (it.isEmpty() && mInitEmpty) {
                    binding.skaPortfolioFilterKidsEmptyView.initEmptyResultView(null,
                        ContextCompat.getColor(requireContext(), R.color.black),
                        null)
                    mInitEmpty = false
                }
                binding.skaPortfolioFilterKidsEmptyView.visibility =
                    if (it.isEmpty()) View.VISIBLE else View.GONE
            }
        }

        setUpSnackBar(viewModel.snackBar)

        // init DatePicker
        val cal = Calendar.getInstance()
        // The picker opens on the from date, and this dialog receives its changes through
        // onDateChanged.
        cal.time = timeFrom
        binding.skaChoosePortfolioFilterDialogDatePicker.init(cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH),
            this)

        //init with from picker selected
        setSelected(true)
        // Each bound's layout switches which date the picker edits, and the dialog starts with
        // from selected.
        binding.skaChoosePortfolioFilterDialogFromLay.setOnClickListener {
            setSelected(true)
        }
        binding.skaChoosePortfolioFilterDialogToLay.setOnClickListener {
            setSelected(false)
        }

        binding.skaChoosePortfolioFilterDialogCancelBtn.setOnClickListener {
            dialog?.dismiss()
        }
        binding.skaChoosePortfolioFilterDialogSaveBtn.setOnClickListener {
            // The range is checked before the kid. For example, from at the start of a day and to
            // at the end of the day before gives from greater than to, so the order error shows.
            // Picking the same day for both passes, because from is midnight and to is
            // 23:59:59.999.
            if (timeFrom.time > timeTo.time) {
                viewModel.snackBar.showDialogSnack(SnackColor.Red,
                    getString(R.string.obs_sleep_time_order_error))
            } else if (kid == null) {
                viewModel.snackBar.showDialogSnack(SnackColor.Red,
                    getString(R.string.ska_choose_kids_no_kid_chosen))
            } else {
                (listener ?: targetFragment as? OnChoosePortfolioFilterDialogDoneListener)
                    ?.onChoosePortfolioFilterDialogDone(timeFrom, timeTo, kid!!)
                // The dialog closes only on success, after the listener, or else a target fragment
                // that implements the interface, has received both dates and the kid.
                dialog?.dismiss()
            }
        }
    }

    companion object {
        /**
         * A null date becomes the current time, and a null kid leaves the grid without a
         * preselection.
         */
        fun newInstance(
            timeFrom: Date?,
            timeTo: Date?,
            kid: KidSubClassKotlin?,
        ) =
            SkaChoosePortfolioFilterDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("kid", kid)
                    putLong("timeFrom", (timeFrom ?: Date()).time)
                    putLong("timeTo", (timeTo ?: Date()).time)
                }
            }
    }

    /**
     * Writes the picked date into whichever bound is selected. The from bound starts at midnight
     * and the to bound ends at the last millisecond of the picked day. Month is zero-based, as in
     * Calendar.MONTH.
     */
    override fun onDateChanged(view: DatePicker?, year: Int, month: Int, day: Int) {
        val cal = Calendar.getInstance()
        cal.set(year, month, day, 0, 0, 0)
        // Calendar.set with hour, minute and second does not touch MILLISECOND, which getInstance
        // filled from the current time, so it is cleared here.
        cal.set(Calendar.MILLISECOND, 0)
        if (fromSelected) {
            timeFrom = cal.time
            binding.skaChoosePortfolioFilterDialogFrom.text =
                df.format(timeFrom)
        } else {
            // Reuses the same day with the time at the end of the day, so a to bound on the same
            // day as from still falls after it.
            cal.set(year, month, day, 23, 59, 59)
            cal.set(Calendar.MILLISECOND, 999)
            timeTo = cal.time
            binding.skaChoosePortfolioFilterDialogTo.text =
                df.format(timeTo)
        }
    }

    /**
     * Highlights the chosen bound, greys the other and moves the picker to the chosen bound's
     * date. fromSelected is set before updateDate, so any date change the picker reports goes to
     * the newly selected bound.
     */
    private fun setSelected(isFrom: Boolean) {
        binding.skaChoosePortfolioFilterDialogFromImage.isSelected = isFrom
        binding.skaChoosePortfolioFilterDialogFromTitle.isEnabled = isFrom
        binding.skaChoosePortfolioFilterDialogFrom.isEnabled = isFrom
        binding.skaChoosePortfolioFilterDialogToImage.isSelected = !isFrom
        binding.skaChoosePortfolioFilterDialogToTitle.isEnabled = !isFrom
        binding.skaChoosePortfolioFilterDialogTo.isEnabled = !isFrom
        fromSelected = isFrom

        //change DatePicker to show relevant date
        val cal = Calendar.getInstance()
        cal.time = if (isFrom) timeFrom else timeTo
        binding.skaChoosePortfolioFilterDialogDatePicker.updateDate(cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH))
    }

    override fun onChooseAddressableSelectedChanged(selected: ArrayList<KidSubClassKotlin>) {
        // In single mode the list holds at most one kid; an empty list sets kid to null, and Save
        // then reports that no kid is chosen.
        kid = selected.getOrNull(0)
    }
}

/*
 * Shows a grid of a department's kids for mass check-in or check-out, where the user selects kids
 * and sends them with or without a push. The companion factory puts the mode flag and department
 * into the arguments. onViewCreated passes both to the view model, then builds the buttons and
 * adapter and attaches observers. The observers drive the progress wheel, the empty view and the
 * adapter's data. They also rebuild the buttons and adapter when the without-push permission
 * arrives, and return to the menu once the view model reports all done.
 */
package check_in_out

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import check_in_out.CheckInOutMassViewModel.MassCheckInOutLoadingState
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager
import custom.adapter.LastItemMarginItemDecoration
import custom.viewbinding.ViewBindingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import menu.MenuFragment
import model.Department
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.CheckInOusMassFragmentBinding
import util.FragmentFactory
import util.OpenFragmentFactory
import util.extraNotNull
import util.getColor
import util.initEmptyResultView
import util.openFragment
import util.setBackgroundColorRes
import util.setUpSnackBar

class CheckInOutMassFragment : ViewBindingFragment<CheckInOusMassFragmentBinding>() {
    companion object {
        const val TAG = "CheckInOutMassFragment.TAG"
        private const val IS_STATE_CHECK_IN = "isStateCheckIn"
        private const val SELECTED_DEPARTMENT = "selectedDepartment"

        @JvmStatic
        fun getFragmentFactory(isStateCheckOut: Boolean, _selectedDepartment: Department): FragmentFactory {
            return object : FragmentFactory {
                override val tag: String = TAG

                override fun createFragment(context: Context): Fragment =
                    CheckInOutMassFragment().apply {
                        arguments = bundleOf(
                            IS_STATE_CHECK_IN to isStateCheckOut,
                            SELECTED_DEPARTMENT to _selectedDepartment
                        )
                    }

                override fun getTitle(context: Context): String =
                    if(isStateCheckOut)
                        context.getString(R.string.menu_check_out)
                    else context.getString(R.string.menu_check_in)
            }
        }

        @JvmStatic
        fun open(fragment: Fragment, _isStateCheckIn: Boolean, _selectedDepartment: Department) {
            fragment.openFragment(getFragmentFactory(_isStateCheckIn, _selectedDepartment))
        }
    }

    private lateinit var adapter: CheckInOutMassAdapter
    /**
     * Starts false, so until the view model emits the permission only the with-push button shows,
     * labelled with the plain menu check-in or check-out text.
     */
    private var isCheckInOutWithoutPushAllowed = false

    /**
     * Read from the arguments under the keys the factory writes.
     */
    private val isStateCheckOut by extraNotNull<Boolean>(IS_STATE_CHECK_IN)
    private val selectedDepartment by extraNotNull<Department>(SELECTED_DEPARTMENT)
    private val viewModel: CheckInOutMassViewModel by viewModels()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CheckInOusMassFragmentBinding =
        CheckInOusMassFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model takes a check-in flag, hence the negation: check-out mode sets the
        // check-in state to false.
        viewModel.setMassCheckInState(!isStateCheckOut)
        viewModel.setSelDepartment(selectedDepartment)

        setUpSnackBar(viewModel.snackBar)
        // initViews must run before initObservers because it creates the lateinit adapter that the
        // kids observer writes into.
        initViews()
        initObservers()
    }

    /**
     * Runs once from onViewCreated and again on each permission emission, re-applying texts,
     * colours and click listeners and building a fresh adapter each time.
     */
    private fun initViews() = with(binding) {
        checkWithoutPushButton.isVisible = isCheckInOutWithoutPushAllowed

        if(isStateCheckOut){
            checkWithPushButton.text =
                if (isCheckInOutWithoutPushAllowed) requireContext().getString(R.string.check_out_with_push) else requireContext().getText(R.string.menu_check_out)
            checkWithoutPushButton.setText(R.string.check_out_without_push)
            checkWithoutPushButton.setStrokeColorResource(R.color.ux_kidchecking_out_main)
            checkWithoutPushButton.setTextColor(getColor(R.color.ux_kidchecking_out_main))
            checkWithPushButton.setBackgroundColorRes(R.color.ux_kidchecking_out_main)
        }else{
            checkWithPushButton.text =
                if (isCheckInOutWithoutPushAllowed) requireContext().getString(R.string.check_in_with_push) else requireContext().getText(R.string.menu_check_in)
            checkWithoutPushButton.setText(R.string.check_in_without_push)
            checkWithoutPushButton.setStrokeColorResource(R.color.ux_kidchecking_in_main)
            checkWithoutPushButton.setTextColor(getColor(R.color.ux_kidchecking_in_main))
            checkWithPushButton.setBackgroundColorRes(R.color.ux_kidchecking_in_main)
        }

        // Both buttons call the same view-model method; the argument says whether a push is sent.
        checkWithoutPushButton.setOnClickListener {
            viewModel.massCheckInOutSelectedKids(false)
        }

        checkWithPushButton.setOnClickListener {
            viewModel.massCheckInOutSelectedKids(true)
        }

        // The last item's bottom offset scales the measured button height: with a 48 px button it
        // is 144 px when both buttons show and 96 px when only one does.
        val buttonHeight = if (isCheckInOutWithoutPushAllowed) {
            checkWithPushButton.measuredHeight * 3
        } else {
            checkWithPushButton.measuredHeight * 2
        }
        initAdapter(buttonHeight)
    }

    private fun initAdapter(bottomOffset: Int) {
        // Each selection toggle in the adapter is forwarded to viewModel.changeKidSelected.
        adapter = CheckInOutMassAdapter(viewModel::changeKidSelected)
        // The permission observer rebuilds the adapter; the kids already loaded carry over to it.
        viewModel.kids.value?.let { adapter.setData(it, isStateCheckOut.not()) }
        binding.massCheckInOutRecyclerView.adapter = adapter
        binding.massCheckInOutRecyclerView.layoutManager =
            StickyHeaderGridLayoutManager(resources.getInteger(R.integer.check_in_out_num_of_cols))
        binding.massCheckInOutRecyclerView.setHasFixedSize(true)

        binding.massCheckInOutRecyclerView.addItemDecoration(
            LastItemMarginItemDecoration(bottomOffset)
        )
    }

    private fun initObservers() = with(viewModel) {
        // A null state is ignored; every other state shows or hides the progress wheel, and the
        // three busy states also set a tooltip naming the action.
        loadingState.observe(this@CheckInOutMassFragment) { state ->
            when (state ?: return@observe) {
                MassCheckInOutLoadingState.NOT_LOADING -> {
                    binding.massCheckInOutProgressWheel.isVisible = false
                }
                MassCheckInOutLoadingState.LOADING -> {
                    binding.massCheckInOutProgressWheel.isVisible = true
                    binding.massCheckInOutProgressWheel.tooltipText = "Loading..."
                }
                MassCheckInOutLoadingState.CHECKING_OUT -> {
                    binding.massCheckInOutProgressWheel.isVisible = true
                    binding.massCheckInOutProgressWheel.tooltipText = "Checking out..."
                }
                MassCheckInOutLoadingState.CHECKING_IN -> {
                    binding.massCheckInOutProgressWheel.isVisible = true
                    binding.massCheckInOutProgressWheel.tooltipText = "Checking in..."
                }
            }
        }

        // Stores the permission, then rebuilds the views so that button visibility, labels and the
        // list's bottom offset follow it.
        isKidCheckInOutWithoutPushAllowed.observe(this@CheckInOutMassFragment){ isAllowed ->
            isAllowed?.let{
                isCheckInOutWithoutPushAllowed = it
                initViews()
            }
        }

        kids.observe(this@CheckInOutMassFragment) { kids ->
            kids ?: return@observe
            binding.massCheckInOutEmptyResultView.initEmptyResultView(
                tintColor = getColor(R.color.black)
            )
            binding.massCheckInOutEmptyResultView.isVisible = kids.isEmpty()
            adapter.setData(kids, isStateCheckOut.not())
        }

        // Only true acts: it calls updateMileNex with the context and then leaves the flow; false
        // and null do nothing.
        isAllDoneOk.observe(this@CheckInOutMassFragment){ isAllDoneOk ->
            isAllDoneOk?.let{
                if(it){
                    viewModel.updateMileNex(requireContext())
                    exit()
                }
            }
        }
    }

    /**
     * Exit the flow and go back to the menu fragment
     */
    fun exit() {
        // Does nothing when the fragment is detached or the activity does not implement
        // OpenFragmentFactory.
        val fragmentActivity = activity
        if (fragmentActivity is OpenFragmentFactory) {
            // Launched in the activity's scope rather than this fragment's, so the work is bound
            // to the activity's lifecycle; Main.immediate runs it at once when already on the main
            // thread. The menu is asked to refresh children's status only if the returned fragment
            // is a MenuFragment.
            fragmentActivity.lifecycleScope.launch(Dispatchers.Main.immediate) {
                (fragmentActivity.returnToFragment(MenuFragment::class.java) as? MenuFragment)?.let { menuFragment ->
                    menuFragment.updateChildrenInStatus()
                }
            }
        }
    }
}

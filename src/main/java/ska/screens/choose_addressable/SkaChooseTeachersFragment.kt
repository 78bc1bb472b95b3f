/*
 * Shows a grid of teachers for multi-selection, keeps a button label in step with how many are
 * chosen, and hands the final choice back to the host activity. The preselected teachers travel in
 * the fragment arguments from newInstance; when the view model emits the teacher list, both go to
 * the adapter together. The adapter reports selection changes through
 * onChooseAddressableSelectedChanged. The button opens a dialog over the current choice, and
 * onChooseAddressableDialogDone writes a choice back into the adapter. onViewCreated must build
 * the adapter before the observers start, because the observers and the later callbacks all use
 * it.
 */
package ska.screens.choose_addressable

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import custom.viewbinding.ViewBindingFragment
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSkaChooseTeachersBinding
import ska.model.OnChooseAddressableDialogDoneListener
import ska.model.OnChooseAddressableselectedChangedListener
import ska.model.SelectorType
import ska.model.SkaChooseTeachersListener
import util.getViewModel

class SkaChooseTeachersFragment : ViewBindingFragment<FragmentSkaChooseTeachersBinding>(),
    OnChooseAddressableselectedChangedListener<UserRole>,
    OnChooseAddressableDialogDoneListener<UserRole> {

    /**
     * Assigned in onViewCreated, so it is not available before the view exists.
     */
    private lateinit var mViewModel: SkaChooseTeachersViewModel

    /**
     * Holds the teacher list and the current selection; created in initRecyclerView, so the menu
     * handler and the dialog callbacks only work after onViewCreated has run.
     */
    private lateinit var mAdapter: ChooseAddressableAdapter<UserRole>
    /**
     * Non-null only between onAttach and onDetach; outside that window the menu handler skips
     * reporting.
     */
    private var mSkaChoseTeachersListener: SkaChooseTeachersListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails at attach time, with a message naming
        // the context, instead of failing later when the menu is used.
        mSkaChoseTeachersListener = try {
            context as SkaChooseTeachersListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SkaChooseTeachersListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference here keeps the fragment from holding the activity after it
        // detaches.
        mSkaChoseTeachersListener = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSkaChooseTeachersBinding {
        return FragmentSkaChooseTeachersBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The factory supplies the view model's dependencies, which need a Context.
        mViewModel = getViewModel(SkaChooseTeachersViewModel::class.java, SkaChooseTeachersViewModelFactory(requireContext()))
        // The adapter has to exist before initObservers, because a teacher list that is already
        // cached may be delivered as soon as observation starts.
        initRecyclerView()
        initObservers()
        initListeners()

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.user_info_save, menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every selected menu item reports the choice, not just the save item. Teachers are sorted
        // by short name before being copied into a new ArrayList, so short names "B", "A" arrive
        // as "A", "B".
        mSkaChoseTeachersListener?.let { listener ->
            val chosen = mAdapter.chosenAddressables.sortedBy { it.getShortName(requireContext()) }.toTypedArray()
            listener.doneAddingTeachers(arrayListOf(*chosen))
        }

        return super.onOptionsItemSelected(item)
    }

    private fun initRecyclerView() {
        mAdapter = ChooseAddressableAdapter(selectorType = SelectorType.Multi, selectedChangeListener = this)
        binding.skaChooseTeachersRecyclerView.adapter = mAdapter
        binding.skaChooseTeachersRecyclerView.layoutManager = GridLayoutManager(activity, resources.getInteger(R.integer.select_children_span_count))
    }


    /**
     * The button text follows the count: 0 disables the button and shows the no-teacher text, 1
     * uses the singular string, and 3 gives show_chosen formatted with 3.
     */
    override fun onChooseAddressableSelectedChanged(selected: ArrayList<UserRole>) {
        when {
            selected.size == 1 -> {
                binding.skaChooseTeachersChosenButton.isEnabled = true
                binding.skaChooseTeachersChosenButton.text = getString(R.string.show_one_chosen, selected.size)
            }
            selected.size > 1 -> {
                binding.skaChooseTeachersChosenButton.isEnabled = true
                binding.skaChooseTeachersChosenButton.text = getString(R.string.show_chosen, selected.size)
            }
            else -> {
                binding.skaChooseTeachersChosenButton.isEnabled = false
                binding.skaChooseTeachersChosenButton.text = getString(R.string.ska_choose_teachers_no_teacher_chosen)
            }
        }
    }

    private fun initObservers() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed. Each non-null
        // list resets the adapter with the argument preselection, or with an empty list if no
        // argument was passed.
        mViewModel.getTeachers().observe(viewLifecycleOwner) { teachers ->
            if (teachers != null) {
                mAdapter.setData(teachers, arguments?.getParcelableArrayList("chosen_teachers") ?: arrayListOf())
            }
        }
    }


    private fun initListeners() {
        binding.skaChooseTeachersChosenButton.setOnClickListener {
            // The dialog gets the adapter's current chosen list, so it opens with whatever the
            // user has picked so far.
            ChooseAdressableSelectedDialog.newInstance(mAdapter.chosenAddressables).apply {
                // Request code the dialog reports its result back with
                setTargetFragment(this@SkaChooseTeachersFragment, 965345)
                isCancelable = true
            }.show(parentFragmentManager, null)
        }
    }

    override fun onChooseAddressableDialogDone(selected: List<UserRole>) {
        // Replaces the adapter's selection with the list the dialog returned.
        mAdapter.setChosen(selected)
    }

    companion object {
        /**
         * Stores the preselection under the "chosen_teachers" key, which initObservers reads back
         * when the teacher list arrives.
         */
        fun newInstance(chosenTeachers: ArrayList<UserRole>): SkaChooseTeachersFragment {
            val bundle = Bundle().apply {
                putParcelableArrayList("chosen_teachers", chosenTeachers)
            }
            return SkaChooseTeachersFragment().apply {
                arguments = bundle
            }
        }
    }

}

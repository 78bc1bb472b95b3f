/*
 * Lets the user pick one kid or several from a grid that is filtered by department, then hands the
 * result back to the host activity. The host must implement SkaChooseKidsListener, and onAttach
 * checks this. Arguments built by newInstance set single or multi mode, the preselected kids, an
 * optional kid subset for the view model, the whereFrom value returned with the result and the pop
 * count used on back press. Choosing a department in the spinner calls filterKids, and the view
 * model's kids LiveData then refills the adapter without clearing the current choices. The results
 * leave through the save menu, the back press and the chosen-kids dialog.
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
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import custom.viewbinding.ViewBindingFragment
import interfaces.CustomOnBackPressHandling
import login.model.MyUserRolesDepWrapper
import login.model.MyUserRolesDepsSpinneradapter
import model.KidSubClassKotlin
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSkaChooseKidsBinding
import ska.model.OnChooseAddressableDialogDoneListener
import ska.model.OnChooseAddressableselectedChangedListener
import ska.model.SelectorType
import ska.model.SkaChooseKidsListener
import ska.model.WhereFromKids
import user_role.RealmController
import util.getViewModel
import util.initEmptyResultView
import util.setProfileImageDepartment

class SkaChooseKidsFragment : ViewBindingFragment<FragmentSkaChooseKidsBinding>(), OnChooseAddressableselectedChangedListener<KidSubClassKotlin>, OnChooseAddressableDialogDoneListener<KidSubClassKotlin>, CustomOnBackPressHandling {
    /**
     * Host callback, cleared in onDetach, so the safe calls in save and onBackPress do nothing
     * while the fragment is detached.
     */
    private var mSkaChoseKidsListener: SkaChooseKidsListener? = null
    private lateinit var mAdapter: ChooseAddressableAdapter<KidSubClassKotlin>
    lateinit var mViewModel: SkaChooseKidsViewModel
    var singleKid = false
    /**
     * Guards the empty view so it is initialised only once, however many empty lists arrive.
     */
    private var mInitEmpty = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A failed cast is rethrown with a message that names the context, so a wrong host fails
        // at attach time.
        mSkaChoseKidsListener = try {
            context as SkaChooseKidsListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SkaChooseKidsListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mSkaChoseKidsListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or a missing key both fall back to multi mode.
        singleKid = (this.arguments?.getBoolean("singleKid", false) ?: false)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSkaChooseKidsBinding {
        return FragmentSkaChooseKidsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // specificKids is null when newInstance got no subset, and it is passed to the factory as
        // it is.
        mViewModel = getViewModel(SkaChooseKidsViewModel::class.java, SkaChooseKidsViewModelFactory(requireContext(), arguments?.getParcelableArrayList("specificKids")))
        // In single mode the count button and the select-all toggle are hidden, and
        // onChooseAddressableSelectedChanged leaves them alone.
        binding.skaChooseKidsChosenButton.visibility = if (singleKid) View.GONE else View.VISIBLE
        binding.skaChooseKidsSelectText.visibility = if (singleKid) View.GONE else View.VISIBLE
        // The adapter must exist before the observers run, because they call mAdapter.setData.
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
        // Every menu item calls save, not only the save action.
        save()
        return super.onOptionsItemSelected(item)
    }

    fun save() {
        if (singleKid) {
            // Single mode returns the first chosen kid, or null if none is chosen. whereFrom is
            // passed only if the stored value is a WhereFromKids, otherwise null.
            mSkaChoseKidsListener?.doneAddingKid(if (mAdapter.chosenAddressables.isEmpty()) null else mAdapter.chosenAddressables[0], arguments?.getSerializable("whereFrom").let {
                if (it is WhereFromKids) it else null
            })
        } else {
            // Multi mode returns a new list sorted by kidName. For example, chosen [Sara, Adam] is
            // sent as [Adam, Sara].
            mSkaChoseKidsListener?.doneAddingKids(arrayListOf(*mAdapter.chosenAddressables.sortedBy { it.kidName }.toTypedArray()), arguments?.getSerializable("whereFrom").let {
                if (it is WhereFromKids) it else null
            })
        }
    }

    private fun initRecyclerView() {
        mAdapter = ChooseAddressableAdapter(if (singleKid) SelectorType.Single else SelectorType.Multi, false, this)
        // Preselected kids come from the arguments, or an empty list when none were given.
        mAdapter.chosenAddressables = arguments?.getParcelableArrayList("chosenKids") ?: arrayListOf()

        binding.skaChooseKidsRecyclerView.adapter = mAdapter

        // The span count comes from resources, so it can differ between configurations.
        binding.skaChooseKidsRecyclerView.layoutManager = GridLayoutManager(activity, resources.getInteger(R.integer.select_children_span_count))
    }

    override fun onChooseAddressableSelectedChanged(selected: ArrayList<KidSubClassKotlin>) {
        if (!singleKid) {
            // The toggle reads "uncheck all" when every kid is chosen and "mark all" otherwise.
            if (mAdapter.allChosen()) binding.skaChooseKidsSelectText.text = getString(R.string.event_filter_uncheck_all) else binding.skaChooseKidsSelectText.text = getString(R.string.event_filter_mark_all)

            // With zero selected, the button is disabled, so the chosen-kids dialog can't open
            // empty. One kid and several kids use different strings, and both are formatted with
            // the count.
            when (selected.size) {
                0 -> {
                    binding.skaChooseKidsChosenButton.isEnabled = false
                    binding.skaChooseKidsChosenButton.text = getString(R.string.ska_choose_kids_no_kid_chosen)
                }
                1 -> {
                    binding.skaChooseKidsChosenButton.isEnabled = true
                    binding.skaChooseKidsChosenButton.text = getString(R.string.show_one_chosen, selected.size)
                }
                else -> {
                    binding.skaChooseKidsChosenButton.isEnabled = true
                    binding.skaChooseKidsChosenButton.text = getString(R.string.show_chosen, selected.size)
                }
            }
        }
    }

    private fun initObservers() {
        mViewModel.mDepartments.observe(viewLifecycleOwner) { departments ->
            if (departments != null) {
                // This is the department id saved in the persisted filter, and it may be null.
                val savedDep = RealmController.realmPersistence(requireContext())?.realmFilter?.pickedDepartment

                // A placeholder wrapper with a null dep comes first, then one wrapper for each
                // department, so spinner positions are one higher than indices in departments.
                val deps = arrayListOf(MyUserRolesDepWrapper(null, requireContext().getString(R.string.tyra_choose_dep)), *departments.map { MyUserRolesDepWrapper(it, "") }.toTypedArray())

                MyUserRolesDepsSpinneradapter(requireContext(), R.layout.my_user_roles_spinner_item, deps, R.color.contact_cell_header_color).apply {
                    setDropDownViewResource(R.layout.spinner_item)
                    binding.skaChooseKidsDepSpinner.adapter = this
                }

                // If no department is saved, the placeholder's null id matches the null savedDep
                // and position 0 is selected.
                binding.skaChooseKidsDepSpinner.setSelection(deps.indexOf(deps.find { it.dep?.id == savedDep }))

                binding.skaChooseKidsDepSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // The spinner's first entry is the "choose department" placeholder
                        val pos = if (position == 0) 0 else position - 1
                        // Positions 0 and 1 both resolve to departments[0], so the placeholder
                        // entry still filters by the first department. For example, position = 3 reads
                        // departments[2].
                        binding.skaChooseKidsUserImage.setProfileImageDepartment(departments[pos].image)
                        binding.skaChooseKidsUserName.text = departments[pos].depName
                        // The filtered list comes back through the mKids observer below.
                        mViewModel.filterKids(departments[pos].id)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            }
        }

        mViewModel.mKids.observe(viewLifecycleOwner) { kids ->
            if (kids != null) {
                // Passing the current chosen list keeps selections when a department filter
                // replaces the visible kids.
                mAdapter.setData(kids, mAdapter.chosenAddressables)

                // The empty view is set up the first time an empty list arrives. After that only
                // its visibility changes.
                if (kids.isEmpty() && mInitEmpty) {
                    binding.skaChooseKidsEmptyView.initEmptyResultView(null, ContextCompat.getColor(requireContext(), R.color.black), null)
                    mInitEmpty = false
                }
                binding.skaChooseKidsEmptyView.visibility = if (kids.isNotEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    private fun initListeners() {
        binding.skaChooseKidsSelectText.setOnClickListener { mAdapter.selectAll() }

        binding.skaChooseKidsFilterLay.setOnClickListener {
            // A tap anywhere in the filter area opens the department spinner.
            binding.skaChooseKidsDepSpinner.performClick()
        }

        binding.skaChooseKidsChosenButton.setOnClickListener {
            val dialog = ChooseAdressableSelectedDialog.newInstance(mAdapter.chosenAddressables)
            // This fragment is set as the dialog's target so that the dialog can reach it.
            dialog.setTargetFragment(this@SkaChooseKidsFragment, 965345)
            dialog.isCancelable = true
            dialog.show(parentFragmentManager, null)
        }
    }

    override fun onChooseAddressableDialogDone(selected: List<KidSubClassKotlin>) {
        // The adapter's chosen set is replaced with the list edited in the dialog.
        mAdapter.setChosen(selected)
    }

    override fun onBackPress(activity: FirstPageActivity): Boolean {
        // Asks the host to cancel, passing popTimes. It falls back to 1 only when there are no
        // arguments at all.
        mSkaChoseKidsListener?.cancelAddingKids(arguments?.getInt("popTimes") ?: 1)
        // Returning true marks the back press as handled here.
        return true
    }

    override fun isHandlingOnBackPress(): Boolean {
        return true
    }

    companion object {
        /**
         * Builds the argument bundle read in onCreate, onViewCreated, save and onBackPress. The
         * defaults let callers leave out the subset, the origin and the pop count.
         */
        fun newInstance(singleKid: Boolean, chosenKids: ArrayList<KidSubClassKotlin>?, specificKids: ArrayList<KidSubClassKotlin>? = null, whereFrom: WhereFromKids? = null, popTimes: Int = 1): Fragment {
            val args = Bundle().apply {
                putSerializable("whereFrom", whereFrom)
                putBoolean("singleKid", singleKid)
                putParcelableArrayList("chosenKids", chosenKids)
                putParcelableArrayList("specificKids", specificKids)
                putInt("popTimes", popTimes)
            }
            val fragment = SkaChooseKidsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

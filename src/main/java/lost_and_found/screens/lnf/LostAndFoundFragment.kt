/*
 * Shows the lost-and-found list: a fragment that binds a vertical item list and a horizontal tag
 * filter row to LostAndFoundViewModel, and switches between found and retrieved modes with two
 * tabs. onCreate obtains the view models and passes any item from the arguments to the list view
 * model. onViewCreated then wires the fab, action bar, adapters, LiveData observers, scroll
 * listener and tabs, in that order. Item actions arrive through the view model's dropDownMenu
 * LiveData and go either to confirmation dialogs targeted back at this fragment or to the host
 * activity through GoToModule. The shared fields scrollDown, allowEdit and the dialog-shown flags
 * decide fab visibility and loading dialogs.
 */
package lost_and_found.screens.lnf

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import custom.layoutmanager.SpeedyLinearLayoutManager
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import documentation.StartImageActivity
import interfaces.ToolBarVisibilityListener
import kotlinx.coroutines.launch
import lost_and_found.dialog.LostAndFoundCheckDialog
import lost_and_found.models.EnumLostAndFoundMode
import lost_and_found.recycler.LostAndFoundAdapter
import lost_and_found.recycler.LostAndFoundFilterOnTagAdapter
import lost_and_found.screens.add.LostAndFoundAddViewModel
import lost_and_found.screens.add.LostAndFoundAddViewModelFactory
import model.IsReadOnly
import model.LostAndFoundSubClass
import object_version.ObjectVersionUtil
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentLostAndFoundBinding
import user_role.RealmController
import util.getViewModel
import util.openDropDownMenu
import util.setUpSnackBar

class LostAndFoundFragment : ViewBindingFragment<FragmentLostAndFoundBinding>() {

    private lateinit var lostAndFoundViewModel: LostAndFoundViewModel
    private lateinit var lostAndFoundAddViewModel: LostAndFoundAddViewModel
    private lateinit var lostAndFoundAdapter: LostAndFoundAdapter
    private lateinit var filterOnTagAdapter: LostAndFoundFilterOnTagAdapter
    /**
     * Assigned in setupActionBar from the activity's support action bar, then read again in
     * onDetach to put the elevation back.
     */
    private lateinit var actionBar: ActionBar

    /**
     * Taken from the host context in onAttach and cleared in onDetach, so it is null outside
     * attachment and every call on it is a safe call.
     */
    var goToModule: GoToModule? = null
    private var toolbarVisibility: ToolBarVisibilityListener? = null
    private var openImage: StartImageActivity? = null

    /** If true scrolling down. Needed for keeping the fab up to date*/
    var scrollDown = false

    /** If staff that is not read only*/
    private val allowEdit: Boolean by lazy {
        // Lazy, so the role is read once on first access and later role changes are not seen. It
        // is true only for a non-null staff role that is not read-only for LOST_AND_FOUND.
        val role = RealmController.mCurrentUserRole
        role != null && role.isStaff && !role.isReadOnly(IsReadOnly.LOST_AND_FOUND)
    }

//////////////////////////////////////////init//////////////////////////////////////////////////////////////////////

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // All three casts share one catch, so a host lacking any of the three interfaces fails
        // attachment with this same message.
        try {
            goToModule = context as GoToModule
            openImage = context as StartImageActivity
            toolbarVisibility = context as ToolBarVisibilityListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement LostAndFoundFragment.GoToModule")
        }
    }


    override fun onDetach() {
        super.onDetach()
        // setupActionBar set the shared action bar flat, so detaching restores the 8f elevation
        // and shows the toolbar again for the next screen.
        actionBar.elevation = DEFAULT_ACTION_BAR_ELEVATION
        toolbarVisibility?.setVisibility(true)
        // Dropping the host references keeps the detached fragment from holding on to the
        // activity.
        toolbarVisibility = null
        goToModule = null
        openImage = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = LostAndFoundViewModelFactory(requireContext())
        lostAndFoundViewModel = getViewModel(LostAndFoundViewModel::class.java, factory)

        val factoryAdd = LostAndFoundAddViewModelFactory(requireContext())
        lostAndFoundAddViewModel =
            getViewModel(LostAndFoundAddViewModel::class.java, factoryAdd)

        arguments?.let {
            // newInstance always stores the bundle, even for a null item, so getParcelable may
            // hand addItem a null.
            lostAndFoundViewModel.addItem(it.getParcelable(ITEM_ADDED))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpSnackBar(lostAndFoundViewModel.snackBar)
        //setup fab
        if (allowEdit) {
            // Passing null opens the add/edit screen with no item, unlike performEdit, which
            // passes the item to edit.
            binding.lostAndFoundFab.setOnClickListener { goToModule?.goToLostAndFoundAddEditFragment(null) }
        } else
            binding.lostAndFoundFab.hide()
        setupActionBar()

        // The adapters must exist before the observers run, because several observers use the
        // lateinit adapters.
        initRecyclerViews()
        observeLostAndFoundViewModel()
        initOnScrollListener()
        subscribeUI()
        initTabLayout()
    }


    //setup custom elevation
    private fun setupActionBar() {
        (activity as AppCompatActivity).supportActionBar?.let { actionBar = it }
        // The action bar is flattened and the tab layout takes the 8f elevation instead, so the
        // shadow falls below the tabs. The tab elevation is set only on API levels above 21.
        actionBar.elevation = ZERO_ELEVATION
        if (Build.VERSION.SDK_INT > VERSION_LOLLIPOP) {
            binding.lostAndFoundTablayout.elevation = DEFAULT_ACTION_BAR_ELEVATION
        }
    }


    /**
     * init layoutManager and adapter for the RecyclerViews
     */
    private fun initRecyclerViews() {
        //init adapter with clickListener
        lostAndFoundAdapter = LostAndFoundAdapter(requireContext(), lostAndFoundViewModel)

        //setup recyclerView and layout manager
        binding.lostAndFoundRecyclerview.apply {
            // The isTablet resource picks a two-column staggered grid; phones get a single
            // vertical SpeedyLinearLayoutManager list.
            layoutManager = if (requireContext().resources.getBoolean(R.bool.isTablet)) {
                StaggeredGridLayoutManager(
                    SPAN_COUNT,
                    StaggeredGridLayoutManager.VERTICAL
                ).apply {
                    // This gap strategy lets the grid move items between columns to close gaps
                    // left by uneven item heights.
                    gapStrategy =
                        StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
                }
            }else SpeedyLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = lostAndFoundAdapter
            // Declares that the RecyclerView's own size does not depend on adapter contents, so
            // content changes skip a relayout of the list view.
            setHasFixedSize(true)
        }

        //init adapter with clickListener
        filterOnTagAdapter = LostAndFoundFilterOnTagAdapter(requireContext(), lostAndFoundViewModel)

        //setup recyclerView and layout manager
        binding.filterByTagRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = filterOnTagAdapter
        }
    }

///////////////////////////////////////////////////LostAndFoundViewModel obs///////////////////////////////////////////////////////

    private fun observeLostAndFoundViewModel() {

        // Null emissions are ignored. The updating and deleting flags are handled independently,
        // so both lazy dialogs can be on screen at once.
        lostAndFoundViewModel.loading.observe(viewLifecycleOwner) {
            it ?: return@observe
            // A dialog is shown only if not already shown and dismissed only if shown, so
            // repeated loading emissions do not stack DialogFragments.
            if (it.updating && !updatingDialogShown) {
                updatingDialogShown = true
                updatingDialog.show(parentFragmentManager, "")
            } else if (!it.updating && updatingDialogShown) {
                updatingDialogShown = false
                updatingDialog.dismiss()
            }
            //loading delete
            if (it.deleting && !deletingDialogShown) {
                deletingDialogShown = true
                deletingDialog.show(parentFragmentManager, "")
            } else if (!it.deleting && deletingDialogShown) {
                deletingDialogShown = false
                deletingDialog.dismiss()
            }
        }

        ObjectVersionUtil.setUpDialog(lostAndFoundViewModel.objectVersioning, this)

        // The row is found by indexOf in the current filtered list, so it relies on the emitted
        // item being equal to the list entry. With no filtered data, nothing is notified.
        lostAndFoundViewModel.notifyLnfItem.observe(viewLifecycleOwner) {
            it ?: return@observe
            lostAndFoundViewModel.filteredData.value?.filteredItems?.let { items ->
                lostAndFoundAdapter.notifyItemChanged(items.indexOf(it))
            }
        }

        // true shows the empty-state image and hides the tag filter card; false does the reverse.
        lostAndFoundViewModel.isListEmpty().observe(viewLifecycleOwner) {
            it?.let { boolean ->
                //set the image EmptyView
                binding.lnfEmptyView.visibility = if (boolean) View.VISIBLE else View.GONE
                //hide the tag card view
                binding.filterByTagCardView.visibility = if (boolean) View.GONE else View.VISIBLE
            }
        }


        lostAndFoundViewModel.modeEnum.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // Only staff with canEdit true get a fab that follows the mode: shown in FOUND, hidden
            // in RETRIEVED, unchanged otherwise. Everyone else gets it GONE.
            if (lostAndFoundViewModel.isStaff() == true && lostAndFoundViewModel.canEdit.value == true) {
                when (it) {
                    EnumLostAndFoundMode.FOUND -> {
                        binding.lostAndFoundFab.show()
                    }
                    EnumLostAndFoundMode.RETRIEVED -> {
                        binding.lostAndFoundFab.hide()
                    }
                    else -> {}
                }
            } else binding.lostAndFoundFab.visibility = View.GONE
        }


        lostAndFoundViewModel.scrollToTop.observe(viewLifecycleOwner) {
            if (it == null || !it) return@observe
            // A fresh RecyclerView.State is passed and position 0 is the first row. subscribeUI
            // triggers this after every filtered data update.
            binding.lostAndFoundRecyclerview.layoutManager?.smoothScrollToPosition(
                binding.lostAndFoundRecyclerview,
                RecyclerView.State(),
                0
            )
        }


        lostAndFoundViewModel.focusOnItem.observe(viewLifecycleOwner) {
            it ?: return@observe
            val item = it.first
            // A true second value hides the fab and scrolls to the view model's position for the
            // item; a null position skips the scroll. A false value brings the fab back only when
            // allowEdit.
            if (it.second) {
                binding.lostAndFoundFab.hide()
                val pos = lostAndFoundViewModel.getPosition(item)
                pos?.let { p ->
                    binding.lostAndFoundRecyclerview.layoutManager?.smoothScrollToPosition(
                        binding.lostAndFoundRecyclerview,
                        RecyclerView.State(),
                        p
                    )
                }
            } else if (allowEdit) binding.lostAndFoundFab.show()
        }

        //observe if we can edit and set the visibility of the fab
        val owner = viewLifecycleOwner
        // Collection runs only while the view is RESUMED: repeatOnLifecycle cancels it on pause
        // and starts it again on resume. This collector, the mode and focus observers and the
        // scroll listener all set fab visibility, and the last writer wins.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                lostAndFoundViewModel.canEdit.collect {
                    // safeBinding is read with safe calls, so an emission with no binding changes
                    // nothing.
                    safeBinding?.lostAndFoundFab?.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
        }

        //retrieve the item or open the drop down menu depending on the clicked button
        lostAndFoundViewModel.dropDownMenu.observe(viewLifecycleOwner) {
            // The triple carries the item, the id of the clicked button and the receiver of
            // openDropDownMenu. The pickup button retrieves at once, while the other-menu button
            // opens a menu only when canEdit is true.
            it ?: return@observe
            val item = it.first
            when (it.second) {
                R.id.lost_and_found_parent_pickup_button -> {
                    performRetrieve(item)
                }
                R.id.lost_and_found_other_menu_button -> {
                    if (lostAndFoundViewModel.modeEnum.value == EnumLostAndFoundMode.FOUND) {
                        if (lostAndFoundViewModel.canEdit.value == true) {
                            // The index in the callback is the position in this list: 0 pick up, 1
                            // edit, 2 remove. Reordering the strings means changing the when below
                            // too.
                            it.third.openDropDownMenu(
                                listOf(
                                    requireContext().getString(R.string.pick_up),
                                    requireContext().getString(R.string.portfolio_edit),
                                    requireContext().getString(R.string.tyra_remove)
                                )
                            ) { index ->
                                when (index) {
                                    0 -> performRetrieve(item)
                                    1 -> performEdit(item)
                                    2 -> performRemove(item)
                                }
                            }
                        }
                    } else if (lostAndFoundViewModel.modeEnum.value == EnumLostAndFoundMode.RETRIEVED) {
                        if (lostAndFoundViewModel.canEdit.value == true) {
                            // In retrieved mode the menu has two entries: index 0 resets the item
                            // and index 1 removes it.
                            it.third.openDropDownMenu(
                                listOf(
                                    requireContext().getString(R.string.lost_and_found_tag_reset),
                                    requireContext().getString(R.string.tyra_remove)
                                )
                            ) { index ->
                                when (index) {
                                    0 -> performReset(item)
                                    1 -> performRemove(item)
                                }
                            }
                        }
                    }
                }
            }
        }

        lostAndFoundViewModel.stopProgWheel.observe(viewLifecycleOwner) {
            it ?: return@observe
            // true hides the progress wheel and false shows it.
            binding.lostAndFoundProgWheel.visibility =
                if (it) View.GONE else View.VISIBLE
        }
        lostAndFoundViewModel.showItemImage.observe(viewLifecycleOwner) {
            it ?: return@observe
            val item = it.first
            // Opens the image viewer at index 0 of a one-item list holding the emitted item.
            openImage?.startImageActivity(0, arrayListOf(item), false)
        }
    }

    fun performRemove(lnfItem: LostAndFoundSubClass) {
        // Opens a confirmation dialog carrying the item. The request code tells its answer apart
        // from retrieve (3) and reset (4) when it comes back to this target fragment.
        val dialog = LostAndFoundCheckDialog.newInstance(
            getString(R.string.delete),
            getString(R.string.lost_and_found_delete_item),
            getString(R.string.delete),
            lnfItem
        )
        dialog.setTargetFragment(this, DELETE_DIALOG_REQUEST_CODE)
        dialog.show(parentFragmentManager, "")
    }

    fun performEdit(lnfItem: LostAndFoundSubClass) {
        goToModule?.goToLostAndFoundAddEditFragment(lnfItem)
    }

    fun performRetrieve(lnfItem: LostAndFoundSubClass) {
        // isStaff() is compared with true, so a null counts as not staff. Staff skip the
        // confirmation and go straight to changeState; others confirm first.
        if (lostAndFoundViewModel.isStaff() == true) changeState(lnfItem)
        else {
            val dialog = LostAndFoundCheckDialog.newInstance(
                getString(R.string.lost_and_found_retrieve),
                getString(R.string.lost_and_found_retrieve_item),
                getString(R.string.lost_and_found_retrieve),
                lnfItem
            )
            dialog.setTargetFragment(this, RETRIEVE_DIALOG_REQUEST_CODE)
            dialog.show(parentFragmentManager, "")
        }
    }

    fun performReset(lnfItem: LostAndFoundSubClass) {
        // Same confirmation flow as removal, with reset texts and RESET_DIALOG_REQUEST_CODE.
        val dialog = LostAndFoundCheckDialog.newInstance(
            getString(R.string.lost_and_found_tag_reset),
            getString(R.string.lost_and_found_reset_item),
            getString(R.string.lost_and_found_tag_reset),
            lnfItem
        )
        dialog.setTargetFragment(this, RESET_DIALOG_REQUEST_CODE)
        dialog.show(parentFragmentManager, "")
    }

    /**
     * Init the OnScrollListener to show or hide the fab when the Recyclerview is scrolled
     */
    private fun initOnScrollListener() {
        binding.lostAndFoundRecyclerview.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Runs on every scroll state change. When scrollDown is set, the fab is offered back
            // if canEdit is true. Otherwise it is hidden only for long lists: more than 10 items
            // in the grid or more than 5 in the linear list. For example, a linear list of 4 items
            // keeps its fab.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutM = recyclerView.layoutManager
                if (layoutM is StaggeredGridLayoutManager) {
                    if (scrollDown)
                        binding.lostAndFoundFab.setVisibilityForActionBarAndFab(lostAndFoundViewModel.canEdit.value==true)

                    else if ((recyclerView.layoutManager as StaggeredGridLayoutManager).itemCount > 10)
                        binding.lostAndFoundFab.setVisibilityForActionBarAndFab(false)
                }else if (layoutM is SpeedyLinearLayoutManager){
                    if (scrollDown)
                        binding.lostAndFoundFab.setVisibilityForActionBarAndFab(lostAndFoundViewModel.canEdit.value==true)
                    else if ((recyclerView.layoutManager as SpeedyLinearLayoutManager).itemCount > 5)
                        binding.lostAndFoundFab.setVisibilityForActionBarAndFab(false)
                }
            }

            // dy is negative when the list moves toward its start. dy below -15 sets scrollDown
            // and dy above 70 clears it. Values in between, such as dy = 30, leave the last value,
            // so small jitters do not flip the fab.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                when {
                    dy < -15 -> scrollDown = true
                    dy > 70 -> scrollDown = false
                }
            }
        })
    }

    /**
     * Subscribe our UI to our Livedata Object
     */
    private fun subscribeUI() {
        // Update list if items has changed
        lostAndFoundViewModel.filteredData.observe(viewLifecycleOwner) {
            // Replaces the adapter data, replaces the tags only when they are non-null, and hides
            // the wheel. It then sets scrollToTop, so every filter or mode change scrolls the list
            // back to the first row.
            it ?: return@observe
            it.filteredItems?.let { it1 -> lostAndFoundAdapter.setData(it.filteredItems) }
            if (it.filteredTags != null) {
                filterOnTagAdapter.setDataToTagItem(it.filteredTags)
            }
            binding.lostAndFoundProgWheel.visibility = View.GONE
            lostAndFoundViewModel.scrollToTop.value = true
        }
    }

    private fun initTabLayout() {
        // Each new view starts in FOUND mode to match tab 0 before any tab event arrives.
        // Positions other than 0 and 1 and reselection change nothing.
        lostAndFoundViewModel.setFoundMode()
        binding.lostAndFoundTablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> lostAndFoundViewModel.setFoundMode()
                    1 -> lostAndFoundViewModel.setRetrievedMode()
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * true shows the fab only when allowEdit; false always hides it. Callers still need their own
     * canEdit check.
     */
    private fun FloatingActionButton.setVisibilityForActionBarAndFab(state: Boolean) {
        if (state) {
            if (allowEdit) show()
        } else hide()
    }

//////////////////////////////////methods from parent///////////////////////////////////////////////////////////////////////

    fun deleteItem(lnfItem: LostAndFoundSubClass) {
        // These public methods pass item changes straight to the view model, which updates the
        // filtered data the observers render.
        lostAndFoundViewModel.deleteItem(lnfItem)
    }

    fun addItem(lnfItem: LostAndFoundSubClass) {
        lostAndFoundViewModel.addItem(lnfItem)
    }

    fun updateItem(lnfItemEdit: LostAndFoundSubClass) {
        lostAndFoundViewModel.updateItem(lnfItemEdit)
    }

    fun retrieveItem(){
        lostAndFoundViewModel.retrieveItem()
    }

    fun changeState(lnfItem: LostAndFoundSubClass) {
        // In FOUND mode, or before any mode is set, editors are sent to the pick-up screen through
        // the host and others change the state directly. In RETRIEVED mode the state always
        // changes directly, and any other mode does nothing.
        if(lostAndFoundViewModel.modeEnum.value == EnumLostAndFoundMode.FOUND || lostAndFoundViewModel.modeEnum.value == null){
            //If allowEdit open location dialog else open PickUpDialog
            if (allowEdit) goToModule?.goToLostAndFoundPickUpFragmentKotlin(lnfItem)
            else lostAndFoundViewModel.changeState(lnfItem)
        } else if(lostAndFoundViewModel.modeEnum.value == EnumLostAndFoundMode.RETRIEVED){
            lostAndFoundViewModel.changeState(lnfItem)
        }
    }

//////////////////////////////////////////////////Loading Dialog///////////////////////////////////////////////////////////////////

    private var updatingDialogShown = false
    /**
     * These flags track whether each lazy dialog is showing, so the loading observer never shows a
     * dialog twice or dismisses one that is not shown.
     */
    private var deletingDialogShown = false

    /**
     * Built once on first use and reused for every delete. It is not cancelable, so only the
     * loading observer can close it.
     */
    private val deletingDialog: UpdateDialog by lazy {
        UpdateDialog.newInstance(getString(R.string.tyra_dialog_removing), "")
            .apply { isCancelable = false }
    }

    private val updatingDialog: UpdateDialog by lazy {
        UpdateDialog.newInstance(getString(R.string.tyra_dialog_updating), "")
            .apply { isCancelable = false }
    }

    companion object {

        //for checkDialog
        private const val DELETE_DIALOG_REQUEST_CODE = 2
        /**
         * Request codes must stay distinct so each answer maps to one action.
         */
        private const val RETRIEVE_DIALOG_REQUEST_CODE = 3
        private const val RESET_DIALOG_REQUEST_CODE = 4

        /** Version needed for elevation on a view*/
        private const val VERSION_LOLLIPOP = 21

        /** Default elevation for actionBar constant*/
        private const val DEFAULT_ACTION_BAR_ELEVATION = 8f

        /** 0 elevation constant*/
        private const val ZERO_ELEVATION = 0f

        //SpanCount for gridView in RecyclerView based on if phone or tablet
        private const val SPAN_COUNT = 2

        /**
         * The bundle key shared by newInstance and onCreate.
         */
        private const val ITEM_ADDED = "item_added"

        /**
         * Creates a new instance of LostAndFoundFragment
         * @return LostAndFoundFragment
         */
        fun newInstance(item: LostAndFoundSubClass?) = LostAndFoundFragment().apply {
            // The item is stored even when null, so the fragment always has arguments.
            arguments = Bundle().apply {
                putParcelable(ITEM_ADDED, item)
            }
        }
    }

    //////////////////////////Interface//////////////////////////////////////////////////////////////////////////////////////

    /**
     * Interface for LostAndFoundFragment. Needed to communicate with parent Activity.
     */
    interface GoToModule {
        /**
         * A null itemEdit asks for a new item; a non-null one is the item to edit.
         */
        fun goToLostAndFoundAddEditFragment(itemEdit: LostAndFoundSubClass?)

        /**
         * Used by changeState only for editors in FOUND mode or before a mode is set.
         */
        fun goToLostAndFoundPickUpFragmentKotlin(item: LostAndFoundSubClass)

    }

    /**
     * attachToParent is false, so the container only supplies layout parameters and the fragment
     * framework attaches the view itself.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLostAndFoundBinding = FragmentLostAndFoundBinding.inflate(inflater, container, false)
}

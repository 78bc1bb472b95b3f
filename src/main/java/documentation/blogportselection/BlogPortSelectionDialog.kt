/*
 * Shows a bottom sheet whose arguments, built by show(), carry the blog-or-portfolio mode, the
 * interaction flags, the ids of the preset departments and kids, and whether the item already had
 * a destination. On the first creation of the view, those arguments seed the view model, and two
 * coroutines start in its scope: one loads the lists and one fills empty selectable lists from the
 * base data. The state flow is collected while the dialog is started and rendered into the
 * switches, lists and labels, and every switch or tap goes back to the view model. On save, the
 * changes are persisted, a fragment result under RESULT is sent with the same keys as the
 * arguments, and the dialog closes.
 */
package documentation.blogportselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.parse.ParseObject
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import documentation.models.BlogDocInteraction
import documentation.models.UploadItem
import kotlinx.coroutines.launch
import model.DepartmentSubClass
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentBlogPortSelectionBinding
import util.collectOnLifeCycle
import util.setUpSnackBar

/**
 * Picks where a post is published: the departments of the blog (optionally tagging some of their
 * kids) or the kids of the portfolio, plus whether the post can be liked, commented and reflected
 * on. The choice is returned to the opening fragment as a fragment result under [RESULT].
 */
class BlogPortSelectionDialog : ViewBindingBottomSheetDialogFragment<FragmentBlogPortSelectionBinding>() {

    /**
     * Sent through the arguments and the result as its name and read back with valueOf, so the
     * constant names are part of that bundle contract.
     */
    enum class BlogOrPort { BLOG, PORT }

    /**
     * Everything the dialog shows. allDepartments/allKids are the selectable ones;
     * departments/kids/departmentPairs/kidPairs hold the lists loaded from the base data.
     */
    data class UiState(
        val blogOrPort: BlogOrPort = BlogOrPort.BLOG,
        val isLikeActive: Boolean = true,
        val isCommentActive: Boolean = true,
        val isReflectionActive: Boolean = false,
        val isTagKidsForBlogActive: Boolean = false,
        val allDepartments: List<DepartmentSubClass> = emptyList(),
        val allKids: List<KidSubClassKotlin> = emptyList(),
        val departmentsSelected: Set<DepartmentSubClass> = emptySet(),
        val allDepartmentSelection: List<Pair<DepartmentSubClass, Boolean>> = emptyList(),
        val setOfSelectedKids: Set<KidSubClassKotlin> = emptySet(),
        val allKidsAndWhetherSelected: List<Pair<KidSubClassKotlin, Boolean>> = emptyList(),
        val viewIsInit: Boolean = false,
        val departments: List<DepartmentSubClass> = emptyList(),
        val kids: List<KidSubClassKotlin> = emptyList(),
        val departmentPairs: List<Pair<DepartmentSubClass, Boolean>> = emptyList(),
        val kidPairs: List<Pair<KidSubClassKotlin, Boolean>> = emptyList(),
        val hasUnselectedKids: Boolean = false,
        val dataSet: Boolean = false,
    )

    /**
     * Scoped to this fragment, so it survives the view being recreated; this is why onViewCreated
     * seeds and loads it only when there is no saved state.
     */
    private val vm by viewModels<BlogPortSelectionViewModel>()

    /** Read once: each read of vm.state starts a new shared flow. */
    private val state by lazy { vm.state }

    /**
     * Falls back to BLOG when the argument is missing; valueOf throws for a name that matches no
     * constant.
     */
    private val blogOrPort by lazy {
        BlogOrPort.valueOf(requireArguments().getString(BLOG_OR_PORT, BlogOrPort.BLOG.name))
    }

    /** The school defaults are applied once, for a selection that starts without departments. */
    private var schoolDefaultsApplied = false

    /**
     * Lazy, so the adapter is created on first use in initViews; taps on a department go straight
     * to the view model, which publishes the new pairs that render submits back.
     */
    private val departmentAdapter by lazy {
        SmallDepartmentSelectorAdapter({ vm.selectDepartment(it) })
    }

    /**
     * Gets the fragment's lifecycleScope plus two callbacks: one toggles a single kid and one
     * selects every kid of a department.
     */
    private val kidAdapter by lazy {
        DepartmentChildPickerAdapter(
            lifecycleScope,
            { vm.selectKid(it) },
            { vm.selectAllKidsInDepartment(it) }
        )
    }

    /**
     * The style must be set here in onCreate, before the dialog is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
        // Restoring the flag keeps a recreated dialog from applying the school defaults again over
        // switches the user has already changed.
        schoolDefaultsApplied = savedInstanceState?.getBoolean(SCHOOL_DEFAULTS_APPLIED) ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SCHOOL_DEFAULTS_APPLIED, schoolDefaultsApplied)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setSafeBinding(FragmentBlogPortSelectionBinding.inflate(inflater, container, false))
        return binding.root
    }

    /**
     * The views and listeners are set up before the collector can run, because collectOnLifeCycle
     * with STARTED delivers nothing until after onViewCreated returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
        initListeners()
        // The view model outlives a recreated view, so the data is set only once.
        if (savedInstanceState == null) {
            // The arguments are applied before loading starts, so the loaded lists are combined
            // with the preset selection.
            setInitialData()
            val application = requireActivity().application
            // Both jobs run in viewModelScope rather than lifecycleScope, so they keep running
            // across view recreation and end with the view model. The application context is
            // passed so the work holds no activity.
            vm.viewModelScope.launch { loadBlogPortData(application, vm) }
            // This call collects the state until its scope ends, so it needs its own coroutine.
            vm.viewModelScope.launch { vm.useBaseDataWhenLocalListsAreEmpty() }
        }
    }

    /**
     * Runs on every start, so the sheet always opens fully expanded rather than at its peek
     * height.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun setInitialData() {
        val args = requireArguments()
        // The defaults here (like and comment on, reflection off) match the UiState defaults for a
        // missing argument.
        val interaction = BlogDocInteraction(
            args.getBoolean(IS_LIKE_ACTIVE, true),
            args.getBoolean(IS_COMMENT_ACTIVE, true),
            args.getBoolean(IS_REFLECTION_ACTIVE, false)
        )
        vm.setData(
            blogOrPort,
            interaction.allowLike,
            interaction.allowComment,
            interaction.allowReflection,
            args.getStringArray(DEPARTMENTS_SELECTED).orEmpty().map {
                // Only the objectId is set on these pointers; nothing is fetched here.
                ParseObject.createWithoutData(DepartmentSubClass::class.java, it)
            },
            args.getStringArray(KIDS_SELECTED).orEmpty().map {
                ParseObject.createWithoutData(KidSubClassKotlin::class.java, it)
            }
        )
        // With nothing chosen yet, the school's like and comment defaults apply.
        schoolDefaultsApplied = args.getBoolean(HAS_DESTINATION, false)
    }

    private fun initViews() {
        binding.header.setText(
            when (blogOrPort) {
                BlogOrPort.BLOG -> R.string.tyra_blogg_module
                BlogOrPort.PORT -> R.string.tyra_port_module
            }
        )
        // Kid tagging is a blog-only option, so its switch group is hidden for the portfolio.
        binding.tagKidsGroup.isVisible = blogOrPort == BlogOrPort.BLOG
        binding.departmentList.apply {
            adapter = departmentAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        binding.taggedKidsList.apply {
            adapter = kidAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar, true)
        // Each emission is a pair of the UI state and the school's initial settings, given as the
        // mode they are for plus their like and comment values.
        state.collectOnLifeCycle(this, Lifecycle.State.STARTED) { (uiState, initSettings) ->
            val (settingsFor, emotable, commentable) = initSettings
            // The defaults apply only once the data is loaded, only for the mode being edited, and
            // only while no department is selected. For example, when the blog selection is opened
            // for a new post and viewIsInit turns true, the switches take the school's values; any
            // later emission skips this block.
            if (!schoolDefaultsApplied && uiState.viewIsInit && settingsFor == uiState.blogOrPort &&
                uiState.departmentsSelected.isEmpty()
            ) {
                // The flag is set before the switch calls because those calls change the state and
                // cause a new emission, and that emission must not apply the defaults again.
                schoolDefaultsApplied = true
                vm.switchIsLikeActive(emotable)
                vm.switchIsCommentActive(commentable)
            }
            render(uiState)
        }
    }

    private fun render(uiState: UiState) {
        binding.apply {
            // The listeners stay attached: a switch set to its current value fires nothing, and
            // the view model ignores a value it already holds.
            likeSwitch.isChecked = uiState.isLikeActive
            commentSwitch.isChecked = uiState.isCommentActive
            reflectionSwitch.isChecked = uiState.isReflectionActive
            tagKidsSwitch.isChecked = uiState.isTagKidsForBlogActive

            // Waiting for viewIsInit keeps the empty view from flashing while the lists are still
            // loading.
            emptyView.isVisible = uiState.viewIsInit && uiState.allDepartments.isEmpty()
            // The label reads "uncheck all" only when there is at least one department and all of
            // them are selected. With 3 departments and 2 selected, or with none listed, it reads
            // "mark all", and the view model's switchAllDepartments decides what a tap does.
            departmentSelectAll.setText(
                if (uiState.allDepartmentSelection.isNotEmpty() && uiState.allDepartmentSelection.all { it.second })
                    R.string.event_filter_uncheck_all
                else R.string.event_filter_mark_all
            )
            departmentAdapter.submitList(uiState.allDepartmentSelection)

            // Blog kids are listed only when the post tags some of them.
            val showKids = uiState.blogOrPort == BlogOrPort.PORT || uiState.isTagKidsForBlogActive
            taggedKidsLabel.isVisible = showKids
            taggedKidsList.isVisible = showKids
            // The label is the module name followed by the number of selected kids, for example
            // the portfolio name and "(2)" when two pairs are marked true.
            taggedKidsLabel.text = getString(
                if (uiState.blogOrPort == BlogOrPort.PORT) R.string.tyra_port_module else R.string.tyra_blogg_module
            ) + " (${uiState.allKidsAndWhetherSelected.count { it.second }})"
            kidAdapter.solveList(uiState.allKidsAndWhetherSelected)
            // Save stays disabled until the data has loaded, so a result is never built from a
            // state that has not been set up.
            saveButton.isEnabled = uiState.viewIsInit
        }
    }

    private fun initListeners() {
        binding.likeSwitch.setOnCheckedChangeListener { _, isChecked -> vm.switchIsLikeActive(isChecked) }
        binding.commentSwitch.setOnCheckedChangeListener { _, isChecked -> vm.switchIsCommentActive(isChecked) }
        binding.reflectionSwitch.setOnCheckedChangeListener { _, isChecked -> vm.switchReflection(isChecked) }
        binding.tagKidsSwitch.setOnCheckedChangeListener { _, isChecked -> vm.switchTagKidsForBlog(isChecked) }
        binding.departmentSelectAll.setOnClickListener { vm.switchAllDepartments() }
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.saveButton.setOnClickListener { save() }
    }

    /**
     * The application context is taken before the launch, so the coroutine holds no reference to
     * the activity.
     */
    private fun save() {
        val context = requireContext().applicationContext
        lifecycleScope.launch {
            // Both saves finish before the result is sent, because this coroutine suspends on each
            // call in turn.
            vm.saveChangesToPersistence(context)
            saveChanges(context, vm)
            // Takes the latest emitted state; if nothing has been emitted yet, no result is sent
            // and the dialog stays open.
            val uiState = state.replayCache.firstOrNull()?.first ?: return@launch
            // An untagged blog post is for every kid of its departments, so no kid is named.
            val kids = if (uiState.blogOrPort == BlogOrPort.BLOG && !uiState.isTagKidsForBlogActive)
                emptyList()
            else uiState.setOfSelectedKids.toList()
            // The result reuses the argument keys, so the listener reads it with the same
            // constants. Departments and kids travel only as arrays of objectIds.
            setFragmentResult(
                RESULT,
                bundleOf(
                    BLOG_OR_PORT to uiState.blogOrPort.name,
                    IS_LIKE_ACTIVE to uiState.isLikeActive,
                    IS_COMMENT_ACTIVE to uiState.isCommentActive,
                    IS_REFLECTION_ACTIVE to uiState.isReflectionActive,
                    DEPARTMENTS_SELECTED to uiState.departmentsSelected.map { it.objectId }.toTypedArray(),
                    KIDS_SELECTED to kids.map { it.objectId }.toTypedArray()
                )
            )
            dismiss()
        }
    }

    /**
     * The keys are namespaced by TAG so they cannot clash with other entries in the same bundle.
     * HAS_DESTINATION and SCHOOL_DEFAULTS_APPLIED are used only inside this class.
     */
    companion object {
        const val TAG = "BlogPortSelectionFragment.TAG"
        const val RESULT = "$TAG.result"
        const val BLOG_OR_PORT = "$TAG.BLOG_OR_PORT"
        const val IS_LIKE_ACTIVE = "$TAG.IS_LIKE_ACTIVE"
        const val IS_COMMENT_ACTIVE = "$TAG.IS_COMMENT_ACTIVE"
        const val IS_REFLECTION_ACTIVE = "$TAG.IS_REFLECTION_ACTIVE"
        const val DEPARTMENTS_SELECTED = "$TAG.DEPARTMENTS_SELECTED"
        const val KIDS_SELECTED = "$TAG.KIDS_SELECTED"
        private const val HAS_DESTINATION = "$TAG.HAS_DESTINATION"
        private const val SCHOOL_DEFAULTS_APPLIED = "$TAG.SCHOOL_DEFAULTS_APPLIED"

        /**
         * Opens the selection for [blogOrPort], starting from what [item] already has for it, or
         * from the saved defaults when it has nothing yet. The result goes to [owner]'s
         * parentFragmentManager, where setFragmentResultListener listens.
         */
        fun show(
            owner: Fragment,
            blogOrPort: BlogOrPort,
            item: UploadItem,
            defaultSettings: UploadDefaultPublishToSetting
        ): BlogPortSelectionDialog {
            // An item has a blog destination when departments are chosen and a portfolio
            // destination when portfolio kids are chosen.
            val hasDestination = when (blogOrPort) {
                BlogOrPort.BLOG -> item.hasBlogDestination
                BlogOrPort.PORT -> item.hasPortDestination
            }
            // The item's own settings win when it already has a destination for this mode;
            // otherwise the saved defaults for that mode are used.
            val interaction = when {
                blogOrPort == BlogOrPort.BLOG && hasDestination -> item.blogInteraction
                blogOrPort == BlogOrPort.BLOG -> defaultSettings.blogInteraction
                hasDestination -> item.portInteraction
                else -> defaultSettings.portInteraction
            }
            // A portfolio item that already has kids starts with no departments, since its
            // destination is the kids. A portfolio item without kids starts from the default
            // portfolio departments.
            val departments = when {
                blogOrPort == BlogOrPort.BLOG && hasDestination -> item.selectedDepartments.map { it.objectId }
                blogOrPort == BlogOrPort.BLOG -> defaultSettings.blogDepartments
                hasDestination -> emptyList()
                else -> defaultSettings.portDepartments
            }
            // Kids always come from the item, never from the defaults: its tagged kids for the
            // blog and its portfolio kids for the portfolio.
            val kids = when (blogOrPort) {
                BlogOrPort.BLOG -> item.selectedTaggedKids
                BlogOrPort.PORT -> item.selectedPortKids
            }.map { it.objectId }
            val dialog = BlogPortSelectionDialog()
            dialog.arguments = bundleOf(
                BLOG_OR_PORT to blogOrPort.name,
                IS_LIKE_ACTIVE to interaction.allowLike,
                IS_COMMENT_ACTIVE to interaction.allowComment,
                IS_REFLECTION_ACTIVE to interaction.allowReflection,
                DEPARTMENTS_SELECTED to departments.toTypedArray(),
                KIDS_SELECTED to kids.toTypedArray(),
                HAS_DESTINATION to hasDestination
            )
            // The dialog is shown on the owner's parentFragmentManager, and that same manager is
            // the one that receives the fragment result.
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }
    }
}

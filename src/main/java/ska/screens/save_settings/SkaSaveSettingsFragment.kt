/*
 * A settings screen where the user names a document, picks one of five visibility options with
 * radio buttons, and optionally picks staff and children, who are shown in two horizontal lists.
 * The fragment reads a parcelable wrapper from its arguments and builds its view model from it. It
 * then wires the lists, listeners, observers and initial UI, in that order. The checked button is
 * tracked by hand in previousChecked, which drives title highlighting, save-button state, what
 * save sends to the view model, and unsaved-change detection. The host activity supplies
 * navigation and completion callbacks, and back presses route through an unsaved-changes dialog.
 */
package ska.screens.save_settings

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingFragment
import interfaces.CustomOnBackPressHandling
import model.KidSubClassKotlin
import model.UserRole
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSkaSaveSettingsBinding
import ska.model.OnChoseAddressableItemClickedListener
import ska.model.SkaDocumentWrapper
import ska.model.SkaSaveSettingsListener
import ska.model.SkaType
import ska.model.SkaUnsavedChangesDialog
import ska.model.SkaVisibility
import ska.screens.choose_addressable.ChooseAddressableAdapter
import util.SnackColor
import util.disable
import util.enable
import util.getViewModel
import util.hideKeyboard
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar

class SkaSaveSettingsFragment : ViewBindingFragment<FragmentSkaSaveSettingsBinding>(),
    OnChoseAddressableItemClickedListener, CustomOnBackPressHandling {

    private var menuItem: MenuItem? = null
    /**
     * The radio button currently chosen; checkRadioButtons keeps one option checked by unchecking
     * this one before replacing it. It stays null until some option is checked. While null,
     * checkMenuBtn disables the save item and save shows a red snack instead of saving.
     */
    private var previousChecked: CompoundButton? = null
    private lateinit var mTeacherAdapter: ChooseAddressableAdapter<UserRole>
    private lateinit var mKidsAdapter: ChooseAddressableAdapter<KidSubClassKotlin>
    private var mSkaSaveSettingsListeners: SkaSaveSettingsListener? = null
    private lateinit var mViewModel: SkaSaveSettingsViewModel
    /**
     * Title and subtitle pairs for every option. All are disabled, then checkRadioButtons
     * re-enables only the pair that belongs to the checked button.
     */
    private lateinit var textViews: ArrayList<TextView>

    companion object {

        // Stores the wrapper under the same key onViewCreated reads back; a fragment created
        // without this argument fails there on the non-null assertion.
        fun newInstance(skaDocumentWrapper: SkaDocumentWrapper): SkaSaveSettingsFragment {
            val bundle = Bundle()
            bundle.putParcelable("ska_document_wrapper", skaDocumentWrapper)
            val skaAddEditDocumentFragment =
                SkaSaveSettingsFragment()
            skaAddEditDocumentFragment.arguments = bundle
            return skaAddEditDocumentFragment
        }

    }

    /**
     * The host context must implement SkaSaveSettingsListener; otherwise the cast fails and
     * attaching throws a ClassCastException carrying a message.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mSkaSaveSettingsListeners = context as SkaSaveSettingsListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$context must implement SkaAddEditDocumentListener"
            )
        }
    }

    /**
     * Clearing the listener turns every later mSkaSaveSettingsListeners?. call into a no-op once
     * the fragment is detached.
     */
    override fun onDetach() {
        super.onDetach()
        mSkaSaveSettingsListeners = null
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSkaSaveSettingsBinding = FragmentSkaSaveSettingsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be filled before initUi and checkRadioButtons, which both loop over it.
        textViews =
            arrayListOf(
                binding.skaSaveSettingsShareTitle,
                binding.skaSaveSettingsShareSubTitle,
                binding.skaSaveSettingsSharePrivateTitle,
                binding.skaSaveSettingsSharePrivateSubTitle,
                binding.skaSaveSettingsPublishTeachersTitle,
                binding.skaSaveSettingsPublishTeachersSubTitle,
                binding.skaSaveSettingsShareKidsTitle,
                binding.skaSaveSettingsShareKidsSubTitle,
                binding.skaSaveSettingsShareTeachersParentsTitle,
                binding.skaSaveSettingsShareTeachersParentsSubTitle
            )
        val context = requireContext()
        val skaDocumentWrapper: SkaDocumentWrapper =
            arguments?.getParcelable("ska_document_wrapper")!!
        mViewModel = getViewModel(
            SkaSaveSettingsViewModel::class.java,
            SkaSaveSettingsViewModelFactory(
                context,
                skaDocumentWrapper
            )
        )
        // Order matters: the adapters must exist before listeners and observers touch them. initUi
        // runs last because setting isChecked fires the listeners, which call checkRadioButtons.
        // At this point menuItem is still null, so checkMenuBtn does nothing until the menu is
        // created.
        initRecyclerViews()
        initListeners()
        initObservers()
        initUi()
        setHasOptionsMenu(true)
        setHideKeyboardOnTouchAndClearFocus(binding.root)
    }

    private fun initRecyclerViews() {
        // Both adapters report item clicks back to this fragment through onItemViewClicked.
        mTeacherAdapter = ChooseAddressableAdapter(
            small = true,
            itemListener = this
        )
        binding.skaSaveSettingsShareRecyclerView.adapter =
            mTeacherAdapter
        binding.skaSaveSettingsShareRecyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        mKidsAdapter = ChooseAddressableAdapter(
            small = true,
            itemListener = this
        )
        binding.skaSaveSettingsShareKidsRecyclerView.adapter =
            mKidsAdapter
        binding.skaSaveSettingsShareKidsRecyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    private fun initListeners() {
        // Besides recording the choice, this option shows its staff group while checked. When
        // another option is checked, checkRadioButtons unchecks this button, which calls back here
        // with checked false and hides the group.
        binding.skaSaveSettingsShareRadioButton.setOnCheckedChangeListener { button, checked ->
            if (checked) {
                checkRadioButtons(button)
            }
            if (checked) {
                binding.skaSaveSettingsShareGroup.visibility = View.VISIBLE
            } else {
                binding.skaSaveSettingsShareGroup.visibility = View.GONE
            }
        }

        // Tapping anywhere on an option's row checks its radio button, which in turn runs that
        // button's change listener.
        binding.skaSaveSettingsShareLay.setOnClickListener {
            binding.skaSaveSettingsShareRadioButton.isChecked = true
        }

        binding.skaSaveSettingsShareKidsLay.setOnClickListener {
            binding.skaSaveSettingsShareKidsRadioButton.isChecked = true
        }
        binding.skaSaveSettingsSharePrivateLay.setOnClickListener {
            binding.skaSaveSettingsSharePrivateRadioButton.isChecked = true
        }
        binding.skaSaveSettingsPublishTeachersLay.setOnClickListener {
            binding.skaSaveSettingsPublishTeachersRadioButton.isChecked = true
        }
        binding.skaSaveSettingsShareTeachersParentsLay.setOnClickListener {
            binding.skaSaveSettingsShareTeachersParentsRadioButton.isChecked = true
        }

        // These buttons react only to becoming checked; their unchecking is done by
        // checkRadioButtons and needs no handling.
        binding.skaSaveSettingsSharePrivateRadioButton.setOnCheckedChangeListener { button, checked ->
            if (checked) {
                checkRadioButtons(button)
            }
        }
        binding.skaSaveSettingsPublishTeachersRadioButton.setOnCheckedChangeListener { button, checked ->
            if (checked) {
                checkRadioButtons(button)
            }
        }
        binding.skaSaveSettingsShareTeachersParentsRadioButton.setOnCheckedChangeListener { button, checked ->
            if (checked) {
                checkRadioButtons(button)
            }
        }
        binding.skaSaveSettingsShareKidsRadioButton.setOnCheckedChangeListener { button, checked ->
            if (checked) {
                checkRadioButtons(button)
            }
        }

        // Both the add rows and the lists themselves hand the adapter's current items to the
        // host's picker navigation.
        binding.skaSaveSettingsShareAddLay.setOnClickListener {
            mSkaSaveSettingsListeners?.goToChooseTeachers(mTeacherAdapter.mData)
        }

        binding.skaSaveSettingsAddKidsLay.setOnClickListener {
            mSkaSaveSettingsListeners?.goToChooseKids(mKidsAdapter.mData)
        }

        binding.skaSaveSettingsShareRecyclerView.setOnClickListener {
            mSkaSaveSettingsListeners?.goToChooseTeachers(mTeacherAdapter.mData)
        }

        binding.skaSaveSettingsShareKidsRecyclerView.setOnClickListener {
            mSkaSaveSettingsListeners?.goToChooseKids(mKidsAdapter.mData)
        }

    }

    private fun initUi() {
        // Only onTextChanged matters: each edit re-evaluates whether the save item may be enabled.
        binding.skaSaveSettingsNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkMenuBtn()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Starts with every title dimmed, so the highlighting set by checking the stored
        // visibility below is the only one enabled.
        for (item in textViews) {
            item.isEnabled = false
        }

        binding.skaSaveSettingsNameEditText.setText(mViewModel.wrapper.name)

        // Hides the options that do not apply to the document type; any other type keeps every row
        // visible.
        when (mViewModel.wrapper.skaType) {
            SkaType.ProjectPlanning -> {
                binding.skaSaveSettingsShareTeachersParentsLay.visibility =
                    View.GONE
                binding.skaSaveSettingsShareKidsLay.visibility = View.GONE
            }
            SkaType.OperationsPlanning -> {
                binding.skaSaveSettingsShareKidsLay.visibility = View.GONE
            }
            SkaType.Reflections -> {
                binding.skaSaveSettingsShareTeachersParentsLay.visibility = View.GONE
            }
            else -> {
                // NOOP
            }
        }

        // Setting isChecked fires the button's listener, so the stored visibility is highlighted
        // through the same checkRadioButtons path as a user tap. Any other visibility leaves
        // previousChecked null.
        when (mViewModel.wrapper.visibility) {
            SkaVisibility.PrivateDraft -> {
                binding.skaSaveSettingsSharePrivateRadioButton.isChecked = true
            }
            SkaVisibility.SharedDraft -> {
                binding.skaSaveSettingsShareRadioButton.isChecked = true
            }
            SkaVisibility.PublishedTeachers -> {
                binding.skaSaveSettingsPublishTeachersRadioButton.isChecked = true
            }
            SkaVisibility.PublishedTeachersParents -> {
                binding.skaSaveSettingsShareTeachersParentsRadioButton.isChecked = true
            }
            SkaVisibility.PublishedTeachersChildren -> {
                binding.skaSaveSettingsShareKidsRadioButton.isChecked = true
            }
            else -> {
                // NOOP
            }
        }
    }

    /**
     * Unchecks the former choice before replacing it; that unchecking fires the old button's
     * listener with checked false, which does not re-enter here. Then it enables only the chosen
     * option's title pair by comparing view references.
     */
    private fun checkRadioButtons(button: CompoundButton) {
        previousChecked?.isChecked = false
        previousChecked = button
        for (item in textViews) {
            item.isEnabled = false
        }
        if (previousChecked == binding.skaSaveSettingsShareRadioButton) {
            binding.skaSaveSettingsShareTitle.isEnabled = true
            binding.skaSaveSettingsShareSubTitle.isEnabled = true
        } else if (previousChecked == binding.skaSaveSettingsSharePrivateRadioButton) {
            binding.skaSaveSettingsSharePrivateTitle.isEnabled = true
            binding.skaSaveSettingsSharePrivateSubTitle.isEnabled = true
        } else if (previousChecked == binding.skaSaveSettingsPublishTeachersRadioButton) {
            binding.skaSaveSettingsPublishTeachersTitle.isEnabled = true
            binding.skaSaveSettingsPublishTeachersSubTitle.isEnabled = true
        } else if (previousChecked == binding.skaSaveSettingsShareTeachersParentsRadioButton) {
            binding.skaSaveSettingsShareTeachersParentsTitle.isEnabled = true
            binding.skaSaveSettingsShareTeachersParentsSubTitle.isEnabled = true
        } else if (previousChecked == binding.skaSaveSettingsShareKidsRadioButton) {
            binding.skaSaveSettingsShareKidsTitle.isEnabled = true
            binding.skaSaveSettingsShareKidsSubTitle.isEnabled = true
        }
        checkMenuBtn()
    }

    /**
     * menuItem is set only here. The save item starts enabled if an option is already checked and
     * disabled otherwise; later changes go through checkMenuBtn.
     */
    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.user_info_save, menu)
        menuItem = menu.findItem(R.id.user_info_save)
        if (previousChecked != null) {
            menuItem?.let {
                it.enable()
            }
        } else {
            menuItem?.let {
                it.disable()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any item reaching this fragment triggers a save; the keyboard is hidden first.
        hideKeyboard()
        save()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Enables saving only when an option is checked and the field is not empty. The text is not
     * trimmed here, so a name of two spaces enables the button, but save trims it to empty and
     * shows the name error instead.
     */
    private fun checkMenuBtn() {

        val checkedIsNotNull = previousChecked != null
        val nameIsNotEmpty = binding.skaSaveSettingsNameEditText.text.isNullOrEmpty().not()
        menuItem?.let { item ->
            item.isEnabled = checkedIsNotNull && nameIsNotEmpty
        }

    }

    private fun save() {

        // Trimmed so a whitespace-only name counts as missing; the trimmed value is what gets
        // saved.
        val name = binding.skaSaveSettingsNameEditText.text.toString().trim()
        if (name.isNotEmpty()) {
            // Matches the checked button by reference. Only the shared-draft option sends the
            // staff list; every option sends the tagged children.
            when (previousChecked) {
                null -> {
                    mViewModel.snackBar.showSnack(
                        SnackColor.Red,
                        R.string.ska_docs_settings_not_set
                    )
                }
                binding.skaSaveSettingsShareRadioButton -> {
                    mViewModel.saveWrapper(
                        name,
                        SkaVisibility.SharedDraft,
                        mTeacherAdapter.mData,
                        mKidsAdapter.mData
                    )
                }
                binding.skaSaveSettingsSharePrivateRadioButton -> {
                    mViewModel.saveWrapper(
                        name,
                        SkaVisibility.PrivateDraft,
                        sharedKids = mKidsAdapter.mData
                    )
                }
                binding.skaSaveSettingsPublishTeachersRadioButton -> {
                    mViewModel.saveWrapper(
                        name,
                        SkaVisibility.PublishedTeachers,
                        sharedKids = mKidsAdapter.mData
                    )
                }
                binding.skaSaveSettingsShareTeachersParentsRadioButton -> {
                    mViewModel.saveWrapper(
                        name,
                        SkaVisibility.PublishedTeachersParents,
                        sharedKids = mKidsAdapter.mData
                    )
                }
                binding.skaSaveSettingsShareKidsRadioButton -> {
                    mViewModel.saveWrapper(
                        name,
                        SkaVisibility.PublishedTeachersChildren,
                        sharedKids = mKidsAdapter.mData
                    )
                }
                else -> {
                    // NOOP
                }
            }
        } else {
            // Sets an error on the input layout with a prefix; nothing in this file clears it
            // after a later valid save.
            binding.skaSaveSettingsNameInputLayout.error =
                "⛔️ " + requireContext().getString(R.string.tyra_document_name_missing)
        }
    }

    private fun initObservers() {

        // Null emissions are ignored. A list of 3 staff gives the subtitle suffix " (3)", and an
        // empty list gives no suffix. The adapter is then refilled with the list.
        mViewModel.setSharedUsers.observe(viewLifecycleOwner, Observer { teachers ->
            teachers?.let {
                binding.skaSaveSettingsShareSubTitle.text =
                    getString(R.string.ska_settings_show_only_you_and_some_staff) + if (it.isEmpty()) "" else  " (${it.size})"
                mTeacherAdapter.setData(teachers)
            }
        })

        // Same pattern for children: the count goes on the tag subtitle and the list goes to the
        // kids adapter.
        mViewModel.setSharedKids.observe(viewLifecycleOwner, Observer { kids ->
            kids?.let {
                binding.skaSaveSettingsTagKidsSubTitle.text =
                    getString(R.string.ska_setting_tag_children_sub) + if (kids.isEmpty()) "" else  " (${kids.size})"
                mKidsAdapter.setData(kids)
            }
        })

        // Any non-null result from the view model means saving finished, so the host is told to
        // move on.
        mViewModel.doneSaving.observe(viewLifecycleOwner, Observer { wrapper ->
            wrapper?.let {
                mSkaSaveSettingsListeners?.doneSaving()
            }
        })

        setUpSnackBar(mViewModel.snackBar)
    }

    /**
     * Public entry point that formats and applies a staff list the same way the setSharedUsers
     * observer does. It only updates the view and adapter, not mViewModel.
     */
    fun addTeachers(teachers: List<UserRole>) {
        binding.skaSaveSettingsShareSubTitle.text =
            getString(R.string.ska_settings_show_only_you_and_some_staff) + if (teachers.isEmpty()) "" else  " (${teachers.size})"
        mTeacherAdapter.setData(teachers)
    }

    /**
     * Children counterpart of addTeachers, writing the count to the tag subtitle.
     */
    fun addKids(kids: List<KidSubClassKotlin>) {
        binding.skaSaveSettingsTagKidsSubTitle.text =
            getString(R.string.ska_setting_tag_children_sub) + if (kids.isEmpty()) "" else  " (${kids.size})"
        mKidsAdapter.setData(kids)
    }

    /**
     * A tap on an item in either list opens the staff picker when the shared-draft option is
     * checked. It opens the children picker when the children option is checked, and does nothing
     * otherwise.
     */
    override fun onItemViewClicked() {
        when (previousChecked) {
            binding.skaSaveSettingsShareRadioButton -> {
                mSkaSaveSettingsListeners?.goToChooseTeachers(mTeacherAdapter.mData)
            }
            binding.skaSaveSettingsShareKidsRadioButton -> {
                mSkaSaveSettingsListeners?.goToChooseKids(mKidsAdapter.mData)
            }
            else -> {
                // NOOP
            }
        }
    }

    /**
     * Returns true when the screen differs from the loaded wrapper, which makes onBackPress show
     * the dialog. The name is compared untrimmed against the stored name, with null read as empty,
     * so "Plan " against "Plan" counts as a change. With no option checked, only the name is
     * compared.
     */
    override fun isHandlingOnBackPress(): Boolean {
        if (binding.skaSaveSettingsNameEditText.text.toString() != mViewModel.wrapper.name.orEmpty()) {
            return true
        } else if (previousChecked == binding.skaSaveSettingsShareRadioButton) {
            if (mViewModel.wrapper.visibility != SkaVisibility.SharedDraft) {
                return true
            }
            // Selected staff are compared by user object id against the stored shared-user ids. If
            // the stored ids are null, the mapped list never equals them and a change is reported.
            val teacherIds = mTeacherAdapter.mData.map { it.user.objectId }
            if (teacherIds != (mViewModel.wrapper.draftSharedUsers)) {
                return true
            }
            // A missing tagged-children list counts as empty, so an untouched empty selection is
            // not reported as a change.
            if (mKidsAdapter.mData != (mViewModel.wrapper.taggedKids ?: arrayListOf<KidSubClassKotlin>())) {
                return true
            }
        } else if (previousChecked == binding.skaSaveSettingsSharePrivateRadioButton) {
            if (mViewModel.wrapper.visibility != SkaVisibility.PrivateDraft) {
                return true
            }
            if (mKidsAdapter.mData != (mViewModel.wrapper.taggedKids ?: arrayListOf<KidSubClassKotlin>())) {
                return true
            }
        } else if (previousChecked == binding.skaSaveSettingsPublishTeachersRadioButton) {
            if (mViewModel.wrapper.visibility != SkaVisibility.PublishedTeachers) {
                return true
            }
            if (mKidsAdapter.mData != (mViewModel.wrapper.taggedKids ?: arrayListOf<KidSubClassKotlin>())) {
                return true
            }
        } else if (previousChecked == binding.skaSaveSettingsShareTeachersParentsRadioButton) {
            if (mViewModel.wrapper.visibility != SkaVisibility.PublishedTeachersParents) {
                return true
            }
            if (mKidsAdapter.mData != (mViewModel.wrapper.taggedKids ?: arrayListOf<KidSubClassKotlin>())) {
                return true
            }
        } else if (previousChecked == binding.skaSaveSettingsShareKidsRadioButton) {
            if (mViewModel.wrapper.visibility != SkaVisibility.PublishedTeachersChildren) {
                return true
            }
            if (mKidsAdapter.mData != (mViewModel.wrapper.taggedKids ?: arrayListOf<KidSubClassKotlin>())) {
                return true
            }
        }
        return false
    }

    /**
     * Always consumes the back press and shows the dialog. Confirming runs save, which may only
     * show the name error or snack and so keep the screen. Declining tells the host to finish
     * without saving.
     */
    override fun onBackPress(activity: FirstPageActivity): Boolean {
        SkaUnsavedChangesDialog.newInstance(R.drawable.ic_cog_solid_white)
            .setPositiveActionListener {
                save()
            }
            .setNegativeActionListener {
                mSkaSaveSettingsListeners?.doneSaving(false)
            }
            .show(parentFragmentManager, "ska_unsaved_changes_dialog")
        return true
    }

}

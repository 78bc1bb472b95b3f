/*
 * Shows the signed-in user's roles in a sticky-header list and lets them accept parent or teacher
 * roles, delete roles, set a PIN and choose their visibility. onCreate copies the newInstance
 * flags into the view model. onViewCreated then builds the adapter before it attaches observers,
 * because the role observer writes to the lateinit mAdapter. The view model drives the screen
 * through LiveData and flows: sorted roles fill the adapter, loading state shows a blocking dialog
 * or the progress wheel, and events go to the host through GoToModule or the host activity's own
 * view model. The adapter reports clicks back through the listener interfaces this fragment
 * implements.
 */
package login.screens.myUserRoles

import admin.admin.manage_users.model.ManageAlertUtil
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import com.parse.ParseException
import com.parse.ParseUser
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import enums.UserVisibility
import enums.toString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.model.SortedUserRoles
import login.screens.edit_user.dialogs.DialogUserSingleInput
import login.screens.myUserRoles.dialogs.DialogAcceptParentUserRole
import login.screens.visibility.UserVisibilityDialog
import login.screens.visibility.UserVisibilityListener
import model.Department
import model.User
import model.UserRole
import milenex.NoticeController
import milenex.SetNoticesReadTask
import push.PushPermission
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.LoginActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentMyUserRolesBinding
import galrotro.SnackBarMessage
import timber.log.Timber
import user_role.RealmController
import util.ErrorUtils
import util.adjustPan
import util.collectOnLifeCycle
import util.getSchoolName
import util.setHideKeyboardOnTouchAndClearFocus

class MyUserRolesFragmentKotlin : ViewBindingFragment<FragmentMyUserRolesBinding>(),
    MyUserRolesAdapter.StandardClickListener,
    MyUserRolesAdapter.ParentClickListener, MyUserRolesAdapter.TeacherClickListener,
    MyUserRolesAdapter.SnackBarListener, MyUserRolesAdapter.AlertListener, UserVisibilityListener {
    /**
     * Callbacks the host activity must provide; onAttach refuses any context that does not
     * implement it.
     */
    interface GoToModule {
        fun goToChangePin()
        fun goToSettings()
        fun deletedUserRole()
    }

    companion object {
        /**
         * The keys "register" and "fromNotice" are read back in onCreate; fromNotice is false
         * unless given.
         */
        fun newInstance(register: Boolean, fromNotice: Boolean = false): MyUserRolesFragmentKotlin {
            return MyUserRolesFragmentKotlin().apply {
                arguments = Bundle().apply {
                    putBoolean("register", register)
                    putBoolean("fromNotice", fromNotice)
                }
            }
        }
    }

    /**
     * Loaded from assets in onCreate and handed to the adapter in setAdapter, which runs later in
     * onViewCreated, so it is set by then.
     */
    private lateinit var mTf: Typeface
    private val mViewModel: MyUserRolesViewModel by viewModels()

    private var mGoToModule: GoToModule? = null
    /**
     * Tag of the fragment transaction that shows the blocking loading dialog.
     */
    private val USER_PROGRESS_DELETING_DIALOG = "user.deleting.dialog"
    /**
     * Holds only the most recently shown dialog, because showDialog overwrites it; the loading
     * observer dismisses whichever dialog this holds.
     */
    private var mLoadingDialog: UpdateDialog? = null
    private lateinit var mAdapter: MyUserRolesAdapter


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host without GoToModule fails here at attach time, with a message that names the
            // context, rather than on a later click.
            mGoToModule = context as MyUserRolesFragmentKotlin.GoToModule
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement GoToModule")
        }
    }


    override fun onDetach() {
        super.onDetach()
        // Cleared so that callbacks arriving after detach reach nothing through the safe calls on
        // mGoToModule.
        mGoToModule = null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the view model keeps its own default flags.
        arguments?.let {
            mViewModel.mRegister = it.getBoolean("register")
        }

        arguments?.let {
            mViewModel.mFromNotice = it.getBoolean("fromNotice")
        }

        // The font file name comes from a string resource under the assets fonts folder.
        val s = "fonts/" + getString(R.string.tyra_font)
        mTf = Typeface.createFromAsset(context?.assets, s)

        // Mark unread manage notices as read
        val n = NoticeController.getDefaultController(context)
        // The unread list is copied before clearManageUnreadData, so the task still receives the
        // ids after the controller's data is cleared.
        if (n.manageCount > 0) {
            val set =
                ArrayList(NoticeController.getDefaultController(context).manageUnreadList)
            NoticeController.getDefaultController(context).clearManageUnreadData()
            Timber.v("FROM NOTICE IS: %s", mViewModel.mFromNotice)
            SetNoticesReadTask(context, mViewModel.mFromNotice, false).execute(set)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentMyUserRolesBinding.inflate(
        inflater, container, false,
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setAdapter()
        setObservers()
        setListeners()

        // The options menu exists only in register mode, so onOptionsItemSelected is reached only
        // there.
        if (mViewModel.mRegister) {
            setHasOptionsMenu(true)
        }
        adjustPan()
        setHideKeyboardOnTouchAndClearFocus(binding.root)
    }

    private fun initView() {
        // The format argument fills the placeholder in the info string with the same symbol used
        // in the PIN info dialog.
        val spf = getString(
            R.string.my_user_roles_info_text,
            "\u2699",
        )
        binding.myUserRolesInfo.text = spf
    }


    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops any items already in the menu, so only this fragment's menu is
        // shown.
        menu.clear()
        inflater.inflate(R.menu.my_user_roles_settings_menu, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item opens settings whatever its id; the return value comes from the superclass.
        mGoToModule?.goToSettings()
        return super.onOptionsItemSelected(item)
    }

    private fun setObservers() {

        // Null emissions are ignored. Each list refills the adapter and recomputes visibility. The
        // visibility field is only ever shown here, never hidden again: it appears when the user's
        // visibility is UNDEFINED and at least one role is not staff.
        mViewModel.mSortedUserRoles.observe(viewLifecycleOwner, Observer { sortedUserRoles ->
            if (sortedUserRoles != null) {
                mAdapter.setData(sortedUserRoles.sectionItems, sortedUserRoles.departments)
                setListVisibility(sortedUserRoles.sectionItems.isEmpty())

                // Check if we should show visibility view
                val user = ParseUser.getCurrentUser() as? User
                if (user?.getUserVisibility() == UserVisibility.UNDEFINED) {
                    // Should only be shown if user has any parent (not staff) access, then activate
                    if (anyParentRoles(sortedUserRoles)) {
                        with(binding) {
                            registerVisibility.visibility = View.VISIBLE
                            registerVisibilityArrow.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })

        mViewModel.mLoading.observe(viewLifecycleOwner) { loading ->
            loading?.let {
                // The first true flag wins: deleting, then saving, then loading. Each deleting or
                // saving emission creates a new dialog. Only the else branch dismisses the dialog
                // and hides the wheel.
                when {
                    loading.deleting -> {
                        val msg = getString(R.string.tyra_dialog_removing)
                        showDialog(msg)
                    }
                    loading.saving -> {
                        val msg = getString(R.string.tyra_saving)
                        showDialog(msg)
                    }
                    loading.loading -> binding.progWheel.visibility = View.VISIBLE
                    else -> {
                        // Dismissing also covers a dialog whose show transaction is still
                        // pending. A repeated dismiss does nothing.
                        if (mLoadingDialog != null) {
                            mLoadingDialog?.dismiss()
                        }
                        binding.progWheel.visibility = View.GONE
                    }
                }
            }
        }

        // Each emission tells the host that a role was removed.
        mViewModel.mDeletedUserRole.observe(viewLifecycleOwner) {
            mGoToModule?.deletedUserRole()
        }

        mViewModel.updateUserDrawer.observe(viewLifecycleOwner) {
            activity.let {
                // Only a FirstPageActivity host has a drawer to refresh; other hosts ignore the
                // event.
                if (activity is FirstPageActivity) {
                    (activity as? FirstPageActivity)?.updateUserDrawer()
                }
            }
        }

        // Collected only while the fragment is at least RESUMED. Each host activity type gets its
        // own argument list, and any other host ignores the event.
        mViewModel.callAppStateDispatch.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) {
                if (activity is LoginActivity) {
                    (activity as? LoginActivity)?.mViewModel?.callAppStateDispatch(true)
                } else if (activity is FirstPageActivity) {
                    (activity as? FirstPageActivity)?.mViewModel?.callAppStateDispatch(true, false)
                }
            }


        // The observer receives the message text and background color and shows them with the
        // shared snackbar style.
        mViewModel.mSnackBar.observe(viewLifecycleOwner,
            object : SnackBarMessage.SnackbarObserver {
                override fun onNewMessage(
                    snackbarMessageResourceId: String,
                    color: Int,
                ) {
                    showSnackBar(snackbarMessageResourceId, color)
                }
            })

        // The permission check runs only while the fragment is resumed, since it needs the live
        // activity.
        mViewModel.askForPushPermission.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) {
            PushPermission.checkPermissions(requireActivity())
        }

        // Listen to results from DialogAcceptParentUserRole
        setFragmentResultListener("DialogAcceptParentUserRole.TAG.requestKey") { _, bundle ->
            mViewModel.acceptParentUserRole(
                userRoleId = bundle.getString("DialogAcceptParentUserRole.TAG.userroleid"),
                relation = bundle.getString("DialogAcceptParentUserRole.TAG.relation"),
                roleType = bundle.getInt("DialogAcceptParentUserRole.TAG.role_type"),
                blog = bundle.getBoolean("DialogAcceptParentUserRole.TAG.blog_list_option"),
                classList = bundle.getBoolean("DialogAcceptParentUserRole.TAG.class_list_option"),
            )
        }
    }

    private fun setListeners() {

        // Set pin button
        binding.myUserRolesSetPinBtn.setOnClickListener {
            val user = ParseUser.getCurrentUser() as User
            if (!user.demo) {
                // A multi-user account taps the button to no effect and gets no message.
                if (!user.isMultiUser)
                    mGoToModule?.goToChangePin()
            } else {
                // Demo account can't change pin.
                mViewModel.mSnackBar.sendSnack(
                    false,
                    getString(R.string.settings_demo_account),
                )
            }
        }

        // The dialog opens on finger lift; returning false lets the EditText still handle the
        // touch itself.
        binding.registerVisibility.let { editText ->
            editText.editText?.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    UserVisibilityDialog.show(
                        origin = this, listener = this,
                        register = mViewModel.mRegister,
                    )
                }
                false
            }
        }

        binding.myUserRolesPinInfo.setOnClickListener {
            // Builds a one-button dialog that explains the PIN, using the same symbol argument as
            // initView.
            val builder = AlertDialog.Builder(activity, R.style.MyDialogTheme)
            val mAlertDialog: AlertDialog = builder.create()
            mAlertDialog.setTitle(getString(R.string.my_user_roles_set_pin_btn_text))
            val spf = getString(
                R.string.change_pin_info_text,
                "\u2699",
            )
            mAlertDialog.setMessage(spf)
            mAlertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                getString(R.string.tyra_ok),
            ) { dialog, which -> mAlertDialog.dismiss() }
            mAlertDialog.show()
        }
    }


    private fun showSnackBar(
        msg: String,
        color: Int,
    ) {

        // Multi-line snackbar with white text on the given background color.
        SnackbarManager.show(
            Snackbar.with(activity).text(msg)
                .textColor(Color.WHITE).color(color)
                .type(SnackbarType.MULTI_LINE))
    }

    /**
     * Adapter messages go through the same snackbar as view-model messages.
     */
    override fun sendSnack(msg: String, color: Int) {
        showSnackBar(msg, color)
    }

    override fun showAlert(msg: String) {
        // The OK handler is empty because AlertDialog buttons close the dialog on their own.
        val builder =
            AlertDialog.Builder(context, R.style.MyDialogTheme)
        val alertDialog = builder.create()
        alertDialog.setTitle(getString(R.string.action_info))
        alertDialog.setMessage(msg)
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            getString(R.string.tyra_ok),
        ) { _, _ -> }

        alertDialog.show()
    }

    override fun onClickParentAction(userRole: UserRole, relation: String, roleType: Int) {
        // The answer returns through the fragment result listener set in setObservers, which
        // passes it on to acceptParentUserRole.
        DialogAcceptParentUserRole.show(this, userRole, relation, roleType)
    }

    override fun onClickTeacherAction(userRole: UserRole, schedInvisible: Boolean, department: Department?) {
        mViewModel.acceptTeacherUserRole(userRole, schedInvisible, department)
    }

    override fun onClickedDelete(userRole: UserRole) {
        // The role is deleted only after the user confirms with the remove button; cancelling does
        // nothing.
        ManageAlertUtil.showDeleteAlert(
            requireContext(),
            userRole,
            getSchoolName(requireContext(), userRole.school)
        ).setPositiveButton(
            requireContext().getString(R.string.manage_users_remove)
        ) { _, _ ->
            mViewModel.delete(userRole)
        }.show()
    }

    override fun userVisibilityError() {
        // The error stays on the field until userVisibilityChanged clears it.
        binding.registerVisibility.error = getString(R.string.user_visibility_title)
    }

    override fun onOtherRelation(
        userRole: UserRole,
        existingRelation: String?,
        roleType: Int,
        callback: (relation: String) -> Unit,
    ) {
        // The outer callback runs only for non-null input, so cancelling the input dialog leaves
        // the relation unchanged.
        DialogUserSingleInput.show(
            owner = this,
            existing = existingRelation,
            title = getString(R.string.tyra_choose_relation),
            hint = getString(R.string.tyra_relation_hint_text),
            callback = { it?.let(callback) },
        )
    }

    fun setAdapter() {
        // One column; the layout manager keeps section headers stuck at the top while the list
        // scrolls.
        val layoutManager = StickyHeaderGridLayoutManager(1)
        binding.myUserRolesRecyclerView.layoutManager = layoutManager

        // This fragment fills each listener slot, and mTf must already be loaded.
        mAdapter = MyUserRolesAdapter(this, this, this, this, this, mTf)
        binding.myUserRolesRecyclerView.adapter = mAdapter
    }


    private fun setListVisibility(empty: Boolean) {
        // The PIN info shows only if every check passes. Example: the view model has staff, the
        // user is not multi-user, pinCode is null, and one active staff realm holds a paused role
        // with multiUser set, so the group is visible. A null user counts as not multi-user and as
        // having no pin.
        val user = ParseUser.getCurrentUser() as User?
        binding.myUserRolesPinInfoGroup.visibility = if (
            mViewModel.mHasStaff &&
            !(user?.isMultiUser ?: false) &&
            user?.pinCode == null &&
            userHasMultiUserAccess()
        )
            View.VISIBLE
        else View.GONE


        if (!empty) {
            binding.myUserRolesRecyclerView.visibility = View.VISIBLE
            binding.myUserRolesEmptyView.visibility = View.GONE
        } else {
            // No user roles available
            binding.myUserRolesRecyclerView.visibility = View.GONE
            binding.myUserRolesEmptyView.visibility = View.VISIBLE

            // Text string depending on multiUser.
            binding.myUserRolesEmptyView.setText(user?.let {
                if (it.isMultiUser)
                    getString(R.string.my_user_roles_empty_text_multi)
                else
                    getString(R.string.my_user_roles_empty_text)
            } ?: getString(R.string.my_user_roles_empty_text))
        }
    }


    fun showDialog(msg: String) {
        // Not cancelable, so the user cannot dismiss it while a delete or save runs; it is shown
        // in a new transaction on the parent's fragment manager.
        mLoadingDialog = UpdateDialog.newInstance(msg, "")
        mLoadingDialog?.isCancelable = false
        mLoadingDialog?.show(
            parentFragmentManager.beginTransaction(),
            USER_PROGRESS_DELETING_DIALOG,
        )
    }

    override fun userVisibilityChanged(to: UserVisibility) {
        // Save new state
        lifecycleScope.launch {
            binding.progWheel.visibility = View.VISIBLE
            binding.registerVisibilityEditText.setText(to.toString(requireContext()))
            // Clear possible error
            binding.registerVisibility.error = null

            // Save directly to User
            val user = ParseUser.getCurrentUser() as User
            // The value is set locally first. If the save throws ParseException, revert undoes the
            // local change, the field is emptied, and an error snackbar is shown in red.
            user.setUserVisibility(to)

            try {
                withContext(Dispatchers.IO) {
                    user.save()
                }
            } catch (e: ParseException) {
                user.revert()
                binding.registerVisibilityEditText.setText(null)
                showSnackBar(ErrorUtils.getErrorMsg(requireContext(), e), ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color))
                return@launch
            } finally {
                // Runs on success and on failure alike, including before the early return.
                binding.progWheel.visibility = View.GONE
            }

            // The adapter redraws only after a successful save.
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Each section's list is cast to UserRole without a check. The result is true when any role is
     * not staff; no sections gives false.
     */
    private fun anyParentRoles(sortedUserRoles: SortedUserRoles) =
        sortedUserRoles.sectionItems
            .flatMap { it.list as List<UserRole> }
            .any { !it.isStaff }


    private fun userHasMultiUserAccess(): Boolean {
        // With no active realms the result is false. Otherwise only paused or active roles in
        // staff realms are checked for a multiUser value.
        val realms = RealmController.mActiveRealms ?: return false
        val userRoles = realms
            .filter { it.isStaff }
            .flatMap { it.userRoles }
            .filter { it.isPausedOrActive }
        return userRoles.any { it.multiUser != null }
    }

}

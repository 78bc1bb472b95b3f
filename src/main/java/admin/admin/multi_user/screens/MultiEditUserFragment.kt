/*
 * Lets the user pick staff roles for a multi user. The user and create flag arrive as fragment
 * arguments and are copied into the view model in onCreate. The fragment then watches the view
 * model's LiveData for the role list, loading and saving state, validator runs and snackbar
 * messages. Taps in the adapter add or remove role ids in the view model's selection. A
 * done-go-back loading state hands control back to the host activity. onCreate must seed the view
 * model before onViewCreated calls load.
 */
package admin.admin.multi_user.screens

import admin.admin.multi_user.model.OnMultiStaffClicked

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager

import com.parse.ParseUser

import custom.viewbinding.ViewBindingFragment

import interfaces.OnRunValidatorNoPin

import model.User

import modules.com.dd.CircularProgressButton.CircularProgressButton

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentMultiUserEditBinding

import util.setUpSnackBar

class MultiEditUserFragment : ViewBindingFragment<FragmentMultiUserEditBinding>(), OnMultiStaffClicked {

    companion object {
        private const val MULTI_USER = "multi_user"
        private const val MULTI_IS_FR_CREATE = "multi_is_fr_create"
        /**
         * The user may be null. The create flag is stored so it can be handed back to the host
         * when the screen goes back.
         */
        fun newInstance(user: User?, isFrCreate: Boolean): Fragment {
            val fragment = MultiEditUserFragment()
            val args = Bundle()
            args.putParcelable(MULTI_USER, user)
            args.putBoolean(MULTI_IS_FR_CREATE, isFrCreate)
            fragment.arguments = args
            return fragment
        }
    }

    private val mViewModel: MultiEditUserFragmentViewModel by viewModels()

    /** Callback listener */
    private var runValidatorNoPin: OnRunValidatorNoPin? = null
    private var mGoToModule: GoBackToModule? = null
    /**
     * The host activity is expected to implement both callbacks. If the first cast fails, the
     * exception skips the second assignment, so both stay null. Each observer that uses a callback
     * checks for null, so a missing callback is silently skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            runValidatorNoPin = context as OnRunValidatorNoPin
            mGoToModule = context as GoBackToModule
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    /**
     * Clearing both callbacks means observers that fire after detach no longer reach the activity.
     */
    override fun onDetach() {
        super.onDetach()
        runValidatorNoPin = null
        mGoToModule = null
    }




    /**
     * This runs again whenever the fragment is re-created. Each time, the view model's user is
     * overwritten with the argument value and the create flag is re-read, defaulting to false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCustomActionBar()


        arguments?.let {
            val user = it.getParcelable<User?>(MULTI_USER)
            mViewModel.mMultiUser.value = user

            mViewModel.mIsFrCreate = it.getBoolean(MULTI_IS_FR_CREATE, false)
        }
    }

    /**
     * activity!! requires the fragment to be attached. mProgActionButton is assigned only when the
     * activity has a support action bar, and the loading observer later reads it.
     */
    private fun setCustomActionBar() {
        val mainActivity = activity as AppCompatActivity?
        val actionBar = mainActivity!!.supportActionBar
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.prog_button_action_view)
            val label = actionBar.customView.findViewById<TextView>(R.id.action_bar_title_label)
            label.text = (getString(R.string.tyra_choose_user))
            mProgActionButton = actionBar.customView.findViewById<View>(R.id.prog_button_but) as CircularProgressButton
            mProgActionButton.setText(R.string.tyra_save_caps)
            mProgActionButton.setIndeterminateProgressMode(true)
            mProgActionButton.setOnClickListener {
                // Taps made while the staff list loads or a save is in flight are ignored: a save
                // before the list has loaded saved nothing and went back at once, and the load's
                // answer then repeated the done flag, so the screen went back a second time.
                if (!mViewModel.mLoading.isInAction()) {
                    mViewModel.save()
                }
            }
            actionBar.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_HOME
            )
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMultiUserEditBinding {
        return FragmentMultiUserEditBinding.inflate(inflater, container, false)
    }

    /**
     * load runs last, so the observers and the adapter already exist when its results are posted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()

        initObservers()

        setAdapter()

        mViewModel.load()
    }

    private fun initData() {
        binding!!.multiEditUserStaffHeaderView.eventsHeaderLabel.text =
            getString(R.string.tyra_teacher)
    }

    /**
     * If the current user is not a multi user, the info text follows the view model's user and
     * shows that user's login name. Otherwise it shows the current user's own login name once. The
     * catch handles getString's IllegalStateException, which it throws when the fragment has no
     * context, by hiding the text.
     */
    private fun initObservers() {

        if (!(ParseUser.getCurrentUser() as User).isMultiUser()) {
            mViewModel.mMultiUser.observe(viewLifecycleOwner) { user ->
                if (user != null) {
                    try {
                        binding!!.multiEditUserStaffInfoText.text = getString(
                            R.string.school_account_info_text,
                            user.loginName
                        )
                        binding!!.multiEditUserStaffInfoText.visibility = View.VISIBLE
                    } catch (e: IllegalStateException) {
                        binding!!.multiEditUserStaffInfoText.text = null
                        binding!!.multiEditUserStaffInfoText.visibility = View.GONE
                    }
                }
            }
        } else {
            binding!!.multiEditUserStaffInfoText.visibility = View.VISIBLE
            try {
                binding!!.multiEditUserStaffInfoText.text = getString(
                    R.string.school_account_info_text,
                    (ParseUser.getCurrentUser() as User).loginName
                )
                binding!!.multiEditUserStaffInfoText.visibility = View.VISIBLE
            } catch (e: IllegalStateException) {
                binding!!.multiEditUserStaffInfoText.text = null
                binding!!.multiEditUserStaffInfoText.visibility = View.GONE
            }
        }


        // The current selection is passed with each role list, so roles already chosen show as
        // selected when the list arrives.
        mViewModel.mUserRoles.observe(viewLifecycleOwner) { userRoles ->
            if (userRoles != null) {
                mAdapter.setData(userRoles, mViewModel.mSelectedUserRoles)
            }
        }

        // The emitted value is ignored; each emission asks the host to run its validator.
        mViewModel.mRunAppController.observe(viewLifecycleOwner) {
            if (runValidatorNoPin != null) runValidatorNoPin!!.runValidatorNoPin()
        }

        mViewModel.mLoading.observe(viewLifecycleOwner) { loading ->
            if (loading != null) {
                binding!!.multiEditUserProgWheel.visibility =
                    if (loading.loading) View.VISIBLE else View.GONE
                // The button's progress follows the saving flag: 2 while saving, 0 otherwise.
                mProgActionButton.progress = if (loading.saving) 2 else 0
                // The create flag read from the arguments is passed on, so the host knows whether
                // this screen was opened from a create flow.
                if (loading.doneGoBack && mGoToModule != null) {
                    mGoToModule!!.goBackToSuperMainFragFromEditMultiUsers(mViewModel.mIsFrCreate)
                }
            }
        }

        setUpSnackBar(mViewModel.mSnackBarMessage)
    }

    private lateinit var mProgActionButton: CircularProgressButton

    private lateinit var mAdapter: MultiEditUserStaffAdapter
    /**
     * The column count comes from a resource integer, so it can differ per device configuration.
     */
    private fun setAdapter() {
        mAdapter = MultiEditUserStaffAdapter(this)

        binding!!.multiEditUserStaffRecyclerView.layoutManager =
            GridLayoutManager(
                context,
                resources.getInteger(R.integer.multi_edit_user_staff_span_count)
            )
        binding!!.multiEditUserStaffRecyclerView.adapter = mAdapter
    }

    /**
     * The selection lives in the view model, not the adapter, so it outlives the view. After each
     * toggle the adapter receives the whole selection rather than just the one changed id.
     */
    override fun clickedStaff(selected: Boolean, objectId: String) {
        if (selected) {
            mViewModel.mSelectedUserRoles.add(objectId)
        } else {
            mViewModel.mSelectedUserRoles.remove(objectId)
        }
        mAdapter.setSelected(mViewModel.mSelectedUserRoles)
    }

    /**
     * Lets callers read the create flag without reaching into the view model.
     */
    fun checkFromCreate(): Boolean {
        return mViewModel.mIsFrCreate
    }

    /**
     * Implemented by the host activity and called from the loading observer once the view model
     * reports done-go-back.
     */
    interface GoBackToModule {
        fun goBackToSuperMainFragFromEditMultiUsers(frCreate: Boolean)
    }
}

/*
 * Builds a fixed two-section list, invite rows first and user-list rows second. It rebuilds the
 * list whenever either of two inputs arrives. One is whether the current school is an SS12K
 * school, read from the current role. The other is the number of roles awaiting approval, read
 * from a repository query. Both loads start when the view is created and each calls setItems, so
 * the list can be drawn up to three times, in whatever order the answers come. The waiting count
 * is loaded again each time the fragment is shown after being hidden.
 */
package admin.admin.manage_users.screens.usersTodo

import admin.admin.manage_users.model.Action
import admin.admin.manage_users.model.ManageUsersItemClass
import admin.admin.manage_users.model.RoleStatus

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import custom.viewbinding.ViewBindingFragment

import model.SectionItemsWrapper

import repositories.UserRoleRepositoryKotlin

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentManageUsersTodoBinding

import user_role.RealmController

/**
 * The manage-users hub: invite staff, invite relatives (from the SS12K placement queue in SS12K
 * schools), and the lists of users by status (invited, waiting for approval, active, paused).
 * The waiting row shows how many users wait for approval. A tap hands the row's action to the
 * host through [OnGoToManageUsers].
 */
class ManageUsersTodoFragmentKotlin : ViewBindingFragment<FragmentManageUsersTodoBinding>(),
    ManageUsersTodoAdapterKotlin.ItemClickListener {

    /**
     * Non-null only while attached to a host activity that implements the interface; otherwise
     * taps are dropped.
     */
    private var mOnGoToManageUsers: OnGoToManageUsers? = null
    private lateinit var mTf: Typeface
    private var mAdapter: ManageUsersTodoAdapterKotlin? = null

    /**
     * Stays false until the role lookup answers, so the relatives row starts with the plain
     * INVITER action.
     */
    private var isSs12kSchool = false
    /**
     * Stays zero until the count loads, which keeps the waiting row without a badge.
     */
    private var waitingCount = 0

    interface OnGoToManageUsers {
        fun goToManageUsers(action: Action)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface only logs the cast failure; the
            // fragment still works but reports no taps.
            mOnGoToManageUsers = context as OnGoToManageUsers
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        mOnGoToManageUsers = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment and passed through the adapter to every row holder.
        val font = "fonts/" + getString(R.string.tyra_font)
        mTf = Typeface.createFromAsset(requireContext().assets, font)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentManageUsersTodoBinding =
        FragmentManageUsersTodoBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.manageUsersRecyclerview.layoutManager = LinearLayoutManager(requireContext())
        mAdapter = ManageUsersTodoAdapterKotlin(mTf, this)
        binding.manageUsersRecyclerview.adapter = mAdapter

        // This fills the list once (with a zero waiting count) before any lookup answers, and then
        // again when the role answers.
        RealmController.getCurrent(requireContext(), null, null) { userRole, _ ->
            isSs12kSchool = userRole?.schoolSubClass?.isSs12kSchool ?: false
            setItems()
        }
        // Runs alongside the role lookup; whichever answers last decides the final list, since
        // both feed the same fields.
        loadWaitingCount()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Back from one of the lists: the number waiting for approval may have changed.
        if (!hidden) loadWaitingCount()
    }

    /**
     * Counts roles with status AWAITING (30). On an error the previous count and list are kept as
     * they are.
     */
    private fun loadWaitingCount() {
        UserRoleRepositoryKotlin(requireContext().applicationContext)
            .manageLoadUserRoles(RoleStatus.AWAITING.value) { list, e ->
                if (e == null) {
                    // A null list counts as zero waiting.
                    waitingCount = list?.size ?: 0
                    setItems()
                }
            }
    }

    private fun setItems() {
        // Callbacks can arrive after the fragment is detached; with no context nothing is rebuilt.
        val context = context ?: return
        val inviteItems = arrayListOf(
            ManageUsersItemClass(
                R.string.manage_users_invite_staff,
                context.getString(R.string.manage_users_invite_staff_desc),
                Action.INVITES, -1, null
            ),
            ManageUsersItemClass(
                R.string.invite_relatives_title,
                context.getString(R.string.manage_users_invite_relatives_desc),
                if (isSs12kSchool) Action.INVITER_QUEUE else Action.INVITER, -1, null
            )
        )
        // For example, waitingCount 3 gives the waiting row the red circle and the text "3". A
        // count of 0 gives it the same -1 and null that the other rows use.
        val userItems = arrayListOf(
            ManageUsersItemClass(
                R.string.manage_users_invited_read,
                context.getString(R.string.manage_users_invited_desc),
                Action.INVITED, -1, null
            ),
            ManageUsersItemClass(
                R.string.manage_users_waiting_on_approval,
                context.getString(R.string.manage_users_waiting_desc),
                Action.WAITING,
                if (waitingCount > 0) R.drawable.red_circle else -1,
                if (waitingCount > 0) waitingCount.toString() else null
            ),
            ManageUsersItemClass(
                R.string.manage_users_active_read,
                context.getString(R.string.manage_users_active_desc),
                Action.ACTIVE, -1, null
            ),
            ManageUsersItemClass(
                R.string.manage_users_paused_read,
                context.getString(R.string.manage_users_paused_desc),
                Action.DEACTIVE, -1, null
            )
        )
        // The two sections always come in this order, each with its own header string.
        mAdapter?.setData(
            listOf(
                SectionItemsWrapper(inviteItems, context.getString(R.string.manage_users_header_invite)),
                SectionItemsWrapper(userItems, context.getString(R.string.manage_users_header_users))
            )
        )
    }

    override fun onItemClicked(action: Action) {
        mOnGoToManageUsers?.goToManageUsers(action)
    }
}

/*
 * Feeds a list of user models into a RecyclerView with sticky section headers. setAdapterData
 * stores the models and the school settings, then redraws the list. onCreateViewHolder hands those
 * settings to each row holder. onBindViewHolder passes each model to its holder and sends row taps
 * to the OnClickListener. Header ids and header labels both come from the staff flag of the model
 * at a position, so staff and guardians fall under separate headers.
 */
package admin.admin.manage_users.screens.manageUserList

import admin.admin.manage_users.model.ManageUserSchoolSettings
import admin.admin.manage_users.model.ManageUsersModel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

import kotlin.math.abs

import model.UserRole

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ManageUsersAllItemBinding

/**
 * Adapter based on RecyclerView class to bind information to the views in a
 * ManageUsers List.
 */
class ManageUsersListAdapter(
    val context: Context,
    val onClickListener: OnClickListener
) : RecyclerView.Adapter<ManageUsersListViewHolder>(),
    StickyRecyclerHeadersAdapter<ManageUsersHeaderViewHolder> {

    private var listOfUserModels: List<ManageUsersModel> = emptyList()
    private var roleStatus: Int = -1
    /**
     * setAdapterData must set this before any row holder is created, because onCreateViewHolder
     * reads it. Each holder keeps the settings it was created with.
     */
    private lateinit var settings: ManageUserSchoolSettings

    interface OnClickListener {
        fun onClickAction(manageUsersModel: ManageUsersModel)
        fun onClickedDelete(userRole: UserRole)
    }

    fun setAdapterData(
        listOfManageUsersModel: List<ManageUsersModel>,
        settings: ManageUserSchoolSettings
    ) {
        this.settings = settings

        // An empty input swaps in a fresh empty list, so getItemCount then returns zero.
        if (listOfManageUsersModel.isNotEmpty()) {
            this.listOfUserModels = listOfManageUsersModel
            this.roleStatus = listOfManageUsersModel.first().userRoleStatus
        } else {
            this.listOfUserModels = emptyList()
        }
        // The whole list is redrawn because no per-item difference is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManageUsersListViewHolder {
        val binding = ManageUsersAllItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ManageUsersListViewHolder(context, binding, settings)
    }

    override fun onBindViewHolder(holder: ManageUsersListViewHolder, position: Int) {
        // The click listener is set on every bind, so a recycled holder reports the model now at
        // this position and not the one it showed before.
        listOfUserModels[position].also { model ->
            holder.itemView.setOnClickListener { onClickListener.onClickAction(model) }
            holder.bind(model)
        }
    }

    /**
     * Boolean.hashCode gives different values for true and false, so the list has at most two
     * header ids. abs keeps the id non-negative.
     */
    override fun getHeaderId(position: Int): Long {
        // Staff and guardians are grouped under separate headers.
        return abs(listOfUserModels[position].isStaff.hashCode()).toLong()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): ManageUsersHeaderViewHolder =
        ManageUsersHeaderViewHolder.newInstance(parent)

    override fun onBindHeaderViewHolder(
        holder: ManageUsersHeaderViewHolder,
        position: Int
    ) {
        // The label follows the staff flag of the model at the given position, so it matches the
        // group that getHeaderId assigned there.
        val label = listOfUserModels[position].let { model ->
            when {
                model.isStaff -> context.getString(R.string.manage_users_staff)
                else -> context.getString(R.string.tyra_guardian)
            }
        }
        holder.bind(label)
    }

    override fun getItemCount(): Int = listOfUserModels.size
}

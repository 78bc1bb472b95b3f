/*
 * Shows existing users as rows in a list that can be clicked to invite them as relatives, and
 * reports the tapped user's model back through a callback. The list diffs items by user object id,
 * and each holder fills a status icon and two text slots from the staff role and kid pairs. The
 * first slot takes the staff role when one exists, the kids fill what is left, and a "+N" badge
 * counts the entries not shown. A per-adapter set makes the highlight flash run at most once for
 * each user.
 */
package admin.admin.manage_users.screens.inviteRelativesExistingDialog

import admin.admin.manage_users.model.ManageUsersModelLight
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import login.model.UserRoleStatus
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvitedRelativesExistingItemBinding
import util.flashCardBackgroundColor
import util.loadImage
import util.setTint
import util.translateRelation

/**
 * The callback gets the model of the tapped row. The adapter itself never changes the list.
 */
class InviteRelativesExistingAdapter(val userModelCallback: (user: ManageUsersModelLight) -> Unit) :
        ListAdapter<ManageUsersModelLight, InviteRelativesExistingAdapter.InviteRelativesExistingViewHolder>(DiffUtil()) {

    /**
     * Object ids of users whose row has already flashed, so the flash runs at most once per
     * item, whichever holder it is bound to.
     */
    private val flashedUserIds = mutableSetOf<Any?>()


    /**
     * Compares the old and new lists passed to submitList so that only changed rows are rebound.
     */
    private class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<ManageUsersModelLight>() {
        override fun areItemsTheSame(
            oldItem: ManageUsersModelLight,
            newItem: ManageUsersModelLight
        ): Boolean {
            // Rows count as the same item when the user object ids match, even if other fields
            // differ.
            return oldItem.user.objectId == newItem.user.objectId
        }

        override fun areContentsTheSame(
            oldItem: ManageUsersModelLight,
            newItem: ManageUsersModelLight
        ): Boolean {
            // Content counts as unchanged when the hash codes are equal, so only changes that
            // alter the hash cause a rebind.
            return (oldItem.hashCode() == newItem.hashCode())
        }

    }

    inner class InviteRelativesExistingViewHolder(val binding: InvitedRelativesExistingItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
        /**
         * The listener is attached once per holder rather than on every bind, so it reads the
         * position at click time instead of capturing an item.
         */
        init {
            binding.root.setOnClickListener {
                // The position is NO_POSITION while the row is being removed or the layout is
                // pending, and getItem would fail with it.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                userModelCallback(getItem(bindingAdapterPosition))
            }
        }

        fun bind(
            usersModel: ManageUsersModelLight
        ) {
            val hasKidsCount = usersModel.listOfUserRoleKidPairs.size
            // Holds 1 or 0 so it can be added to the kid count when deciding how many entries
            // overflow.
            val isStaff = if (usersModel.staffUserRole != null) 1 else 0

            // add returns false once the id is in the set, so a recycled or rebound row does not
            // flash again.
            if (usersModel.isShowHappyAnimation == true && flashedUserIds.add(usersModel.user.objectId)) {
                binding.root.flashCardBackgroundColor(from = R.color.department_icon, to = R.color.white, repeat = 1)
            }

            binding.inviteUserImageView.loadImage(usersModel.user)

            binding.inviteUserName.text = if (usersModel.user.firstName != null) {
                usersModel.user.fullName
            } else itemView.context.getString(R.string.not_specified)

            binding.inviteUserInvitedOn.text = if (usersModel.user.loginName != null) {
                usersModel.user.loginName
            } else itemView.context.getString(R.string.not_specified)


            // The when covers every UserRoleStatus value, so each bind sets both tint and icon and
            // no stale state carries over from a recycled row.
            when (usersModel.userRoleStatus) {
                UserRoleStatus.None -> {
                    binding.inviteStateImageView.setTint(R.color.grey_default)
                    binding.inviteStateImageView.setImageResource(R.drawable.ic_user_plus_solid)
                }
                UserRoleStatus.New, UserRoleStatus.Pending -> {
                    binding.inviteStateImageView.setTint(R.color.department_icon)
                    binding.inviteStateImageView.setImageResource(R.drawable.ic_user_clock_solid)
                }
                UserRoleStatus.Active, UserRoleStatus.Paused -> {
                    binding.inviteStateImageView.setTint(R.color.green_check_in_merre_color)
                    binding.inviteStateImageView.setImageResource(R.drawable.ic_user_check_solid)
                }
            }

            // Two entries fit in the slots. For example, a staff role plus two kids gives 3, so
            // the badge shows.
            if (hasKidsCount + isStaff > 2) {
                binding.inviteExpandedKidsCount.visibility = View.VISIBLE
            } else {
                binding.inviteExpandedKidsCount.visibility = View.GONE
            }

            // The text is set even when the badge is hidden. Staff with 3 kids gives "+2", because
            // one kid is shown beside the role. A non-staff user with 4 kids also gives "+2",
            // because two kids are shown.
            binding.inviteExpandedKidsCount.text =
                    "+${if (isStaff == 1) hasKidsCount - 1 else hasKidsCount - 2}"

            // Without a staff role, both slots are used for the first two kid pairs.
            if (isStaff == 0) {
                    when {
                        hasKidsCount == 0 -> {
                            // Slots are cleared explicitly because holders are reused, and old
                            // names would otherwise remain.
                            binding.containerOneTop.text = ""
                            binding.containerOneBottom.text = ""
                            binding.containerTwoTop.text = ""
                            binding.containerTwoBottom.text = ""
                        }
                        hasKidsCount == 1 -> {
                            // A missing kid name falls back to the not-specified text, and a
                            // missing department falls back to the missing-department text.
                            binding.containerOneTop.text = usersModel.listOfUserRoleKidPairs[0].second?.kidName
                                    ?: itemView.context.getString(R.string.not_specified)
                            binding.containerOneBottom.text = usersModel.listOfUserRoleKidPairs[0].second?.department
                                    ?: itemView.context.getString(R.string.personel_missing_dep)
                            binding.containerTwoTop.text = ""
                            binding.containerTwoBottom.text = ""
                        }
                        hasKidsCount > 1 -> {
                            binding.containerOneTop.text = usersModel.listOfUserRoleKidPairs[0].second?.kidName
                                    ?: itemView.context.getString(R.string.not_specified)
                            binding.containerOneBottom.text =  usersModel.listOfUserRoleKidPairs[0].second?.department
                                    ?: itemView.context.getString(R.string.personel_missing_dep)
                            binding.containerTwoTop.text = usersModel.listOfUserRoleKidPairs[1].second?.kidName
                                    ?: itemView.context.getString(R.string.not_specified)
                            binding.containerTwoBottom.text =  usersModel.listOfUserRoleKidPairs[1].second?.department
                                    ?: itemView.context.getString(R.string.personel_missing_dep)
                        }
                    }
                } else {
                    // With a staff role, the first slot always shows the translated relation and
                    // primary department, and the second slot shows the first kid if there is one.
                    if (hasKidsCount == 0) {
                        binding.containerOneTop.text = translateRelation(usersModel.staffUserRole?.relation, itemView.context)
                                ?: itemView.context.getString(R.string.not_specified)
                        binding.containerOneBottom.text =  usersModel.staffUserRole?.primaryDepartment?.depName
                                ?: itemView.context.getString(R.string.personel_missing_dep)
                        binding.containerTwoTop.text = ""
                        binding.containerTwoBottom.text = ""
                    } else {
                        binding.containerOneTop.text = translateRelation(usersModel.staffUserRole?.relation, itemView.context)
                                ?: itemView.context.getString(R.string.not_specified)
                        binding.containerOneBottom.text =  usersModel.staffUserRole?.primaryDepartment?.depName
                                ?: itemView.context.getString(R.string.personel_missing_dep)
                        binding.containerTwoTop.text = usersModel.listOfUserRoleKidPairs[0].second?.kidName
                                ?: itemView.context.getString(R.string.not_specified)
                        binding.containerTwoBottom.text = usersModel.listOfUserRoleKidPairs[0].second?.department
                                ?: itemView.context.getString(R.string.personel_missing_dep)
                    }
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteRelativesExistingViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return InviteRelativesExistingViewHolder(InvitedRelativesExistingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: InviteRelativesExistingViewHolder, position: Int) {
        // Reads the item from the list last submitted, then delegates all view filling to the
        // holder.
        val current = getItem(position)

        holder.bind(current)
    }
}

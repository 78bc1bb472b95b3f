/*
 * Shows one user row: a profile image, a header and subheader, and either staff permission tags or
 * up to four children linked to a guardian. bind first picks the staff path or the guardian path.
 * Each path fills the header and subheader from SS12K person data when the role is EA and still
 * invited, and from the general user data otherwise. Then bind walks the four child slots and
 * shows a slot only when the model has a child at that index. Tag visibility comes from the
 * settings given at construction, and tag selection comes from the role's rights.
 */
package admin.admin.manage_users.screens.manageUserList

import admin.admin.manage_users.model.ManageUserSchoolSettings
import admin.admin.manage_users.model.ManageUsersModel
import admin.admin.manage_users.model.RoleStatus
import admin.admin.ss12k.ss12k_models.Ss12kPerson

import android.content.Context
import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import enums.UserType

import model.UserRole

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ManageUsersAllItemBinding

import util.loadImage
import util.translateRelation

/**
 * Describes a ViewHolder for the items displayed in a RecyclerView.
 */
class ManageUsersListViewHolder(
    val context: Context,
    val binding: ManageUsersAllItemBinding,
    val settings: ManageUserSchoolSettings
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * These four lists are parallel. One index names the container, image, relation text and name
     * text of the same child slot, so their order must stay aligned, and there are four slots.
     */
    private val constraintViews = listOf(
        binding.child1,
        binding.child2,
        binding.child3,
        binding.child4
    )
    private val listOfImageViews = listOf(
        binding.childImage1,
        binding.childImage2,
        binding.childImage3,
        binding.childImage4
    )
    private val listOfRelationView = listOf(
        binding.relationToChild1,
        binding.relationToChild2,
        binding.relationToChild3,
        binding.relationToChild4
    )
    private val listOfNameView = listOf(
        binding.childName1,
        binding.childName2,
        binding.childName3,
        binding.childName4
    )

    fun bind(usersModel: ManageUsersModel) {
        when {
            usersModel.isStaff -> bindStaff(usersModel)
            else -> bindGuardian(usersModel)
        }

        (0 until constraintViews.size).forEach {
            // The child slots are filled after the role path. bindGuardian hides all four slots
            // and this loop shows only those with a child. For staff the slots are still filled,
            // but their group is hidden.
            loadChildrenViewsOnIndex(it, usersModel)
        }
    }

    /**
     * Displays the [usersModel] as a staff member.
     */
    private fun bindStaff(usersModel: ManageUsersModel) {
        val userRole = usersModel.userRole

        // The SS12K profile is used only when the role is EA and its status equals INVITED. Any
        // other combination uses the general profile.
        when {
            userRole.isEA &&
                usersModel.userRoleStatus == RoleStatus.INVITED.value -> doSs12kProfile(userRole)
            else -> doGeneralProfile(usersModel)
        }

        // Staff rows show the tag group and hide both the children group and the document tag,
        // which the guardian path uses instead.
        binding.apply {
            manageUsersTagGroup.isVisible = true
            manageUsersChildrenGroup.isVisible = false
            documentUploadTag.isVisible = false
            staffAdminTag.isSelected = userRole.isSuperUser
            staffModulesTag.apply {
                isSelected = userRole.hasInvoiceRights()
                isVisible = settings.isModuleVisible
            }
            staffSensitiveTag.isSelected = userRole.hasSensitiveRights()
            staffScheduleTag.apply {
                isVisible = settings.isScheduleActive
            }
            staffScheduleTag.isSelected = userRole.staffScheduleResponsable
            staffStatisticsTag.apply {
                isVisible = settings.isStatisticsActive
            }
            // For a super user the statistics tag is always selected, whatever their statistics
            // access.
            staffStatisticsTag.isSelected = userRole.hasStatisticsAccess() || userRole.isSuperUser
            // Selected for super users, or when the role is not fully read-only.
            staffAllowEditTag.isSelected =
                userRole.isSuperUser || !userRole.isAllReadOnly
        }
    }

    /**
     * Displays the [usersModel] as a guardian.
     */
    private fun bindGuardian(usersModel: ManageUsersModel) {
        when {
            usersModel.userRole.isEA &&
                usersModel.userRoleStatus == RoleStatus.INVITED.value ->
                doSs12kProfile(usersModel.userRole)
            else -> doGeneralProfile(usersModel)
        }

        // All four child slots are hidden here. loadChildrenViewsOnIndex shows them again one by
        // one, and bind calls it after this method.
        binding.apply {
            manageUsersTagGroup.isVisible = false
            manageUsersChildrenGroup.isVisible = true
            child1.isVisible = false
            child2.isVisible = false
            child3.isVisible = false
            child4.isVisible = false
            documentUploadTag.apply {
                // The document tag appears only when documents are enabled and the role status is
                // at least INVITED. A lower status hides it even when documents are active.
                isVisible = settings.isDocumentActive &&
                    usersModel.userRoleStatus >= RoleStatus.INVITED.value
                isSelected = usersModel.userRole.isUploadDocumentParent
            }
        }
    }

    /**
     * Displays [userModel] profile using general information.
     */
    private fun doGeneralProfile(userModel: ManageUsersModel) {
        val user = userModel.user

        // A user counts as nameless only when both names are null or empty. One filled name is
        // enough to reach the name branch.
        val isNamelessAndNotInvited = userModel.user.firstName.isNullOrEmpty() &&
            userModel.user.lastName.isNullOrEmpty() &&
            userModel.userRoleStatus != RoleStatus.INVITED.value

        // The branches are tried in order. A nameless user who is invited takes the second branch,
        // so they see the invite note or "not specified" and never their login name.
        val headerString = when {
            isNamelessAndNotInvited -> {
                val userRole = userModel.userRole

                // If we have an invite note, display it.
                userRole.inviteNote
                    // If we do not have an invite note, display the login name, if any.
                    ?: user.loginName
                    ?: when (user.userType) {
                        // Otherwise a "not specified" message for non-BankID users...
                        UserType.UNDEFINED,
                        UserType.MULTI,
                        UserType.EMAIL,
                        UserType.PHONE ->
                            context.getString(R.string.not_specified)
                        // ...or a message that the user was invited on a civic number.
                        UserType.BANKID ->
                            context.getString(
                                R.string.invited_on_civic_no
                            )
                    }
            }
            // If the role is invited, then give the user their invite note.
            userModel.userRoleStatus == RoleStatus.INVITED.value -> {
                // Either display the invite note here or a "not specified" message.
                userModel.userRole.inviteNote
                    ?: context.getString(R.string.not_specified)
            }
            // Otherwise, display the user's name.
            else -> user.getGivenName(context, true)
        }

        binding.apply {
            userImage.loadImage(user.thumbImage)
            // Falls back to "not specified" if the chosen header is null.
            userHeader.text = headerString ?: context.getString(R.string.not_specified)
            // The subheader is the login name, or else text chosen by user type. This when is an
            // expression over UserType with no else, so a new UserType value must be added here
            // and in the header branch before the code compiles.
            userSubHeader.text =
                user.loginName ?: when (user.userType) {
                    UserType.UNDEFINED,
                    UserType.MULTI,
                    UserType.EMAIL,
                    UserType.PHONE -> context.getString(R.string.not_specified)
                    UserType.BANKID ->
                        context.getString(R.string.invited_on_civic_no)
                }
        }
    }

    /**
     * Displays [userRole] profile using ss12k information.
     */
    private fun doSs12kProfile(userRole: UserRole) {
        // Callers reach this only for invited EA roles. The cast throws if the person is of any
        // other type.
        val person = userRole.person as Ss12kPerson
        // A missing given name shows "not specified" even if a family name exists. A given name
        // with no family name is formatted with an empty family part.
        val headerString = if (person.givenName == null) {
            context.getString(R.string.not_specified)
        } else {
            context.getString(
                R.string.ss12k_first_name_spacer_last_name,
                person.givenName,
                person.familyName ?: ""
            )
        }
        binding.apply {
            // The cast gives the null literal the String? type so that loadImage accepts it. No
            // stored thumbnail is used for SS12K profiles.
            userImage.loadImage(null as String?)
            userHeader.text = headerString
            // The subheader uses the civic number first, then the first email's value, then "not
            // specified".
            userSubHeader.text =
                person.civicNo ?: if (person.emails.isNotEmpty()) {
                    person.emails.first().value
                } else {
                    context.getString(R.string.not_specified)
                }
        }
    }

    /** Sets up the [constraintViews] instance located at [index].
     * If the user has a child at that index, it shows the child's image,
     * the relation to the child and the child's name; otherwise the view is hidden.
     */
    private fun loadChildrenViewsOnIndex(
        index: Int,
        usersModel: ManageUsersModel
    ) {
        // getOrNull returns null for an index past the end. A user with two children fills slots 0
        // and 1 and hides slots 2 and 3. Children after the fourth are never shown.
        val child = usersModel.children.getOrNull(index)

        if (child != null) {
            constraintViews[index].visibility = View.VISIBLE

            // Destructuring reads the child's first three components in order, so reordering the
            // child type's properties would swap the image, relation and name.
            val (thumb, relationName, name) = child

            listOfImageViews[index].loadImage(thumb)

            val relation = translateRelation(relationName, context)

            listOfRelationView[index].text = context.getString(
                R.string.relation_to,
                relation ?: context.getString(R.string.tyra_guardian)
            )
            listOfNameView[index].text = name
                ?: context.getString(R.string.not_specified)
        } else {
            // The slot must be hidden because holders are recycled, and it may still show an
            // earlier user's child.
            constraintViews[index].visibility = View.GONE
        }
    }
}

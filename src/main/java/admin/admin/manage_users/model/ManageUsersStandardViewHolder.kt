/*
 * Renders one user role as a row in a RecyclerView list of users. The StandardItemType passed to
 * the constructor sets the row's mode: active rows open on tap, while waiting and paused rows show
 * an action button and a delete button. bind stores the role, sets what is shown, loads circular
 * avatars with Picasso, and writes the number either directly or from a coroutine. onClick reads
 * the role kept by the latest bind, so a click can only be handled after bind has run. newInstance
 * inflates the row layout and needs a non-null parent.
 */
package admin.admin.manage_users.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import custom.CircleTransform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.SchoolSubClass
import model.UserRole
import se.weltalor.android.tyra.R
import util.getNin
import util.setBackgroundColorRes
import util.translateRelation

class ManageUsersStandardViewHolder(itemView: View, val context: Context, val listener : ManageUsersAdapter.OnClickListener, val type: StandardItemType): RecyclerView.ViewHolder(itemView), ManageUsersAdapter.ManageUsersViewHolder, View.OnClickListener {

    private val userImg: ImageView = itemView.findViewById(R.id.manage_users_standard_item_user_image)
    private val name: TextView? = itemView.findViewById(R.id.manage_users_standard_item_name)
    private val number: TextView? = itemView.findViewById(R.id.manage_users_standard_item_user_number)
    private val staffName: TextView? = itemView.findViewById(R.id.staff_name)
    private val staffNo: TextView? = itemView.findViewById(R.id.staff_no)
    private val childImg: ImageView? = itemView.findViewById(R.id.manage_users_standard_item_child_image)
    private val childTxt: TextView? = itemView.findViewById(R.id.manage_users_standard_item_child_text)
    private val childNoTxt: TextView? = itemView.findViewById(R.id.manage_users_standard_item_child_civic_no)
    private val actionButton: MaterialButton? = itemView.findViewById(R.id.manage_users_standard_item_accept_button)
    private val deleteBtn: MaterialButton? = itemView.findViewById(R.id.manage_users_standard_item_delete_button)
    private val buttonGroup: Group? = itemView.findViewById(R.id.button_group)
    private val settingsFlow: Flow? = itemView.findViewById(R.id.settings_flow)
    private val uploadParentView : TextView? = itemView.findViewById(R.id.settings_upload_parent)
    private val relation: TextView? = itemView.findViewById(R.id.relation_text)
    private val arrow: ImageView? = itemView.findViewById(R.id.imageView27)

    /**
     * Set only by bind and read by onClick. A click before any bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var userRole : UserRole
    /**
     * Coroutine that writes the number for the current bind. It is cancelled on the next bind so
     * that a recycled row does not later receive a previous user's number.
     */
    private var ninJob: Job? = null

    /**
     * Rows are recycled, so each branch sets views both shown and hidden rather than relying on
     * what an earlier bind left behind.
     */
    override fun bind(userRole: UserRole) {
        this.userRole = userRole

        when(type){
            StandardItemType.ACTIVE -> {
                buttonGroup?.visibility = View.GONE
                arrow?.visibility = View.VISIBLE
                itemView.setOnClickListener(this)

               // The settings strip appears only when the role's sub-class has docsMod set. The
               // upload-parent chip is tinted with the main colour if the role uploads documents,
               // and grey otherwise.
               if((userRole.getSchoolSubClass().fetchIfNeeded() as SchoolSubClass).docsMod){

                   settingsFlow?.visibility = View.VISIBLE
                   uploadParentView?.let { it.setBackgroundColorRes(if(userRole.isUploadDocumentParent) R.color.ux_classlist_main else R.color.grey) }
               } else {
                   settingsFlow?.visibility = View.GONE
               }
            }
            StandardItemType.WAITING -> {
                // Waiting and paused rows differ only in the button's label and tint. The row's
                // own tap listener is removed, so only the buttons react.
                actionButton?.text = context.getString(R.string.manage_users_accept_invite)
                actionButton?.backgroundTintList = ContextCompat.getColorStateList(context, R.color.ab_blue)
                buttonGroup?.visibility = View.VISIBLE
                settingsFlow?.visibility = View.GONE
                arrow?.visibility = View.GONE
                itemView.setOnClickListener(null)
            }
            StandardItemType.PAUSED -> {

                actionButton?.text = context.getString(R.string.manage_users_paused_activate)
                actionButton?.backgroundTintList = ContextCompat.getColorStateList(context, R.color.accept_green)
                buttonGroup?.visibility = View.VISIBLE
                settingsFlow?.visibility = View.GONE
                arrow?.visibility = View.GONE
                itemView.setOnClickListener(null)
            }
        }

        // Staff roles have no child, so the child avatar and name are hidden for them.
        childImg?.visibility = if(userRole.isStaff) View.GONE else View.VISIBLE
        childTxt?.visibility = if(userRole.isStaff) View.GONE else View.VISIBLE


        // Inside apply, thumbImage, fullName and phoneNumber are taken from the role's user. The
        // whole block is skipped when there is no user.
        userRole.getUser()?.apply {
            // Without a thumbnail, the blank avatar drawable is loaded instead. Both paths crop
            // the image round.
            if(thumbImage == null){
                Picasso.get()
                    .load(R.drawable.blank_user_small_round)
                    .placeholder(R.drawable.temp_placeholder_round)
                    .transform(CircleTransform())
                    .into(userImg)
            } else {
                Picasso.get()
                    .load(thumbImage)
                    .transform(CircleTransform())
                    .placeholder(R.drawable.temp_placeholder_round)
                    .into(userImg)
            }

            // Staff and non-staff names use separate TextViews, and the one not in use is hidden.
            if(userRole.isStaff){
                name?.visibility = View.GONE
                staffName?.visibility = View.VISIBLE

                staffName?.text = fullName
            } else {
                staffName?.visibility = View.GONE
                name?.visibility = View.VISIBLE
                name?.text = fullName
            }


            // Cancelled before a new number target is picked, so an unfinished lookup cannot
            // overwrite this bind's text.
            ninJob?.cancel()

            // Staff rows write to staffNo and others to number, and the other view is hidden. The
            // chosen view is already visible when the branches below run.
            val numText = when {
                userRole.isStaff ->{
                    staffNo.also {
                        it?.visibility = View.VISIBLE
                        number?.visibility = View.GONE

                    }
                }
                else ->{
                    number.also {
                        it?.visibility = View.VISIBLE
                        staffNo?.visibility = View.GONE
                    }
                }
            }


            // The identity number takes priority, then the phone number. If the user has neither,
            // the number view is hidden.
            if(hasNinData()){

                // Runs on the main dispatcher, so getNin's result is written on the UI thread once
                // it returns.
                ninJob = CoroutineScope(Dispatchers.Main).launch {
                    numText?.text = getNin()
                }
            } else if(phoneNumber != null){
                numText?.text = phoneNumber
                numText?.visibility = View.VISIBLE
            } else {
                numText?.visibility = View.GONE
            }
        }

        if(!userRole.isStaff){
            userRole.getChild()?.apply {
                // The relation falls back to "-" and the third format argument is empty. Every
                // space is then replaced by a line break, so a result such as "Parent of " becomes
                // "Parent\nof\n", one word per line.
                val relationText = context.getString(R.string.relation_to_kid, translateRelation(userRole.relation ?: "-", context), "").replace(" ", "\n")
                relation?.text = relationText
                relation?.visibility = View.VISIBLE

                childTxt?.text = fullName
                // An absent personal id number shows as empty text, not as "null".
                childNoTxt?.text = persIdNum ?: ""
                childNoTxt?.visibility = View.VISIBLE
                if(image == null){
                    Picasso.get()
                        .load(R.drawable.blank_user_small_round)
                        .placeholder(R.drawable.temp_placeholder_round)
                        .transform(CircleTransform())
                        .into(childImg)
                } else {
                    Picasso.get()
                        .load(image)
                        .transform(CircleTransform())
                        .placeholder(R.drawable.temp_placeholder_round)
                        .into(childImg)
                }
            }
        } else {
            // Staff rows clear the child fields left by a previous bind of this recycled view.
            relation?.visibility = View.GONE
            childNoTxt?.text = ""
            childNoTxt?.visibility = View.GONE
        }

        // The buttons get this holder as their listener on every bind. onClick decides the action
        // by which view was tapped.
        actionButton?.setOnClickListener(this)
        deleteBtn?.setOnClickListener(this)
    }

    /**
     * Delete, the accept/activate button and a tap on an active row are forwarded, with the role
     * from the latest bind.
     */
    override fun onClick(itemClicked: View) {

        when(itemClicked){
            deleteBtn -> listener.onClickedDelete(userRole)
            // The child is passed as a list with at most one Triple of thumbnail, relation and
            // name. The list is empty when the role has no child.
            actionButton, itemView -> listener.onClickAction(ManageUsersModel(userRole.isStaff, userRole.status, userRole.user, userRole,
                listOfNotNull(userRole.child?.let { Triple(it.thumbImage, userRole.relation, it.fullName) })))
        }
    }

    companion object {
        /**
         * Inflated with attachToRoot false because RecyclerView attaches the row itself. The
         * parent's context is force-unwrapped, so a null parent throws a NullPointerException.
         */
        fun newInstance(
            parent: ViewGroup?,
            listener: ManageUsersAdapter.OnClickListener,
            type: StandardItemType
        ): ManageUsersStandardViewHolder {
            val itemView = LayoutInflater
                .from(parent?.context)
                .inflate(R.layout.manage_users_standard_item, parent, false)

            return ManageUsersStandardViewHolder(
                itemView, parent?.context!!, listener, type
            )
        }
    }

}

/*
 * Binds one user role, a parent's link to a child, into a grid row and lets the user pick the
 * relation. The row shows the child's name and round photo, a relation spinner with a free-text
 * field for "other", an approve button and a delete button. bind stores the role and its
 * new-or-not flag. The spinner listener, attached once in init, reads that state: for new roles it
 * only updates the button tint and text field, and for existing roles a changed selection is
 * submitted at once through acceptUserRole. Every accept path checks the spinner position, the
 * text field, the current user's visibility setting and whether anything changed, and reports the
 * first failing check as a snack.
 */
package login.screens.myUserRoles

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import com.parse.ParseUser
import com.squareup.picasso.Picasso

import custom.CircleTransform

import enums.UserVisibility

import login.model.MyUserRolesSpinnerAdapter
import login.model.UserRoleStatus

import model.User
import model.UserRole

import se.weltalor.android.tyra.R

import util.translateRelation

class MyUserRolesParentViewHolder(itemView: View, val context: Context, val listener: MyUserRolesAdapter.ParentClickListener,
                                  private val snackListener: MyUserRolesAdapter.SnackBarListener, val alertListener: MyUserRolesAdapter.AlertListener)
    : StickyHeaderGridAdapter.ItemViewHolder(itemView), MyUserRolesAdapter.MyUserRolesViewHolder {
    /**
     * Set by bind. The spinner listener and the text watcher read it, so a selection event before
     * the first bind would throw UninitializedPropertyAccessException.
     */
    internal lateinit var userRole : UserRole

    private val mSpinner = itemView.findViewById<Spinner>(R.id.my_user_roles_parent_relation_spinner)
    private val mRelationEditText = itemView.findViewById<TextView>(R.id.my_user_roles_parent_relation_edit_text)
    private val mKidImage = itemView.findViewById<ImageView>(R.id.my_user_roles_parent_kid_image)
    private val mKidName = itemView.findViewById<TextView>(R.id.my_user_roles_parent_kid_name)
    private val mActionBtn = itemView.findViewById<Button>(R.id.my_user_roles_parent_accept_button)
    private val mDeleteBtn = itemView.findViewById<Button>(R.id.my_user_roles_parent_delete_button)
    /**
     * The code treats index 0 as the placeholder and index 4 as "other", matching the positions
     * returned by getRelationSelection.
     */
    private val mSpinnerList = context.resources.getStringArray(R.array.my_user_roles_relation_array).toList()
    /**
     * Set by bind. It switches the spinner listener between only updating the UI (new role) and
     * submitting changes immediately (existing role).
     */
    private var isNew = false
    private var mInitProfileVal = -1
    /**
     * Kept so the watcher from the previous bind can be removed. Otherwise a recycled row would
     * pile up watchers, each tinting the button for an older role.
     */
    private var mTextWatcher: TextWatcher? = null

    companion object {

        fun newInstance(parent: ViewGroup?, listener: MyUserRolesAdapter.ParentClickListener, snackListener: MyUserRolesAdapter.SnackBarListener,
                        alertListener: MyUserRolesAdapter.AlertListener): MyUserRolesParentViewHolder {
            // Inflates with the parent's context, but the holder keeps the application context. A
            // null parent makes the !! below throw a NullPointerException.
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.my_user_roles_parent_item, parent, false)
            val context = parent?.context?.applicationContext
            return MyUserRolesParentViewHolder(view, context!!, listener, snackListener, alertListener)
        }
    }

    init {
        // The adapter and listener are attached once per holder, not on each bind.
        setSpinner()
    }

    override fun bind(userRole: UserRole, tf: Typeface) {
        // userRole and isNew are assigned before any setSelection call below, because the spinner
        // listener reads both.
        this.userRole = userRole
        isNew = userRole.status == UserRoleStatus.New.value
        if (isNew) {
            // Only reached for new roles, so the label set here is always the approve text.
            setActionBtn(userRole.status!!)
            mActionBtn.visibility = View.VISIBLE
        } else {
            mActionBtn.visibility = View.GONE
        }
        loadChild(userRole)
        setTextWatcher(userRole)
        if (!isNew) {
            // For an existing role, the stored relation picks the spinner position. Any non-null
            // relation that matches none of the three fixed strings maps to 4, and its raw text is
            // shown in the read-only field.
            if (getRelationSelection(userRole.relation) == 4) {
                mSpinner.setSelection(4)
                mRelationEditText.text = userRole.relation
                mRelationEditText.isClickable = false
                mRelationEditText.visibility = View.VISIBLE
            } else {
                mSpinner.setSelection(getRelationSelection(userRole.relation))
                mRelationEditText.visibility = View.GONE
            }
        } else {
            // A new role starts on the placeholder and with the free-text field hidden.
            mSpinner.setSelection(0)
            setEditTxt(0, null)
        }
        mActionBtn.setOnClickListener {
            acceptUserRole(userRole)
        }
        // Pending roles cannot be deleted from this row.
        if (userRole.status == UserRoleStatus.Pending.value) {
            mDeleteBtn.visibility = View.GONE
        } else {
            mDeleteBtn.visibility = View.VISIBLE
        }
        mDeleteBtn.setOnClickListener {
            listener.onClickedDelete(userRole)
        }
    }

    private fun loadChild(userRole: UserRole) {
        // When child is null, the name and image are not reset and keep what the recycled view
        // last showed.
        if (userRole.child != null) {
            val kidName = userRole.child?.kidName ?: ""
            mKidName.text = kidName

            // A null or empty image URL loads the blank avatar. Both branches crop the image round
            // and show the same placeholder while loading.
            if (userRole.child!!.image.isNullOrEmpty()) {
                Picasso.get().load(R.drawable.blank_user_small_round).placeholder(R.drawable.temp_placeholder_round)
                        .transform(CircleTransform()).into(mKidImage)
            } else {
                Picasso.get().load(userRole.child!!.image).transform(CircleTransform()).placeholder(R.drawable.temp_placeholder_round)
                        .into(mKidImage)
            }
        }
    }

    private fun setTextWatcher(userRole: UserRole) {
        val tw: TextWatcher = object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                return
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                return
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit re-checks acceptability for the role captured at this bind, so the
                // tint follows the typed text.
                setActionBtnColor(userRole)
            }
        }
        // Removes the previous bind's watcher before adding the new one.
        mTextWatcher?.let { mRelationEditText.removeTextChangedListener(it) }
        mTextWatcher = tw
        mRelationEditText.addTextChangedListener(tw)
    }

    private fun setSpinner() {
        val spinnerAdapter = MyUserRolesSpinnerAdapter(context, R.layout.my_user_roles_spinner_item, mSpinnerList)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item)
        mSpinner.adapter = spinnerAdapter
        mSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                return
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Tints the displayed selection: gray for the placeholder at position 0, black for
                // a real choice.
                val childAt = parent?.getChildAt(0) as TextView
                if (position == 0) {
                    childAt.setTextColor(Color.GRAY)
                } else {
                    childAt.setTextColor(Color.BLACK)
                }
                if (isNew) {
                    setActionBtnColor(userRole)
                    // For "other", the dialog starts from the stored relation, or from the typed
                    // text when none is stored. A blank result leaves the field as it was.
                    if (position == 4) {
                        var relation = userRole.relation ?: mRelationEditText.text?.toString()

                        listener.onOtherRelation(userRole, relation, getRoleType()) {
                            if (!it.isNullOrBlank())
                                setEditTxt(position, it)
                        }
                    } else {
                        setEditTxt(position, userRole.relation)
                    }
                } else {
                    // changesMade compares with the stored relation, so reselecting the stored
                    // position (as bind does) submits nothing.
                    if (changesMade(userRole)) {
                        if (position == 4) {
                            // An existing role is submitted only once the "other" callback returns
                            // a non-blank text. A fixed relation is submitted immediately and the
                            // text field is then hidden and cleared.
                            listener.onOtherRelation(userRole, userRole.relation, getRoleType()) {
                                if (!it.isNullOrBlank()) {
                                    setEditTxt(position, it)
                                    acceptUserRole(userRole)
                                }
                            }
                        } else {
                            acceptUserRole(userRole)
                            setEditTxt(0, "")
                        }
                    }
                }
            }
        }
    }

    /**
     * When accepting is refused, the snack reports the first failing check in this order: no
     * change (not for new roles), then undefined visibility, then a missing relation.
     */
    internal fun acceptUserRole(userRole: UserRole) {
        if (canAcceptParentUserRole(userRole)) {
            // The relation sent is the spinner label, or the typed text when "other" is selected.
            listener.onClickParentAction(userRole, getRelation(), getRoleType())
        } else {
            if(userRole.status != UserRoleStatus.New.value && !changesMade(userRole)) {
                snackListener.sendSnack(context.getString(R.string.my_user_roles_must_change_something), ContextCompat.getColor(context, R.color.red_check_out_picker_color))
            } else {
                if (!validateUserVisibility()) {
                    listener.userVisibilityError()
                    snackListener.sendSnack(context.getString(R.string.user_visibility_title), ContextCompat.getColor(context, R.color.red_check_out_picker_color))
                } else {
                    // canAcceptParentUserRole fails only through these three checks, so one of the
                    // messages is always shown.
                    if (!validatedRole()) {
                        snackListener.sendSnack(context.getString(R.string.my_user_roles_must_choose_relation), ContextCompat.getColor(context, R.color.red_check_out_picker_color))
                    }
                }
            }
        }
    }

    private fun getRelation(): String {
        // selectedItem is compared with the localized "other" string by equality, not by position.
        val selectedRole = if (mSpinner.selectedItem != context.getString(R.string.tyra_other)) {
            mSpinner.selectedItem.toString()
        } else {
            mRelationEditText.text.toString()
        }

        return selectedRole
    }

    // Spinner positions: 0 = nothing chosen, 1-3 = fixed relations, 4 = free-text "other"
    private fun getRelationSelection(relation: String?): Int {
        // The relation is translated first, then matched against localized strings. For example, a
        // relation that translates to the guardian string gives 1, and null gives 0.
        val role = translateRelation(relation, context)
        return when (role) {
            context.getString(R.string.tyra_guardian) -> 1
            context.getString(R.string.tyra_mom) -> 2
            context.getString(R.string.tyra_dad) -> 3
            null -> 0
            else -> 4
        }
    }

    internal fun setEditTxt(position: Int, relation: String?) {
        if (position == 4) {
            mRelationEditText.visibility = View.VISIBLE
            // The text is copied only when the relation itself maps to position 4, so a fixed
            // relation such as the mom string leaves the field empty instead.
            val str = if (getRelationSelection(relation) == 4) relation else ""
            mRelationEditText.text = str
        } else {
            mRelationEditText.visibility = View.GONE
            // Any position other than 4 hides the field and clears its text.
            mRelationEditText.text = null
        }
    }

    private fun setActionBtn(status: Int) {
        if (status == UserRoleStatus.New.value) {
            mActionBtn.text = context.getString(R.string.manage_users_approve)
        } else {
            mActionBtn.text = context.getString(R.string.action_save)
        }
    }

    /**
     * Green when canAcceptParentUserRole passes, grey otherwise. It is called on every text change
     * and on spinner selections for new roles.
     */
    private fun setActionBtnColor(userRole: UserRole) {
        if (canAcceptParentUserRole(userRole)) {
            mActionBtn.backgroundTintList = ContextCompat.getColorStateList(context, R.color.accept_green)
        } else {
            mActionBtn.backgroundTintList = ContextCompat.getColorStateList(context, R.color.grey)
        }
    }

    /**
     * New roles skip the change requirement. Existing roles need a valid relation, a defined
     * visibility and an actual change.
     */
    private fun canAcceptParentUserRole(userRole: UserRole) = validatedFields()
            && validateUserVisibility()
            && (userRole.status == UserRoleStatus.New.value || changesMade(userRole))

    private fun validatedFields() = validatedRole()

    private fun validatedRole(): Boolean {
        // Fails on the placeholder, or on "other" with an empty field. For example, position 4
        // with empty text returns false.
        if (mSpinner.selectedItemPosition == 0 || (mSpinner.selectedItemPosition == 4 && mRelationEditText.text.isNullOrEmpty())) {
            return false
        }
        return true
    }

    private fun validateUserVisibility(): Boolean {
        // Reads the visibility setting of the currently logged-in Parse user. It is not a property
        // of the role being edited.
        val ctOwner = ParseUser.getCurrentUser() as User
        val whoCanSee = ctOwner.getUserVisibility()
        return whoCanSee != UserVisibility.UNDEFINED
    }

    private fun changesMade(userRole: UserRole): Boolean {
        // && binds tighter than ||. For example, stored relation at 2 and spinner at 3 gives true.
        // A stored custom text "X" at position 4 with field "X" gives false, and with field "Y"
        // gives true.
        return mSpinner.selectedItemPosition != getRelationSelection(userRole.relation)
                || mSpinner.selectedItemPosition == 4 && mRelationEditText.text.toString() != userRole.relation
    }

    private fun getRoleType(): Int {
        // Constant passed with each onClickParentAction and onOtherRelation call.
        return 350
    }
}

/*
 * Binds one drawer row for a realm, choosing between a staff look (school name, translated
 * relation and a two-letter badge over a base view) and a parent look (children's names, school
 * and a photo). bind also shows a check mark on the selected realm and wires a row click to the
 * listener that the companion factory passes in. The two private helpers build the children label
 * and pick a photo only when the realm has exactly one active user role.
 */
package menu.drawer.screens.ChoseSingle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import menu.drawer.model.OnItemClickListener

import model.Realm

import se.weltalor.android.tyra.R

import util.getSchoolName
import util.setProfileImage
import util.translateRelation

class DrawerItemViewHolder(
    itemView: View,
    val context: Context,
    val itemClickListener: OnItemClickListener
) :
    RecyclerView.ViewHolder(itemView) {

    private val mBaseView: ImageView    = itemView.findViewById(R.id.single_realms_base_view)
    private val mImage: ImageView       = itemView.findViewById(R.id.single_realms_image)
    private val mBaseLabel: TextView    = itemView.findViewById(R.id.single_realms_base_view_text_view)
    private val mHeaderLabel: TextView  = itemView.findViewById(R.id.single_realms_header_label)
    private val mSubLabel: TextView     = itemView.findViewById(R.id.single_realms_sub_label)
    private val mSelectedImage: ImageView = itemView.findViewById(R.id.single_realms_selected)


    /**
     * selected marks the realm already in use. Clicking that row does nothing.
     */
    fun bind(realm: Realm, selected: Boolean) {

        // Staff rows hide the photo and show the base view with a text badge instead. Parent rows
        // do the reverse. Both branches set every visibility because a recycled holder may have
        // shown the other layout.
        if (realm.isStaff) {
            val schoolName = getSchoolName(context, realm.firstActive.school)
            mHeaderLabel.text   = schoolName
            mSubLabel.text      = translateRelation(realm.firstActive.relation, context)
            mImage.visibility   = View.INVISIBLE
            mBaseView.visibility = View.VISIBLE
            mBaseLabel.visibility = View.VISIBLE
            // The badge is the first two characters of the school name, upper-cased with the
            // device locale. For example, "Oakfield" gives "OA".
            val text            = schoolName.substring(0, 2)
            mBaseLabel.text     = text.uppercase(Locale.getDefault())
        } else {
            mHeaderLabel.text   = getMyChildrenNamesForRealm(realm)
            mSubLabel.text      = getSchoolName(context, realm.firstActive.school)
            mImage.visibility   = View.VISIBLE
                // The image is null unless the realm has exactly one active role with a child.
                mImage.setProfileImage(getMyKidsImageIfOne(realm))
            mBaseView.visibility = View.INVISIBLE
            mBaseLabel.visibility = View.INVISIBLE
        }

        // GONE rather than INVISIBLE, so an unselected row reserves no space for the check mark.
        mSelectedImage.visibility = if (selected) View.VISIBLE else View.GONE

        // The listener is replaced on every bind, so it captures this bind's realm and selected
        // flag. The NO_POSITION check ignores taps while the holder is not bound to an adapter
        // item.
        itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION && !selected)
                    itemClickListener.onDrawerItemClicked(realm, false, false)
        }

    }

    /**
     * Joins the kidName of each active user role with ", " and skips roles with no child or no
     * name. For example, roles for Ann, a role with no child, and Bo give "Ann, Bo". The result is
     * an empty string when nothing matches.
     */
    private fun getMyChildrenNamesForRealm(realm: Realm): String {
        val members = StringBuilder()
        val userroles = realm.activeUserRoles
        val size = userroles.size

        if (size == 0) return ""

        (0 until size).forEach { i ->
            if (userroles[i].child != null && userroles[i].child?.kidName != null) {
                var name: String? = userroles[i].child?.kidName
                // The separator goes before every name except the first, so the text never starts
                // or ends with a comma.
                if (members.isNotEmpty())
                    name = ", $name"
                members.append(name)

            }
        }
        return members.toString()
    }

    /**
     * Returns the child's image only for exactly one active role. Zero roles, several roles, or a
     * single role with no child all give null.
     */
    private fun getMyKidsImageIfOne(realm: Realm): String? {

        val userroles = realm.activeUserRoles

        when {
            userroles.isEmpty() -> return null
            userroles.size > 1 -> return null
            else -> {
                userroles[0].child?.let { return it.image }
            }
        }
        return null
    }

    companion object {

        //--------
        //FACTORY
        //--------

        fun newInstance(
            parent: ViewGroup,
            itemClickListener: OnItemClickListener
        ): DrawerItemViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.chose_single_realms_item, parent, false)
            return DrawerItemViewHolder(view, parent.context, itemClickListener)
        }
    }
}

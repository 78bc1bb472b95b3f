/*
 * Fills the navigation drawer's header with the signed-in Parse user's picture, full name and
 * username. The companion factory inflates the header layout and hands over the parent's context,
 * which bind later uses to read the image size from resources. The realm argument to bind is not
 * read; every value comes from ParseUser.getCurrentUser().
 */
package menu.drawer.screens.ChoseSingle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.parse.ParseUser
import com.squareup.picasso.Picasso

import custom.CircleTransform

import menu.drawer.model.DrawerHeaderViewHolderInterface

import model.Realm
import model.User

import se.weltalor.android.tyra.R

class DrawerHeaderViewHolder(itemView: View, val context: Context) :
    RecyclerView.ViewHolder(itemView),
    DrawerHeaderViewHolderInterface {

    /**
     * Nullable, so the label updates below use safe calls and skip a view the layout does not
     * contain.
     */
    private val mImage: ImageView?    = itemView.findViewById(R.id.nav_header_image)
    private val mHeaderLabel: TextView?  = itemView.findViewById(R.id.nav_header_header_label)
    private val mSubLabel: TextView?     = itemView.findViewById(R.id.nav_header_sub_label)

    override fun bind(realm: Realm) {

        val user = ParseUser.getCurrentUser() as User

        // With no thumbnail, a bundled blank avatar is loaded. Only a real thumbnail goes through
        // CircleTransform. Both are resized to the same square edge from drawer_header_image_size.
        when (user.thumbImage) {
            null -> Picasso
                .get()
                .load(R.drawable.blank_user_small_round)
                .placeholder(R.drawable.temp_placeholder_round)
                .resize(context.resources.getInteger(R.integer.drawer_header_image_size),
                    context.resources.getInteger(R.integer.drawer_header_image_size))
                .into(mImage)
            else -> Picasso
                .get()
                .load(user.thumbImage)
                .placeholder(R.drawable.temp_placeholder_round)
                .resize(context.resources.getInteger(R.integer.drawer_header_image_size),
                    context.resources.getInteger(R.integer.drawer_header_image_size))
                .transform(CircleTransform())
                .into(mImage)
        }

        // The full name is shown only when both first and last name are set; otherwise the label
        // is set to an empty string.
        mHeaderLabel?.text = if (user.firstName == null || user.lastName == null) "" else user.fullName
        mSubLabel?.text = user.username
    }

    companion object {

        //--------
        //FACTORY
        //--------

        fun newInstance(parent: ViewGroup): DrawerHeaderViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.nav_header_main, parent, false)
            return DrawerHeaderViewHolder(view, parent.context)
        }
    }
}

/*
 * Builds and binds one user row with a name label and an avatar whose background circle marks
 * selection. A tap on the avatar requests the opposite flag through the callback, and the row's
 * look changes only on a later bind.
 */
package talvirix.dialogs.staff_stat_filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import model.User
import se.weltalor.android.tyra.R
import util.loadImage

class StaffLogStatFilterUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun newInstance(parent: ViewGroup, callback: StaffLogStatFilterUserCallback): StaffLogStatFilterUserViewHolder {
            val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.viewholder_staff_log_stat_filter_user, parent, false)

            val holder = StaffLogStatFilterUserViewHolder(view)
            holder.userName = holder.itemView.findViewById(R.id.userName)
            holder.userImage = holder.itemView.findViewById(R.id.userImage)

            // Reads data at tap time, so a recycled holder reports its latest bound user; a tap
            // before the first bind would throw, as data is lateinit.
            holder.userImage.setOnClickListener {
                callback.updateSelection(holder.data.first, !holder.data.second)
            }

            return holder
        }
    }

    private lateinit var data: Pair<User, Boolean>

    private lateinit var userImage: ImageView
    private lateinit var userName: TextView

    fun bind(data: Pair<User, Boolean>) {
        this.data = data
        userName.text = data.first.getShortName(userName.context)
        // Null clears the circle so a recycled row keeps no stale selection mark from its previous
        // user.
        userImage.background = if (data.second) {
            ContextCompat.getDrawable(userImage.context, R.drawable.blue_selection_circle)
        } else {
            null
        }
        userImage.loadImage(data.first)
    }
}

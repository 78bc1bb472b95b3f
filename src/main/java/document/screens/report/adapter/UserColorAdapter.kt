/*
 * Lists users, each paired with an optional background color resource. submitListUsers pairs every
 * user with null, so each card falls back to the default color. A click listener is set up only
 * when itemCallback is given; the holder reports its adapter position, and callback maps that
 * position back to the user.
 */
package document.screens.report.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import model.User

import se.weltalor.android.tyra.R

class UserColorAdapter(val itemCallback: ((User, View) -> Unit)? = null, val defaultBackgroundColorRes: Int = R.color.white) : ListAdapter<Pair<User, Int?>, UserColorViewHolder>(DiffUtil()) {
    private fun callback(position: Int, view: View) {
        itemCallback?.invoke(getItem(position).first, view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserColorViewHolder {
        // A function reference is passed only when there is a callback, so the holder installs no
        // click listener otherwise.
        return UserColorViewHolder.newInstance(parent, if (itemCallback != null) ::callback else null, defaultBackgroundColorRes)
    }

    override fun onBindViewHolder(holder: UserColorViewHolder, position: Int) {
        holder.bind(getItem(position).first, getItem(position).second)
    }

    fun submitListUsers(users: List<User>) {
        submitList(users.map { it to null })
    }

    /**
     * Items match when their users are equal. Contents compare only the color, so a user whose
     * color changes is rebound.
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<Pair<User, Int?>>() {
        override fun areItemsTheSame(oldItem: Pair<User, Int?>, newItem: Pair<User, Int?>): Boolean {
            return oldItem.first == newItem.first
        }

        override fun areContentsTheSame(oldItem: Pair<User, Int?>, newItem: Pair<User, Int?>): Boolean {
            return oldItem.second == newItem.second
        }
    }
}

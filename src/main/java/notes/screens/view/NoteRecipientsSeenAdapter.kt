/*
 * List adapter that shows each note recipient's avatar and dims the recipients who have not read
 * the note. DiffUtil compares items whenever a new list is submitted. Each bound row uses either
 * the profile image or the initials.
 */
package notes.screens.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.databinding.NotesRecipientsSeenItemBinding
import util.setProfileImage

class NoteRecipientsSeenAdapter : ListAdapter<NoteCommentSeenItem, NoteRecipientsSeenAdapter.UserViewHolder>(DiffUtil()) {

    inner class UserViewHolder(val binding: NotesRecipientsSeenItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: NoteCommentSeenItem) {
            binding.apply {
                if (!item.userRole.user.thumbImage.isNullOrBlank()) {
                    image.setProfileImage(item.userRole.user.thumbImage)
                    initials.text = ""
                    initials.visibility = View.GONE
                } else {
                    initials.text = item.userRole.user.initialsWithoutSpacing
                    initials.visibility = View.VISIBLE
                }

                // A highestReadRevision of 0 counts as unread, so the white overlay is shown; any
                // other value hides it.
                whiteAlphaView.visibility = if (item.highestReadRevision == 0) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder(
            NotesRecipientsSeenItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<NoteCommentSeenItem>() {
        override fun areItemsTheSame(oldItem: NoteCommentSeenItem, newItem: NoteCommentSeenItem): Boolean {
            // Items count as the same only under data-class equality over userRole,
            // highestReadRevision and readAt, so a changed revision or read time gives a different
            // item, not an update.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: NoteCommentSeenItem, newItem: NoteCommentSeenItem): Boolean {
            // Contents are compared by the data-class hashCode, which is built from the same three
            // fields.
            return oldItem.hashCode() == newItem.hashCode()
        }
    }
}

package notes.screens.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.NotesContactItemBinding
import util.getTyraTimeSpanFormat
import util.setProfileImage
import util.translateRelation
import java.util.Locale

/**
 * Lists recipients with their name, translated relation, and when they read the note.
 */
class NoteExpandRecipientsAdapter : ListAdapter<NoteCommentSeenItem, NoteExpandRecipientsAdapter.UserViewHolder>(
    DiffUtil()
) {

    inner class UserViewHolder(val binding: NotesContactItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: NoteCommentSeenItem) {
            binding.apply {
                // A null readAt keeps seenAt null, which selects the unread branch below. The time
                // span is lower-cased with Locale.ROOT, so the casing rules do not follow the
                // device locale.
                val seenAt = item.readAt?.let {
                    getTyraTimeSpanFormat(binding.root.context, it).toString().lowercase(Locale.ROOT)
                }

                binding.contactImageView.setProfileImage(item.userRole.user.thumbImage)
                binding.contactNameTv.text = item.userRole.user.fullName
                binding.contactWorkTitleTv.text = translateRelation(item.userRole.relation, binding.root.context)
                // Unread rows show the localized unread string in red instead of a time.
                if (seenAt == null) {
                    binding.contactReadNoteAtTv.text = itemView.context.getString(R.string.tyra_unread)
                    binding.contactReadNoteAtTv.setTextColor(ContextCompat.getColor(itemView.context, R.color.red_check_out_merre_color))
                } else {
                    binding.contactReadNoteAtTv.text = seenAt
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder(
            NotesContactItemBinding.inflate(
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

    /**
     * Two items match only when all fields are equal, since data class equality compares userRole,
     * highestReadRevision and readAt. Contents are compared by the hash codes of those same
     * fields.
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<NoteCommentSeenItem>() {
        override fun areItemsTheSame(oldItem: NoteCommentSeenItem, newItem: NoteCommentSeenItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: NoteCommentSeenItem, newItem: NoteCommentSeenItem): Boolean {
            return oldItem.hashCode() == newItem.hashCode()
        }
    }
}

/*
 * Shows an event's comments in a RecyclerView, inflating one binding per row. ListAdapter diffs
 * each submitted list with the nested callback: rows match by id, and their content counts as
 * unchanged when hash codes agree. Each row shows the avatar, the name, the linkified text and a
 * short localized time. The menu button passes the clicked view and the row's current comment to
 * menuCallback.
 */
package events.shared.comments

import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.util.LinkifyCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import events.models.EventComment
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import se.weltalor.android.tyra.databinding.EventsCommentItemBinding
import util.setProfileImage

class EventsCommentsAdapter(
    val isAdmin: Boolean = false,
    val menuCallback: (view: View, eventComment: EventComment) -> Unit
) : ListAdapter<EventComment, EventsCommentsAdapter.EventsCommentItemViewHolder>(DiffUtil()) {
    inner class EventsCommentItemViewHolder(val binding: EventsCommentItemBinding):RecyclerView.ViewHolder(binding.root){
        init {
            binding.menuButton.setOnClickListener {
                // The position is read when the click happens rather than at bind time, so the
                // callback gets the current item after the list shifts. NO_POSITION, seen during
                // removal or animation, is ignored.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    menuCallback(it, getItem(position))
                }
            }
        }

        fun bind(comment: EventComment){
            binding.apply {
                // The menu is only offered to the comment's owner or to admins
                menuButton.isVisible = comment.isOwner || isAdmin
                image.setProfileImage(comment.thumbnail)
                nameTv.text = comment.name
                commentContentTv.text = comment.comment
                // Running this after the text is set turns web addresses, emails, phone numbers
                // and map addresses into clickable spans.
                LinkifyCompat.addLinks(commentContentTv, Linkify.ALL)
                // An edited comment shows its edit time instead of its post time. withZone
                // supplies the device zone so that values without a zone of their own, such as
                // Instant, can be formatted.
                commentTimeTv.text = comment.editTime?.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).withZone(ZoneId.systemDefault())) ?: comment.postTime.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).withZone(ZoneId.systemDefault()))
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EventsCommentItemViewHolder {
        // attachToParent is false because the RecyclerView attaches the row itself.
        return EventsCommentItemViewHolder(EventsCommentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: EventsCommentItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DiffUtil: ItemCallback<EventComment>(){
        override fun areItemsTheSame(oldItem: EventComment, newItem: EventComment): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: EventComment, newItem: EventComment): Boolean {
            // Content equality is decided by hash code alone: when the hashes match, the row is
            // not rebound.
            return oldItem.hashCode() == newItem.hashCode()
        }
    }
}

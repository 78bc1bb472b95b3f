/*
 * Shows a list of NotesWrapper notes as cards in a RecyclerView, with ListAdapter diffing each new
 * list against the old one through the nested DiffUtil. The adapter creates a NoteViewHolder for
 * each row and hands it the shared showArchived flow. Each bind fills the card from one note:
 * topic, text preview, icons, labels, background colour, reply count, read status and a relative
 * time. Taps on a card or its menu button look up the current item by position and pass it to the
 * itemClick or menuClick callbacks given to the constructor.
 */
package notes.screens.overview

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import kotlinx.coroutines.flow.StateFlow
import model.NotesWrapper
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.NotesOverviewItemBinding
import util.getTyraTimeSpanFormat
import util.toDate

class NoteOverviewListAdapter(
    val showArchived: StateFlow<Boolean>,
    val itemClick: (notesWrapper: NotesWrapper) -> Unit,
    val menuClick: (notesWrapper: NotesWrapper, menuButton: View) -> Unit
) : ListAdapter<NotesWrapper, NoteOverviewListAdapter.NoteViewHolder>(NoteOverviewListAdapter.DiffUtil()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder =
        NoteViewHolder(
            binding = NotesOverviewItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            showArchived = showArchived,
        )

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        val note = getItem(position)
        holder.bind(note)
    }

    /**
     * Rows are matched by id, so an edited note is redrawn in place rather than removed and added
     * again.
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<NotesWrapper>() {
        override fun areItemsTheSame(oldItem: NotesWrapper, newItem: NotesWrapper): Boolean =
            oldItem.id == newItem.id

        /**
         * Returning false for any difference makes ListAdapter rebind that row with the new note.
         */
        override fun areContentsTheSame(oldItem: NotesWrapper, newItem: NotesWrapper): Boolean {
            if (oldItem != newItem) {
                return false
            }

            if (oldItem.mainComment != newItem.mainComment) {
                return false
            }

            return true
        }
    }

    /**
     * It is an inner class so its click listeners can reach the adapter's getItem and callbacks.
     */
    inner class NoteViewHolder(
        val binding: NotesOverviewItemBinding,
        val showArchived: StateFlow<Boolean>,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Listeners are set once per holder and resolve the note at click time, so a recycled
         * holder always reports the note it shows now.
         */
        init {
            itemView.setOnClickListener {
                // The position is NO_POSITION while the row is being removed or not yet laid out,
                // and getItem would fail on it.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                itemClick.invoke(
                    getItem(
                        bindingAdapterPosition
                    )
                )
            }
            binding.menuButton.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                menuClick(
                    getItem(bindingAdapterPosition),
                    it
                )
            }
        }

        fun bind(
            note: NotesWrapper
        ) {
            binding.unreadIcon.visibility = if (note.hasUnread) View.VISIBLE else View.GONE
            binding.topic.text = note.topic
            if (note.mainComment?.comment != null) {
                binding.content.text = note.mainComment?.comment
                // The line count is only known after the text has been laid out, so the "more"
                // indicator is checked in a posted block. It shows once the text fills maxLines.
                binding.content.post {
                    binding.moreTv.visibility =
                        if (binding.content.lineCount >= binding.content.maxLines) View.VISIBLE else View.GONE
                }
                binding.content.ellipsize = TextUtils.TruncateAt.END
            } else {
                // A recycled holder may still hold an older note's text and indicator, so both are
                // reset here.
                binding.content.text = ""
                binding.moreTv.visibility = View.GONE
            }
            binding.lockIcon.visibility =
                if (note.isEditLocked && !note.isSharedWithParents) View.VISIBLE else View.GONE
            binding.repliesCount.text = itemView.context.getString(
                R.string.tyra_parentheses,
                note.getReplies(showArchived.value).toString()
            )
            // With the image icon shown, a missing audio icon stays INVISIBLE and keeps its space;
            // with no image it becomes GONE and takes no space.
            binding.imageIcon.visibility = if (note.mainComment?.image != null) View.VISIBLE else View.GONE
            if (binding.imageIcon.isVisible) {
                binding.audioIcon.visibility = if (note.mainComment?.audio != null) View.VISIBLE else View.INVISIBLE
            } else {
                binding.audioIcon.visibility = if (note.mainComment?.audio != null) View.VISIBLE else View.GONE
            }

            binding.favoriteLabel.visibility = if (note.isFavorite) View.VISIBLE else View.GONE
            binding.archivedLabel.visibility = if (note.isArchived) View.VISIBLE else View.GONE

            // Archived takes priority over favourite, so a note that is both archived and a
            // favourite gets the red background.
            val colorId =
                if (note.isArchived) {
                    R.color.red_light_light
                } else if (note.isFavorite) {
                    R.color.yellow_light_light
                } else {
                    R.color.white
                }

            binding.root.setCardBackgroundColor(ContextCompat.getColor(itemView.context, colorId))

            setHasRecipientSeen(note)
            setUpdatedText(note)
        }

        /**
         * The view is hidden when anyRecipientHasReadLatest is null. When it is true, the view
         * shows the time of the latest read; when it is false, it shows the "not read" text in
         * red.
         */
        private fun setHasRecipientSeen(note: NotesWrapper) {
            binding.recipientSeen.let { textView ->
                if (note.anyRecipientHasReadLatest != null) {
                    textView.text = if (note.anyRecipientHasReadLatest == true) {
                        // A read state with no updatedAt is ranked as Date(0), so any dated state
                        // beats it. If the list is empty or the top state has no date, the chain
                        // yields null and the run block hides the view.
                        note.readStates.maxByOrNull { it.updatedAt ?: Date(0) }
                            ?.updatedAt?.let { updatedAt ->
                                getTyraTimeSpanFormat(binding.root.context, updatedAt)
                                    .toString()
                                    .lowercase()
                            }?.let { seenDate ->
                                itemView.context.getString(R.string.note_recipient_read, seenDate)
                                    .also {
                                        binding.recipientSeen.setTextColor(
                                            ContextCompat.getColor(
                                                textView.context,
                                                R.color.cpb_green_dark
                                            )
                                        )
                                    }
                            } ?: run {
                                textView.visibility = View.GONE
                                return
                            }

                    } else {
                        binding.recipientSeen.setTextColor(
                            ContextCompat.getColor(
                                textView.context,
                                R.color.red_check_out_merre_color
                            )
                        )
                        itemView.context.getString(R.string.note_recipient_not_read)
                    }
                    textView.visibility = View.VISIBLE
                } else {
                    textView.visibility = View.GONE
                }
            }
        }


        private fun setUpdatedText(note: NotesWrapper) {
            // New notes show their creation time. Other notes show lastEditedDate after converting
            // it with toDate.
            binding.updated.text = when (note.isNewNote) {
                true -> itemView.context.getString(
                    R.string.created_at_str,
                    getTyraTimeSpanFormat(binding.root.context, note.createdAt).toString()
                        .lowercase()
                )

                false -> itemView.context.getString(
                    R.string.upd_at_str,
                    getTyraTimeSpanFormat(binding.root.context, note.lastEditedDate.toDate())
                        .toString()
                        .lowercase()
                )
            }
        }
    }
}

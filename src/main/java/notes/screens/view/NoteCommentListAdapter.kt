/*
 * Shows note comments in a RecyclerView. Each row shows the owner, a time, an archived label,
 * either the text or an audio play button, a menu button for permitted roles and a horizontal row
 * of seen entries. The adapter builds holders through newInstance and passes its own
 * position-based callbacks, so clicks are forwarded to playAudioLink or commentMenu. For audio
 * comments, bind starts a coroutine in the shared scope that watches audioLinkPlaying and shows
 * the playing icon when the link matches, and the holder cancels that job before each rebind.
 */
package notes.screens.view

import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.util.LinkifyCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import model.IsReadOnly
import model.NotesCommentWrapper
import se.weltalor.android.tyra.databinding.ViewholderNoteCommentItemBinding
import util.getTyraTimeSpanFormat
import util.isAllEmoji
import util.loadImage

class NoteCommentListAdapter(
    val isShowRecipientsSeen: Boolean,
    val scope: CoroutineScope,
    val audioLinkPlaying: StateFlow<String?>,
    val playAudioLink: (String) -> Unit,
    val commentMenu: (View,NotesCommentWrapper) -> Unit,
) : ListAdapter<NoteCommentItem, NoteCommentListAdapter.NoteCommentViewHolder>(NoteCommentListAdapter.DiffUtil()){

    private fun playCommentAudio(position: Int) {
        // Comments without an audio link do nothing here, so the callback only ever receives a
        // non-null link.
        getItem(position).notesCommentWrapper.audioLink?.let(playAudioLink)
    }
    private fun openCommentMenu(view: View, position: Int) {
        commentMenu(view,getItem(position).notesCommentWrapper)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteCommentViewHolder =
        NoteCommentViewHolder.newInstance(isShowRecipientsSeen,parent, scope, ::playCommentAudio, ::openCommentMenu)

    override fun onBindViewHolder(holder: NoteCommentViewHolder, position: Int) {
        getItem(position).apply {
            holder.bind(this,audioLinkPlaying=audioLinkPlaying)
        }

    }
    override fun onViewAttachedToWindow(holder: NoteCommentViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.binding.commentText.let {
            it.isEnabled = false
            it.isEnabled = true
        }

    }


    class NoteCommentViewHolder(
        val isShowRecipientsSeen:Boolean,
        val binding:ViewholderNoteCommentItemBinding,
        val scope: CoroutineScope
    ): RecyclerView.ViewHolder(binding.root) {
        /**
         * Each holder creates one seen adapter and reuses it on every bind, so a recycled row
         * replaces the data it shows instead of creating a new adapter.
         */
        private val adapter = NoteCommentSeenAdapter()
        private var audioPlayingJob:Job? = null
        init {
            binding.commentSeenRecyclerview.apply {
                // INVISIBLE rather than GONE keeps the row's space reserved when seen entries are
                // hidden.
                visibility = if (isShowRecipientsSeen) View.VISIBLE else View.INVISIBLE
                layoutManager = LinearLayoutManager(itemView.context,RecyclerView.HORIZONTAL,false)
                adapter = this@NoteCommentViewHolder.adapter
            }
        }
        fun bind(commentItem: NoteCommentItem, audioLinkPlaying:StateFlow<String?>) {
            // The menu shows for super users, or for staff whose role is not read-only for notes;
            // for example, read-only staff, other roles or a null role all get GONE.
            binding.menuButton.visibility = if (commentItem.notesCommentWrapper.currentUserRole?.isSuperUser == true || (commentItem.notesCommentWrapper.currentUserRole?.isStaff==true && commentItem.notesCommentWrapper.currentUserRole?.isReadOnly(
                    IsReadOnly.NOTES) != true)) View.VISIBLE else View.GONE
            // When noteRevision is null, setData is skipped and the seen row keeps what it was
            // last given.
            commentItem.notesCommentWrapper.noteRevision?.let {
                adapter.setData(commentItem.commentSeenItems,it,filterNotSeen = true)
            }
            commentItem.notesCommentWrapper.owner?.let {
                binding.ownerImage.loadImage(it)
                binding.ownerName.text = it.getGivenName(binding.root.context, true)
            }
            binding.archivedLabel.isVisible = commentItem.notesCommentWrapper.isArchived
            // An edited date takes precedence over updatedAt when both exist.
            binding.updateAt.text = getTyraTimeSpanFormat(binding.root.context, 
                commentItem.notesCommentWrapper.editedDate?: commentItem.notesCommentWrapper.updatedAt)
            // Stops the collector from the previous bind, so a recycled holder no longer toggles
            // its icon for another comment's link.
            audioPlayingJob?.cancel()
            if(commentItem.notesCommentWrapper.audioLink!=null){
                binding.commentText.isVisible = false
                binding.audiPlayButton.isVisible=true
                audioPlayingJob = scope.launch {
                    // A StateFlow emits its current value as soon as it is collected, so the
                    // playing icon is correct right after binding and then follows each change.
                    audioLinkPlaying.collectLatest {audioLink->
                        binding.audioPlayingIcon.isVisible = commentItem.notesCommentWrapper.audioLink == audioLink
                    }
                }

            }else{
                val comment = commentItem.notesCommentWrapper.comment ?: ""
                binding.audiPlayButton.isVisible=false
                binding.commentText.text = comment

                // Short, emoji-only comments are enlarged. Length counts UTF-16 chars, so a single
                // emoji such as a thumbs-up (2 chars) gets 28f, while longer text gets 16f.
                if(comment.length <= 8 && comment.isAllEmoji()){
                    binding.commentText.textSize = 28f
                }else{
                    binding.commentText.textSize = 16f
                }
                // Linkify.ALL turns web addresses, emails and phone numbers in the text into
                // clickable spans.
                LinkifyCompat.addLinks(binding.commentText, Linkify.ALL)
                binding.commentText.apply {
                    isEnabled = false
                    isEnabled = true
                    isVisible=true
                }
                // Clears any icon left from an earlier audio bind of this recycled holder.
                binding.audioPlayingIcon.isVisible = false
            }
        }
        companion object {
            fun newInstance(isShowRecipientsSeen:Boolean,parent: ViewGroup,scope: CoroutineScope,playAudioLink:(Int)-> Unit,openCommentMenu:(View, Int)-> Unit): NoteCommentViewHolder {
                val binding = ViewholderNoteCommentItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent,
                    false
                )
                val holder = NoteCommentViewHolder(isShowRecipientsSeen, binding,scope)
                // bindingAdapterPosition is read when the click happens, so the callback gets the
                // holder's current position.
                holder.binding.audiPlayButton.setOnClickListener { playAudioLink(holder.bindingAdapterPosition) }
                holder.binding.menuButton.setOnClickListener { openCommentMenu(it, holder.bindingAdapterPosition) }
                return  holder
            }
        }
    }

    /**
     * Items match only when the whole data class is equal, including the seen list, so any change
     * to a comment counts as a different item.
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<NoteCommentItem>(){
        override fun areItemsTheSame(
            oldItem: NoteCommentItem,
            newItem: NoteCommentItem,
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: NoteCommentItem,
            newItem: NoteCommentItem,
        ): Boolean  = oldItem.hashCode() == newItem.hashCode()

    }
}

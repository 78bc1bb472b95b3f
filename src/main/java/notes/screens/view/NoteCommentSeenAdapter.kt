/*
 * Shows one avatar per reader of a note comment, as either a profile image or the user's initials.
 * setData replaces the list, stores the current read revision and rebinds every row.
 * onBindViewHolder then compares each item's highestReadRevision with that stored revision, so the
 * list and the revision have to be set together.
 */
package notes.screens.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.databinding.NotesCommentSeenItemBinding
import util.setProfileImage

class NoteCommentSeenAdapter : RecyclerView.Adapter<NoteCommentSeenAdapter.CommentSeenViewHolder>() {
    private var seenList: List<NoteCommentSeenItem> = emptyList()
    private var noteReadeRevision : Int = 0

    /**
     * When filterNotSeen is true, only readers at exactly _noteReadRevision are kept. For revision
     * 3 with items at 3 and 2, one row remains. When it is false, both rows remain and the
     * revision-2 row is bound blank.
     */
    fun setData(_seenList: List<NoteCommentSeenItem>, _noteReadRevision : Int, filterNotSeen : Boolean) {
        seenList = _seenList.filter {
            if (filterNotSeen) { it?.highestReadRevision == _noteReadRevision }
            else true
        }
        noteReadeRevision = _noteReadRevision
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CommentSeenViewHolder(NotesCommentSeenItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int {
        return seenList.size
    }

    override fun onBindViewHolder(holder: CommentSeenViewHolder, position: Int) {
        // Rows below the stored revision keep their slot but show nothing. The image and the
        // initials are both reset because view holders are reused.
        if (seenList[position]?.highestReadRevision != noteReadeRevision) {
            holder.binding.image.visibility = View.GONE
            holder.binding.initials.text = ""
            holder.binding.initials.visibility = View.GONE
            return
        }

        holder.binding.image.visibility = View.VISIBLE

        if (!seenList[position]?.userRole?.user?.thumbImage.isNullOrBlank()) {
            holder.binding.image.setProfileImage(seenList[position]?.userRole?.user?.thumbImage)
            holder.binding.initials.text = ""
            holder.binding.initials.visibility = View.GONE
        } else {
            holder.binding.initials.text = seenList[position]?.userRole?.user?.initialsWithoutSpacing
            holder.binding.initials.visibility = View.VISIBLE
        }
    }

    inner class CommentSeenViewHolder(val binding: NotesCommentSeenItemBinding) : RecyclerView.ViewHolder(binding.root) {

    }
}

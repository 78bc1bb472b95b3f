/*
 * Shows blog comments in a RecyclerView, where a null entry is drawn as a loading row.
 * getItemViewType gives each item one of three layout ids: the loading layout for null, the
 * own-comment layout when the author's objectId equals the current user's id, and the others
 * layout for everything else. onCreateViewHolder switches on that same id to build the matching
 * holder. Each holder stores its bound comment in the menu button's tag, so a popup choice sends
 * that comment with EDIT or DELETE to menuClick. The setList overloads store a delete predicate
 * that the others' holders read when they bind.
 */
package documentation.comment

import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.text.util.LinkifyCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.BlogCommunication
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.RecyclerItemCommentsOthersBinding
import se.weltalor.android.tyra.databinding.RecyclerItemCommentsUserBinding
import user_role.RealmController
import util.getTyraTimeSpanFormat
import util.setProfileImageAndResize
import java.util.Date

class BlogCommunicationAdapter(private val menuClick: (BlogCommunication, CommentMenuItem) -> Unit) :
    ListAdapter<BlogCommunication?, BlogCommunicationAdapter.CommentsViewHolder>(CommunicationDiffUtil()) {

    enum class CommentMenuItem { EDIT, DELETE }

    /**
     * Read once when the adapter is built, so a later change of the current user role is not seen
     * here; getItemViewType compares it with each author's objectId.
     */
    private val mUserID: String = RealmController.mCurrentUserRole?.user?.objectId ?: ""
    /**
     * Until a setList supplies a predicate, this default hides the menu button on other people's
     * comments; the setList overload that takes only a list keeps whatever predicate was set last.
     */
    private var allowedToDeleteComments: (BlogCommunication) -> Boolean = { false }

    /**
     * Identity is decided by id and content by message alone, so a change to any other field of an
     * item with the same id and message does not rebind its row.
     */
    class CommunicationDiffUtil : DiffUtil.ItemCallback<BlogCommunication?>() {
        override fun areItemsTheSame(oldItem: BlogCommunication, newItem: BlogCommunication): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: BlogCommunication, newItem: BlogCommunication): Boolean {
            return oldItem.message == newItem.message
        }
    }


    /**
     * True when every item is a loading (null) placeholder.
     */
    fun isLoadState(): Boolean = currentList.all{ it == null }

    /**
     * The predicate is stored before submitList, so rows bound from this submission already use
     * it.
     */
    fun setList(data: List<BlogCommunication>, allowedToDelete: (BlogCommunication) -> Boolean){
        allowedToDeleteComments = allowedToDelete
        submitList(data)
    }

    /**
     * Shows the list of a (list, delete predicate) pair; [commitCallback] runs once the list is
     * shown.
     */
    fun setList(
        data: Pair<List<BlogCommunication?>, (BlogCommunication) -> Boolean>,
        commitCallback: () -> Unit
    ) {
        allowedToDeleteComments = data.second
        submitList(data.first) { commitCallback() }
    }

    /**
     * Shows the list, keeping the delete predicate; null entries are loading rows.
     */
    fun setList(data: List<BlogCommunication?>, commitCallback: () -> Unit) {
        submitList(data) { commitCallback() }
    }

    /**
     * Appends a temporary (null) comment, shown as a loading row.
     */
    fun addTempComment() {
        // A new list is built rather than the current one changed, so the differ sees one extra
        // item at the end, which becomes a loading row.
        submitList(currentList + null)
    }

    fun replaceWithLoading(blogCommunication: BlogCommunication){
        // indexOf uses BlogCommunication equality; when no item matches it returns -1 and nothing
        // is submitted.
        val index = currentList.indexOf(blogCommunication)
        // Swapping in null changes that row's view type, so it is drawn as a loading row in place
        // of the comment.
        if (index >= 0) submitList(currentList.toMutableList().apply { set(index, null) })
    }

    override fun getItemId(position: Int): Long {
        // A comment's id hash is widened to Long; a null row falls back to position times 12, so a
        // loading row at position 3 gets 36.
        val id: Int =
            getItem(position)?.id?.hashCode() ?: (position * 12)
        return id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val comment: BlogCommunication? = getItem(position)
        return when {
            // Layout ids double as view types, so onCreateViewHolder can pass the type straight to
            // the inflater.
            comment == null -> R.layout.recycler_item_comments_loading
            comment.author?.objectId == mUserID -> R.layout.recycler_item_comments_user
            else -> R.layout.recycler_item_comments_others
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): CommentsViewHolder {
        return when (type) {
            R.layout.recycler_item_comments_loading -> LoadingCommentViewHolder.newInstance(
                parent,
                type
            )
            // The holder gets a lambda that reads the adapter's current delete predicate, so
            // holders created before a later setList use the latest predicate when bound.
            R.layout.recycler_item_comments_others -> OthersCommentViewHolder.newInstance(
                parent,
                menuClick
            ) { allowedToDeleteComments(it) }
            // No predicate is passed here, and OwnCommentViewHolder.bind never hides its menu
            // button, so own comments always offer edit and delete.
            R.layout.recycler_item_comments_user -> OwnCommentViewHolder.newInstance(
                parent,
                menuClick
            )
            else -> throw ClassNotFoundException("Missing ViewHolder class for type: $type")
        }
    }

    override fun onBindViewHolder(vh: CommentsViewHolder, position: Int) {
        // getItem returns null only for rows of the loading type, whose holder ignores it; the
        // other two holders throw on null.
        vh.bind(getItem(position))
    }

    abstract class CommentsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(comment: BlogCommunication?)
    }

    class LoadingCommentViewHolder(itemView: View) : CommentsViewHolder(itemView) {
        /**
         * The loading layout needs no data, so binding does nothing.
         */
        override fun bind(comment: BlogCommunication?) {
        }

        companion object {
            @JvmStatic
            fun newInstance(parent: ViewGroup, type: Int): LoadingCommentViewHolder {
                val view =
                    LayoutInflater.from(parent.context).inflate(type, parent, false)
                return LoadingCommentViewHolder(
                    view
                )
            }
        }
    }

    class OthersCommentViewHolder(
        val binding: RecyclerItemCommentsOthersBinding,
        val editable: (BlogCommunication) -> Boolean
    ) : CommentsViewHolder(binding.root) {
        override fun bind(comment: BlogCommunication?) {
            comment?.let {
                val ctx = itemView.context
                // The click listener is set only once, when the holder is created, and it reads
                // the comment from this tag, so a recycled holder acts on the comment bound most
                // recently.
                binding.menuButton.tag = it
                val author = it.author
                if (author != null) {
                    binding.authorName.text = author.getGivenName(ctx, true)
                    binding.authorImage.setProfileImageAndResize(
                        author.thumbImage,
                        IMAGE_SIZE
                    )
                }
                binding.dateOthers.text = getRelativeTime(binding.dateOthers.context, it.getCreatedAt())
                // editable is the adapter's current delete predicate; when it returns false the
                // button is hidden and the delete menu cannot be reached.
                binding.menuButton.isVisible = editable(it)
                binding.message.text = it.message
                // addLinks scans the text already set and turns web addresses, emails, phone
                // numbers and similar text into link spans, so it must run after the text is
                // assigned.
                LinkifyCompat.addLinks(binding.message, Linkify.ALL)
            } ?: run {
                throw NullPointerException("Comment cannot be Null")}
        }

        companion object {

            private const val IMAGE_SIZE = 200

            @JvmStatic
            fun newInstance(
                parent: ViewGroup,
                clickListener: (BlogCommunication, CommentMenuItem) -> Unit,
                editable: (BlogCommunication)->Boolean
            ): OthersCommentViewHolder {
                val binding = RecyclerItemCommentsOthersBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                return OthersCommentViewHolder(binding,editable).apply {
                    // Without this movement method the link spans added during bind would not
                    // react to taps.
                    this.binding.message.movementMethod = LinkMovementMethod()
                    this.binding.menuButton.setOnClickListener { view: View ->
                        val popup =
                            PopupMenu(view.context, view)
                        popup.inflate(R.menu.comment_menu_other)
                        popup.setOnMenuItemClickListener { item ->
                            if (item.itemId == R.id.comment_delete) {
                                clickListener(view.tag as BlogCommunication, CommentMenuItem.DELETE)
                                return@setOnMenuItemClickListener true
                            }
                            false
                        }
                        popup.show()
                    }
                }
            }
        }
    }

    class OwnCommentViewHolder(val binding: RecyclerItemCommentsUserBinding) :
        CommentsViewHolder(binding.root) {
        override fun bind(comment: BlogCommunication?) {
            comment?.let {
                binding.menuButton.tag = it
                val author = it.author
                if (author != null) {
                    binding.authorName.text = author.getGivenName(itemView.context, true)
                    binding.authorImageMe.setProfileImageAndResize(
                        author.thumbImage,
                        IMAGE_SIZE
                    )
                }
                binding.date.text = getRelativeTime(binding.date.context, it.getCreatedAt())
                binding.message.text = it.message
                LinkifyCompat.addLinks(binding.message, Linkify.ALL)
            } ?: run {
                throw NullPointerException("Comment cannot be Null")}
        }

        companion object {

            private const val IMAGE_SIZE = 200

            @JvmStatic
            fun newInstance(
                parent: ViewGroup,
                clickListener: (BlogCommunication, CommentMenuItem) -> Unit
            ): OwnCommentViewHolder {
                val binding = RecyclerItemCommentsUserBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return OwnCommentViewHolder(binding).apply {
                    // The movement method is set once per holder, and it makes the links added in
                    // bind tappable.
                    this.binding.message.movementMethod = LinkMovementMethod()
                    this.binding.menuButton.setOnClickListener { view: View ->
                        val popup =
                            PopupMenu(view.context, view)
                        popup.inflate(R.menu.comment_menu_own)
                        popup.setOnMenuItemClickListener { item ->
                            when (item.itemId) {
                                // Edit and own-delete both read the comment from the button tag
                                // set in bind.
                                R.id.comment_edit -> {
                                    clickListener(view.tag as BlogCommunication, CommentMenuItem.EDIT)
                                    return@setOnMenuItemClickListener true
                                }
                                R.id.comment_delete_own -> {
                                    clickListener(view.tag as BlogCommunication, CommentMenuItem.DELETE)
                                    return@setOnMenuItemClickListener true
                                }
                            }
                            // Reached only for menu ids other than edit and own-delete, leaving
                            // the event unconsumed.
                            false
                        }
                        popup.show()
                    }
                }
            }
        }
    }

    companion object {
        private fun getRelativeTime(
            context: Context,
            date: Date?
        ): CharSequence {
            // A missing creation date gives empty text instead of an exception.
            return date?.let { getTyraTimeSpanFormat(context, it) } ?: ""
        }
    }
}

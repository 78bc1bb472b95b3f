/*
 * Shows users as RecyclerView rows with an avatar image and a given name; ListAdapter diffs each
 * submitted list with ParseObjectDiffUtil and binds rows through LikeViewHolder.
 */
package documentation.dialogs.likes_views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import custom.adapter.DiffUtil.ParseObjectDiffUtil
import model.User
import se.weltalor.android.tyra.databinding.ViewholderBlogLikeUserBinding
import util.loadImage

class EmoteSummaryAdapter: ListAdapter<User, EmoteSummaryAdapter.LikeViewHolder>(ParseObjectDiffUtil()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikeViewHolder = LikeViewHolder.newInstance(parent)
    override fun onBindViewHolder(holder: LikeViewHolder, position: Int) = holder.bind(getItem(position))

    class LikeViewHolder(val binding: ViewholderBlogLikeUserBinding): RecyclerView.ViewHolder(binding.root){
        companion object{
            fun newInstance(parent: ViewGroup): LikeViewHolder {
                // Passing parent with attachToRoot false lets the row XML's layout params apply
                // while RecyclerView attaches the view itself.
                val binding = ViewholderBlogLikeUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return LikeViewHolder(binding)
            }
        }
        // A null user is still passed to loadImage, and the name text becomes null, which shows
        // empty.
        fun bind(item: User?) {
            binding.image.loadImage(item)
            binding.name.text = item?.getGivenName(binding.root.context, true)
        }
    }
}

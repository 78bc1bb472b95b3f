/*
 * A row in the sticky-header relations grid for a blog post or portfolio entry. bind picks the
 * person and icons by isPortfolio: portfolio entries show the kid's name and image, and blog
 * entries show the author's name with a generic user icon. showOptions switches the row into edit
 * mode. In that mode the delete button is visible and taps on the row and detail button are
 * ignored. Otherwise those taps open the detail view through a BlogDocTemp that wraps the document
 * and the kid.
 */
package ska.screens.ska_add_edit_document

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter

import model.BlogDoc
import model.KidSubClassKotlin

import se.weltalor.android.tyra.R

import ska.model.BlogDocTemp
import ska.model.SkaPreviewRelationsListener

import util.getLastUpdated
import util.setProfileImage

class SkaAddEditRelationBlogDocViewHolder(itemView: View, val listener: SkaPreviewRelationsListener) : StickyHeaderGridAdapter.ItemViewHolder(itemView) {
    
    private val name = itemView.findViewById<TextView>(R.id.ska_choose_relation_blog_user_name)
    private val image = itemView.findViewById<ImageView>(R.id.ska_choose_relation_blog_user_image)
    private val content = itemView.findViewById<TextView>(R.id.ska_choose_relation_blog_content)
    private val date = itemView.findViewById<TextView>(R.id.ska_choose_relation_blog_date)
    private val detailBtn = itemView.findViewById<LinearLayout>(R.id.ska_choose_relation_blog_detail_button)
    private val detailImage = itemView.findViewById<ImageView>(R.id.ska_choose_relation_blog_detail_image)
    private val delete = itemView.findViewById<ImageView>(R.id.ska_choose_relation_blog_delete_button)
    private val root = itemView.findViewById<ConstraintLayout>(R.id.root)
    
    fun bind(blogDoc: BlogDoc, kid: KidSubClassKotlin?, showOptions: Boolean) {
        
        // The delete button shows only in edit mode. The click listener set below stays attached,
        // but it cannot be reached while the button is GONE.
        delete.visibility = when(showOptions) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        
        when(blogDoc.isPortfolio) {
            true -> {
                // kid is nullable, so with no kid both the name and the profile image get null.
                name.text = kid?.getShortName(itemView.context)
                image.setProfileImage(kid?.image)
                detailImage.setImageResource(R.drawable.ic_file_search_duotone_portfolio)
            }
            
            false -> {
                name.text = blogDoc.blogAuthor?.getShortName(itemView.context)
                image.setImageResource(R.drawable.ic_user_edit_duotone)
                detailImage.setImageResource(R.drawable.ic_file_search_duotone_blog)
            }
        }
        
        // The publish date is preferred, and the creation date is used when publishDate is null.
        // getLastUpdated formats the chosen date into the row's text.
        date.text = (blogDoc.publishDate ?: blogDoc.createdAt).getLastUpdated(itemView.context)
        content.text = blogDoc.bloggDocContent ?: ""
        
        // Root and detail button share one behaviour: open the detail in view mode and do nothing
        // in edit mode. showOptions is captured from this bind call, so a change only takes effect
        // after the row is bound again.
        root.setOnClickListener {
            when(showOptions) {
                false -> listener.skaChooseRelationsBlogDetailClicked(BlogDocTemp(blogDoc, kid))
                else -> {}
            }
        }
        detailBtn.setOnClickListener {
            when(showOptions) {
                false -> listener.skaChooseRelationsBlogDetailClicked(BlogDocTemp(blogDoc, kid))
                else -> {}
            }
        }
        delete.setOnClickListener { listener.skaBlogDelete(blogDoc) }
    }
    
    companion object {
        /**
         * attachToRoot is false because the RecyclerView attaches the row itself.
         */
        fun newInstance(parent: ViewGroup, listener: SkaPreviewRelationsListener): SkaAddEditRelationBlogDocViewHolder {
            val holder = SkaAddEditRelationBlogDocViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.ska_choose_relation_blog_item_preview, parent, false),
                    listener
            )
            return holder
        }
    }
}

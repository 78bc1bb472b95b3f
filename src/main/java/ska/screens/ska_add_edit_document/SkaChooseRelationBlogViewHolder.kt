/*
 * Renders one blog or portfolio post as a selectable row in a RecyclerView used to choose
 * relations, and reports taps through an optional listener. newInstance inflates and wraps the
 * row, then bind fills it for each item: selection state, name and avatar, content text, date, and
 * counters for images, curriculums and tags. Portfolio posts take their name and picture from the
 * passed kid, while other posts use the blog author's name and a fixed icon. Row and checkbox taps
 * both go to the selection callback, and the detail button goes to a separate one and is hidden
 * when noDetail is set.
 */
package ska.screens.ska_add_edit_document

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import model.BlogDoc
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import ska.model.BlogDocTemp
import ska.model.SkaBlogDocContentType
import ska.model.SkaChooseRelationsBlogClickedListener
import ska.model.getContentText
import util.getLastUpdated
import util.setProfileImage

/**
 * The listener is nullable, so every click handler set in bind does nothing when no listener was
 * given.
 */
class SkaChooseRelationBlogViewHolder (itemView: View, val listener: SkaChooseRelationsBlogClickedListener?) : RecyclerView.ViewHolder(itemView) {

    private val name = itemView.findViewById<TextView>(R.id.ska_choose_relation_blog_user_name)
    private val image = itemView.findViewById<ImageView>(R.id.ska_choose_relation_blog_user_image)
    private val content = itemView.findViewById<TextView>(R.id.ska_choose_relation_blog_content)
    private val date = itemView.findViewById<TextView>(R.id.ska_choose_relation_blog_date)

    private val imagesCount = itemView.findViewById<TextView>(R.id.ska_choose_relation_blog_image_count)
    private val images = itemView.findViewById<ImageView>(R.id.ska_choose_relation_blog_image_icon)

    private val curriculumsCount = itemView.findViewById<TextView>(R.id.ska_choose_relation_blog_curriculums_count)
    private val curriculums = itemView.findViewById<ImageView>(R.id.ska_choose_relation_blog_curriculums_icon)

    private val tagsCount = itemView.findViewById<TextView>(R.id.ska_choose_relation_blog_tags_count)
    private val tagsICon = itemView.findViewById<ImageView>(R.id.ska_choose_relation_blog_tag_icon)

    private val checkBox = itemView.findViewById<CheckBox>(R.id.ska_choose_relation_blog_check_box)
    private val detailBtn = itemView.findViewById<LinearLayout>(R.id.ska_choose_relation_blog_detail_button)
    private val detailIcon = itemView.findViewById<ImageView>(R.id.imageView12)

    private val root = itemView.findViewById<ConstraintLayout>(R.id.root)

    fun bind(
            blogDoc: BlogDoc,
            kid: KidSubClassKotlin?,
            selected: Boolean = false,
            isTablet: Boolean,
            noDetail: Boolean
    ) {

        // Selection is set on both the root and the checkbox, and bind never toggles it itself, so
        // the adapter must rebind the row to change it.
        root.isSelected = selected
        checkBox.isChecked = selected
        // Visibility is set on every bind because a recycled row may still show the previous
        // item's state.
        detailBtn.visibility = if (noDetail) View.GONE else View.VISIBLE
        detailIcon.visibility = if (!noDetail) View.VISIBLE else View.GONE

        // A portfolio post with no kid, or a blog post with no author, gives a null name and
        // clears the text.
        name.text = if (blogDoc.isPortfolio) {
            kid?.getShortName(itemView.context)
        } else {
            blogDoc.blogAuthor?.getShortName(itemView.context)
        }

        if (blogDoc.isPortfolio) {
            image.setProfileImage(kid?.image)
        } else {
            image.setImageResource(R.drawable.ic_user_edit_duotone)
        }

        if (blogDoc.isPortfolio) {
            detailIcon.setImageResource(R.drawable.ic_file_search_duotone_portfolio)
        } else {
            detailIcon.setImageResource(R.drawable.ic_file_search_duotone)
        }

        content.text = blogDoc.bloggDocContent ?: ""

        // Shows publishDate and falls back to createdAt when publishDate is null.
        date.text = (blogDoc.publishDate ?: blogDoc.createdAt).getLastUpdated(itemView.context)

        // On tablets the count is formatted into a string resource that getContentText picks for
        // that count, with an empty argument when images is null. On phones only the number shows,
        // and null becomes "0". For example, 3 images gives "3" on a phone, or the chosen resource
        // filled with "3" on a tablet.
        imagesCount.text = if (isTablet) imagesCount.context.getString(blogDoc.getContentText(SkaBlogDocContentType.Image, blogDoc.images?.size ?: 0, isTablet), blogDoc.images?.size?.toString() ?: "")
        else blogDoc.images?.size?.toString() ?: "0"

        // A null or empty list dims the counter and deselects the icon.
        imagesCount.isEnabled = !blogDoc.images.isNullOrEmpty()
        images.isSelected = !blogDoc.images.isNullOrEmpty()

        // Falls back to the portfolio curriculum numbers or tags when no curriculums are set
        val curriculumsSize = blogDoc.curriculums?.size
                ?: blogDoc.portLpNum?.size
                ?: blogDoc.portLpTags?.size
                ?: 0

        // curriculumsSize stops at the first non-null list, so an empty but non-null curriculums
        // list gives 0 even if portLpNum has entries. On tablets a count of 0 passes an empty
        // string, whereas images and tags pass "0" for an empty non-null list.
        curriculumsCount.text = if (isTablet) {
            curriculumsCount.context.getString(blogDoc.getContentText(SkaBlogDocContentType.Curriculum, curriculumsSize, isTablet), if (curriculumsSize == 0) "" else curriculumsSize.toString())
        } else {
            curriculumsSize.toString()
        }

        curriculumsCount.isEnabled = curriculumsSize != 0
        curriculums.isSelected = curriculumsSize != 0

        // Tags follow the same tablet and phone rules as images.
        tagsCount.text = if (isTablet) tagsCount.context.getString(blogDoc.getContentText(SkaBlogDocContentType.Tag, blogDoc.tags?.size ?: 0, isTablet), blogDoc.tags?.size?.toString()
                ?: "")
        else blogDoc.tags?.size?.toString() ?: "0"
        tagsCount.isEnabled = !blogDoc.tags.isNullOrEmpty()
        tagsICon.isSelected = !blogDoc.tags.isNullOrEmpty()

        // More than one tag shows the multi-tag icon. Zero, one or null tags use the single-tag
        // selector icon.
        tagsICon.setImageResource(
                if (blogDoc.tags != null && blogDoc.tags!!.size > 1)
                    R.drawable.ic_tags_solid else R.drawable.ic_tag_solid_selector)

        // The tint is computed from the checked state set above, so it changes only when bind runs
        // again. Checked blog rows are grey, and checked portfolio rows use the portfolio colour.
        if (!blogDoc.isPortfolio) {
            root.setBackgroundResource(R.drawable.ska_choose_relation_border_selector_blog)
            checkBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(checkBox.context, if (checkBox.isChecked) R.color.md_grey_800 else R.color.default_color_less))
        } else {
            checkBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(checkBox.context, if (checkBox.isChecked) R.color.portfolio_color else R.color.default_color_less))
        }

        // Listeners are replaced on each bind so they capture this item's blogDoc and kid, and
        // each tap wraps them in a new BlogDocTemp.
        root.setOnClickListener { listener?.skaChooseRelationsBlogClicked(BlogDocTemp(blogDoc, kid)) }
        checkBox.setOnClickListener { listener?.skaChooseRelationsBlogClicked(BlogDocTemp(blogDoc, kid)) }
        // With noDetail, the previous detail listener is left in place, but the button is GONE and
        // cannot be tapped.
        if (!noDetail) detailBtn.setOnClickListener { listener?.skaChooseRelationsBlogDetailClicked(BlogDocTemp(blogDoc, kid)) }
    }

    companion object {
        fun newInstance(
                parent: ViewGroup,
                listener: SkaChooseRelationsBlogClickedListener? = null): SkaChooseRelationBlogViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ska_choose_relation_blog_item, parent, false)

            return SkaChooseRelationBlogViewHolder(view, listener)
        }
    }
}

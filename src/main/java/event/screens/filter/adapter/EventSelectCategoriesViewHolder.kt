/*
 * Binds one Filter to a row of the category grid and turns taps on its checked text into value
 * changes. bind sets the check state, loads a thumbnail or tints a circle, and chooses the label
 * and marker visibility from isDep. Here null, false and true are three separate row kinds. The
 * click handler writes the toggled state back into the Filter itself, so the adapter's data has
 * already changed when the listener is called.
 */
package event.screens.filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import com.parse.ParseImageView
import com.squareup.picasso.Picasso

import custom.CircleTransform

import event.models.Filter

import se.weltalor.android.tyra.R

import util.setTint

class EventSelectCategoriesViewHolder(
    itemView: View?, val context: Context,
    val itemClickListener: EventSelectCategoriesAdapter.ItemClickListener
) : StickyHeaderGridAdapter.ItemViewHolder(itemView) {

    /**
     * Each view lookup is nullable because itemView is nullable; with a null itemView every view
     * stays null and bind sets nothing.
     */
    private val checkedTextView: CheckedTextView? = itemView?.findViewById(R.id.events_checked_text_and_mark)
    private val circleColor: ImageView? = itemView?.findViewById(R.id.sticky_list_item_color)
    private val pImage: ParseImageView? = itemView?.findViewById(R.id.sticky_list_item_image)

    fun bind(filter: Filter) {


        // Only a value of exactly 1 shows as checked.
        checkedTextView?.isChecked = filter.value == 1

        if (filter.isDep == true) {
            if (filter.thumbUrl != null) {
                Picasso.get().load(filter.thumbUrl).placeholder(R.drawable.temp_placeholder_round)
                    .transform(CircleTransform())
                    .into(pImage)
            } else
                pImage?.setImageResource(R.drawable.ic_department_icon_round_white_blue)
        } else {
            // Rows that are not departments, including those with null isDep, get the circle
            // tinted with ballColor even when it is hidden below.
            if (circleColor != null) circleColor.setTint(filter.ballColor)
        }

        when (filter.isDep) {
            // Rows with null isDep show only the name, with both markers removed from the layout.
            null -> {
                this.checkedTextView?.text = filter.name
                circleColor?.visibility = View.GONE
                pImage?.visibility = View.GONE
            }
            false -> {
                // Only the exact name "Personal" gets the teachers-only suffix, and here the name
                // is not translated.
                if (filter.name.equals("Personal")) this.checkedTextView?.text =
                    filter.name + " " +
                            "(${context.getString(R.string.tyra_only_visible_for_teachers)})"
                else this.checkedTextView?.text = filter.name
                circleColor?.visibility = View.VISIBLE
                pImage?.visibility = View.INVISIBLE
            }
            true -> {
                this.checkedTextView?.text = filter.name
                circleColor?.visibility = View.INVISIBLE
                pImage?.visibility = View.VISIBLE
            }
        }

        // The listener is replaced on each bind, so it always writes to the Filter currently
        // bound.
        this.checkedTextView?.setOnClickListener {
            this.checkedTextView?.isChecked = !(this.checkedTextView?.isChecked!!)
            // For example, tapping a checked row unchecks it and sets filter.value to 0.
            filter.value = if (this.checkedTextView!!.isChecked) 1 else 0

            when (filter.isDep) {
                null -> itemClickListener.onItemClicked(filter, -1)
                false -> itemClickListener.onItemClicked(filter, 0)
                // Department rows only update their own value, and no listener call is made.
                true -> {}
            }
        }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            mItemClickListener: EventSelectCategoriesAdapter.ItemClickListener
        ): StickyHeaderGridAdapter.ItemViewHolder {
            // Uses the same row layout as EventFilterAdapter, and takes its context from the
            // parent.
            return EventSelectCategoriesViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.sticky_list_view_item, parent, false),
                parent.context, mItemClickListener
            )
        }
    }
}

/*
 * Keeps the selection state on the UserInterface objects themselves, through setIsSelected, and
 * not in the adapter. init marks the preselected entry, binding reads isSelected to style each
 * row, and a tap rewrites every entry's flag and then rebinds the whole list. Because the list
 * passed in is changed in place, the caller can read the current choice from its own objects after
 * each tap.
 */
package dialogs

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import check_in_out.UserInterface
import com.squareup.picasso.Picasso
import se.weltalor.android.tyra.R
import util.translateRelation

/**
 * Row of guardians and relatives to pick one who fetches the child. At most one is selected
 * (isSelected 1); tapping the selected one clears the choice. The entry whose id is
 * selectedParentId starts selected.
 */
class PickupPickerAdapter(
    private val context: Context,
    private val data: List<UserInterface>,
    selectedParentId: String?
) : RecyclerView.Adapter<PickupPickerAdapter.ViewHolder>() {

    init {
        // The preselected id may match either id or urId. Every match gets 1, so two matching
        // entries would both start selected until the first tap resets all of them; with a null
        // selectedParentId every entry gets 0.
        data.forEach { it.setIsSelected(if (selectedParentId != null && (it.id == selectedParentId || it.urId == selectedParentId)) 1 else 0) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.parent_rel_item_label)
        val relation: TextView = view.findViewById(R.id.parent_rel_item_role_label)
        val image: ImageView = view.findViewById(R.id.parent_rel_item_image_circle)
        val selectedCircle: View = view.findViewById(R.id.parent_rel_item_blue_circle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.parent_item_small_rel, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val person = data[position]
        holder.name.text = person.firstName
        holder.relation.text = translateRelation(person.relation, context)

        // Picasso shows the placeholder while loading; entries without a thumbImage get the blank
        // avatar at once.
        if (person.thumbImage != null) {
            Picasso.get().load(person.thumbImage).placeholder(R.drawable.temp_placeholder).into(holder.image)
        } else {
            holder.image.setImageResource(R.drawable.blank_user_small)
        }

        val selected = person.isSelected == 1
        // An unselected name uses a fixed grey, while an unselected relation uses a colour
        // resource.
        holder.name.setTextColor(if (selected) ContextCompat.getColor(context, R.color.black) else Color.rgb(180, 180, 180))
        holder.relation.setTextColor(ContextCompat.getColor(context, if (selected) R.color.black else R.color.relation_grey_color))
        // The background is set only for selected rows, but alpha 0 hides the circle on unselected
        // rows, so a recycled view that keeps the old background shows nothing.
        if (selected) holder.selectedCircle.setBackgroundResource(R.drawable.n_blue_circle_sel)
        holder.selectedCircle.alpha = if (selected) 1f else 0f
        holder.image.alpha = if (selected) 1f else 0.4f

        // The listener captures person from this bind. Example: with A selected, tapping B clears
        // every flag and sets B to 1; tapping B again finds wasSelected true, clears every flag
        // and leaves B at 0, so nothing is selected.
        holder.itemView.setOnClickListener {
            val wasSelected = person.isSelected == 1
            data.forEach { it.setIsSelected(0) }
            person.setIsSelected(if (wasSelected) 0 else 1)
            // Every row is rebound, because the tap can change two rows: the old choice and the
            // new one.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = data.size
}

/*
 * Inflates a row for one meal type, shows its title, and lets a touch on the row's drag handle
 * start a drag.
 */
package observations.recyclers.mealsettings

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import model.MealType

import se.weltalor.android.tyra.R

class MealTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var label: TextView

    companion object {
        fun newInstance(parent: ViewGroup, startDrag: (RecyclerView.ViewHolder) -> Unit): MealTypeViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.obs_meal_type_viewholder, parent, false)
            val holder = MealTypeViewHolder(view)
            holder.label = holder.itemView.findViewById(R.id.mealLabel)
            val dragHandle = holder.itemView.findViewById<ImageView>(R.id.dragHandle)
            // The drag starts on the first finger-down on the handle, and that event is consumed.
            // Other events return false, so they are passed on.
            dragHandle.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    startDrag(holder)
                    true
                } else {
                    false
                }
            }
            return holder
        }
    }

    fun bind(type: MealType) {
        // The title is a string resource id, so it is resolved through the row's context.
        label.text = itemView.context.resources.getString(type.title)
    }
}

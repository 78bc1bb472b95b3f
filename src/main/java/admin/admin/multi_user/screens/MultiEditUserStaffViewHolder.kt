/*
 * Binds one staff row, showing the name, a round avatar and a selection marker. A tap on the
 * avatar does not toggle the marker itself. Instead it reports the requested state to the
 * listener, so the marker only changes when the adapter rebinds with a new set.
 */
package admin.admin.multi_user.screens

import admin.admin.multi_user.model.OnMultiStaffClicked

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import custom.CircleTransform

import model.UserRole

import se.weltalor.android.tyra.R

class MultiEditUserStaffViewHolder(itemView : View, val context : Context) : RecyclerView.ViewHolder(itemView) {
    /**
     * All three views are nullable, so bind skips any of them the inflated layout lacks.
     */
    private val mName : TextView? = itemView.findViewById(R.id.select_children_label)
    private val mImage : ImageView? = itemView.findViewById(R.id.select_children_image)
    private val mSelector : ImageView? = itemView.findViewById(R.id.select_children_image_selector)

    fun bind(userRole : UserRole, selected : HashSet<String>, clickListener : OnMultiStaffClicked) {
        // Falls back to "?" when the user has no short name.
        mName?.let { it.text = userRole.user.getShortName(context) ?: "?" }

        // indexOf returns -1 when the id is absent, and then the marker is hidden.
        if (selected.indexOf(userRole.objectId) != -1) mSelector?.visibility = View.VISIBLE
            else mSelector?.visibility = View.GONE

        // Uses the thumbnail when there is one, otherwise a blank user drawable, and both are
        // cropped to a circle.
        userRole.user.thumbImage?.let { thumb ->
            Picasso.get().load(thumb).placeholder(R.drawable.temp_placeholder_round).transform(CircleTransform()).into(mImage)
        } ?: Picasso.get().load(R.drawable.blank_user_small_round).placeholder(R.drawable.temp_placeholder_round).transform(CircleTransform()).into(mImage)

        // Asks for the opposite of the current marker state. For example, if the marker is hidden,
        // the call is clickedStaff(true, id).
        mImage?.setOnClickListener { clickListener.clickedStaff(mSelector?.visibility != View.VISIBLE, userRole.objectId) }
    }

    companion object {
        /**
         * Inflates without attaching to the parent, because RecyclerView adds the row itself.
         */
        fun newInstance(parent: ViewGroup?) = MultiEditUserStaffViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.select_children_item, parent, false), parent?.context!!)
    }
}

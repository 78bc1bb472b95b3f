/*
 * Feeds department wrappers to a spinner, showing depName or the placeholder when no department is
 * set. Position 0 acts as a hint: it is drawn gray in the dropdown and cannot be selected, while
 * other rows use itemTextColor.
 */
package login.model

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import se.weltalor.android.tyra.R

/**
 * itemTextColor is a color resource id, resolved through ContextCompat at draw time.
 */
class MyUserRolesDepsSpinneradapter(context: Context, val resource: Int, val items: List<MyUserRolesDepWrapper>, val itemTextColor: Int = R.color.black) : ArrayAdapter<MyUserRolesDepWrapper>(context, resource, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // The cast needs resource's root view to be a TextView, otherwise it throws
        // ClassCastException.
        val v = super.getView(position, convertView, parent) as TextView
        v.text = items[position].dep?.depName ?: items[position].placeHolder

        return v
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        val v = super.getDropDownView(position, convertView, parent) as TextView
        // Gray marks the hint row, for example a placeholder-only wrapper at index 0.
        if (position == 0) {
            v.setTextColor(Color.GRAY)
        } else {
            v.setTextColor(ContextCompat.getColor(v.context, itemTextColor))
        }
        v.text = items[position].dep?.depName ?: items[position].placeHolder

        return v
    }

    override fun isEnabled(position: Int): Boolean {
        // Disable the first item from Spinner
        // First item will be use for hint
        return position != 0
    }
}

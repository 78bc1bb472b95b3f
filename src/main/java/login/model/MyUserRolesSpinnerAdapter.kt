/*
 * Spinner adapter over plain strings where the first entry serves as a gray, unselectable hint.
 * All later rows are black. Text comes from ArrayAdapter's default binding.
 */
package login.model

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class MyUserRolesSpinnerAdapter(context: Context, resource: Int, items: List<String>) : ArrayAdapter<String>(context, resource, items) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        // The cast requires the row layout to be a TextView.
        val v = super.getDropDownView(position, convertView, parent) as TextView
        if (position == 0) {
            v.setTextColor(Color.GRAY)
        } else {
            v.setTextColor(Color.BLACK)
        }

        return v
    }

    override fun isEnabled(position: Int): Boolean {
        // Disable the first item from Spinner
        // First item will be use for hint
        return position != 0
    }
}

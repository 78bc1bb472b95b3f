/*
 * A spinner that calls its item-selected listener even when the same position is set again. The
 * standard spinner does not report a selection that did not change.
 */
package custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Spinner that return value in setOnItemSelectedListener even if selected the same position twice
 *
 */
class SameSelectSpinner : AppCompatSpinner {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setSelection(position: Int, animate: Boolean) {
        // The comparison has to be made before super changes the selection; after that call, the
        // position would always equal the current one.
        val sameSelected = position == selectedItemPosition
        super.setSelection(position, animate)
        if (sameSelected)
            // Fires only for a repeated position, because a changed position is already reported
            // by the spinner's normal listener call.
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
    }

    override fun setSelection(position: Int) {
        val sameSelected = position == selectedItemPosition
        super.setSelection(position)
        if (sameSelected)
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
    }

}

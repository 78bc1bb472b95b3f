/*
 * Tag chip view that inflates its item layout in every constructor and keeps the binding.
 * setTagData writes the tag's name and colors the icon with the tag's hex color, or light gray if
 * it has none. Selected tags use that color for the card stroke and background, and the background
 * is made mostly transparent. Unselected tags get a grey stroke on an opaque white card.
 */
package custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.material.card.MaterialCardView
import model.TagParseClass
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsTagItemBinding
import util.getColorCompat

class TagCustomView : FrameLayout {

    constructor(context: Context) : super(context) {
        binding = EventsTagItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = EventsTagItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId) {
        binding = EventsTagItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Assigned by each of the three constructors, which is why it can be a non-null val.
     */
    val binding: EventsTagItemBinding

    fun setTagData(tag: TagParseClass, isSelected: Boolean) {
        binding.let {
            it.tagName.text = tag.name

            // Color.parseColor throws IllegalArgumentException if the string is not a color it can
            // parse.
            it.tagIcon.setColorFilter(tag.color?.let { color -> Color.parseColor(color) } ?: Color.LTGRAY)
            // The tag color is used only when the tag is selected and has one. Otherwise the
            // stroke is grey_211.
            it.tagCardView.setStrokeColor(
                if (isSelected) tag.color?.let { color -> Color.parseColor(color) } ?: context.getColorCompat(R.color.grey_211)
                else context.getColorCompat(R.color.grey_211)
            )
            it.tagCardView.setCardBackgroundColor(
                if (isSelected) tag.color?.let { color -> Color.parseColor(color) } ?: context.getColorCompat(R.color.white)
                else context.getColorCompat(R.color.white)
            )
            // Applied after the color is set: alpha 30 of 255 lets about 12% of the selected fill
            // show. Unselected cards stay fully opaque.
            it.tagCardView.background.alpha = if (isSelected) 30 else 255
        }
    }

}

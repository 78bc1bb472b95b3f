package custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat

import se.weltalor.android.tyra.R

class EmptyResultView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    var textView: TextView
    var imageView: ImageView

    init {
        // The layout must be inflated into this view before its children can be found below.
        inflate(context, R.layout.empty_result_view, this)

        imageView = findViewById(R.id.empty_result_image)
        textView = findViewById(R.id.empty_result_text)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyResultView)

        val imageDrawableRes = typedArray.getResourceId(R.styleable.EmptyResultView_image, 0)

        if (imageDrawableRes != 0) imageView.setImageDrawable(
            AppCompatResources.getDrawable(
                context,
                imageDrawableRes
            )
        )

        // A missing or empty android:text leaves the text from the inflated layout unchanged.
        typedArray.getString(R.styleable.EmptyResultView_android_text)?.run {
            if (isNotEmpty()) {
                textView.text = this
            }
        }

        // Recycled after the last attribute read; the array cannot be read afterwards.
        typedArray.recycle()
    }

    fun setText(text: String) {
        textView.text = text
        textView.gravity = Gravity.CENTER
        invalidate()
        // New content can change the view's size, so a layout pass is requested as well as a
        // redraw.
        requestLayout()
    }

    fun setImage(drawable: Drawable) {
        imageView.setImageDrawable(drawable)
        invalidate()
        requestLayout()
    }

    fun setImageTint(imageTint: Int) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(imageTint))
        invalidate()
        requestLayout()
    }

    fun setImageAlpha(alpha: Float) {
        imageView.alpha = alpha
        invalidate()
        requestLayout()
    }
}

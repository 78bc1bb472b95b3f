package custom

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import timber.log.Timber

/**
 * Enables click of RecyclerView item without setting click listener on each item.
 * Use with viewholders implementing [ViewHolderItem].
 */
abstract class RecyclerItemClickListener<T> : RecyclerView.OnItemTouchListener {
    /**
     * Specify if touch event should be intercepted or not.
     */
    protected open val intercept: Boolean = true

    /**
     * Kept across gestures and updated only on ACTION_DOWN.
     */
    private var startX: Float = 0.0f
    private var startY: Float = 0.0f

    /**
     * Offer to override option for custom tolerance of click.
     */
    protected open val tolerance: Float = 20f

    abstract fun onItemClick(item: T)

    /**
     * Should be implemented by viewholder that want to provide item model to this listener.
     */
    interface ViewHolderItem<T> {
        val item: T
    }

    /**
     * Clicks are detected here rather than in onTouchEvent. Only the ACTION_UP of a click may be
     * intercepted, so the rest of the gesture, and a scroll's release, still reach the RecyclerView
     * and its children.
     */
    override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {

        when {
            motionEvent.action == MotionEvent.ACTION_DOWN -> {
                setStartPoint(motionEvent)
            }
            // A tap counts only when the lift point stays within tolerance on both axes. With
            // tolerance 20, moving 15 right and 25 down gives no click.
            motionEvent.action == MotionEvent.ACTION_UP && validEndPoint(motionEvent) -> {
                // The item is looked up under the lift point, not the down point.
                val child = recyclerView.findChildViewUnder(motionEvent.x, motionEvent.y)
                when {
                    child != null -> {
                        val viewHolder = recyclerView.findContainingViewHolder(child)
                        when {
                            viewHolder == null -> Timber.e("ViewHolder is null")
                            viewHolder !is ViewHolderItem<*> -> {
                                Timber.e(viewHolder.javaClass.toString() + " must implement interface ViewHolderItem")
                            }
                            else -> {
                                // T cannot be checked at runtime. A type mismatch is logged here
                                // instead of crashing.
                                try {
                                    @Suppress("UNCHECKED_CAST")
                                    onItemClick((viewHolder as ViewHolderItem<T>).item)
                                } catch (e: ClassCastException) {
                                    Timber.e(e.localizedMessage)
                                }
                            }
                        }
                    }
                    else -> Timber.v("No Item Clicked")
                }
            }
        }
        return intercept && motionEvent.action == MotionEvent.ACTION_UP && validEndPoint(motionEvent)
    }

    override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {
        // Not used.
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowInterceptTouchEvent: Boolean) {
        // Not used.
    }

    private fun setStartPoint(motionEvent: MotionEvent) {
        startX = motionEvent.x
        startY = motionEvent.y
    }

    private fun validEndPoint(motionEvent: MotionEvent): Boolean {
        val endX = motionEvent.x
        val endY = motionEvent.y

        // Strict comparison, so a move of exactly tolerance is rejected.
        return abs(startX - endX) < tolerance && abs(startY - endY) < tolerance
    }

    /*
     * Simpler builder alternative written as function.
     */
    companion object Builder {
        /**
         * Lets callers write RecyclerItemClickListener<T> { } like a constructor call.
         */
        operator fun <T> invoke(
                intercept: Boolean = true,
                tolerance: Float = 20f,
                action: (T) -> Unit): RecyclerItemClickListener<T> {

            return object : RecyclerItemClickListener<T>() {
                override fun onItemClick(item: T) {
                    action(item)
                }

                override val intercept: Boolean = intercept
                override val tolerance: Float = tolerance
            }
        }
    }
}

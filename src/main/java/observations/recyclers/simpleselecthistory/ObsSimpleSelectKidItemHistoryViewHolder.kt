/*
 * Grid item that shows a kid's profile image and name and reports the kid when a touch is
 * released. newInstance inflates the view binding and stores the callback, which the touch
 * listener set in bind reads later.
 */
package observations.recyclers.simpleselecthistory

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import model.KidSubClassKotlin
import se.weltalor.android.tyra.databinding.ObsSimpleSelectkidhistoryViewholderBinding
import util.setProfileImage

class ObsSimpleSelectKidItemHistoryViewHolder(val binding: ObsSimpleSelectkidhistoryViewholderBinding) :
    StickyHeaderGridAdapter.ItemViewHolder(binding.root) {

    /**
     * Set only by newInstance. While it is null, releasing a touch selects nothing.
     */
    private var callback: ObsSimpleSelectKidCallback? = null

    companion object {
        fun newInstance(
            parent: ViewGroup,
            callback: ObsSimpleSelectKidCallback
        ): ObsSimpleSelectKidItemHistoryViewHolder {

            val binding = ObsSimpleSelectkidhistoryViewholderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            val vh = ObsSimpleSelectKidItemHistoryViewHolder(binding)
            vh.callback = callback
            return vh
        }
    }

    fun bind(kid: KidSubClassKotlin) {
        binding.obsSimpleSelectkidhistoryViewholderImage.setProfileImage(kid.image)
        binding.obsSimpleSelectkidhistoryViewholderName.text = kid.kidName

        // The listener is replaced on every bind, so it captures the kid shown now and not a
        // recycled one. Returning true consumes every event, so click listeners on the root never
        // fire.
        binding.root.setOnTouchListener { _: View?, event: MotionEvent ->
            when (event.action) {
                // Dims the image while pressed, as touch feedback.
                MotionEvent.ACTION_DOWN -> binding.obsSimpleSelectkidhistoryViewholderImage.alpha =
                    0.8f
                // Moves leave the dimmed state as it is.
                MotionEvent.ACTION_MOVE -> {
                }
                // Releasing restores full opacity before reporting the selection.
                MotionEvent.ACTION_UP -> {
                    binding.obsSimpleSelectkidhistoryViewholderImage.alpha = 1f
                    callback?.kidSelected(kid)
                }
                else -> binding.obsSimpleSelectkidhistoryViewholderImage.alpha = 1f
            }
            true
        }
    }
}

/*
 * Builds and fills one department row. newInstance inflates the row layout without attaching it to
 * the parent, and bind shows the thumbnail, the name and a selection ring. Clicks go to the click
 * listener, and when touchListen is set, presses are also forwarded to the optional touch
 * listener.
 */
package menu.drawer.screens.ChoseMulti

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import menu.drawer.model.OnClickedMultiDepListener
import menu.drawer.model.OnTouchListenerMulti

import model.Department

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ChoseMultiDepItemBinding

import util.setProfileImage

class ChooseMultiDepViewHolder(
    val binding: ChoseMultiDepItemBinding,
    val mListener: OnClickedMultiDepListener,
    val touchListener: OnTouchListenerMulti?
) : RecyclerView.ViewHolder(binding.root) {


    companion object {
        fun newInstance(
            parent: ViewGroup?,
            listener: OnClickedMultiDepListener,
            touchListener: OnTouchListenerMulti?
        ): ChooseMultiDepViewHolder {
            val binding =
                ChoseMultiDepItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
            return ChooseMultiDepViewHolder(
                binding, listener, touchListener
            )
        }
    }

    fun bind(department: Department, selected: Boolean, touchListen: Boolean) {

        binding.multiDepImage.setProfileImage(department.thumbImage)
        // The background is cleared for unselected rows because a recycled holder may still carry
        // the ring from a previously bound selected row.
        binding.multiDepImage.background = if (selected) {
            ContextCompat.getDrawable(binding.multiDepImage.context, R.drawable.blue_selection_circle)
        } else {
            null
        }
        binding.multiDepName.text = department.depName

        // The listener is set again on each bind, so a click reports the department currently
        // shown rather than one bound before recycling.
        binding.root.setOnClickListener {
            mListener.onClickedMultiDep(department)
        }

        if(touchListen){
            binding.root.setOnTouchListener { view, event ->
                when (event.action) {
                    // Only the initial press is forwarded; move, up and cancel events are ignored
                    // here.
                    MotionEvent.ACTION_DOWN -> {
                        touchListener?.touchMulti(event)
                    }
                }
                // Returning false leaves the event unconsumed, so the view's normal handling,
                // including the click listener set above, still runs.
                false
            }
        }
    }
}

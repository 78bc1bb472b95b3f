/*
 * Binds one user to a card showing their image, given name and a background color. newInstance
 * inflates the layout and registers the holder as the card's click listener only when a callback
 * is supplied. onClick then forwards the holder's bindingAdapterPosition, together with the
 * clicked view, to that callback.
 */
package document.screens.report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import model.User

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventReportListItemBinding

import util.loadImage

class UserColorViewHolder(
    val binding: EventReportListItemBinding,
    private val clickCallback: ((Int, View) -> Unit)?,
    private val defaultBackgroundColorRes: Int = R.color.white
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
    fun bind(user: User, colorBackground: Int?) {
        binding.image.loadImage(user)
        binding.label.setText(user.getGivenName(binding.root.context, true))
        // colorBackground is a color resource id resolved through ContextCompat; null uses
        // defaultBackgroundColorRes, which is white unless the caller passes another.
        binding.root.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, colorBackground ?: defaultBackgroundColorRes))
    }

    override fun onClick(view: View?) {
        if (view != null) {
            clickCallback?.invoke(bindingAdapterPosition, view)
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, clickCallback: ((Int, View) -> Unit)?, defaultBackgroundColorRes: Int = R.color.white): UserColorViewHolder {
            return UserColorViewHolder(EventReportListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), clickCallback, defaultBackgroundColorRes).also { holder ->
                if (clickCallback != null) {
                    holder.binding.root.setOnClickListener(holder)
                }
            }
        }
    }
}

/*
 * Inflates one report row, wires its tap to report the holder's current adapter position, and
 * fills it with the user's short name, thumbnail and a card colour: green for read, white for
 * unread.
 */
package event.screens.report.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventReportListItemBinding
import util.setProfileImage

class ReportUserViewHolder(val binding: EventReportListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(
            parent: ViewGroup,
            clickCallback: (Int) -> Unit
        ): ReportUserViewHolder {
            val holder = ReportUserViewHolder(
                EventReportListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            holder.binding.root.setOnClickListener {
                // The position is read when the tap happens rather than captured at creation,
                // because one holder is reused for many rows.
                clickCallback(holder.bindingAdapterPosition)
            }

            return holder
        }
    }

    fun bind(item: UserActionStateRead) {
        binding.label.text = item.user.getShortName(binding.root.context)
        binding.image.setProfileImage(item.user.thumbImage)

        // A non-null action state marks the user as read and shows green. A null one leaves the
        // card white.
        binding.root.setCardBackgroundColor(
            ContextCompat.getColor(
                binding.root.context,
                if (item.actionState != null) R.color.read_report_read_green else R.color.white
            )
        )

    }
}

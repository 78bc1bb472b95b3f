/*
 * Binds one simple history row: the date title, plus the eat, sleep and potty texts taken from the
 * first simple observation. Click targets get their data from view tags set in bind, so the
 * listeners attached once in newInstance always act on the row that is currently bound.
 * newInstance must set dateFormat before bind runs, because it is lateinit and bind reads it.
 */
package observations.recyclers.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.time.format.DateTimeFormatter
import model.ObservationParseObject
import model.ObservationType
import observations.model.ObsHistoryData
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ObsViewholderHistorySimpleBinding

class ObsHistorySimpleViewHolder(val binding: ObsViewholderHistorySimpleBinding) :
    AbstractObsHistoryViewHolder(binding.root) {

    private lateinit var dateFormat: DateTimeFormatter

    override fun bind(history: ObsHistoryData) {
        // The tags are reset on every bind, so the listeners of a recycled view read the data of
        // the row now shown.
        binding.simpleContainer.tag = history
        binding.editIcon.tag = history
        // The comment button carries the SIMPLE observations list, which its listener casts back
        // and checks for comments.
        binding.commentButton.tag = history.data[ObservationType.SIMPLE]

        binding.dateTitle.text = dateFormat.format(history.date)

        // If simpleList is empty, the texts and the comment visibility keep whatever an earlier
        // row set on this recycled view.
        history.simpleList.firstOrNull()?.let { simple ->
            binding.commentGroup.visibility = if (simple.comment == null) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // Scores 1 to 3 map to the nothing, little and good labels; any other value, for
            // example 0, shows "-".
            binding.eatText.text = when (simple.simpleEat) {
                1 -> itemView.context.resources.getString(R.string.obs_simple_viewholder_nothing)
                2 -> itemView.context.resources.getString(R.string.obs_simple_viewholder_little)
                3 -> itemView.context.resources.getString(R.string.obs_simple_viewholder_good)
                else -> "-"
            }

            binding.sleepText.text = when (simple.simpleSleep) {
                1 -> itemView.context.resources.getString(R.string.obs_simple_viewholder_nothing)
                2 -> itemView.context.resources.getString(R.string.obs_simple_viewholder_little)
                3 -> itemView.context.resources.getString(R.string.obs_simple_viewholder_good)
                else -> "-"
            }

            // Both 2 and 3 show yes, so the potty text only tells none apart from some.
            binding.pottyText.text = when (simple.simplePoop) {
                1 -> itemView.context.resources.getString(R.string.tyra_no)
                2 -> itemView.context.resources.getString(R.string.tyra_yes)
                3 -> itemView.context.resources.getString(R.string.tyra_yes)
                else -> "-"
            }
        }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            dateFormater: DateTimeFormatter,
            callback: (ObsHistoryData, ObservationType) -> Unit,
            openCommentCallback: (List<ObservationParseObject>) -> Unit,
            editMode: Boolean,
        ): ObsHistorySimpleViewHolder {
            val holder = ObsHistorySimpleViewHolder(
                binding = ObsViewholderHistorySimpleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            holder.dateFormat = dateFormater
            holder.binding.simpleContainer.setOnClickListener {
                @Suppress("UNCHECKED_CAST")
                callback(it.tag as ObsHistoryData, ObservationType.SIMPLE)
            }

            holder.binding.commentButton.setOnClickListener {
                @Suppress("UNCHECKED_CAST")
                val comment = it.tag as List<ObservationParseObject>
                // The callback fires only when at least one observation has a comment; otherwise
                // the tap does nothing.
                if (comment.any { it.comment != null }) {
                    openCommentCallback(comment)
                }
            }

            // Outside edit mode the edit icon keeps its layout visibility and gets no listener.
            if (editMode) {
                holder.binding.editIcon.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        @Suppress("UNCHECKED_CAST")
                        callback(it.tag as ObsHistoryData, ObservationType.SIMPLE)
                    }
                }
            }

            return holder
        }
    }
}

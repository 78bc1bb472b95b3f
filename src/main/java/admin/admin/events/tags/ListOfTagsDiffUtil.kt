package admin.admin.events.tags

import androidx.recyclerview.widget.DiffUtil
import events.models.EventType
import model.TagData

/**
 * One row per event type: rows are the same item when their type is the same, and their
 * contents are the same when the tag lists hold equal tags in the same order.
 */
class ListOfTagsDiffUtil : DiffUtil.ItemCallback<Pair<EventType, List<TagData>>>() {
    override fun areItemsTheSame(
        oldItem: Pair<EventType, List<TagData>>,
        newItem: Pair<EventType, List<TagData>>
    ): Boolean {
        return oldItem.first == newItem.first
    }

    override fun areContentsTheSame(
        oldItem: Pair<EventType, List<TagData>>,
        newItem: Pair<EventType, List<TagData>>
    ): Boolean {
        val tagDiff = TagAdminDataDiffUtil()
        return oldItem.second.size == newItem.second.size &&
                oldItem.second.zip(newItem.second).all { (old, new) ->
                    tagDiff.areItemsTheSame(old, new) && tagDiff.areContentsTheSame(old, new)
                }
    }
}

/*
 * Compares an old and a new curriculum list for a DiffUtil pass. Rows are matched by objectId. A
 * matched row counts as unchanged only if the old item is in chosenList and its tags are equal.
 */
package documentation.curriculums.screens.curriculums

import androidx.recyclerview.widget.DiffUtil
import model.Curriculum

class CurriculumDiffUtil(
    private val oldList: List<Curriculum>,
    private val newList: List<Curriculum>,
    private val chosenList: ArrayList<Curriculum>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity rests on objectId alone, so an item whose other fields changed is still
            // treated as the same row and updated in place.
            return oldList[oldItemPosition].objectId ==
                newList[newItemPosition].objectId
        }

        // Contents only count as unchanged for chosen curriculums whose tags did not change
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldCurriculumTags = this.oldList[oldItemPosition].tags
            val newCurriculumTags = this.newList[newItemPosition].tags

            // contains checks the old item against chosenList by equality, so an unchosen row is
            // reported as changed even with identical tags.
            return chosenList.contains(oldList[oldItemPosition]) && oldCurriculumTags == newCurriculumTags
        }
    }

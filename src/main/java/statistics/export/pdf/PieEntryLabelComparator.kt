/*
 * Orders pie chart entries alphabetically by label, with null labels first.
 */
package statistics.export.pdf

import com.github.mikephil.charting.data.PieEntry
import java.util.Comparator

class PieEntryLabelComparator<T> : Comparator<PieEntry> {
	override fun compare(o1: PieEntry, o2: PieEntry): Int {
		return compareValues(o1.label, o2.label)
	}
}

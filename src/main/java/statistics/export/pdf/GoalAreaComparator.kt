/*
 * Orders map entries by their string keys, with null keys first.
 */
package statistics.export.pdf

import java.util.Comparator

class GoalAreaComparator<T> : Comparator<Map.Entry<String?, *>> {
	override fun compare(o1: Map.Entry<String?, *>, o2: Map.Entry<String?, *>): Int {
		return compareValues(o1.key, o2.key)
	}
}

package talvirix.screens.overview

import model.StaffLog

/**
 * Compare staff logs based on their timestamp values. This is used for sorting operations
 */
private class StaffLogTimestampComparator<T>: Comparator<StaffLog> {
    override fun compare(o1: StaffLog, o2: StaffLog): Int {
        // Ascending, so earlier logs sort first; compareValues ranks a null timestamp lowest.
        return compareValues(o1.timestamp, o2.timestamp)
    }
}

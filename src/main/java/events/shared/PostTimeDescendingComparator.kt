/*
 * Orders EventComment by postTime, newest first, by swapping the arguments to compareValues.
 */
package events.shared

import events.models.EventComment

//sort with most recent first
class PostTimeDescendingComparator<T>: Comparator<EventComment> {
    override fun compare(o1: EventComment, o2: EventComment): Int {
        return compareValues(o2.postTime, o1.postTime)
    }
}

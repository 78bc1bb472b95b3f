/*
 * Orders kids by their pickup time strings. A null or empty time sorts before any set time, and
 * two unset times tie. Set times compare as text, which for zero-padded "HH:mm" values such as
 * "08:30" and "15:00" matches clock order.
 */
package attendance;

import java.util.Comparator;

import model.Kid;

class CheckedInChildrenComparator implements Comparator<Kid> {

    @Override
    public int compare(Kid a, Kid b) {
        return compareDateStrings(a.getTimeToPickup(), b.getTimeToPickup());
    }

    private Integer compareDateStrings(String a, String b) {

        if (isEmpty(a)) {
            return (isNotEmpty(b)) ? -1 : 0;
        } else if (isEmpty(b)) {
            return 1;
        } else {
            return a.compareTo(b);
        }
    }

    private boolean isEmpty(String s) {
        return (s == null || s.isEmpty());
    }

    private boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}

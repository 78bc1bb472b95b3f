/*
 * Orders kids by their check-out-today values ascending; neither value may be null.
 */
package attendance;

import java.util.Comparator;

import model.Kid;

class ChildrenCheckedOutComparator implements Comparator<Kid> {
    @Override
    public int compare(Kid a, Kid b) {
        return a.getHasCheckOutToday().compareTo(b.getHasCheckOutToday());
    }
}

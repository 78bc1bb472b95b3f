/*
 * Sorts kids by getIsCounted in descending order, so the larger value comes first.
 */
package attendance;

import java.util.Comparator;

import model.Kid;

class ChildrenCountedComparator implements Comparator<Kid> {
    @Override
    public int compare(Kid item1, Kid item2) {
        
        return new Integer(item2.getIsCounted()).compareTo(new Integer(item1.getIsCounted()));
        
    }
}

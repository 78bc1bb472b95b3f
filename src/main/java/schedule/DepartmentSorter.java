/*
 * Orders Kid objects by comparing their department strings with String.compareTo.
 */
package schedule;

import java.util.Comparator;

public class DepartmentSorter implements Comparator<Kid> {

    public int compare(Kid left, Kid right) {
        return left.getDepartment().compareTo(right.getDepartment());

    }
}

/*
 * Orders lansatro Kid objects alphabetically by department; a null department throws
 * NullPointerException.
 */
package lansatro;

import java.util.Comparator;

class DepartmentSorter implements Comparator<Kid> {
    @Override
    public int compare(Kid lhs, Kid rhs) {
        return lhs.getDepartment().compareTo(rhs.getDepartment());
    }
}

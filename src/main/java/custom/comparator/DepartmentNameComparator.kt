/*
 * Orders Kid objects by department, then by name when the departments are equal.
 */
package custom.comparator

import lansatro.Kid

class DepartmentNameComparator: Comparator<Kid>{
    override fun compare(first: Kid?, second: Kid?): Int {
        if(first != null && second != null) {
            var comparison = first.department.compareTo(second.department)
            if (comparison == 0) {
                comparison = first.name.compareTo(second.name)
            }
            return comparison
        }
        // If either Kid is null, the pair counts as equal.
        return 0
    }

}

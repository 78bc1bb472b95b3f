package documentation.blogportselection

import model.DepartmentSubClass
import model.KidSubClassKotlin

/**
 * A staff member's class as kept in the local database: the departments it belongs to and its
 * members, each naming one kid.
 */
open class StaffClass(
    val departments: List<DepartmentSubClass>? = null,
    val classes: List<Member?>? = null,
) {
    /** One kid in the class. */
    class Member(val kid: KidSubClassKotlin?)
}

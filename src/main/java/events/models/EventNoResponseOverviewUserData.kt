/*
 * Holds one parcelable, serializable entry with identity, departments, kids and read state, where
 * readAt is serialized as a string. The department predicates count only non-null, non-blank ids,
 * while departments turns every non-null id into a Parse object reference.
 */
package events.models

import android.os.Parcelable
import com.parse.ParseObject
import custom.serialization.LocalDateTimeAsStringSerializer
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import model.DepartmentSubClass

@Parcelize
@Serializable
data class EventNoResponseOverviewUserData(
    val id: String = "",
    val userId: String = "",
    val userRoleId: String = "",
    val name: String = "",
    val thumbnail: String? = null,
    /**
     * all department ids the user belongs to; entries may be null or blank
     */
    val departmentIds: List<String?> = listOf(),
    val kids: List<KidRelation>? = null,

    val isUser: Boolean = true,

    val hasRead: Boolean = false,

    @Serializable(with = LocalDateTimeAsStringSerializer::class)
    val readAt: LocalDateTime? = null

) : Parcelable {

    /**
     * Each predicate filters again on every read; e.g. ids [a, null, "", b] count as two, so only
     * this one is true.
     */
    val hasMultipleDepartments: Boolean
        get() = departmentIds.filter { !it.isNullOrBlank() }.size > 1

    val hasSingleDepartment: Boolean
        get() = departmentIds.filter { !it.isNullOrBlank() }.size == 1

    val hasNoDepartment: Boolean
        get() = departmentIds.filter { !it.isNullOrBlank() }.isEmpty()

    // lazy init departments into DepartmentSubClass
    val departments: List<DepartmentSubClass> by lazy {
        // Built once on first access; null ids are dropped and each remaining id becomes an
        // id-only reference, in list order.
        departmentIds
            .asSequence()
            .filterNotNull()
            .map { ParseObject.createWithoutData(DepartmentSubClass::class.java, it) }
            .toList()
    }

}

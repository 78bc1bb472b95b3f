/*
 * Models a selectable responsible entry of one of four types, with a random UUID id unless one is
 * given.
 */
package events.shared.responsibles

import java.util.UUID

data class Responsible(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val image: String? = null,
    val type: ResponsibleType,
    val isSelected: Boolean = false
) {

    /**
     * A ROLE entry with id abc gives role:abc, while a TEXT entry uses its name instead, as
     * text:name.
     */
    fun getBackEndString(): String {
        return when (type) {
            ResponsibleType.TEXT -> "${type.prefix}:$name"
            else -> "${type.prefix}:$id"
        }
    }

    enum class ResponsibleType(val prefix: String) {
        SCHOOL("school"),
        DEPARTMENT("dep"),
        ROLE("role"),
        TEXT("text")
    }

}

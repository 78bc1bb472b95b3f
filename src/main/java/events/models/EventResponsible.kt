/*
 * Models a responsible party for an event that can be parcelled and serialized, whose type string
 * is expected to match an enum prefix, and derives its backend key and enum from that string.
 */
package events.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import java.util.UUID

@Parcelize
@Serializable
data class EventResponsible(val id: String = UUID.randomUUID().toString(), val type: String, val title: String, val image: String? = null, val isSelected: Boolean = false): Parcelable {
    enum class EventResponsibleType(val prefix: String) {
        DEPARTMENT("dep"),
        SCHOOL("school"),
        TEXT("text"),
        USER("user"),
        ROLE("role"),
        ALTERNATIVE("alternative")
    }

    // Text-like types are keyed by their title, the school by a fixed key, all others by id
    fun getBackEndString(): String {
        // For example, type "dep" with id "42" yields "dep:42", and an unrecognised type also
        // yields type:id.
        return if(type == EventResponsibleType.DEPARTMENT.prefix){
            "${type}:${id}"
        }else if(type == EventResponsibleType.SCHOOL.prefix){
            "school"
        }else if(type == EventResponsibleType.TEXT.prefix){
            "${type}:${title}"
        }else if(type == EventResponsibleType.USER.prefix){
            "${type}:${id}"
        }else if(type == EventResponsibleType.ROLE.prefix){
            "${type}:${id}"
        }else if(type == EventResponsibleType.ALTERNATIVE.prefix){
            "${type}:${title}"
        }else{
            "${type}:${id}"
        }
    }

    fun getTypeEnum(): EventResponsibleType {
        // first throws NoSuchElementException when no prefix matches, such as a type of "team".
        return EventResponsibleType.values().first { it.prefix == this.type }
    }
}

package document.models

import android.os.Parcelable
import com.parse.ParseObject
import custom.SortingObject
import java.time.LocalDateTime
import object_version.ObjectVersioning

/**
 * One item of the document tree: a file or a container of items (category, folder, kid folder...).
 */
sealed interface DocumentInterface : Parcelable, ObjectVersioning, SortingObject {

    val objectId: String

    override val name: String

    /** The parse object the item stands for, null for virtual containers. */
    val origin: ParseObject?

    /** Null for containers that hold items of several types (shared, favourites, links). */
    val type: DocumentType?

    val onlyStaff: Boolean
        get() = false

    val isOwner: Boolean

    /** The name that a new item may not share with the items beside it. */
    val itemName: String
        get() = name

    override val createdAt: LocalDateTime?
        get() = null

    override val updatedAt: LocalDateTime?
        get() = null

    override val sortState: Int
        get() = 0

    override val naturalOrder: Int
        get() = 0

    /** Same item, whatever its state (read, signed, contents...). */
    fun isSameAs(other: DocumentInterface): Boolean

    /** True when the item is this one or lies anywhere below it. */
    fun contains(item: DocumentInterface): Boolean
}

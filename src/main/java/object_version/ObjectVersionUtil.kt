/*
 * Checks the version of ObjectVersioning values and holds back the ones the ObjectVersionLiveData
 * rejects, as plain checks, flow operators and a dialog hook. Null or empty inputs are treated as
 * valid. The list and single flow operators drop a whole emission when its check fails, while the
 * paging operator removes single items from each page. ObjectVersionUtil only forwards to the
 * top-level functions, with the receiver passed as the first argument.
 */
package object_version

import androidx.fragment.app.Fragment
import androidx.paging.PagingData
import androidx.paging.filter
import com.parse.ParseObject
import kotlin.properties.ReadWriteProperty
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform

/**
 * A null collection counts as valid, and so does an empty one, since all on no elements returns
 * true.
 */
fun Collection<ObjectVersioning>?.hasValidVersioning(): Boolean =
    this?.all(ObjectVersioning::hasValidVersion) ?: true

fun ObjectVersioning?.hasValidVersioning(): Boolean =
    this?.hasValidVersion() ?: true

/**
 * Shows the invalid version dialog while the live data holds true and dismisses it once it turns false.
 */
fun ObjectVersionLiveData.setUpDialog(fragment: Fragment) {
    // Bound to the view lifecycle, so observing stops when the fragment's view is destroyed; null
    // values are skipped and leave the dialog as it is.
    observe(fragment.viewLifecycleOwner) {
        it?.let { a ->
            dialog = if (a) {
                (fragment.parentFragmentManager.findFragmentByTag(InvalidObjectVersionDialog.TAG) as? InvalidObjectVersionDialog)?.dismiss()
                InvalidObjectVersionDialog.show(fragment)
            } else {
                // Only the dialog kept in the dialog property is dismissed, and clearing it makes
                // a later false do nothing.
                dialog?.dismiss()
                null
            }
        }
    }
}

/**
 * Delegate for an Int property on a ParseObject subclass, declared with by ObjectVersion().
 */
fun <K : ParseObject> ObjectVersion(): ReadWriteProperty<K, Int> = ObjectVersionParseVariable()

/**
 * Drops emitted [ObjectVersioning] values whose version is invalid; null values pass through.
 */
fun <T : ObjectVersioning> Flow<T>.hasValidVersioningSingle(
    objectVersioning: ObjectVersionLiveData
): Flow<T> = transform { value ->
    if (value == null || objectVersioning.hasValidVersioning(listOf(value))) {
        emit(value)
    }
}

fun <T : ObjectVersioning> Flow<List<T>>.hasValidVersioning(
    objectVersioning: ObjectVersionLiveData
): Flow<List<T>> = transform { value ->
    if (value.isNullOrEmpty() || objectVersioning.hasValidVersioning(value)) {
        emit(value)
    }
}

/**
 * Same checks for arbitrary types, where [versionObject] picks the versioned part of each value.
 */
fun <T> Flow<T>.hasValidVersioningSingle(
    objectVersioning: ObjectVersionLiveData,
    versionObject: (T) -> ObjectVersioning
): Flow<T> = transform { value ->
    if (value == null || objectVersioning.hasValidVersioning(listOf(versionObject(value)))) {
        emit(value)
    }
}

fun <T> Flow<List<T>>.hasValidVersioning(
    objectVersioning: ObjectVersionLiveData,
    versionObject: (T) -> ObjectVersioning
): Flow<List<T>> = transform { value ->
    if (value.isNullOrEmpty() || objectVersioning.hasValidVersioning(value.map(versionObject))) {
        emit(value)
    }
}

fun <T : ObjectVersioning> Flow<PagingData<T>>.hasValidVersioningPagingData(
    objectVersioning: ObjectVersionLiveData
): Flow<PagingData<T>> = map {
    // Filters items within each page instead of dropping the page, so a page may come out shorter
    // or empty.
    it.filter { data ->
        objectVersioning.hasValidVersioning(data)
    }
}

/**
 * The same helpers called the static way (ObjectVersionUtil.x(receiver, ...)).
 */
object ObjectVersionUtil {

    fun hasValidVersioning(list: Collection<ObjectVersioning>?): Boolean = list.hasValidVersioning()

    fun hasValidVersioning(objectVersioning: ObjectVersioning?): Boolean = objectVersioning.hasValidVersioning()

    fun setUpDialog(liveData: ObjectVersionLiveData, fragment: Fragment) = liveData.setUpDialog(fragment)

    /**
     * Returns the same delegate type as the top-level ObjectVersion.
     */
    fun <K : ParseObject> ObjectVersion(): ReadWriteProperty<K, Int> = ObjectVersionParseVariable()

    fun <T : ObjectVersioning> hasValidVersioningSingle(
        flow: Flow<T>,
        objectVersioning: ObjectVersionLiveData
    ): Flow<T> = flow.hasValidVersioningSingle(objectVersioning)

    fun <T : ObjectVersioning> hasValidVersioning(
        flow: Flow<List<T>>,
        objectVersioning: ObjectVersionLiveData
    ): Flow<List<T>> = flow.hasValidVersioning(objectVersioning)

    fun <T> hasValidVersioningSingle(
        flow: Flow<T>,
        objectVersioning: ObjectVersionLiveData,
        versionObject: (T) -> ObjectVersioning
    ): Flow<T> = flow.hasValidVersioningSingle(objectVersioning, versionObject)

    fun <T> hasValidVersioning(
        flow: Flow<List<T>>,
        objectVersioning: ObjectVersionLiveData,
        versionObject: (T) -> ObjectVersioning
    ): Flow<List<T>> = flow.hasValidVersioning(objectVersioning, versionObject)

    fun <T : ObjectVersioning> hasValidVersioningPagingData(
        flow: Flow<PagingData<T>>,
        objectVersioning: ObjectVersionLiveData
    ): Flow<PagingData<T>> = flow.hasValidVersioningPagingData(objectVersioning)
}

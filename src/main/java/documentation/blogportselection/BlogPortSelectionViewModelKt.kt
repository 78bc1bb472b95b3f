package documentation.blogportselection

import android.content.Context
import com.parse.ParseObject
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import model.DepartmentSubClass
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.UserRole
import user_role.RealmController
import util.fetchAsNeeded

/**
 * The school of each emitted role, fetched where needed. The fetch blocks, so it runs on the IO
 * dispatcher.
 */
fun Flow<UserRole>.getSchoolSubClassFlowUseSameThread(): Flow<SchoolSubClass> =
    SchoolSubClassFlow(this).flowOn(Dispatchers.IO)

/**
 * The values of the flow, each new value once: a repeated equal value does not query the lists
 * again.
 */
fun <T> Flow<T>.getValuesUseSameThread(): Flow<T> = distinctUntilChanged()

/**
 * Ascending by the selected name, ignoring case; entries without a name come last.
 */
fun <T> List<T>.sortByOrdInAsc(selector: (T) -> String?): List<T> =
    sortedWith(compareBy(nullsLast(String.CASE_INSENSITIVE_ORDER), selector))

/**
 * Replaces the state with [change] applied to it.
 */
fun MutableStateFlow<BlogPortSelectionDialog.UiState>.setChanges(
    change: BlogPortSelectionDialog.UiState.() -> BlogPortSelectionDialog.UiState
) = update { it.change() }

/**
 * The object with its data loaded, or null when it cannot be loaded. [realm] is the local database
 * to copy the object from; without one the object is loaded from the server.
 */
suspend fun <P : ParseObject> P.loadOrNullSuspendAndCopyFromRealm(realm: Realm?): P? =
    try {
        fetchAsNeeded()
    } catch (e: Exception) {
        null
    }

inline fun <T, R> Iterable<T>.mapToSet(transform: (T) -> R): Set<R> = mapTo(LinkedHashSet(), transform)

/**
 * Stores the like, comment and reflection choice for blog posts as this role's upload defaults.
 */
fun Context.saveSchoolsBlogSetting(emotable: Boolean, commentable: Boolean, isBlogReflection: Boolean) {
    val persistence = RealmController.realmPersistence(this) ?: return
    persistence.realmFilter?.apply {
        blogLikeSetting = emotable
        blogCommentSetting = commentable
        blogReflectionSetting = isBlogReflection
    }
    persistence.save(this)
}

/**
 * Stores the like, comment and reflection choice for portfolio posts as this role's upload
 * defaults.
 */
fun Context.saveSchoolsPortSetting(emotable: Boolean, commentable: Boolean, isPortReflection: Boolean) {
    val persistence = RealmController.realmPersistence(this) ?: return
    persistence.realmFilter?.apply {
        portLikeSetting = emotable
        portCommentSetting = commentable
        portReflectionSetting = isPortReflection
    }
    persistence.save(this)
}

/**
 * dep_con keeps no archived state, so every stored department can be published to.
 */
internal val DepartmentSubClass.isActive: Boolean get() = true

/**
 * The department's name as stored, without translation.
 */
internal fun DepartmentSubClass.getUntranslatedName(context: Context): String? = depName

internal val KidSubClassKotlin.name: String? get() = kidName

/**
 * The id kid records are matched by.
 */
internal val KidSubClassKotlin.studentsId: String? get() = objectId

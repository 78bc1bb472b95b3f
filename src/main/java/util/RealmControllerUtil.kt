/*
 * Wraps the callback-based user role lookup of RealmController as suspend functions and a shared
 * flow, and adds async helpers that poll every 100 ms until the realm persistence, and then its
 * filter, exist. The role helpers build on each other: the flow calls the nullable variant, which
 * calls the throwing one, and realmFilterAsync awaits realmPersistenceAsync before it polls.
 */
package util

import android.content.Context
import com.parse.ParseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import model.DestType
import model.UserRole
import user_role.RealmController
import user_role.UserRoleCallback

/**
 * Request the current user role from RealmController with Coroutines instead of callbacks.
 */
suspend fun RealmController.getCurrentUserRole(context: Context, destType: DestType? = null, kidId: String? = null) =
    suspendCoroutine<UserRole> { cont ->
        getCurrent(context, destType, kidId, object : UserRoleCallback {
            override fun done(userRole: UserRole?, e: ParseException?) {
                // An error wins over a role; a null role with no error also fails, with
                // OBJECT_NOT_FOUND, so the coroutine is resumed exactly once.
                e?.let { cont.resumeWithException(it) } ?: userRole?.let { cont.resume(it) }
                    ?: cont.resumeWithException(ParseException(ParseException.OBJECT_NOT_FOUND, "No current user role"))
            }
        })
    }

suspend fun RealmController.getCurrentUserRoleOrNull(context: Context, destType: DestType? = null, kidId: String? = null) =
    try {
        getCurrentUserRole(context, destType, kidId)
    } catch (e: ParseException) {
        // Only ParseException becomes null; any other exception still propagates.
        null
    }

/**
 * One lookup is shared by all collectors; with the defaults it starts at the first collector and
 * replays the last result to later ones.
 */
fun CoroutineScope.getCurrentUserRole(context: Context, destType: DestType? = null, kidId: String? = null, sharingStarted: SharingStarted = SharingStarted.Lazily, replay: Int = 1): SharedFlow<UserRole?> = flow {
    emit(RealmController.getCurrentUserRoleOrNull(context, destType, kidId))
}.shareIn(this, sharingStarted, replay)

/**
 * Polls every 100 ms until RealmController provides a RealmPersistence.
 */
fun CoroutineScope.realmPersistenceAsync(context: Context) = async {
    var rp = RealmController.realmPersistence(context)
    while (rp == null) {
        delay(100)
        rp = RealmController.realmPersistence(context)
    }

    rp
}

fun CoroutineScope.realmFilterAsync(context: Context) = async {
    val rp = realmPersistenceAsync(context).await()
    // Re-reads the property each 100 ms until it is non-null, which also makes the !! below hold.
    while (rp.realmFilter == null) {
        delay(100)
    }

    rp.realmFilter!!
}

/*
 * Wraps push sending and one Parse cloud function in Kotlin helpers. The builder entry points
 * create a PushBuilder and run the given block on it. A parameter map can be sent through
 * PushHelper as a suspending call. Two extensions call the same "setUpdKidBool" function and turn
 * its callback into a coroutine result.
 */
package push

import android.content.Context
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import model.KidSubClassKotlin
import model.User
import model.UserRole
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Builds the push from the block, then sends it with this Context and returns what send returns.
 */
fun Context.sendPush(builder: suspend PushBuilder.() -> Unit): PushBuilder {
   return PushBuilder()
      .applyPushBuilder(builder)
      .send(this)
}

/**
 * Suspends until PushHelper's callback fires, then returns its error and string as one pair.
 */
suspend fun HashMap<String, Any>.sendPush(): Pair<ParseException?, String?> = suspendCoroutine {
   PushHelper.sendPushInBackground(this, object: PushHelper.CloudSaveCallback {
      override fun cloudCallback(e: ParseException?, s: String?) {
         it.resume(e to s)
      }
   })
}

/**
 * Only builds the push; unlike the Context variant, sending is left to the caller.
 */
fun push(builder: suspend PushBuilder.() -> Unit): PushBuilder {
   return PushBuilder().applyPushBuilder(builder)
}

suspend fun KidSubClassKotlin.setUpdateKidBool(from: User): ParseException? {
   val params = HashMap<String, Any?>().apply {
      // schoolName is left out when the kid has no school or the school has no name.
      school?.name?.let { put("schoolName", it) }
      put("kidObjId", objectId)
      put("meObjId", from.objectId)
   }
   val (_, asyncError) = suspendCancellableCoroutine<Pair<String?, ParseException?>> {
      ParseCloud.callFunctionInBackground("setUpdKidBool", params, FunctionCallback<String> { result, e ->
         it.resume(result to e)
      })
   }

   // Only the error comes back; the cloud result string is discarded.
   return asyncError
}

//Suspend version
suspend fun KidSubClassKotlin.updateChildBool(userRole: UserRole): Pair<Boolean, ParseException?> = withContext(Dispatchers.IO) {
   val params = hashMapOf(
      "schoolName" to userRole.school,
      "kidObjId" to objectId,
      "meObjId" to userRole.user.objectId
   )

   val (response, e) = suspendCancellableCoroutine<Pair<String?, ParseException?>> {
      ParseCloud.callFunctionInBackground("setUpdKidBool", params, FunctionCallback<String> { result, error ->
         it.resume(result to error)
      })
   }

   // Only the exact reply "success" counts as success; a null or any other reply gives false.
   val isSuccess = response == "success"
   return@withContext isSuccess to e
}

package util

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.suspendCoroutine

/**
 * Obtain the resulting value of the [Task] call from which [await] is called as a suspend-capable
 * method within a coroutine.
 */
suspend inline fun <T> Task<T>.await() = suspendCoroutine<T> { continuation ->
    addOnSuccessListener {
        // A Task completes once, so at most one of these listeners resumes the continuation.
        continuation.resumeWith(Result.success(it))
    }

    addOnFailureListener {
        continuation.resumeWith(Result.failure(it))
    }

    addOnCanceledListener {
        continuation.resumeWith(Result.failure(CancellationException("Task was cancelled")))
    }
}

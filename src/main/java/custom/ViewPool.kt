/*
 * Reuses views inflated from one layout. getView takes a queued view and runs resettingView on it.
 * When the queue is empty it suspends while AsyncLayoutInflater builds a new view and runs
 * initialViewSetUp on it. Views re-enter the queue only through returnViews.
 */
package custom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ViewPool internal constructor(private val inflater: AsyncLayoutInflater, val viewRes: Int, private val views: ConcurrentLinkedQueue<View> = ConcurrentLinkedQueue(), internal val initialViewSetUp: ((View) -> Unit)? = null,  private val resettingView:((View) -> Unit)? = null) {

    constructor(context: Context, @LayoutRes viewRes: Int, initialViewSetUp: ((View) -> Unit)? = null, resettingView:((View) -> Unit)? = null) :
            this(AsyncLayoutInflater(context.applicationContext), viewRes, initialViewSetUp = initialViewSetUp, resettingView = resettingView)

    /**
     * Bridges the inflater's callback to a suspend call: the coroutine resumes with the view once
     * inflation finishes.
     */
    private suspend fun generateView(parent: ViewGroup?) = suspendCoroutine<View> { cont ->
        inflater.inflate(viewRes, parent, AsyncLayoutInflater.OnInflateFinishedListener { view, _, _ ->
            initialViewSetUp?.invoke(view)
            cont.resume(view)
        })
    }

    suspend fun getView(parent: ViewGroup? = null):View {
        return views.poll()?.also { resettingView?.invoke(it) } ?: generateView(parent)
    }

    /**
     * Views are queued as they are; the reset runs only when one is handed out again.
     */
    fun returnViews(views: List<View>) = this.views.addAll(views)
}

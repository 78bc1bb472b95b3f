/*
 * Loads kids and departments concurrently as async children of the caller's scope, then passes
 * both deferred results to updateBlogPort on the Default dispatcher.
 */
package documentation.blogportselection

import android.app.Application
import androidx.lifecycle.asFlow
import base_data.BaseDataFactory
import events.screens.type_info_important_meeting_and_activity.create.KidsMappedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach

internal suspend fun CoroutineScope.loadBlogPortData(
    application: Application,
    model: BlogPortSelectionViewModel
) {
    val controller = BaseDataFactory.getBaseDataController(application)
    val kidsAsync = async {
        val kidsData = controller.allKidsData().asFlow().filterNotNull()
        val mapped = KidsMappedFlow(kidsData)
        val result = mapped.onEach(KidsOnEach(controller))
        // Suspends until a mapped kids list satisfies KidsPredicate; if the flow ends without one,
        // the result is an empty list.
        result.firstOrNull(KidsPredicate()) ?: emptyList()
    }
    val deptAsync = async { loadDepartments(controller) }
    // Kids and departments load in parallel; the combined result is applied off the main thread.
    withContext(Dispatchers.Default) {
        // The deferreds are handed over unawaited, so updateBlogPort decides when to wait; a
        // failure in either async also fails this scope.
        updateBlogPort(model, deptAsync, kidsAsync)
    }
}

/*
 * Base ViewModel that is its own coroutine scope: coroutines launched from it run on the IO
 * dispatcher under one SupervisorJob, so one failing child does not cancel the others, and all are
 * cancelled in onCleared.
 */
package custom.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class IOViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    private val mJob = SupervisorJob()

    protected val context: Context
        get() = getApplication()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + mJob

    override fun onCleared() {
        super.onCleared()
        mJob.cancel()
    }
}

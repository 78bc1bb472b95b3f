/*
 * Schedules a daily cache-clearing job under one unique WorkManager name. A GlobalScope coroutine
 * on the IO dispatcher observes the work infos for that name as a flow. If no single job exists,
 * or that job has finished, it enqueues a ClearCacheWorker request that repeats every day and
 * waits for a not-low battery. The coroutine then cancels itself, so only the first emission is
 * acted on. The returned Job lets the caller cancel it earlier.
 */
@file:JvmName("CacheUtil")

package util

import android.app.Activity

import androidx.lifecycle.asFlow
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

private const val UNIQUE_WORK_NAME = "ClearCacheWorker.WORK_NAME"

fun initPeriodicCacheCleaning(activity: Activity): Job = GlobalScope.launch(Dispatchers.IO) {
    val manager = WorkManager.getInstance(activity.applicationContext)

    val workInfoFlow =
        manager.getWorkInfosForUniqueWorkLiveData(UNIQUE_WORK_NAME).asFlow()

    workInfoFlow.collect { workInfos ->
        val workInfo = workInfos.singleOrNull()
        if (workInfo == null || workInfo.state.isFinished) {
            val constraints =
                Constraints.Builder().setRequiresBatteryNotLow(true)
                    .build()


            // The initial delay runs until 02:00 tomorrow, e.g. at 22:30 it is 210 minutes, and at
            // 01:00 it is 1500 minutes.
            val periodicWorkRequest =
                PeriodicWorkRequest.Builder(
                    ClearCacheWorker::class.java,
                    1,
                    TimeUnit.DAYS
                ).setInitialDelay(
                    Duration.between(
                        LocalDateTime.now(), LocalDateTime.of(
                            LocalDate.now().plusDays(1),
                            LocalTime.of(2, 0)
                        )
                    ).toMinutes(),
                    TimeUnit.MINUTES
                ).setConstraints(constraints).build()


            // REPLACE swaps out any entry still registered under the name.
            manager.enqueueUniquePeriodicWork(
                UNIQUE_WORK_NAME,
                ExistingPeriodicWorkPolicy.REPLACE,
                periodicWorkRequest
            )
        }
        // Cancelling after the first emission stops the update caused by enqueueing from being
        // handled again.
        this.cancel()
    }
}

/*
 * Keeps one handler per school that caches curriculum lists, blogs and portfolios fetched through
 * StatisticsRepository and hands them out as Flows. The curriculum getters return their cached
 * StateFlow once it holds data; otherwise they open a callbackFlow and pass the handler and the
 * flow's producer to a callback object. The blog and portfolio getters pick one of three paths:
 * reload when the last update is older than the cache window, serve from cache when the cached
 * interval covers the request, and load otherwise. Portfolio loads first wait on kidsLoaded, which
 * completes only after allKids has taken the school's kids.
 */
package statistics

import android.content.Context
import enums.Territory
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import model.BlogDoc
import model.Curriculum
import model.KidSubClassKotlin
import model.SchoolSubClass
import repositories.KidRepository
import util.ParseResponse
import util.contains

/**
 *   Caching handler meant to be used for statistics, avoids unnecessary overlaps between
 *   loading blogs and portfolios for a school. If the same blog & port period is needed several
 *   times, separate loading calls can be avoided while the cache is fresh.
 *
 */
class StatisticsGoalCacheHandler private constructor(context: Context,
                                 val school: SchoolSubClass,
                                 val statisticsRepository: StatisticsRepository = StatisticsRepository(),
                                 val kidRepository: KidRepository = KidRepository()) {

    /**
     *      Static entrace methods and variables
     */
    companion object{

        /**
         * Freshness window checked against lastBlogUpdate and lastPortUpdate. For example, a last
         * update at 10:00 and a call at 11:05 give a cutoff of 10:05, so 10:00 is before it and
         * the data is reloaded.
         */
        private const val CACHE_DURATION_IN_MIN = 60L

        /**
         * Shared by every handler; it runs the eager stateIn collectors of allKids and
         * intervalLoadedPortfolioSmallest.
         */
        private val scope = CoroutineScope(Dispatchers.Default)

        //  The schoolgoal caches are kept per school here
        private val handlerKeeper: MutableMap<SchoolSubClass, StatisticsGoalCacheHandler> = ConcurrentHashMap()
        /**
         * Returns the handler already stored for this school, or creates and stores one. Lookup
         * goes through SchoolSubClass equality, so equal school objects share one cache.
         */
        fun getSchoolGoalHandler(context: Context, school: SchoolSubClass): StatisticsGoalCacheHandler {
            var handler: StatisticsGoalCacheHandler? = handlerKeeper[school]
            if (handler === null) {
                // The application context is passed because the handler lives on in the companion
                // map, longer than any activity context would.
                handler = StatisticsGoalCacheHandler(
                    context.applicationContext,
                    school
                )
                handlerKeeper[school] = handler
            }
            return handler
        }

    }

    /**
     *      Instance variables
     */

    internal val lastBlogUpdate = MutableStateFlow(LocalDateTime.MIN)

    /**
     * Like lastBlogUpdate, this starts at LocalDateTime.MIN, which is before any "now minus 60
     * minutes". The first portfolio call on a new handler therefore takes the reload branch.
     */
    internal val lastPortUpdate = MutableStateFlow(LocalDateTime.MIN)

    // Keeps track of the interval of blogs loaded so far
    internal val intervalLoadedBlogs = MutableStateFlow(LocalDate.now().plusDays(1)..LocalDate.now())

    /**
     * Loaded date range per kid. It starts as an empty map, so intervalLoadedPortfolioSmallest
     * falls back to its default range.
     */
    internal val intervalLoadedPortfolio = MutableStateFlow(mapOf<KidSubClassKotlin, ClosedRange<LocalDate>>())

    /**
     * Reduces the per-kid ranges to the one with the earliest start and ignores the ends. For Jan
     * 1..Mar 1 and Feb 1..Jun 1 it yields Jan 1..Mar 1. With no kids it yields tomorrow..today, a
     * range whose start lies after its end.
     */
    private val intervalLoadedPortfolioSmallest = intervalLoadedPortfolio
        .map { loadedPorts ->
            loadedPorts.values
                .reduceOrNull { maxRange, otherRange ->
                    if (otherRange.start < maxRange.start)
                        // A strictly earlier start replaces the kept range. On equal starts, the
                        // range met first in reduction order stays.
                        otherRange
                    else
                        maxRange
                } ?: LocalDate.now().plusDays(1)..LocalDate.now()
        }
        .stateIn(
            scope,
            SharingStarted.Eagerly,
            LocalDate.now().plusDays(1)..LocalDate.now()
        )

    //  Now the actual caches that keep the loaded blogs and portfolios

    internal val allBlogsLoaded = MutableStateFlow(listOf<BlogDoc>())

    /**
     * Cached portfolio documents keyed by kid; the getters read this cache only when it is
     * non-empty.
     */
    internal val allPortFolioLoaded = MutableStateFlow(mapOf<KidSubClassKotlin, List<BlogDoc>>())


    /*      Helper datastructures for holding current curriculum/subgoal documents */

    internal val allLPFO18Curriculums = MutableStateFlow(listOf<Curriculum>())

    /**
     * This and the following curriculum caches are each checked for emptiness by their own getter.
     * The getter returns the cache directly once it holds at least one curriculum.
     */
    internal val allLGR22OvergripandeCurriculums = MutableStateFlow(listOf<Curriculum>())

    internal val allLGR22ForskolanCurriculums = MutableStateFlow(listOf<Curriculum>())

    internal val allLGR22FritidsCurriculums = MutableStateFlow(listOf<Curriculum>())

    internal val allLGR22KursplanCurriculums = MutableStateFlow(listOf<Curriculum>())

    internal val allSpainCurriculums = MutableStateFlow(listOf<Curriculum>())

    /**
     * Backs getAllCurriculums, whose contents depend on the school's territory.
     */
    internal val allExportableCurriculums = MutableStateFlow(listOf<Curriculum>())

    // Completed once allKids holds the loaded kids; the portfolio loads wait for it, as their
    // callbacks group the portfolios over allKids.value.
    private val kidsLoaded = CompletableDeferred<Unit>()

    /**
     * A one-shot load started eagerly when the handler is built. A failed response becomes an
     * empty list, so kidsLoaded still completes and waiting portfolio loads go on with no kids.
     */
    internal val allKids : StateFlow<List<KidSubClassKotlin>> = flow {
        var respons : ParseResponse<List<KidSubClassKotlin>> = kidRepository.loadKidsForSchoolSuspend(context)
        val result = when (respons) {
            is ParseResponse.Success -> {
                respons.result
            }
            else -> listOf<KidSubClassKotlin>()
        }
        emit(result)
        // Completing after emit matters: emit returns only after the stateIn value is set, so
        // anyone resuming from kidsLoaded sees the loaded list in allKids.value.
        kidsLoaded.complete(Unit)
    }
        .stateIn(
            scope,
            SharingStarted.Eagerly,
            listOf<KidSubClassKotlin>()
        )


    /**
     * On a cache miss, only Swedish schools start a load. For any other territory the callbackFlow
     * sends nothing and stays open until its collector cancels.
     */
    fun getAllLPFO18Curriculums() : Flow<List<Curriculum>> {
        return if (allLPFO18Curriculums.value.isEmpty()) {
            // flowOn moves this producer block, including the repository call, onto the IO
            // dispatcher.
            callbackFlow<List<Curriculum>> {
                if (school.territoryEnum == Territory.SWEDEN) {
                    statisticsRepository.loadStaticLPFOCurriculums(GetAllLpfo18CurriculumsCallback(this@StatisticsGoalCacheHandler, this))
                }
                // Suspends the producer until the channel is closed or the collector cancels.
                // Without it, callbackFlow throws once the block returns.
                awaitClose()
            }
                .flowOn(Dispatchers.IO)
        } else {
            allLPFO18Curriculums
        }
    }

    /**
     * Same cache-or-load pattern as the LPFO getter, but the load starts regardless of territory.
     */
    fun getLGR22OvergripandeCurriculums() : Flow<List<Curriculum>> {
        return if (allLGR22OvergripandeCurriculums.value.isEmpty()) {
            callbackFlow<List<Curriculum>> {
                statisticsRepository.loadStaticLGR22OvergripandeCurriculums(Lgr22OvergripandeCurriculumsCallback(this@StatisticsGoalCacheHandler, this))
                awaitClose()
            }
                .flowOn(Dispatchers.IO)
        } else {
            allLGR22OvergripandeCurriculums
        }
    }

    /**
     * Cache-or-load as above, with the Forskolan callback and no territory check.
     */
    fun getLGR22ForskolanCurriculums() : Flow<List<Curriculum>> {
        return if (allLGR22ForskolanCurriculums.value.isEmpty()) {
            callbackFlow<List<Curriculum>>{
                statisticsRepository.loadStaticLGR22ForskolanCurriculums(Lgr22ForskolanCurriculumsCallback(this@StatisticsGoalCacheHandler, this))
                awaitClose()
            }
                .flowOn(Dispatchers.IO)
        } else {
            allLGR22ForskolanCurriculums
        }
    }

    /**
     * Cache-or-load as above, with the Fritids callback and no territory check.
     */
    fun getLGR22FritidsCurriculums() : Flow<List<Curriculum>> {
        return if (allLGR22FritidsCurriculums.value.isEmpty()) {
            callbackFlow<List<Curriculum>>{
                statisticsRepository.loadStaticLGR22FritidsCurriculums(Lgr22FritidsCurriculumsCallback(this@StatisticsGoalCacheHandler, this))
                awaitClose()
            }
                .flowOn(Dispatchers.IO)
        } else {
            allLGR22FritidsCurriculums
        }
    }


    /**
     * Cache-or-load as above; the repository method used here is the Kursplaner loader.
     */
    fun getLGR22KursplanCurriculums() : Flow<List<Curriculum>> {
        return if (allLGR22KursplanCurriculums.value.isEmpty()) {
            callbackFlow<List<Curriculum>> {
                statisticsRepository.loadStaticLGR22KursplanerCurriculums(Lgr22KursplanCurriculumsCallback(this@StatisticsGoalCacheHandler, this))
                awaitClose()
            }
                .flowOn(Dispatchers.IO)
        } else {
            allLGR22KursplanCurriculums
        }
    }


    /**
     * Cache-or-load for the Spanish curriculums, with no territory check.
     */
    fun getAllSpainCurriculums() : Flow<List<Curriculum>> {
        return if (allSpainCurriculums.value.isEmpty()) {
            callbackFlow<List<Curriculum>> {
                statisticsRepository.loadStaticSpanishCurriculums(GetAllSpainCurriculumsCallback(this@StatisticsGoalCacheHandler, this))
                awaitClose()
            }
                .flowOn(Dispatchers.IO)
        } else {
            allSpainCurriculums
        }
    }

    //  returns all curriculums for the specific school that should be exportable, (i.e. those connected to its territory)
    fun getAllCurriculums() : Flow<List<Curriculum>> {
        // Once the exportable cache holds anything, it is returned as is, whatever territory it
        // was loaded for.
        return if (allExportableCurriculums.value.isEmpty()) {
            callbackFlow<List<Curriculum>> {
                // Sweden and the fallback both load LPFO but pass different callback objects.
                // Spain loads the Spanish set through the sorted callback.
                when (school.territoryEnum) {
                    Territory.SWEDEN -> {
                        statisticsRepository.loadStaticLPFOCurriculums(GetAllCurriculumsCallback(this@StatisticsGoalCacheHandler, this))
                    }
                    Territory.SPAIN -> {
                        statisticsRepository.loadStaticSpanishCurriculums(GetAllCurriculumsSortedCallback(this@StatisticsGoalCacheHandler, this))
                    }
                    else -> {
                        // other territories fall back to the swedish LPFO curriculum
                        statisticsRepository.loadStaticLPFOCurriculums(GetOtherTerritoryCurriculumsCallback(this@StatisticsGoalCacheHandler, this))
                    }
                }
                awaitClose()
            }
                .flowOn(Dispatchers.IO)
        } else {
            allExportableCurriculums
        }

    }


    /**
     * Staleness is checked first, so a stale cache is never served even when it covers the
     * interval. The two load branches call the same repository method but hand it different
     * callbacks. Neither has flowOn, so both run in the collector's context.
     */
    fun getBlogsInInterval(interval: ClosedRange<LocalDate>) : Flow<List<BlogDoc>>{
        return if (lastBlogUpdate.value.isBefore(LocalDateTime.now()?.minusMinutes(CACHE_DURATION_IN_MIN))) {
            callbackFlow<List<BlogDoc>> {
                statisticsRepository.getCurrInBlogs(school, interval, GetBlogsInIntervalCallback(this@StatisticsGoalCacheHandler, interval,this))
                awaitClose()
            }
        } else if (intervalLoadedBlogs.value.contains(interval) && !allBlogsLoaded.value.isEmpty()) {
            // allBlogsLoaded is a StateFlow that never completes. take(1) makes this branch emit
            // the current cached result once and then finish.
            allBlogsLoaded
                .blogsIntervalMapped(
                    interval
                )
                .flowOn(Dispatchers.Default)
                .take(1)

        } else {
            callbackFlow<List<BlogDoc>> {
                statisticsRepository.getCurrInBlogs(school, interval, GetBlogsOutsideCachedIntervalCallback(this@StatisticsGoalCacheHandler, interval,this))
                awaitClose()
            }
        }
    }

    /**
     * Uses the same three-way choice as getBlogsInInterval. The coverage test compares the request
     * only against the cached kid range with the earliest start.
     */
    fun getPortInInterval(interval: ClosedRange<LocalDate>) : Flow<Map<KidSubClassKotlin, List<BlogDoc>>> {
        return if (lastPortUpdate.value.isBefore(LocalDateTime.now()?.minusMinutes(CACHE_DURATION_IN_MIN))) {
                callbackFlow<Map<KidSubClassKotlin, List<BlogDoc>>> {
                    // Suspends until allKids has been filled; once the kids load has finished, it
                    // returns at once.
                    kidsLoaded.await()
                    statisticsRepository.getCurrInPortfolios(school, interval, PortInIntervalReloadCallback(this@StatisticsGoalCacheHandler, this, interval))
                    awaitClose()
                }
            } else if (intervalLoadedPortfolioSmallest.value.contains(interval) && !allPortFolioLoaded.value.isEmpty()) {
                // Filters the cached map for the interval; take(1) ends the flow after one value,
                // since the source StateFlow never completes.
                allPortFolioLoaded
                    .portInIntervalMapped(
                        this,
                        interval
                    )
                    .take(1)
                    .flowOn(Dispatchers.Default)
            } else {
                callbackFlow<Map<KidSubClassKotlin, List<BlogDoc>>>{
                    kidsLoaded.await()
                    statisticsRepository.getCurrInPortfolios(school, interval, PortInIntervalLoadCallback(this@StatisticsGoalCacheHandler, this, interval))
                    awaitClose()
                }
        }
    }

    /**
     * Same choice as getPortInInterval, but the cached path first narrows the map to this kid and
     * then to the interval.
     */
    fun getPortForKidInInterval(kid: KidSubClassKotlin, interval: ClosedRange<LocalDate>) : Flow<List<BlogDoc>> {
        return if (lastPortUpdate.value.isBefore(LocalDateTime.now()?.minusMinutes(CACHE_DURATION_IN_MIN))) {
            callbackFlow<List<BlogDoc>> {
                kidsLoaded.await()
                statisticsRepository.getCurrInPortfolios(school, interval, PortForKidIntervalCallback(this@StatisticsGoalCacheHandler, this, kid, interval))
                awaitClose()
            }
        } else if (intervalLoadedPortfolioSmallest.value.contains(interval) && !allPortFolioLoaded.value.isEmpty()) {

            // Narrows to the kid before the interval is applied. The coverage test above still
            // uses the earliest-start range across all kids, not this kid's own range.
            allPortFolioLoaded.kidPortfolioMapped(kid)
                .kidPortfolioIntervalMapped(interval)
                .take(1)
                .flowOn(Dispatchers.Default)
        } else {
            callbackFlow<List<BlogDoc>>{
                kidsLoaded.await()
                statisticsRepository.getCurrInPortfolios(school, interval, PortForKidLoadCallback(this@StatisticsGoalCacheHandler, this, kid, interval))
                awaitClose()
            }
        }

    }


    /**
     * Builds a map with every given kid keyed to an empty list, then files each document under its
     * owner and every connected kid. For kids A and B, doc1 owned by A and connected to B, and
     * doc2 owned by C, A and B go through the merge functions starting from empty lists. C is not
     * in the kid list, so it is inserted as [doc2] without calling mergeOwnerBlogs.
     */
    internal fun getKidMapWithPort(
        kids: List<KidSubClassKotlin>,
        portfolios: List<BlogDoc> ) : Map<KidSubClassKotlin, List<BlogDoc>> {

        return kids
            .fold(mutableMapOf<KidSubClassKotlin, List<BlogDoc>>(), { acc, kid -> acc[kid] = listOf(); acc } )
            .toMutableMap()
            .apply {
                // A document with no owner is filed only under its connected kids, if any. One
                // whose owner is also in its connected list goes through both merge functions for
                // that kid.
                portfolios.forEach { doc ->
                    doc.kidOwner?.let { owner ->
                        merge(owner,listOf(doc)) { keptBlogs, bigport ->
                            mergeOwnerBlogs(
                                portKept = keptBlogs,
                                portAdded = bigport,
                            )
                        }
                    }

                    // A null or empty connected list adds nothing. Each listed kid then receives
                    // the document through mergeConnectedBlogs.
                    doc.portKidsConnected
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { connKids ->
                            connKids.forEach { kid ->
                                merge(kid,listOf(doc)) { keptBlogs, bigport ->
                                    mergeConnectedBlogs(
                                        portKept = keptBlogs,
                                        portAdded = bigport
                                    )
                                }
                            }
                        }
                }
            }

    }




}

package statistics.export.pdf

import com.github.mikephil.charting.data.PieEntry
import kotlinx.coroutines.Deferred
import model.Curriculum
import statistics.StatisticsGoalCacheHandler
import statistics.models.BlogItem

/** The school's exportable curriculums, the catalog the statistics are counted against. */
internal suspend fun StatisticsGoalCacheHandler.getCatalogList(): List<Curriculum> =
    CurriculumsLoader(this).load()

/** Each area mapped to (distinct goals among its items, number of curriculums). */
internal suspend fun blogItemsMap(
    curriculums: Deferred<List<Curriculum>>,
    items: Deferred<List<BlogItem>>,
    isDistinctGoals: Boolean,
    isForSpain: Boolean
): Map<String, Pair<Int, Int>> = BlogItemsMapBuilder(curriculums, items, isDistinctGoals, isForSpain).build()

/** One slice per curriculum area, sized by its item count. */
internal suspend fun areaCounts(
    curriculums: Deferred<List<Curriculum>>,
    items: Deferred<List<BlogItem>>,
    isDistinctGoals: Boolean,
    isForSpain: Boolean
): List<PieEntry> = AreaCountsCalculator(curriculums, items, isDistinctGoals, isForSpain).calculate()

/** One slice per department, sized by its item count. */
internal suspend fun departmentCounts(items: Deferred<List<BlogItem>>): List<PieEntry> =
    departmentCountsAsync(items)

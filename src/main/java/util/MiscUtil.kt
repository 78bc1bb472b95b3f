/*
 * Collects unrelated helpers: detecting edits to a child's allergy and other-info fields, naming
 * shared PDFs from dates and semester, ordering tags, and reading and re-emitting SharedFlow
 * replay values. It also holds small conversions and operators for times, ranges and departments.
 */
package util

import android.content.Context
import android.os.Build
import documentation.Action
import enums.Territory
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import model.Department
import model.DepartmentSubClass
import model.DocTagSubClass
import model.DocumentItem
import model.KidsExtra
import model.Tag
import org.joda.time.LocalTime
import se.weltalor.android.tyra.R
import kotlin.ranges.ClosedRange

/**
 * With no saved extra, any non-blank input counts as a change. Otherwise the fields compare by
 * equality, so a saved null against an empty string also counts as a change.
 */
fun checkHasAllergiesOrInfoChanges(kidsExtra: KidsExtra?, allergies: String?, otherInfo: String?): Boolean {
    return if(kidsExtra == null) (allergies.isNullOrBlank().not() || otherInfo.isNullOrBlank().not())
    else (kidsExtra.allergies != allergies || kidsExtra.otherInfo != otherInfo)
}

/**
 * True only on API level P together with one of the two listed model names.
 */
fun checkRemoveOverlappingRendering(): Boolean {
    return Build.VERSION.SDK_INT == Build.VERSION_CODES.P && Build.MODEL != null
            && ( Build.MODEL == "SM-J415FN" || Build.MODEL == "SM-J610FN")
}

/**
 * Top entries get the title, semester and today's date. Otherwise PORT adds the semester before
 * today's date while other actions omit it, and both append the creation date in the second
 * pattern.
 */
fun getSharePdfNameTitle(docItem: DocumentItem, title: String, top: Boolean, territory: Territory, action: Action): String {
    val dateFormatToday = SimpleDateFormat(getDatePatternForTerritory(false, territory),
        Locale(Locale.getDefault().language, Locale.getDefault().country))
    return if(top) title + " " + docItem.semester + " " + dateFormatToday.format(Date())
    else {
        val dateFormatCreated = SimpleDateFormat(getDatePatternForTerritory(true, territory),
            Locale(Locale.getDefault().language, Locale.getDefault().country))
        when(action) {
            Action.PORT -> title + " " + docItem.semester + " " + dateFormatToday.format(Date())  + " " + dateFormatCreated.format(docItem.createdAt)
            else -> title + " " + dateFormatToday.format(Date()) + " " + dateFormatCreated.format(docItem.createdAt)
        }
    }
}

/**
 * Enables destructuring, e.g. val (h, m) = time gives 14 and 5 for 14:05.
 */
operator fun LocalTime.component1() = hourOfDay
operator fun LocalTime.component2() = minuteOfHour

/**
 * Sets baseOrder 1 to 5 on the five named tags, changing the passed objects in place and leaving
 * other tags' baseOrder as is, then returns a new sorted list. A null or empty input gives an
 * empty list.
 */
fun sortBaseTags(baseTags: List<DocTagSubClass>?): List<DocTagSubClass> {
    if(!baseTags.isNullOrEmpty()){
        baseTags.forEach {
            when(it.name){
                "Matematik"-> it.baseOrder = 1
                "Skapande"-> it.baseOrder = 2
                "Motorik" -> it.baseOrder = 3
                "Språk" -> it.baseOrder = 4
                "EQ" -> it.baseOrder = 5
            }
        }
        return baseTags.sortedBy{ it.baseOrder }.toMutableList()
    }
    else return arrayListOf()
}

/**
 * The second sort is stable, so order is the main key and name breaks ties.
 */
fun sortAllTags(tags: ArrayList<Tag> ): ArrayList<Tag> {
    return tags.sortedBy{it.name}.sortedBy{it.order}.toMutableList() as ArrayList
}

/**
 * Re-emits the first replay value, or an empty list when there is none. A false result means
 * tryEmit could not emit without suspending.
 */
fun <T> MutableSharedFlow<List<T>>.refresh(): Boolean {
    val list = this.replayCache.firstOrNull() ?: listOf()
    return this.tryEmit(list)
}
suspend fun <T> MutableSharedFlow<T>.refresh() {
    replayCache.firstOrNull()?.let { emit(it) }
}
val <T> SharedFlow<List<T>>.value: List<T> get() {
    return replayCache.firstOrNull() ?: listOf()
}
val <T> SharedFlow<T>.value_2: T? get() {
    return replayCache.firstOrNull()
}
/**
 * After cancel the scope's job is inactive, so ensureActive throws CancellationException and code
 * after the call does not run.
 */
fun CoroutineScope.cancelAndStop() {
    cancel()
    ensureActive()
}

/**
 * first() suspends until a value is available, then the block's result is emitted.
 */
suspend fun <T> MutableSharedFlow<T>.updateShared(block: suspend (T) -> T) {
    emit(block(first()))
}

fun DepartmentSubClass.toDepartment() = Department(objectId,
    depName, image, thumbImage, school
)

fun Date.withNameAtTime(context: Context, name: String?): String {
    val localDatTime = toLocalDateTime()
    return if(localDatTime.toLocalDate() == LocalDate.now())
        context.getString(
            R.string.kid_checking_at,
            name,
            localDatTime.format(DateTimeFormatters.time)
        ).trim()
    else
        context.getString(
            R.string.kid_checking_at_date,
            name,
            localDatTime.format(DateTimeFormatters.time),
            localDatTime.format(DateTimeFormatters.dateInMonth)
        ).trim()
}

/**
 * A range holds another when both of its ends lie inside. For example, 1..10 contains 3..5 but not
 * 3..12.
 */
operator fun <T : Comparable<T>> ClosedRange<in T>.contains(other: ClosedRange<out T>): Boolean {
    return contains(other.start) && contains(other.endInclusive)
}

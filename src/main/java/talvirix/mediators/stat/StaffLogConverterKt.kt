/*
 * Turns staff logs and schedules into per-user, per-day statistics and then into per-week
 * summaries, each returned as a cold flow. getStateFlow starts one coroutine per user and one per
 * day, sending StaffLogStatDay values as they finish. foldToWeek takes days already keyed by
 * (year, week) and launches one coroutine per week, building each StaffLogStatWeek through
 * convertStaffLogDay. Neither flow emits in calendar order.
 */
@file:JvmName("StaffLogConverterKt")

package talvirix.mediators.stat

import custom.LocalDateRange
import custom.weekIterator

import java.time.LocalDate

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

import model.Schedule
import model.StaffLog
import model.User

import talvirix.enums.StaffLogStatVisibilityFilter
import talvirix.enums.StaffLogStatVisibilityFilter.ALL
import talvirix.enums.StaffLogStatVisibilityFilter.LOG
import talvirix.enums.StaffLogStatVisibilityFilter.SCHEDULE_LOG
import talvirix.model.StaffLogStatDay
import talvirix.model.StaffLogStatWeek

fun getStateFlow(
    dateRange: LocalDateRange,
    staffLogs: List<StaffLog>,
    users: List<User>,
    scheduleMap: Map<String?, List<Schedule>>,
    minDiff: Int?,
    visibilityFilter: StaffLogStatVisibilityFilter
): Flow<StaffLogStatDay> = channelFlow<StaffLogStatDay> {
    // coroutineScope waits for every per-user and per-day child to send, so close() runs only
    // after the last emission.
    coroutineScope {
        // A user with no logs gets null from this map, so their days carry null allLogs.
        val staffLogMap = staffLogs.groupBy { it.user.objectId }
        users.forEach { user ->
            launch {
                val userStaffLog = staffLogMap.get(user.objectId)
                // Grouping by localDate lets each day fetch its logs with one map lookup.
                val dayStaffLogs = userStaffLog?.groupBy { it.localDate }

                coroutineScope {
                    // Users missing from scheduleMap get an empty schedule list, so their weeks
                    // are still iterated.
                    dateRange.weekIterator(
                        scheduleMap.get(user.objectId) ?: emptyList()
                    ).forEach { week ->
                        week.getDayIterator(dateRange).forEach { day ->
                            launch {
                                val dayLogs = dayStaffLogs?.get(day.date)
                                    ?.sorted()

                                // A log counts as checked only if isCheckedIn is non-null and
                                // archiveState is null, so a day whose only logs are archived
                                // counts as unchecked.
                                val hasCheckedLog = dayLogs.orEmpty().
                                    any { it.isCheckedIn != null && it.archiveState == null }

                                // Only days matching the visibility filter are emitted
                                when(visibilityFilter) {
                                    // ALL sends every day, including days with no logs.
                                    ALL -> send(
                                        StaffLogStatDay(
                                            user = user,
                                            allLogs = dayLogs,
                                            day = day,
                                            minDiff = minDiff
                                        )
                                    )
                                    // A day with schedule times but no checked log is sent here
                                    // but skipped under LOG.
                                    SCHEDULE_LOG -> if(day.hasTimes() || hasCheckedLog) send(
                                        StaffLogStatDay(
                                            user = user,
                                            allLogs = dayLogs,
                                            day = day,
                                            minDiff = minDiff
                                        )
                                    )
                                    LOG -> if(hasCheckedLog) send(
                                        StaffLogStatDay(
                                            user = user,
                                            allLogs = dayLogs,
                                            day = day,
                                            minDiff = minDiff
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // Closing the channel ends the flow for collectors.
    close()
}

/**
 * The receiver's keys are (year, week) pairs, matched against week.first and week.second from
 * dateRange.weekIterator().
 */
fun Map<Pair<Int, Int>, List<StaffLogStatDay>>.foldToWeek(
    dateRange: LocalDateRange,
    soloUser: User?,
    visibilityFilter: StaffLogStatVisibilityFilter
): Flow<StaffLogStatWeek> = channelFlow<StaffLogStatWeek> {

    coroutineScope {
        dateRange.weekIterator().forEach { week ->
            launch {
                // A week absent from the map yields null, which convertStaffLogDay treats as
                // empty, so every week is still sent.
                val monthData = get(week.first to week.second)

                val staffLogStatMonth =
                    convertStaffLogDay(dateRange, week, monthData, soloUser, visibilityFilter)

                send(staffLogStatMonth)
            }
        }
    }
    close()
}

fun convertStaffLogDay(
    dateRange: LocalDateRange,
    week: Triple<Int, Int, LocalDate>,
    data: List<StaffLogStatDay>?,
    soloUser: User?,
    visibilityFilter: StaffLogStatVisibilityFilter
): StaffLogStatWeek {

    // Entries are grouped by day.day, so each group holds every user's entry for that key.
    val entries = data.orEmpty().groupBy { it.day.day }

    // Counts distinct users per group: entries from users A, A and B give 2.
    val userCountMap = entries.mapValues {
        it.value
            .map { it.user.objectId }
            .distinct()
            .size
    }

    val filteredDays =
        entries

    // week.first is passed as the year and week.second as the week.
    return StaffLogStatWeek(
        year = week.first,
        week = week.second,
        days = filteredDays,
        globalDateRange = dateRange,
        soloUser = soloUser,
        numberOfUsers = userCountMap,
        visibilityFilter = visibilityFilter
    )
}

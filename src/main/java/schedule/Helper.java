/*
 * Reads and writes children's week schedules in the Parse backend and reports results either by
 * local broadcast or by callback. The Teacher methods gather a whole school: they resolve the
 * current role through RealmController, query the school's children, then that year's schedule
 * rows, join the two on the kid_owner id, and broadcast lists of Kid or Day. The Parent methods
 * work on one child. overview and weekSchedule read rows. saveWeek and saveWeeks encode times with
 * toWeekJson, find or create the row for each year, save it and then push a notice. Each step runs
 * inside the previous step's background callback, so a chain runs in order and stops at its first
 * error.
 */
package schedule;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import base_data.BaseDataFactory;
import base_data.UserRoleData;
import check_in_out.UserInterface;
import login.model.UserRoleStatus;
import model.DestType;
import model.StateScheduleJsonHandler;
import model.StateWeek;
import model.UserRole;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import push.PDestType;
import push.PQKey;
import push.PQTable;
import push.PushHelper;
import se.weltalor.android.tyra.R;
import timber.log.Timber;
import user_role.RealmController;
import user_role.UserRoleCallback;
import util.ErrorUtils;

/**
 * Loads and saves children's attendance schedules ("kids_schedule" rows, one per child and year,
 * linked through "kid_owner") and reports the results by local broadcast under the action names
 * below. Column "w_<week>" holds [starts, ends, pickups], each with five Monday–Friday entries: a
 * time "HH:mm", JSON null, or a free-day marker stored as both start and end.
 */
public class Helper {

    /**
     * Table name given to PushHelper as the source of schedule pushes; it is the same string as
     * CLASS_NAME.
     */
    private static final String FROM = "kids_schedule";
    /**
     * Push text key for the sender line, filled from fromArgs (sender's first name and relation)
     * in sendPush.
     */
    private static final String PUSH_COMMON_FROM_WHO = "PUSH_COMMON_FROM_WHO";
    /**
     * Push title key for a single week; its title arguments are the child's first name and the
     * week number.
     */
    private static final String PUSH_SCHEDULE_CHANGE_WEEK = "PUSH_SCHEDULE_CHANGE_WEEK";
    /**
     * Push title key for a range of weeks; its title arguments are the first name, the first week
     * and the last week.
     */
    private static final String PUSH_SCHEDULE_CHANGES_IN_WEEKS = "PUSH_SCHEDULE_CHANGES_IN_WEEKS";
    private static final String PUSH_SCHEDULE_COPY = "PUSH_SCHEDULE_COPY";

    /**
     * Extra key for the Week, Week-list, Day-list or Kid-list payload of the broadcasts.
     */
    public static final String DATA = "schedule.data";

    /**
     * Extra holding a readable error message, present only on failure broadcasts.
     */
    static final String SCHEDULE_ERROR_MSG = "schedule_error_msg";
    /**
     * Present on a parent overview broadcast when the child has no schedule rows at all.
     */
    static final String NO_ROWS = "no_rows";
    /**
     * Action of Teacher.overview; the Day list travels under DATA.
     */
    static final String SCHEDULE_TEACHER_OVERVIEW = "schedule_teacher_overview";
    /**
     * Action of Parent.overview; the Week list travels under DATA, and NO_ROWS may be added.
     */
    static final String SCHEDULE_PARENT_OVERVIEW = "schedule_parent_overview";
    /**
     * Action of Parent.weekSchedule; a single Week travels under DATA, even when the load failed.
     */
    static final String SCHEDULE_WEEK = "schedule_week";
    /**
     * Action of Teacher.weekview; five Kid lists travel under MON to FRI.
     */
    static final String SCHEDULE_SCHOOL_WEEK = "schedule_school_week";
    /**
     * Action of fetchMyOtherChildren; the Kid list travels under DATA.
     */
    static final String SCHEDULE_COPY = "schedule_copy";

    /**
     * Extra keys of the SCHEDULE_SCHOOL_WEEK broadcast, one per weekday, filled from index 0 to 4
     * of the days list.
     */
    static final String MON = "schedule.mon";
    static final String TUE = "schedule.tue";
    static final String WED = "schedule.wed";
    static final String THU = "schedule.thu";
    static final String FRI = "schedule.fri";

    /**
     * Schedule table. Each row belongs to a child through the kid_owner pointer, and its year is
     * stored as a string, so queries compare it with Integer.toString(year).
     */
    private static final String CLASS_NAME = "kids_schedule";
    /**
     * Children table, used both for queries and for building kid pointers with createWithoutData.
     */
    private static final String KIDS = "kids";

    /**
     * Result of one save or copy; e is null when the save went through or failed without an
     * exception.
     */
    public interface WeekSaveCallback {
        /**
         * success is false with a null e when saveWeeks finds no editable week to write.
         */
        void saved(boolean success, ParseException e);
    }

    /**
     * Used by copySchedule; saved is true exactly when the final saveAll reports no exception.
     */
    public interface KidsSaveCallback {
        void saved(boolean saved, ParseException pe);
    }

    /**
     * The child's guardians and alternative contacts, who can be picked as the one picking up.
     */
    public interface KidDataCallback {
        /**
         * On failure the list is null. On success it is never null: it is empty when the relatives
         * map holds no entry for the child.
         */
        void done(boolean success, List<UserInterface> parentsRelatives, ParseException e);
    }

    /**
     * One IntentFilter covering all given actions.
     */
    public static IntentFilter getFilter(String... actions) {
        // Lets one receiver listen to several of the actions above, for example
        // getFilter(SCHEDULE_WEEK, SCHEDULE_COPY).
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    /**
     * Maps a three-letter month abbreviation, all lowercase or with a capital first letter, to the
     * app's localized abbreviation in lowercase. Any other input is returned as given.
     */
    public static String translate(Resources resources, String month) {
        // The string switch is case-sensitive, so "JAN" matches no case and is returned unchanged.
        // The Swedish and the English spellings of May and October both map to the same resource.
        switch (month) {
            case "jan":
            case "Jan":
                return resources.getString(R.string.tyra_jan_abr).toLowerCase();
            case "feb":
            case "Feb":
                return resources.getString(R.string.tyra_feb_abr).toLowerCase();
            case "mar":
            case "Mar":
                return resources.getString(R.string.tyra_mar_abr).toLowerCase();
            case "apr":
            case "Apr":
                return resources.getString(R.string.tyra_arp_abr).toLowerCase();
            case "maj":
            case "Maj":
            case "may":
            case "May":
                return resources.getString(R.string.tyra_may_abr).toLowerCase();
            case "jun":
            case "Jun":
                return resources.getString(R.string.tyra_june_abr).toLowerCase();
            case "jul":
            case "Jul":
                return resources.getString(R.string.tyra_july_abr).toLowerCase();
            case "aug":
            case "Aug":
                return resources.getString(R.string.tyra_aug_abr).toLowerCase();
            case "sep":
            case "Sep":
                return resources.getString(R.string.tyra_sep_abr).toLowerCase();
            case "okt":
            case "Okt":
            case "oct":
            case "Oct":
                return resources.getString(R.string.tyra_oct_abr).toLowerCase();
            case "nov":
            case "Nov":
                return resources.getString(R.string.tyra_nov_abr).toLowerCase();
            case "dec":
            case "Dec":
                return resources.getString(R.string.tyra_dec_abr).toLowerCase();
        }
        // Unmatched input comes back exactly as given and is not lowercased, unlike the matched
        // cases.
        return month;
    }

    /**
     * Passes null as the third argument to ErrorUtils and returns its message unchanged.
     */
    public static String getErrorMsg(Context context, ParseException e) {
        return ErrorUtils.Companion.getErrorMsg(context, e, null);
    }

    /**
     * True when the child is still away on the given day: the day (day of week 2 = Monday up to
     * 6 = Friday, as Calendar counts) lies before the date the child is back from sickness.
     */
    public static boolean checkIfChildIsSickNew(Locale locale, String name, int dayOfWeek, int weekOfYear, int year, Date backFromSickness) {
        // A missing back date means the child is not treated as away on any day.
        if (backFromSickness == null) {
            return false;
        }
        // clear() zeroes every field, so the resulting time is midnight at the start of the chosen
        // day in the default time zone.
        Calendar day = Calendar.getInstance(locale);
        day.clear();
        // Monday first and at least four days in week one are the ISO week rules, so WEEK_OF_YEAR
        // here numbers weeks the same way as IsoFields in mondayOf.
        day.setFirstDayOfWeek(Calendar.MONDAY);
        day.setMinimalDaysInFirstWeek(4);
        day.set(Calendar.YEAR, year);
        day.set(Calendar.WEEK_OF_YEAR, weekOfYear);
        day.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        // The comparison is strict and uses midnight. If the back date is Wednesday 08:00,
        // Wednesday's midnight lies before it, so Wednesday still counts as away, while Thursday
        // does not.
        return day.getTime().before(backFromSickness);
    }

    /**
     * The Monday and the Friday of an ISO week, as day and abbreviated month ("3 feb").
     */
    public static String[] getWeekDates(int week, int year) {
        // The Friday is the Monday plus four days. Both dates use the default locale, so the month
        // text follows the device language.
        LocalDate monday = mondayOf(year, week);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("d MMM", Locale.getDefault());
        return new String[]{monday.format(format), monday.plusDays(4).format(format)};
    }

    /**
     * June 1 sits mid-year, so its week-based year equals the calendar year. Setting the week
     * keeps the day of the week, and previousOrSame then steps back to Monday. Example for 2021:
     * June 1 is a Tuesday, week 1 gives Tuesday January 5, and the Monday is January 4.
     */
    static LocalDate mondayOf(int year, int week) {
        return LocalDate.of(year, 6, 1)
                .with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, week)
                .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    static int weeksInYear(int year) {
        // The maximum of the week field for the week-based year that holds June 1, so the result
        // is 52 or 53. Example: 2020 gives 53 and 2021 gives 52.
        return (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(LocalDate.of(year, 6, 1)).getMaximum();
    }

    /**
     * One stored half of a week as five strings; JSON null becomes Java null.
     */
    static String[] getTimes(JSONArray week, int index) {
        // The result always has five entries. A null week, a missing index or a short array leave
        // the remaining days null.
        String[] times = new String[5];
        if (week == null) {
            return times;
        }
        JSONArray array = week.optJSONArray(index);
        if (array == null) {
            return times;
        }
        // Only the first five entries are read, even when the stored array is longer.
        for (int i = 0; i < 5 && i < array.length(); i++) {
            // isNull is checked first because optString turns JSON null into the text "null"
            // rather than into Java null.
            times[i] = array.isNull(i) ? null : array.optString(i, null);
        }
        return times;
    }

    static boolean isTime(String value) {
        // Checks the form only, one or two hour digits and two minute digits: "8:05" and "17:30"
        // pass, while null or a free-day marker fail.
        return value != null && value.matches("\\d{1,2}:\\d{2}");
    }

    /**
     * [starts, ends, pickups] for one week. A non-null frees[i] is stored as both start and end of
     * that day.
     */
    static JSONArray toWeekJson(Calendar[] starts, Calendar[] ends, String[] frees, String[] pickups) {
        // HH in the sv_SE locale gives 24-hour text such as "07:30" or "16:45".
        SimpleDateFormat form = new SimpleDateFormat("HH:mm", new Locale("sv", "SE"));
        JSONArray startArr = new JSONArray();
        JSONArray endArr = new JSONArray();
        JSONArray pickupArr = new JSONArray();
        // Always writes five days. starts and ends are indexed directly, so they need at least
        // five entries, while frees and pickups may be null or shorter.
        for (int i = 0; i < 5; i++) {
            String free = frees != null && i < frees.length ? frees[i] : null;
            // A free marker replaces that day's times. Writing it to both halves means readers
            // such as Teacher.overview see a non-time start and count the child as free.
            if (free != null) {
                startArr.put(free);
                endArr.put(free);
            } else {
                // A missing time is written as JSONObject.NULL so that each day keeps its
                // position; skipping the put would shift every later day forward.
                startArr.put(starts[i] != null ? form.format(starts[i].getTime()) : JSONObject.NULL);
                endArr.put(ends[i] != null ? form.format(ends[i].getTime()) : JSONObject.NULL);
            }
            // The pickup is stored for every day independently of the free marker; a missing one
            // becomes JSON null.
            String pickup = pickups != null && i < pickups.length ? pickups[i] : null;
            pickupArr.put(pickup != null ? pickup : JSONObject.NULL);
        }
        // Order matters: readers take index 0 as starts, 1 as ends and 2 as pickups through
        // getTimes.
        JSONArray week = new JSONArray();
        week.put(startArr);
        week.put(endArr);
        week.put(pickupArr);
        return week;
    }

    static void sendError(Context context, String action, ParseException e) {
        Intent intent = new Intent();
        intent.setAction(action);
        // With a context the message comes from getErrorMsg; without one it falls back to the
        // exception text or "?".
        intent.putExtra(SCHEDULE_ERROR_MSG, context != null ? getErrorMsg(context, e) : (e != null ? e.getMessage() : "?"));
        // The broadcast is sent only when a context is given.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    interface LockCallback {
        /**
         * lock is null only when the lock query failed; when no lock row exists, findLock still
         * delivers a handler built from null.
         */
        void done(StateScheduleJsonHandler lock);
    }

    /**
     * The school's lock_schedule row as a handler (none: all open; null when the query fails).
     */
    static void findLock(UserRole role, final LockCallback callback) {
        ParseQuery<ParseObject> lockQuery = ParseQuery.getQuery("lock_schedule");
        // Filters on the role's school pointer; with a null role it filters on null.
        lockQuery.whereEqualTo("school_pointer", role != null ? role.getSchoolPointer() : null);
        lockQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> locks, ParseException e) {
                if (e != null) {
                    callback.done(null);
                    return;
                }
                // Only the first lock row is used when several match. With no rows,
                // createFromParse gets null.
                callback.done(StateScheduleJsonHandler.Companion.createFromParse(
                        locks != null && !locks.isEmpty() ? locks.get(0) : null, true));
            }
        });
    }

    /**
     * URL of the file stored under key, or null when the object has no file there.
     */
    static String fileUrl(ParseObject object, String key) {
        return object.getParseFile(key) != null ? object.getParseFile(key).getUrl() : null;
    }

    /**
     * Example: "Anna" and "Berg" give "Anna B". A blank last name gives just "Anna", and a missing
     * first name gives "??" followed by the initial.
     */
    static String kidName(ParseObject kid) {
        String first = kid.getString("firstName") != null ? kid.getString("firstName") : "??";
        String last = kid.getString("lastName");
        return first + (last != null && last.trim().length() > 0 ? " " + last.trim().substring(0, 1) : "");
    }

    /**
     * School-wide views for staff. The role is looked up without a destType or a child id, and the
     * school comes from role.getSchool().
     */
    public static class Teacher {

        /**
         * Loads every child of the current school with its times for week `selected` of `year`,
         * and broadcasts five per-weekday lists under SCHEDULE_SCHOOL_WEEK.
         */
        public static void weekview(final Context context, final int year, final int selected) {
            // One list per weekday, Monday first.
            final ArrayList<Kid> mon = new ArrayList<>();
            final ArrayList<Kid> tue = new ArrayList<>();
            final ArrayList<Kid> wed = new ArrayList<>();
            final ArrayList<Kid> thu = new ArrayList<>();
            final ArrayList<Kid> fri = new ArrayList<>();
            final List<ArrayList<Kid>> days = new ArrayList<>();
            // days holds the same list objects as mon to fri, so additions through days.get(d)
            // fill those lists.
            Collections.addAll(days, mon, tue, wed, thu, fri);
            RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
                @Override
                public void done(final UserRole role, ParseException e) {
                    // A missing role without an exception broadcasts the five empty lists instead
                    // of an error.
                    if (e != null || role == null) {
                        if (e != null) {
                            sendError(context, SCHEDULE_SCHOOL_WEEK, e);
                        } else {
                            sendWeekview(context, days, null);
                        }
                        return;
                    }
                    ParseQuery<ParseObject> kidsQuery = ParseQuery.getQuery(KIDS);
                    kidsQuery.whereEqualTo("school", role.getSchool())
                            .include("departmentPointer")
                            .setLimit(1000);
                    kidsQuery.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(final List<ParseObject> kids, ParseException e) {
                            if (e != null) {
                                sendError(context, SCHEDULE_SCHOOL_WEEK, e);
                                return;
                            }
                            // Each child gets five separate Kid objects, one per weekday, with day
                            // of week d + 2 (Calendar's numbering, 2 = Monday), so every day can
                            // carry its own times.
                            for (ParseObject kid : kids) {
                                ParseObject dep = kid.getParseObject("departmentPointer");
                                // Children without a department, or whose department has no
                                // klassName, get the localized missing-department text.
                                String depName = dep != null && dep.getString("klassName") != null
                                        ? dep.getString("klassName") : context.getString(R.string.personel_missing_dep);
                                for (int d = 0; d < 5; d++) {
                                    Kid entry = new Kid(kid.getObjectId(), kidName(kid), kid.getString("kid_pers_id_num"),
                                            depName, fileUrl(kid, "kidImage"), fileUrl(kid, "kidImage_thumb"),
                                            kid.getBoolean("kidSick"), kid.getDate("BackFrSicknessDate"),
                                            kid.getBoolean("kidCheckIn"), d + 2, selected, year,
                                            dep != null ? dep.getObjectId() : null);
                                    days.get(d).add(entry);
                                }
                            }
                            ParseQuery<ParseObject> schedules = ParseQuery.getQuery(CLASS_NAME);
                            // Only rows of this school and year that have an owner; the year is
                            // compared as a string, as it is stored.
                            schedules.whereEqualTo("school", role.getSchool())
                                    .whereExists("kid_owner")
                                    .whereEqualTo("year", Integer.toString(year))
                                    .setLimit(1000);
                            schedules.findInBackground(new FindCallback<ParseObject>() {
                                @Override
                                public void done(List<ParseObject> rows, ParseException e) {
                                    if (e != null) {
                                        sendError(context, SCHEDULE_SCHOOL_WEEK, e);
                                        return;
                                    }
                                    // Joins each row to its child's entries. For every day the
                                    // inner scan stops at the first entry with the owner's id.
                                    // Children without a row keep null times.
                                    for (ParseObject row : rows) {
                                        ParseObject owner = row.getParseObject("kid_owner");
                                        if (owner == null) continue;
                                        // A missing week column yields null here, and getTimes
                                        // then returns five nulls.
                                        JSONArray week = row.getJSONArray("w_" + selected);
                                        String[] starts = getTimes(week, 0);
                                        String[] ends = getTimes(week, 1);
                                        for (int d = 0; d < 5; d++) {
                                            for (Kid entry : days.get(d)) {
                                                if (owner.getObjectId().equals(entry.getKidId())) {
                                                    // Raw stored values are copied, so a free-day marker
                                                    // lands in start and end just like a time.
                                                    entry.setStart(starts[d]);
                                                    entry.setEnd(ends[d]);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    sendWeekview(context, days, null);
                                }
                            });
                        }
                    });
                }
            });
        }

        private static void sendWeekview(Context context, List<ArrayList<Kid>> days, String error) {
            Intent dataIntent = new Intent();
            dataIntent.setAction(SCHEDULE_SCHOOL_WEEK);
            // Extra order follows the days index: 0 is Monday and 4 is Friday.
            dataIntent.putParcelableArrayListExtra(MON, days.get(0));
            dataIntent.putParcelableArrayListExtra(TUE, days.get(1));
            dataIntent.putParcelableArrayListExtra(WED, days.get(2));
            dataIntent.putParcelableArrayListExtra(THU, days.get(3));
            dataIntent.putParcelableArrayListExtra(FRI, days.get(4));
            if (error != null) {
                dataIntent.putExtra(SCHEDULE_ERROR_MSG, error);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
        }

        /**
         * Builds five Day entries per week from `start` to `stop` of `year`. Each child of the
         * school is sorted into scheduled, free, sick or unset for every day, and the list is
         * broadcast under SCHEDULE_TEACHER_OVERVIEW.
         */
        public static void overview(final Context context, final int year, final int start, final int stop) throws Exception {
            // Checked before any query, so a bad range throws synchronously. start equal to stop
            // gives a single week.
            if (start > stop) {
                throw new Exception("Start week must be before end week.");
            }
            RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
                @Override
                public void done(final UserRole role, ParseException e) {
                    if (e != null || role == null) {
                        // A missing role without an exception still goes through sendError, with a
                        // null exception.
                        sendError(context, SCHEDULE_TEACHER_OVERVIEW, e);
                        return;
                    }
                    ParseQuery<ParseObject> kidsQuery = ParseQuery.getQuery(KIDS);
                    kidsQuery.whereEqualTo("school", role.getSchool()).setLimit(1000);
                    kidsQuery.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(final List<ParseObject> kids, ParseException e) {
                            if (e != null) {
                                sendError(context, SCHEDULE_TEACHER_OVERVIEW, e);
                                return;
                            }
                            ParseQuery<ParseObject> schedules = ParseQuery.getQuery(CLASS_NAME);
                            schedules.whereEqualTo("school", role.getSchool())
                                    .whereExists("kid_owner")
                                    .whereEqualTo("year", Integer.toString(year))
                                    .setLimit(1000);
                            schedules.findInBackground(new FindCallback<ParseObject>() {
                                @Override
                                public void done(List<ParseObject> rows, ParseException e) {
                                    if (e != null) {
                                        sendError(context, SCHEDULE_TEACHER_OVERVIEW, e);
                                        return;
                                    }
                                    // One schedule row per child for the year; if a child had two,
                                    // the later row in the results wins.
                                    Map<String, ParseObject> rowByKid = new HashMap<>();
                                    for (ParseObject row : rows) {
                                        ParseObject owner = row.getParseObject("kid_owner");
                                        if (owner != null) rowByKid.put(owner.getObjectId(), row);
                                    }
                                    ArrayList<Day> out = new ArrayList<>();
                                    Locale sweden = new Locale("sv", "SE");
                                    // Example: start 10 and stop 11 give ten Day entries in order,
                                    // Monday to Friday of week 10 and then of week 11.
                                    for (int week = start; week <= stop; week++) {
                                        LocalDate monday = mondayOf(year, week);
                                        for (int d = 0; d < 5; d++) {
                                            Day day = new Day(d + 2, week, year);
                                            ArrayList<String> children = new ArrayList<>();
                                            ArrayList<String> free = new ArrayList<>();
                                            ArrayList<String> sick = new ArrayList<>();
                                            ArrayList<String> unset = new ArrayList<>();
                                            // Sentinels for the earliest start and the latest end;
                                            // they are copied into the day only when at least one
                                            // child is scheduled.
                                            long first = Long.MAX_VALUE;
                                            long last = Long.MIN_VALUE;
                                            // Midnight of that weekday in the default zone, built
                                            // from the ISO date text, for the comparison with the
                                            // back date.
                                            Date dayDate = java.sql.Date.valueOf(monday.plusDays(d).toString());
                                            for (ParseObject kid : kids) {
                                                String name = kidName(kid);
                                                Date back = kid.getDate("BackFrSicknessDate");
                                                // The sick check comes first and wins over any
                                                // stored times. A day counts as sick while its
                                                // midnight lies before the back date, and only when
                                                // kidSick is set.
                                                if (kid.getBoolean("kidSick") && back != null && dayDate.before(back)) {
                                                    sick.add(name);
                                                    continue;
                                                }
                                                ParseObject row = rowByKid.get(kid.getObjectId());
                                                JSONArray weekJson = row != null ? row.getJSONArray("w_" + week) : null;
                                                String s = getTimes(weekJson, 0)[d];
                                                String en = getTimes(weekJson, 1)[d];
                                                // Both halves in time form make the child scheduled.
                                                // Any other non-null start, such as the free marker
                                                // toWeekJson writes, counts as free. A null start
                                                // counts as unset.
                                                if (isTime(s) && isTime(en)) {
                                                    children.add(name);
                                                    // Epoch milliseconds of that date at the stored
                                                    // time. Example: 07:30–16:00 and 08:00–17:15 give a
                                                    // first of 07:30 and a last of 17:15.
                                                    long startMs = timeOn(monday.plusDays(d), s, sweden);
                                                    long endMs = timeOn(monday.plusDays(d), en, sweden);
                                                    first = Math.min(first, startMs);
                                                    last = Math.max(last, endMs);
                                                } else if (s != null) {
                                                    free.add(name);
                                                } else {
                                                    unset.add(name);
                                                }
                                            }
                                            day.setChildren(children);
                                            day.setFree(free);
                                            day.setSick(sick);
                                            day.setUnset(unset);
                                            if (!children.isEmpty()) {
                                                day.setFirst(first);
                                                day.setLast(last);
                                            }
                                            out.add(day);
                                        }
                                    }
                                    // The days of the weeks the school has closed are marked from its lock_schedule row.
                                    findLock(role, new LockCallback() {
                                        @Override
                                        public void done(StateScheduleJsonHandler lock) {
                                            // A failed lock query discards the computed days and
                                            // sends an error broadcast with a null exception.
                                            if (lock == null) {
                                                sendError(context, SCHEDULE_TEACHER_OVERVIEW, null);
                                                return;
                                            }
                                            // Marks the closed days on the same Day objects before
                                            // they are put into the intent.
                                            lock.setClosedDays(out);
                                            Intent dataIntent = new Intent();
                                            dataIntent.setAction(SCHEDULE_TEACHER_OVERVIEW);
                                            dataIntent.putParcelableArrayListExtra(DATA, out);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }

        /**
         * Expects "H:mm" or "HH:mm"; callers pass only values that passed isTime. The month is
         * reduced by one because Calendar months count from 0. Example: "08:05" becomes 8:05 on
         * that date in the default zone.
         */
        private static long timeOn(LocalDate date, String time, Locale locale) {
            String[] parts = time.split(":");
            Calendar calendar = Calendar.getInstance(locale);
            calendar.clear();
            calendar.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth(),
                    Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            return calendar.getTimeInMillis();
        }
    }

    /**
     * Views and changes for one child. The role is resolved with the destType and the child id, so
     * it is the caller's role towards that child.
     */
    public static class Parent {

        /**
         * The child's weeks from eight weeks before `start` to the last week of `year`, followed,
         * with `multi`, by weeks 1–26 of the next year. Broadcast under SCHEDULE_PARENT_OVERVIEW
         * as a list of Week; NO_ROWS is added when the child has no schedule rows.
         */
        public static void overview(final Context context, final String kidId, final int year, final int start, final boolean multi, DestType destType) throws Exception {
            // Number of ISO weeks of year; a start beyond it throws before any query.
            final int last = weeksInYear(year);
            if (start > last) {
                throw new Exception("Start week must be before end week.");
            }
            final ArrayList<int[]> weeks = new ArrayList<>();
            // Goes back eight weeks. Example: start 3 of 2021 gives from = −5, and 2020 has 53
            // weeks, so weeks 48–53 of 2020 are added, then weeks 1–52 of 2021.
            int from = start - 8;
            if (from < 1) {
                int lastOfPrevious = weeksInYear(year - 1);
                for (int w = lastOfPrevious + from; w <= lastOfPrevious; w++) {
                    weeks.add(new int[]{year - 1, w});
                }
                from = 1;
            }
            for (int w = from; w <= last; w++) {
                weeks.add(new int[]{year, w});
            }
            // Appends the first half of the next year.
            if (multi) {
                for (int w = 1; w <= 26; w++) {
                    weeks.add(new int[]{year + 1, w});
                }
            }
            // Distinct year strings for the query; there are at most three: the previous year, the
            // given year and the next year.
            ArrayList<String> years = new ArrayList<>();
            for (int[] w : weeks) {
                if (!years.contains(Integer.toString(w[0]))) years.add(Integer.toString(w[0]));
            }
            ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_NAME);
            // The query is only built here; it runs after the role and the lock are found.
            query.whereEqualTo("kid_owner", ParseObject.createWithoutData(KIDS, kidId));
            query.whereContainedIn("year", years);
            // Each week carries its lock state from the school's lock_schedule row (none: all open).
            RealmController.INSTANCE.getCurrent(context, destType, kidId, new UserRoleCallback() {
                @Override
                public void done(UserRole role, ParseException e) {
                    if (e != null) {
                        sendError(context, SCHEDULE_PARENT_OVERVIEW, e);
                        return;
                    }
                    findLock(role, new LockCallback() {
                        @Override
                        public void done(final StateScheduleJsonHandler lock) {
                            if (lock == null) {
                                sendError(context, SCHEDULE_PARENT_OVERVIEW, null);
                                return;
                            }
                            query.findInBackground(new FindCallback<ParseObject>() {
                                @Override
                                public void done(List<ParseObject> rows, ParseException e) {
                                    if (e != null) {
                                        sendError(context, SCHEDULE_PARENT_OVERVIEW, e);
                                        return;
                                    }
                                    // One row per year; if a year had two rows, the later one
                                    // wins.
                                    Map<String, ParseObject> rowByYear = new HashMap<>();
                                    for (ParseObject row : rows) {
                                        rowByYear.put(row.getString("year"), row);
                                    }
                                    ArrayList<Week> data = new ArrayList<>();
                                    for (int[] w : weeks) {
                                        ParseObject row = rowByYear.get(Integer.toString(w[0]));
                                        String name = "w_" + w[1];
                                        JSONArray json = row != null ? row.getJSONArray(name) : null;
                                        if (json != null) {
                                            // Weeks with a stored column carry times and pickups,
                                            // with a null url array. Weeks without one still get
                                            // an entry with only their lock state, so the list
                                            // holds exactly one Week per requested week, in order.
                                            data.add(new Week(w[0], w[1], name, getTimes(json, 0), getTimes(json, 1), getTimes(json, 2), null, lock.getWeek(w[0], w[1])));
                                        } else {
                                            data.add(new Week(w[0], w[1], name, lock.getWeek(w[0], w[1])));
                                        }
                                    }
                                    Intent dataIntent = new Intent();
                                    dataIntent.setAction(SCHEDULE_PARENT_OVERVIEW);
                                    dataIntent.putParcelableArrayListExtra(DATA, data);
                                    // Set when none of the queried years has a row for the child.
                                    if (rows.isEmpty()) {
                                        dataIntent.putExtra(NO_ROWS, true);
                                    }
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                                }
                            });
                        }
                    });
                }
            });
        }

        /**
         * One week of the child's schedule with its pickup persons, broadcast under
         * SCHEDULE_WEEK. The week carries the pickup persons' pictures in its url array.
         */
        public static void weekSchedule(final Context context, final String kidId, final int year, final int weekNumber, final StateWeek locked, DestType destType) {
            // locked is passed through unchanged into whichever Week gets broadcast.
            ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_NAME);
            query.whereEqualTo("kid_owner", ParseObject.createWithoutData(KIDS, kidId));
            query.whereEqualTo("year", Integer.toString(year));
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> rows, ParseException e) {
                    // A failed query still broadcasts an empty Week, together with the error
                    // message, so the receiver gets the same action either way.
                    if (e != null) {
                        Intent intent = new Intent();
                        intent.setAction(SCHEDULE_WEEK);
                        intent.putExtra(DATA, new Week(year, weekNumber, "w_" + weekNumber, locked));
                        intent.putExtra(SCHEDULE_ERROR_MSG, getErrorMsg(context, e));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        return;
                    }
                    // Only the first row is read. A missing row or a missing week column gives an
                    // empty week and no error.
                    JSONArray json = rows.isEmpty() ? null : rows.get(0).getJSONArray("w_" + weekNumber);
                    final String name = "w_" + weekNumber;
                    if (json == null) {
                        Intent intent = new Intent();
                        intent.setAction(SCHEDULE_WEEK);
                        intent.putExtra(DATA, new Week(year, weekNumber, name, locked));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        return;
                    }
                    final String[] starts = getTimes(json, 0);
                    final String[] ends = getTimes(json, 1);
                    final String[] pickups = getTimes(json, 2);
                    // Relatives are loaded only to turn stored pickup ids into thumbnails;
                    // destType is passed as null.
                    getKidData(context, kidId, null, new KidDataCallback() {
                        @Override
                        public void done(boolean success, List<UserInterface> relatives, ParseException e) {
                            // urls lines up with the days. A pickup matches a relative by role id
                            // (urId) or by id, and an unmatched pickup leaves its url null. If the
                            // relatives failed to load, every url stays null but the times are
                            // still broadcast.
                            String[] urls = new String[5];
                            for (int i = 0; i < 5; i++) {
                                if (pickups[i] == null || relatives == null) continue;
                                for (UserInterface relative : relatives) {
                                    if (pickups[i].equals(relative.getUrId()) || pickups[i].equals(relative.getId())) {
                                        urls[i] = relative.getThumbImage();
                                        break;
                                    }
                                }
                            }
                            Intent intent = new Intent();
                            intent.setAction(SCHEDULE_WEEK);
                            intent.putExtra(DATA, new Week(year, weekNumber, name, starts, ends, pickups, urls, locked));
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    });
                }
            });
        }

        /**
         * Writes one week into the child's row for `year`, creating the row when there is none.
         * pickups holds the role id of who picks the child up each day.
         */
        public static void saveWeek(final Context context, final String kidId, final String kidName, final String kidDep, final String kidDepId,
                             final int year, final int weekNumber, Calendar[] starts, Calendar[] ends, String[] frees,
                             String[] pickups, DestType destType, final WeekSaveCallback callback) {
            // The JSON is built from the arrays as they are at call time, before the role lookup.
            final JSONArray week = toWeekJson(starts, ends, frees, pickups);
            RealmController.INSTANCE.getCurrent(context, destType, kidId, new UserRoleCallback() {
                @Override
                public void done(final UserRole role, ParseException e) {
                    if (e != null || role == null) {
                        callback.saved(false, e);
                        return;
                    }
                    // The row may be new and unsaved; saveInBackground below creates it on the
                    // server.
                    findOrCreateRow(kidId, kidName, year, role, new RowCallback() {
                        @Override
                        public void done(final ParseObject row, ParseException e) {
                            if (row == null) {
                                callback.saved(false, e);
                                return;
                            }
                            row.put("has_schedule", true);
                            row.put("w_" + weekNumber, week);
                            // last_update holds the single week number as text, for example "12",
                            // and notice_user_id holds the current user's id.
                            row.put("last_update", String.valueOf(weekNumber));
                            row.put("notice_user_id", role.getUser().getObjectId());
                            row.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e == null) {
                                        callback.saved(true, null);
                                        // The push goes out only after a successful save, and
                                        // after the caller has been told.
                                        sendPushOne(context, kidId, kidName, kidDepId, weekNumber, year, role);
                                    } else {
                                        // Drops the unsaved changes so the in-memory row does not
                                        // keep the values that failed to save.
                                        row.revert();
                                        callback.saved(false, e);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }

        /**
         * Writes the same weekday pattern to every `frequency`-th week from startWeek of startYear
         * to endWeek of endYear (the count runs on across the year boundary). Weeks the state list
         * does not allow to edit are left out. A push about the changed weeks goes out per year.
         */
        public static void saveWeeks(final Context context, final String kidId, final String kidName, final String kidDep, final String kidDepId,
                                     final int startYear, final int startWeek, final int endYear, final int endWeek, int frequency,
                                     Calendar[] starts, Calendar[] ends, String[] frees, String[] pickups,
                                     DestType destType, model.StateWeeks stateWeeks, final WeekSaveCallback callback) {
            // Every chosen week gets the same JSON array object.
            final JSONArray week = toWeekJson(starts, ends, frees, pickups);
            final Map<Integer, ArrayList<Integer>> weeksByYear = new HashMap<>();
            // A frequency below 1 is treated as 1. Example with frequency 2, from week 51 of 2020
            // (53 weeks) to week 3 of 2021: count runs 0–5 over weeks 51, 52, 53, 1, 2 and 3, so
            // weeks 51, 53 and 2 are written.
            int step = Math.max(1, frequency);
            int count = 0;
            for (int year = startYear; year <= endYear; year++) {
                int first = year == startYear ? startWeek : 1;
                int last = year == endYear ? endWeek : weeksInYear(year);
                for (int w = first; w <= last; w++, count++) {
                    if (count % step != 0) continue;
                    // count still advances for weeks the state list rejects, so a locked week
                    // keeps its slot in the step pattern instead of shifting the later weeks.
                    if (stateWeeks != null && !stateWeeks.isWeekEditable(year, w, starts, ends, frees, pickups, true)) continue;
                    ArrayList<Integer> list = weeksByYear.get(year);
                    if (list == null) {
                        list = new ArrayList<>();
                        weeksByYear.put(year, list);
                    }
                    list.add(w);
                }
            }
            // With no week to write, failure is reported without an exception and no query runs.
            if (weeksByYear.isEmpty()) {
                callback.saved(false, null);
                return;
            }
            RealmController.INSTANCE.getCurrent(context, destType, kidId, new UserRoleCallback() {
                @Override
                public void done(final UserRole role, ParseException e) {
                    if (e != null || role == null) {
                        callback.saved(false, e);
                        return;
                    }
                    final ArrayList<ParseObject> rows = new ArrayList<>();
                    final ArrayList<Integer> years = new ArrayList<>(weeksByYear.keySet());
                    // Years are sorted, and collectRows appends one row per year in that order, so
                    // rows.get(i) belongs to years.get(i).
                    Collections.sort(years);
                    collectRows(years, 0, rows, role, new RowsCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e != null) {
                                callback.saved(false, e);
                                return;
                            }
                            for (int i = 0; i < years.size(); i++) {
                                ParseObject row = rows.get(i);
                                ArrayList<Integer> weeks = weeksByYear.get(years.get(i));
                                for (int w : weeks) {
                                    row.put("w_" + w, week);
                                }
                                row.put("has_schedule", true);
                                // Records the range of the year's writes, for example "51-53".
                                row.put("last_update", weeks.get(0) + "-" + weeks.get(weeks.size() - 1));
                                row.put("notice_user_id", role.getUser().getObjectId());
                            }
                            // All rows are saved in one call. On failure no push is sent.
                            ParseObject.saveAllInBackground(rows, new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e != null) {
                                        callback.saved(false, e);
                                        return;
                                    }
                                    callback.saved(true, null);
                                    // One push per year, naming the first and the last week
                                    // written in that year.
                                    for (int year : years) {
                                        ArrayList<Integer> weeks = weeksByYear.get(year);
                                        sendPushMany(context, kidId, kidName, kidDepId, weeks.get(0), weeks.get(weeks.size() - 1), year, year, role);
                                    }
                                }
                            });
                        }
                    });
                }

                // Loads the rows one year at a time: the next lookup starts inside the previous
                // one's callback, and the first failure ends the chain with its exception.
                private void collectRows(final List<Integer> years, final int index, final ArrayList<ParseObject> rows, final UserRole role, final RowsCallback done) {
                    if (index >= years.size()) {
                        done.done(null);
                        return;
                    }
                    findOrCreateRow(kidId, kidName, years.get(index), role, new RowCallback() {
                        @Override
                        public void done(ParseObject row, ParseException e) {
                            if (row == null) {
                                done.done(e);
                                return;
                            }
                            rows.add(row);
                            collectRows(years, index + 1, rows, role, done);
                        }
                    });
                }
            });
        }

        /**
         * e is null once every year has a row in the list.
         */
        interface RowsCallback {
            void done(ParseException e);
        }

        /**
         * A null row means the lookup failed, with e holding the exception.
         */
        interface RowCallback {
            void done(ParseObject row, ParseException e);
        }

        /**
         * The child's row for `year`; a new one is made (not yet saved) when there is none.
         */
        public static void findOrCreateRow(final String kidId, final String kidName, final int year, final UserRole role, final RowCallback callback) {
            // With several rows for a child and year, the first result is used.
            ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_NAME);
            final ParseObject kid = ParseObject.createWithoutData(KIDS, kidId);
            query.whereEqualTo("kid_owner", kid);
            query.whereEqualTo("year", Integer.toString(year));
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> rows, ParseException e) {
                    if (e != null) {
                        callback.done(null, e);
                        return;
                    }
                    if (!rows.isEmpty()) {
                        callback.done(rows.get(0), null);
                        return;
                    }
                    // The new row is only built locally; the caller's save creates it on the
                    // server. school_pointer is set only when the role has one.
                    ParseObject row = ParseObject.create(CLASS_NAME);
                    row.put("kid_owner", kid);
                    row.put("kid_name", kidName != null ? kidName : "");
                    row.put("year", Integer.toString(year));
                    row.put("dest_type", 0);
                    row.put("school", role.getSchool());
                    if (role.getSchoolPointer() != null) {
                        row.put("school_pointer", role.getSchoolPointer());
                    }
                    callback.done(row, null);
                }
            });
        }

        /**
         * The child's guardians and alternative contacts. kidId is a kids objectId.
         */
        public static void getKidData(final Context context, final String kidId, DestType destType, final KidDataCallback callback) {
            // Without a context, failure is reported without an exception and nothing is fetched.
            if (context == null) {
                callback.done(false, null, null);
                return;
            }
            // Fetches the child's row so its school pointer can be read.
            ParseObject.createWithoutData(KIDS, kidId).fetchIfNeededInBackground(new com.parse.GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject kid, ParseException e) {
                    if (e != null || kid == null) {
                        callback.done(false, null, e);
                        return;
                    }
                    // The school comes from the child's own pointer, not from the current role.
                    ParseObject schoolPointer = kid.getParseObject("school_pointer");
                    if (schoolPointer == null) {
                        callback.done(false, null, null);
                        return;
                    }
                    String school = schoolPointer.getObjectId();
                    BaseDataFactory.getBaseDataController(context).getUserRoleData().getRelatives(school, new UserRoleData.UserRoleDataResponse<Map<String, List<UserInterface>>>() {
                        public void done(Map<String, List<UserInterface>> relatives, ParseException e) {
                            if (e != null || relatives == null) {
                                callback.done(false, null, e);
                            } else {
                                // The relatives map is keyed by child id; a child missing from it
                                // gets an empty list.
                                List<UserInterface> list = relatives.get(kidId);
                                callback.done(true, list != null ? list : new ArrayList<UserInterface>(), null);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Copies the child's schedule rows (every year) to each selected sibling, replacing what
         * the siblings had for those years.
         */
        public static void copySchedule(final Context context, final String kidId, final String kidName, final List<Kid> selected, DestType destType, final KidsSaveCallback callback) {
            // Loads every schedule row of the source child, one per year.
            ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_NAME);
            query.whereEqualTo("kid_owner", ParseObject.createWithoutData(KIDS, kidId));
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(final List<ParseObject> rows, ParseException e) {
                    if (e != null) {
                        callback.saved(false, e);
                        return;
                    }
                    // No source rows or no selected siblings ends with failure and no exception,
                    // before anything is written.
                    if (rows.isEmpty() || selected == null || selected.isEmpty()) {
                        callback.saved(false, null);
                        return;
                    }
                    ArrayList<ParseObject> targets = new ArrayList<>();
                    for (Kid kid : selected) {
                        targets.add(ParseObject.createWithoutData(KIDS, kid.getKidId()));
                    }
                    // One query fetches all existing rows of every selected sibling.
                    ParseQuery<ParseObject> siblingRows = ParseQuery.getQuery(CLASS_NAME);
                    siblingRows.whereContainedIn("kid_owner", targets);
                    siblingRows.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> existing, ParseException e) {
                            if (e != null) {
                                callback.saved(false, e);
                                return;
                            }
                            final ArrayList<ParseObject> toSave = new ArrayList<>();
                            for (Kid kid : selected) {
                                for (ParseObject source : rows) {
                                    ParseObject target = null;
                                    // The target is the sibling's row with the same year string as
                                    // the source row.
                                    for (ParseObject row : existing) {
                                        ParseObject owner = row.getParseObject("kid_owner");
                                        if (owner != null && owner.getObjectId().equals(kid.getKidId())
                                                && source.getString("year").equals(row.getString("year"))) {
                                            target = row;
                                            break;
                                        }
                                    }
                                    // A year the sibling has no row for gets a new row, taking its
                                    // school fields from the source row.
                                    if (target == null) {
                                        target = ParseObject.create(CLASS_NAME);
                                        target.put("kid_owner", ParseObject.createWithoutData(KIDS, kid.getKidId()));
                                        target.put("year", source.getString("year"));
                                        target.put("dest_type", 0);
                                        if (source.getString("school") != null) target.put("school", source.getString("school"));
                                        if (source.getParseObject("school_pointer") != null) target.put("school_pointer", source.getParseObject("school_pointer"));
                                    }
                                    // The row is named after the sibling, not after the source
                                    // child.
                                    target.put("kid_name", kid.getName() != null ? kid.getName() : "");
                                    // Copies every w_ column of the source. Columns of the sibling
                                    // for weeks the source row lacks stay as they were.
                                    for (String key : source.keySet()) {
                                        if (key.startsWith("w_")) {
                                            target.put(key, source.get(key));
                                        }
                                    }
                                    target.put("has_schedule", true);
                                    toSave.add(target);
                                }
                            }
                            // All rows are saved in one call; no push is sent after a copy.
                            ParseObject.saveAllInBackground(toSave, new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    callback.saved(e == null, e);
                                }
                            });
                        }
                    });
                }
            });
        }

        /**
         * The current user's other children (ids in `kidIds`, the shown child left out), broadcast
         * under SCHEDULE_COPY.
         */
        public static void fetchMyOtherChildren(final Context context, final String kidId, List<String> kidIds, DestType destType) {
            // Drops null ids and the shown child's id.
            ArrayList<String> others = new ArrayList<>();
            if (kidIds != null) {
                for (String id : kidIds) {
                    if (id != null && !id.equals(kidId)) others.add(id);
                }
            }
            ParseQuery<ParseObject> query = ParseQuery.getQuery(KIDS);
            query.whereContainedIn("objectId", others);
            query.include("departmentPointer");
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> kids, ParseException e) {
                    if (e != null) {
                        sendError(context, SCHEDULE_COPY, e);
                        return;
                    }
                    ArrayList<Kid> out = new ArrayList<>();
                    for (ParseObject kid : kids) {
                        ParseObject dep = kid.getParseObject("departmentPointer");
                        // Full first and last name, unlike the shortened kidName used in the
                        // teacher views.
                        String name = (kid.getString("firstName") != null ? kid.getString("firstName") : "")
                                + (kid.getString("lastName") != null ? " " + kid.getString("lastName") : "");
                        // The department name stays null when there is no department, unlike in
                        // weekview.
                        out.add(new Kid(kid.getObjectId(), name.trim(), kid.getString("kid_pers_id_num"),
                                dep != null ? dep.getString("klassName") : null,
                                fileUrl(kid, "kidImage"), fileUrl(kid, "kidImage_thumb"),
                                dep != null ? dep.getObjectId() : null));
                    }
                    Intent intent = new Intent();
                    intent.setAction(SCHEDULE_COPY);
                    intent.putParcelableArrayListExtra(DATA, out);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
        }

        /**
         * Push about weeks `start` to `end` of the child's schedule, sent to the other side: to the
         * child's guardians when staff made the change, and to the staff of the child's department
         * when a guardian did.
         */
        public static void sendPushMany(Context context, String kidId, String name, String depId, int start, int end, int year1, int year2, UserRole role) {
            // multi is true here, which selects the range title with both week numbers.
            sendPush(context, kidId, name, depId, start, end, true, role);
        }

        public static void sendPushOne(Context context, String kidId, String name, String depId, int week, int year, UserRole role) {
            // multi is false, so the title carries one week.
            sendPush(context, kidId, name, depId, week, week, false, role);
        }

        private static void sendPush(Context context, String kidId, String name, String depId, int start, int end, boolean multi, UserRole role) {
            // Without a role or user nothing is sent.
            if (role == null || role.getUser() == null) {
                return;
            }
            // First word of the name. Example: "Anna B" gives "Anna".
            String firstName = name != null ? name.split(" ")[0] : "?";
            ArrayList<Object> titleArgs = new ArrayList<>();
            titleArgs.add(firstName);
            titleArgs.add(String.valueOf(start));
            if (multi) {
                titleArgs.add(String.valueOf(end));
            }
            ArrayList<Object> fromArgs = new ArrayList<>();
            fromArgs.add(role.getUser().getFirstName() != null ? role.getUser().getFirstName() : "?");
            fromArgs.add(role.getRelation() != null ? role.getRelation() : "");
            ArrayList<String> kidIds = new ArrayList<>();
            kidIds.add(kidId);
            HashMap<String, Object> dest = new HashMap<>();
            if (role.getSchoolPointer() != null) {
                dest.put("school_id", role.getSchoolPointer().getObjectId());
            }
            dest.put("school_name", role.getSchool());
            // The audience is the other side: staff changes go to PARENT and guardian changes go
            // to TEACHER.
            dest.put("dest_type", role.getIsStaff() ? PDestType.PARENT.getValue() : PDestType.TEACHER.getValue());
            HashMap<String, Object> pushData = PushHelper.getPushQuery(kidId, FROM,
                    multi ? PUSH_SCHEDULE_CHANGES_IN_WEEKS : PUSH_SCHEDULE_CHANGE_WEEK,
                    titleArgs, PUSH_COMMON_FROM_WHO, fromArgs, kidIds, null, dest);

            // Each entry is an operator, a field, a value and a table, forming the recipient
            // filter sent with the push.
            List<List<Object>> params = new ArrayList<>();
            params.add(param(PQKey.EQUALTO.getValue(), "school", role.getSchool()));
            // Leaves out the sender's own roles, keeps only active ones, and leaves out roles that
            // turned schedule pushes off.
            params.add(param(PQKey.NOTEQUALTO.getValue(), "user_object_id", role.getUser().getObjectId()));
            params.add(param(PQKey.EQUALTO.getValue(), "status", UserRoleStatus.Active.getValue()));
            // Tests "not equal to false", so roles where the setting is missing or true still
            // receive the push.
            params.add(param(PQKey.NOTEQUALTO.getValue(), "kids_schedule_push", false));
            // Staff reach the roles whose kids include the child; a guardian reaches the
            // non-parent roles of the child's department.
            if (role.getIsStaff()) {
                params.add(param(PQKey.CONTAINEDIN.getValue(), "kids", kidIds));
            } else {
                ArrayList<String> deps = new ArrayList<>();
                deps.add(depId);
                params.add(param(PQKey.EQUALTO.getValue(), "is_parent", false));
                params.add(param(PQKey.CONTAINEDIN.getValue(), "active_departments", deps));
            }
            HashMap<String, Object> cloudParams = new HashMap<>();
            cloudParams.put("array", params);
            cloudParams.put("pushData", pushData);
            PushHelper.sendPushInBackground(cloudParams, new PushHelper.CloudSaveCallback() {
                @Override
                public void cloudCallback(ParseException e, String s) {
                    // Failures are only logged, because the caller has already been told the save
                    // succeeded.
                    if (e != null) {
                        Timber.e(e);
                    }
                }
            });
        }

        private static List<Object> param(Object key, String field, Object value) {
            List<Object> p = new ArrayList<>();
            p.add(key);
            p.add(field);
            p.add(value);
            // Every filter entry targets the user role settings table.
            p.add(PQTable.USER_ROLE_SETTINGS.getValue());
            return p;
        }
    }
}

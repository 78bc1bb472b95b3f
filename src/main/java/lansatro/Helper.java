/*
 * Reads and writes staff week schedules kept in the Parse class "kids_schedule". There is one row
 * per staff role and year, and each week lives in a column "w_<week>". That column holds a pair of
 * five-entry arrays, starts then ends, for Monday to Friday, each entry being "HH:mm" text,
 * free-day text or JSON null. Teacher gathers these rows for every visible staff role at the
 * current role's school, while Parent works on a single staff role. The read methods deliver
 * results as LocalBroadcastManager broadcasts under the SCHEDULE_* actions, with payloads under
 * DATA or the weekday keys and an error text under SCHEDULE_ERROR_MSG after a failed step.
 * saveWeek, saveWeeks and deleteWeek report through a callback interface instead, and the two save
 * methods send a push when the saving user differs from objectId. Each remote step hands its
 * result to a callback, so results arrive inside nested callbacks and never as return values.
 */
package lansatro;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.util.ArrayUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import bolts.Continuation;
import bolts.Task;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import login.model.UserRoleStatus;

import model.DestType;
import model.User;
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
import user_role.UserRoleHelper;

import util.ErrorUtils;
import util.RevertOnFail;
import util.UIUtilsKotlinKt;

public class Helper {

    /**
     * Sender tag that getQuery passes to PushHelper.getPushQuery for every schedule push.
     */
    private static final String FROM = "lansatro";
    /**
     * Key under which getQuery attaches fromP, the sender's first name and relation, to the push.
     */
    private static final String PUSH_COMMON_FROM_WHO = "PUSH_COMMON_FROM_WHO";
    /**
     * Message key chosen by getQuery when multi is false, which is the single-week push from
     * sendPushOne.
     */
    private static final String PUSH_TEACHER_SCHEDULE_CHANGE_WEEK = "PUSH_TEACHER_SCHEDULE_CHANGE_WEEK";
    /**
     * Message key chosen when multi is true, which is the range push from sendPushMany; its week
     * list then holds both the start and the end week.
     */
    private static final String PUSH_TEACHER_SCHEDULE_CHANGES_IN_WEEKS = "PUSH_TEACHER_SCHEDULE_CHANGES_IN_WEEKS";
    private static final String WEEKS_LOCKED_OBJ_ID = "WEEKS_LOCKED_OBJ_ID";
    private static final String PREFS_ID = "1002";


    /**
     * Extra key for the main payload. Teacher.overview puts an ArrayList of Day under it,
     * Parent.overview an ArrayList of Week, and weekSchedule a single Week, so a receiver must
     * read it with the type that matches the action it received.
     */
    public static final String DATA = "schedule.data.pers";

    /**
     * Extra key for an error text meant for the user. It is added only on broadcasts sent after a
     * failed step. ErrorUtils builds the text when a Context is given; otherwise the exception's
     * own message is used.
     */
    static final String SCHEDULE_ERROR_MSG = "schedule_error_msg";
    /**
     * Action of each broadcast from Teacher.overview, whether the lookups succeeded or failed.
     */
    static final String SCHEDULE_TEACHER_OVERVIEW = "schedule_teacher_pers_overview";
    /**
     * Action of each broadcast from Parent.overview; on a failed or empty lookup its DATA list is
     * empty.
     */
    static final String SCHEDULE_PARENT_PERS_OVERVIEW = "schedule_parent_pers_overview";
    /**
     * Action of each broadcast from weekSchedule.
     */
    static final String SCHEDULE_PERS_WEEK = "schedule_week_pers";
    /**
     * Action of each broadcast from Teacher.weekview, whose payload is the five weekday lists
     * under MON to FRI rather than DATA.
     */
    static final String SCHEDULE_PERS_SCHOOL_WEEK = "schedule_school_pers_week";

    /**
     * Extra keys for the five Kid lists of weekview, Monday through Friday. The list under MON
     * holds the Kid objects built with day value 2, and FRI those built with 6.
     */
    static final String MON = "schedule.mon";
    static final String TUE = "schedule.tue";
    static final String WED = "schedule.wed";
    static final String THU = "schedule.thu";
    static final String FRI = "schedule.fri";

    /**
     * Builds an IntentFilter holding every given action, so one receiver can be registered for
     * several SCHEDULE_* broadcasts at once. Called with no actions it returns a filter without
     * any action.
     */
    public static IntentFilter getFilter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }


    /**
     * Maps a month abbreviation, in lowercase or with a capital first letter, to the app's own
     * abbreviation from string resources, lowercased. The accepted keys are jan, feb, mar, apr,
     * maj, jun, jul, aug, sep, okt, nov and dec, so "Okt" returns the tyra_oct_abr text in
     * lowercase. Any other text, such as "JAN" or "October", is returned unchanged and not
     * lowercased. A null month throws NullPointerException from the string switch.
     */
    public static String translate(Resources resources, String month) {
        switch (month) {

            case "jan":
            case "Jan": {
                return resources.getString(R.string.tyra_jan_abr).toLowerCase();
            }

            case "feb":
            case "Feb": {
                return resources.getString(R.string.tyra_feb_abr).toLowerCase();
            }

            case "mar":
            case "Mar": {
                return resources.getString(R.string.tyra_mar_abr).toLowerCase();
            }

            case "apr":
            case "Apr": {
                return resources.getString(R.string.tyra_arp_abr).toLowerCase();
            }

            case "maj":
            case "Maj": {
                return resources.getString(R.string.tyra_may_abr).toLowerCase();
            }

            case "jun":
            case "Jun": {
                return resources.getString(R.string.tyra_june_abr).toLowerCase();
            }

            case "jul":
            case "Jul": {
                return resources.getString(R.string.tyra_july_abr).toLowerCase();
            }

            case "aug":
            case "Aug": {
                return resources.getString(R.string.tyra_aug_abr).toLowerCase();
            }

            case "sep":
            case "Sep": {
                return resources.getString(R.string.tyra_sep_abr).toLowerCase();
            }

            case "okt":
            case "Okt": {
                return resources.getString(R.string.tyra_oct_abr).toLowerCase();
            }

            case "nov":
            case "Nov": {
                return resources.getString(R.string.tyra_nov_abr).toLowerCase();
            }

            case "dec":
            case "Dec": {
                return resources.getString(R.string.tyra_dec_abr).toLowerCase();
            }
        }

        return month;
    }


    /**
     * Copies one half of a stored week, starts or ends, into a five-slot array and turns JSON null
     * into Java null. It throws for a null array or for one with fewer than five entries. An array
     * with more than five entries also fails, with ArrayIndexOutOfBoundsException when index 5 is
     * written, so only exactly five entries succeed. Callers catch Exception and fall back, so
     * each of these cases reads as no stored value.
     */
    private static String[] getTimes(JSONArray array) throws Exception {

        if (array == null) {
            throw new Exception("Null array");
        }

        if (array.length() < 5) {
            throw new Exception("Not enough days in week array");
        }

        String[] times = new String[5];

        // Iterates the array's own length, not 5, which is why a sixth entry overflows times.
        for (int i = 0; i < array.length(); i++) {
            // JSONObject.NULL is the sentinel org.json uses for a JSON null, so this identity
            // check separates stored nulls from text.
            if (array.get(i) != JSONObject.NULL) {
                Timber.v("00WW GET TIMES ARR %d IS NOT NULL", i);
                times[i] = array.getString(i);

            } else {
                Timber.v("00WW GET TIMES ARR %d IS NULL", i);
                times[i] = null;
            }

        }

        return times;
    }

    /**
     * Builds school-wide schedule views. weekview gives each staff role's times for one week, and
     * overview records, per day, who is scheduled, free or unset across a range of weeks.
     */
    public static class Teacher {

        /**
         * Broadcasts, under SCHEDULE_PERS_SCHOOL_WEEK, five lists holding one Kid per visible
         * staff role at the current role's school, each carrying that role's start and end for
         * week "selected" of year. It resolves the current role first, then loads the staff roles
         * and builds the Kid objects. After that it loads those roles' kids_schedule rows and
         * copies each day's times onto the matching Kid. Each path through the callbacks ends in
         * one broadcast. The lists are empty when no role or no staff is found, carry names
         * without times when no schedule row exists, and come with SCHEDULE_ERROR_MSG after a
         * failed lookup.
         */
        static void weekview(Context context, int year, int selected) {

            // The lists are final so the nested callbacks can fill them; they are sent on every
            // path, possibly still empty.
            final ArrayList<Kid> mon = new ArrayList<>();
            final ArrayList<Kid> tue = new ArrayList<>();
            final ArrayList<Kid> wed = new ArrayList<>();
            final ArrayList<Kid> thu = new ArrayList<>();
            final ArrayList<Kid> fri = new ArrayList<>();

            // The current role only supplies the school. A lookup error goes to the last branch of
            // this callback, and a null role to the broadcast of empty lists.
            RealmController.INSTANCE.getCurrent(context, null,null, new UserRoleCallback() {
                @Override
                public void done(UserRole role, ParseException e) {
                    if (e == null) {

                        if (role != null) {
                            // Selects staff roles at the school that have a school_pointer, a
                            // status of at least UserRoleStatus.Paused's value, no archive_state,
                            // a role_type of at least 430 and staff_schedule_invisible not true.
                            // user and staff_primary_dep are included so that names, pictures and
                            // the department name can be read from the results. At most 1000 roles
                            // come back.
                            ParseQuery<UserRole> userRoleQuery = ParseQuery.getQuery(UserRole.class);
                            userRoleQuery.whereEqualTo("school", role.getSchool())
                                    .include("user")
                                    .include("staff_primary_dep")
                                    .whereExists("school_pointer")
                                    .whereGreaterThanOrEqualTo("status", UserRoleStatus.Paused.getValue())
                                    .whereDoesNotExist("archive_state")
                                    .whereGreaterThanOrEqualTo("role_type", 430)
                                    .whereNotEqualTo("staff_schedule_invisible", true)
                                    .setLimit(1000);
                            userRoleQuery.findInBackground(new FindCallback<UserRole>() {
                                @Override
                                public void done(List<UserRole> objects, ParseException e) {

                                    if (e == null) {

                                        // Kid objects and the schedule query exist only when at
                                        // least one staff role matched; otherwise the else branch
                                        // sends empty lists.
                                        if (objects.size() > 0) {

                                            Timber.v("8181 USER ROLES TEACHERS SIZE: %d", objects.size());

                                            // Collects the same roles for the whereContainedIn
                                            // filter of the schedule query below.
                                            ArrayList<UserRole> userRoleList = new ArrayList<>();

                                            // Every returned role gets a Kid in each list, paused
                                            // ones included; setIsPaused below passes 1 for a
                                            // paused role and 0 otherwise.
                                            for (int i = 0; i < objects.size(); i++) {

                                                UserRole userRolePers = objects.get(i);

                                                // Both URLs stay null when the user has no file in
                                                // that column, and the Kid is then built with nulls.
                                                String picUrl = null;
                                                String thumbUrl = null;

                                                userRoleList.add(userRolePers);

                                                if (userRolePers.getUser().get("myPic") != null) {
                                                    picUrl = userRolePers.getUser().getParseFile("myPic").getUrl();
                                                }

                                                if (userRolePers.getUser().get("myPic_thumb") != null) {
                                                    thumbUrl = userRolePers.getUser().getParseFile("myPic_thumb").getUrl();
                                                }

                                                // Each of the five Kid objects for a role gets the
                                                // same id, name, department and pictures and differs
                                                // only in the day value, from 2 for this Monday list
                                                // to 6 for Friday. The name is the first name (or
                                                // "??"), a space, and the first letter of a
                                                // non-blank last name. So firstName "Anna" with
                                                // lastName "Berg" gives "Anna B", and a blank last
                                                // name gives "Anna ". A missing department or
                                                // klassName falls back to the personel_missing_dep
                                                // string.
                                                Kid monKid = new Kid(userRolePers.getUser().getObjectId(), (userRolePers.getUser().get("firstName") != null ? userRolePers.getUser().getString("firstName") : "??") + " " + (userRolePers.getUser().get("lastName") != null && userRolePers.getUser().getString("lastName").trim().length() > 0 ? userRolePers.getUser().getString("lastName").substring(0, 1) : ""), null, (userRolePers.getPrimaryDep() != null && userRolePers.getPrimaryDep().get("klassName") != null ? userRolePers.getPrimaryDep().getString("klassName") : context.getString(R.string.personel_missing_dep)), picUrl, thumbUrl, false, null, false, 2, selected);
                                                // The role's object id, not the user's, is the key
                                                // on which schedule rows are matched further down.
                                                monKid.setUrId(userRolePers.getObjectId());
                                                mon.add(monKid);
                                                // The Kid is already in the list when its paused
                                                // flag is set; the list holds the same object, so
                                                // the flag is still carried.
                                                monKid.setIsPaused(userRolePers.isPaused() ? 1 : 0);

                                                // Same values as the Monday Kid with day value 3;
                                                // the Wednesday, Thursday and Friday objects below
                                                // use 4, 5 and 6.
                                                Kid tueKid = new Kid(userRolePers.getUser().getObjectId(), (userRolePers.getUser().get("firstName") != null ? userRolePers.getUser().getString("firstName") : "??") + " " + (userRolePers.getUser().get("lastName") != null && userRolePers.getUser().getString("lastName").trim().length() > 0 ? userRolePers.getUser().getString("lastName").substring(0, 1) : ""), null, (userRolePers.getPrimaryDep() != null && userRolePers.getPrimaryDep().get("klassName") != null ? userRolePers.getPrimaryDep().getString("klassName") : context.getString(R.string.personel_missing_dep)), picUrl, thumbUrl, false, null, false, 3, selected);
                                                tueKid.setUrId(userRolePers.getObjectId());
                                                tue.add(tueKid);
                                                tueKid.setIsPaused(userRolePers.isPaused() ? 1 : 0);

                                                Kid wedKid = new Kid(userRolePers.getUser().getObjectId(), (userRolePers.getUser().get("firstName") != null ? userRolePers.getUser().getString("firstName") : "??") + " " + (userRolePers.getUser().get("lastName") != null && userRolePers.getUser().getString("lastName").trim().length() > 0 ? userRolePers.getUser().getString("lastName").substring(0, 1) : ""), null, (userRolePers.getPrimaryDep() != null && userRolePers.getPrimaryDep().get("klassName") != null ? userRolePers.getPrimaryDep().getString("klassName") : context.getString(R.string.personel_missing_dep)), picUrl, thumbUrl, false, null, false, 4, selected);
                                                wedKid.setUrId(userRolePers.getObjectId());
                                                wed.add(wedKid);
                                                wedKid.setIsPaused(userRolePers.isPaused() ? 1 : 0);

                                                Kid thuKid = new Kid(userRolePers.getUser().getObjectId(), (userRolePers.getUser().get("firstName") != null ? userRolePers.getUser().getString("firstName") : "??") + " " + (userRolePers.getUser().get("lastName") != null && userRolePers.getUser().getString("lastName").trim().length() > 0 ? userRolePers.getUser().getString("lastName").substring(0, 1) : ""), null, (userRolePers.getPrimaryDep() != null && userRolePers.getPrimaryDep().get("klassName") != null ? userRolePers.getPrimaryDep().getString("klassName") : context.getString(R.string.personel_missing_dep)), picUrl, thumbUrl, false, null, false, 5, selected);
                                                thuKid.setUrId(userRolePers.getObjectId());
                                                thu.add(thuKid);
                                                thuKid.setIsPaused(userRolePers.isPaused() ? 1 : 0);

                                                Kid friKid = new Kid(userRolePers.getUser().getObjectId(), (userRolePers.getUser().get("firstName") != null ? userRolePers.getUser().getString("firstName") : "??") + " " + (userRolePers.getUser().get("lastName") != null && userRolePers.getUser().getString("lastName").trim().length() > 0 ? userRolePers.getUser().getString("lastName").substring(0, 1) : ""), null, (userRolePers.getPrimaryDep() != null && userRolePers.getPrimaryDep().get("klassName") != null ? userRolePers.getPrimaryDep().getString("klassName") : context.getString(R.string.personel_missing_dep)), picUrl, thumbUrl, false, null, false, 6, selected);
                                                friKid.setUrId(userRolePers.getObjectId());
                                                fri.add(friKid);
                                                friKid.setIsPaused(userRolePers.isPaused() ? 1 : 0);

                                            }

                                            // Loads this year's kids_schedule rows whose staff
                                            // pointer is one of the roles just found. The year is
                                            // stored as text, so the int is converted first. At
                                            // most 1000 rows come back.
                                            ParseQuery<ParseObject> schedFetch = ParseQuery.getQuery("kids_schedule");
                                            schedFetch.whereEqualTo("school", role.getSchool())
                                                    .setLimit(1000)
                                                    .whereExists("staff")
                                                    .whereContainedIn("staff", userRoleList)
                                                    .whereEqualTo("year", Integer.toString(year))
                                                    .findInBackground(new FindCallback<ParseObject>() {
                                                        @Override
                                                        public void done(List<ParseObject> objects, ParseException e) {

                                                            if (e == null) {

                                                                if (objects.size() > 0) {

                                                                    Timber.v("818122 SCHEDULE SIZE : %d", objects.size());

                                                                    // Each row only touches the five Kid objects of its
                                                                    // own role; rows are not merged.
                                                                    for (int i = 0; i < objects.size(); i++) {

                                                                        // Only the column of the chosen week is read; a row
                                                                        // without that column gives null.
                                                                        JSONArray shcedule = objects.get(i).getJSONArray("w_" + selected);
                                                                        JSONArray starts = null;
                                                                        JSONArray ends = null;

                                                                        // Both halves must be present. With a missing column
                                                                        // or fewer than two entries, starts and ends stay
                                                                        // null and the else branch clears this role's times.
                                                                        if (shcedule != null && shcedule.length() >= 2) {
                                                                            try {
                                                                                starts = shcedule.getJSONArray(0);
                                                                                ends = shcedule.getJSONArray(1);

                                                                            } catch (JSONException ex) {
                                                                                ex.printStackTrace();
                                                                            }
                                                                        }

                                                                        // The staff pointer's object id equals the urId set
                                                                        // on each Kid earlier, which links a row to its five
                                                                        // Kid objects.
                                                                        String id = objects.get(i).getParseObject("staff").getObjectId();

                                                                        // Index 0 to 4 of both halves feeds Monday to
                                                                        // Friday, so starts.getString(2) is Wednesday's
                                                                        // start. A missing entry throws JSONException, which
                                                                        // is printed and leaves that day's Kid unchanged.
                                                                        if (starts != null && ends != null) {

                                                                            for (int j = 0; j < mon.size(); j++) {

                                                                                if (mon.get(j).getUrId().equals(id)) {
                                                                                    try {
                                                                                        // On Android's org.json a stored JSON null comes
                                                                                        // back from getString as the text "null", and that
                                                                                        // text is then set as the start.
                                                                                        mon.get(j).setStart(starts.getString(0));
                                                                                        mon.get(j).setEnd(ends.getString(0));
                                                                                    } catch (JSONException ex) {
                                                                                        ex.printStackTrace();
                                                                                    }

                                                                                    // Each role has exactly one Kid per list, so the
                                                                                    // search stops at the first match.
                                                                                    break;
                                                                                }
                                                                            }

                                                                            for (int j = 0; j < tue.size(); j++) {

                                                                                if (tue.get(j).getUrId().equals(id)) {

                                                                                    try {
                                                                                        tue.get(j).setStart(starts.getString(1));
                                                                                        tue.get(j).setEnd(ends.getString(1));
                                                                                    } catch (JSONException ex) {
                                                                                        ex.printStackTrace();
                                                                                    }
                                                                                    break;
                                                                                }

                                                                            }

                                                                            for (int j = 0; j < wed.size(); j++) {

                                                                                if (wed.get(j).getUrId().equals(id)) {

                                                                                    try {
                                                                                        wed.get(j).setStart(starts.getString(2));
                                                                                        wed.get(j).setEnd(ends.getString(2));
                                                                                    } catch (JSONException ex) {
                                                                                        ex.printStackTrace();
                                                                                    }
                                                                                    break;
                                                                                }

                                                                            }


                                                                            for (int j = 0; j < thu.size(); j++) {

                                                                                if (thu.get(j).getUrId().equals(id)) {

                                                                                    try {
                                                                                        thu.get(j).setStart(starts.getString(3));
                                                                                        thu.get(j).setEnd(ends.getString(3));
                                                                                    } catch (JSONException ex) {
                                                                                        ex.printStackTrace();
                                                                                    }
                                                                                    break;
                                                                                }

                                                                            }

                                                                            for (int j = 0; j < fri.size(); j++) {

                                                                                if (fri.get(j).getUrId().equals(id)) {

                                                                                    try {
                                                                                        fri.get(j).setStart(starts.getString(4));
                                                                                        fri.get(j).setEnd(ends.getString(4));
                                                                                    } catch (JSONException ex) {
                                                                                        ex.printStackTrace();
                                                                                    }
                                                                                    break;
                                                                                }
                                                                            }


                                                                        } else {

                                                                            // A row without usable times resets start and end to
                                                                            // null for this role on all five days. This also
                                                                            // undoes times that an earlier row for the same role
                                                                            // may have set.
                                                                            for (int j = 0; j < mon.size(); j++) {

                                                                                if (mon.get(j).getUrId().equals(id)) {

                                                                                    mon.get(j).setStart(null);
                                                                                    mon.get(j).setEnd(null);
                                                                                    break;
                                                                                }
                                                                            }

                                                                            for (int j = 0; j < tue.size(); j++) {

                                                                                if (tue.get(j).getUrId().equals(id)) {

                                                                                    tue.get(j).setStart(null);
                                                                                    tue.get(j).setEnd(null);
                                                                                    break;
                                                                                }

                                                                            }

                                                                            for (int j = 0; j < wed.size(); j++) {

                                                                                if (wed.get(j).getUrId().equals(id)) {

                                                                                    wed.get(j).setStart(null);
                                                                                    wed.get(j).setEnd(null);
                                                                                    break;
                                                                                }

                                                                            }


                                                                            for (int j = 0; j < thu.size(); j++) {

                                                                                if (thu.get(j).getUrId().equals(id)) {

                                                                                    thu.get(j).setStart(null);
                                                                                    thu.get(j).setEnd(null);
                                                                                    break;
                                                                                }

                                                                            }

                                                                            for (int j = 0; j < fri.size(); j++) {

                                                                                if (fri.get(j).getUrId().equals(id)) {

                                                                                    fri.get(j).setStart(null);
                                                                                    fri.get(j).setEnd(null);
                                                                                    break;
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                    // Sends the filled lists. When several rows belong
                                                                    // to one role, the last row read decides its times.
                                                                    Intent dataIntent = new Intent();
                                                                    dataIntent.setAction(SCHEDULE_PERS_SCHOOL_WEEK);
                                                                    dataIntent.putParcelableArrayListExtra(MON, mon);
                                                                    dataIntent.putParcelableArrayListExtra(TUE, tue);
                                                                    dataIntent.putParcelableArrayListExtra(WED, wed);
                                                                    dataIntent.putParcelableArrayListExtra(THU, thu);
                                                                    dataIntent.putParcelableArrayListExtra(FRI, fri);
                                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);

                                                                } else {
                                                                    // No schedule rows: the lists still hold every staff
                                                                    // member, all without times.
                                                                    Intent dataIntent = new Intent();
                                                                    dataIntent.setAction(SCHEDULE_PERS_SCHOOL_WEEK);
                                                                    dataIntent.putParcelableArrayListExtra(MON, mon);
                                                                    dataIntent.putParcelableArrayListExtra(TUE, tue);
                                                                    dataIntent.putParcelableArrayListExtra(WED, wed);
                                                                    dataIntent.putParcelableArrayListExtra(THU, thu);
                                                                    dataIntent.putParcelableArrayListExtra(FRI, fri);
                                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                                                                }

                                                            } else {

                                                                // Builds the error text. ErrorUtils is used only
                                                                // when a Context exists; otherwise the exception
                                                                // message is taken as it is.
                                                                String s = null;

                                                                if (context != null) {
                                                                    s = ErrorUtils.Companion.getErrorMsg(context, e, null);
                                                                } else {
                                                                    s = e.getMessage();
                                                                }

                                                                Intent dataIntent = new Intent();
                                                                dataIntent.setAction(SCHEDULE_PERS_SCHOOL_WEEK);
                                                                dataIntent.putParcelableArrayListExtra(MON, mon);
                                                                dataIntent.putParcelableArrayListExtra(TUE, tue);
                                                                dataIntent.putParcelableArrayListExtra(WED, wed);
                                                                dataIntent.putParcelableArrayListExtra(THU, thu);
                                                                dataIntent.putParcelableArrayListExtra(FRI, fri);
                                                                dataIntent.putExtra(SCHEDULE_ERROR_MSG, s);
                                                                LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);


                                                            }

                                                        }
                                                    });

                                        } else {

                                            // No staff role matched, so empty lists are sent
                                            // without an error text.
                                            Timber.v("777 SCHED FETCH WEEK SIZE 0");

                                            Intent dataIntent = new Intent();
                                            dataIntent.setAction(SCHEDULE_PERS_SCHOOL_WEEK);
                                            dataIntent.putParcelableArrayListExtra(MON, mon);
                                            dataIntent.putParcelableArrayListExtra(TUE, tue);
                                            dataIntent.putParcelableArrayListExtra(WED, wed);
                                            dataIntent.putParcelableArrayListExtra(THU, thu);
                                            dataIntent.putParcelableArrayListExtra(FRI, fri);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                                        }

                                    } else {

                                        // The staff query failed, so the lists are still empty at
                                        // this point and go out with the error text.
                                        Timber.v("777 ERROR: %s %s %s", e.getCode(), e.getLocalizedMessage(), e.getMessage());


                                        String s = null;

                                        if (context != null) {
                                            s = ErrorUtils.Companion.getErrorMsg(context, e, null);
                                        } else {
                                            s = e.getMessage();
                                        }

                                        Intent dataIntent = new Intent();
                                        dataIntent.setAction(SCHEDULE_PERS_SCHOOL_WEEK);
                                        dataIntent.putParcelableArrayListExtra(MON, mon);
                                        dataIntent.putParcelableArrayListExtra(TUE, tue);
                                        dataIntent.putParcelableArrayListExtra(WED, wed);
                                        dataIntent.putParcelableArrayListExtra(THU, thu);
                                        dataIntent.putParcelableArrayListExtra(FRI, fri);
                                        dataIntent.putExtra(SCHEDULE_ERROR_MSG, s);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);

                                    }
                                }
                            });
                        } else {

                            // No current role: empty lists, no error text.
                            Intent dataIntent = new Intent();
                            dataIntent.setAction(SCHEDULE_PERS_SCHOOL_WEEK);
                            dataIntent.putParcelableArrayListExtra(MON, mon);
                            dataIntent.putParcelableArrayListExtra(TUE, tue);
                            dataIntent.putParcelableArrayListExtra(WED, wed);
                            dataIntent.putParcelableArrayListExtra(THU, thu);
                            dataIntent.putParcelableArrayListExtra(FRI, fri);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);

                        }

                    } else {

                        // Resolving the current role failed; its message goes out with empty
                        // lists.
                        String s = null;

                        if (context != null) {
                            s = ErrorUtils.Companion.getErrorMsg(context, e, null);
                        } else {
                            s = e.getMessage();
                        }

                        Intent dataIntent = new Intent();
                        dataIntent.setAction(SCHEDULE_PERS_SCHOOL_WEEK);
                        dataIntent.putParcelableArrayListExtra(MON, mon);
                        dataIntent.putParcelableArrayListExtra(TUE, tue);
                        dataIntent.putParcelableArrayListExtra(WED, wed);
                        dataIntent.putParcelableArrayListExtra(THU, thu);
                        dataIntent.putParcelableArrayListExtra(FRI, fri);
                        dataIntent.putExtra(SCHEDULE_ERROR_MSG, s);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);

                    }

                }
            });

        }

        /**
         * Builds one Day per weekday for each week from start to stop of year and fills its lists
         * with staff user ids. An id goes into children for a day with a time pair, into free for
         * a "ledig" day, and into unset for a day without times or for a staff member without any
         * row. Each Day's first and last are moved to the earliest start and the latest end seen.
         * The result is broadcast under SCHEDULE_TEACHER_OVERVIEW, and errors add
         * SCHEDULE_ERROR_MSG while sending the Days as first built. The method throws before any
         * lookup when start exceeds stop, except for start 53.
         */
        public static void overview(Context context, final int year, final int start, final int stop) throws Exception {

            // Swedish locale for the Calendar objects that turn each stored time into a
            // millisecond value.
            final Locale mSweden = new Locale("sv", "SE");

            // With start 53 and stop below it the check passes, but both week loops then run zero
            // times, so an empty list is broadcast.
            if (start > stop && start != 53) {
                throw new Exception("Start week must be before end week.");
            }

            // Five Days per week are stored in order, so the Day for week k and weekday l sits at
            // index (k - start) * 5 + l. With start 10, Wednesday of week 12 is at 2 * 5 + 2 = 12.
            // Each Day gets day value j + 2, that is 2 to 6.
            final ArrayList<Day> data = new ArrayList<>();

            for (int i = start; i <= stop; i++) {
                for (int j = 0; j < 5; j++) {
                    data.add(new Day(j + 2, i, year));
                }
            }

            // The current role only supplies the school used by both queries.
            RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
                @Override
                public void done(UserRole role, ParseException e) {
                    if (e == null) {

                        if (role != null) {

                            // This query is used twice: first as a subquery for the schedule rows,
                            // then run on its own, so a staff role counts even when it has no row.
                            // At most 1000 roles come back.
                            final ParseQuery<UserRole> userRoleQuery = ParseQuery.getQuery(UserRole.class);
                            userRoleQuery.whereEqualTo("school", role.getSchool())
                                    .include("user")
                                    .whereExists("school_pointer")
                                    .whereGreaterThanOrEqualTo("status", UserRoleStatus.Paused.getValue())
                                    .whereDoesNotExist("archive_state")
                                    .whereGreaterThanOrEqualTo("role_type", 430)
                                    .whereNotEqualTo("staff_schedule_invisible", true)
                                    .setLimit(1000);

                            // Loads this year's rows whose staff matches the role query.
                            // staff.user is included because the matching below compares user ids
                            // through each row's staff pointer.
                            final ParseQuery<ParseObject> findScheduleForUserTemp = ParseQuery.getQuery("kids_schedule");
                            findScheduleForUserTemp.whereEqualTo("school", role.getSchool())
                                    .whereMatchesQuery("staff", userRoleQuery)
                                    .whereExists("staff")
                                    .include("staff.user")
                                    .whereEqualTo("year", Integer.toString(year))
                                    .setLimit(1000)
                                    .findInBackground(new FindCallback<ParseObject>() {
                                        @Override
                                        public void done(List<ParseObject> objects, ParseException e) {

                                            if (e == null) {

                                                // Started only after the schedule rows arrived, so
                                                // both result lists are at hand inside this
                                                // callback.
                                                userRoleQuery.findInBackground(new FindCallback<UserRole>() {
                                                    @Override
                                                    public void done(List<UserRole> objects2, ParseException e) {

                                                        if (e == null) {
                                                            if (objects2.size() > 0) {

                                                                // Active roles that no schedule row matches stay in
                                                                // this list and are marked unset for every day
                                                                // further down.
                                                                ArrayList<UserRole> weekUrs = new ArrayList<>();

                                                                for (int i = 0; i < objects2.size(); i++) {

                                                                    UserRole urP = objects2.get(i);

                                                                    // Roles that are not active are skipped entirely and
                                                                    // appear in no list of any Day.
                                                                    if (urP.isActive()) {

                                                                        weekUrs.add(urP);

                                                                        for (int j = 0; j < objects.size(); j++) {

                                                                            ParseObject schedPointer = objects.get(j);
                                                                            UserRole sched = (UserRole) schedPointer.getParseObject("staff");

                                                                            // A row matches a role through the user id rather
                                                                            // than the role id, so a row of another role of the
                                                                            // same user matches as well.
                                                                            if (sched.getUser().getObjectId().equals(urP.getUser().getObjectId())) {

                                                                                // Removing an element that is already gone does
                                                                                // nothing, so several matching rows are harmless
                                                                                // here.
                                                                                weekUrs.remove(urP);

                                                                                for (int k = start; k <= stop; k++) {

                                                                                    // Every week of the range is checked in this row. A
                                                                                    // week column missing from the row marks all five
                                                                                    // days unset.
                                                                                    JSONArray schedule = schedPointer.getJSONArray("w_" + k);

                                                                                    if (schedule != null) {   //check if schedule has schedule object for this week

                                                                                        try {
                                                                                            // Index 0 holds the starts and index 1 the ends, the
                                                                                            // same layout that the save methods write.
                                                                                            JSONArray gets = schedule.getJSONArray(0);
                                                                                            JSONArray ends = schedule.getJSONArray(1);

                                                                                            // Both halves must be non-empty; empty arrays mark
                                                                                            // the whole week unset.
                                                                                            if (gets != null && gets.length() > 0 && ends != null && ends.length() > 0) {

                                                                                                for (int l = 0; l < 5; l++) {

                                                                                                    // Each day gets exactly one outcome: a time pair, a
                                                                                                    // free day, or unset. startCheck marks a missing
                                                                                                    // time and endCheck a "ledig" value in either half.
                                                                                                    // Free wins when both flags are set: a start of
                                                                                                    // "ledig" with an end of null sets both, and the
                                                                                                    // else-if then puts the user into free.
                                                                                                    boolean startCheck = false, endCheck = false;
                                                                                                    // getString returns the text "null" for a stored
                                                                                                    // JSON null, which is why the checks compare with
                                                                                                    // "null". Fewer than five entries throw
                                                                                                    // JSONException and end this week's loop through the
                                                                                                    // catch below.
                                                                                                    String getTime = gets.getString(l).trim();
                                                                                                    String endTime = ends.getString(l).trim();

                                                                                                    if (getTime == null || getTime.equals("null") || endTime == null || endTime.equals("null")) {
                                                                                                        startCheck = true;
                                                                                                    }

                                                                                                    if (getTime != null && getTime.equals("ledig")) {
                                                                                                        endCheck = true;
                                                                                                    }

                                                                                                    if (endTime != null && endTime.equals("ledig")) {
                                                                                                        endCheck = true;
                                                                                                    }

                                                                                                    // Neither flag is set, so the day counts as
                                                                                                    // scheduled.
                                                                                                    if (!startCheck && !endCheck) {

                                                                                                        Calendar schedFirst = Calendar.getInstance(mSweden);
                                                                                                        Calendar schedLast = Calendar.getInstance(mSweden);

                                                                                                        Timber.v("DEBUGGG SET SCHEDULE FOR DAY");

                                                                                                        // The contains check keeps each user id at most once
                                                                                                        // per Day, even when several rows match the same
                                                                                                        // user.
                                                                                                        if (!data.get(((k - start) * 5) + (l % 5)).getChildren().contains(urP.getUser().getObjectId())) {
                                                                                                            data.get(((k - start) * 5) + (l % 5)).getChildren().add(urP.getUser().getObjectId());
                                                                                                        }

                                                                                                        // After clear, the Calendar gets week value k -
                                                                                                        // start, a day-of-week value equal to the slot
                                                                                                        // index, and the hour and minute split from the time
                                                                                                        // text, so "07:45" gives 7 and 45. Only its
                                                                                                        // millisecond value is used, to compare with the
                                                                                                        // Day's first. Each time must contain a colon with a
                                                                                                        // number on both sides; other text throws outside
                                                                                                        // the JSONException catch.
                                                                                                        schedFirst.clear();
                                                                                                        schedFirst.set(Calendar.WEEK_OF_YEAR, k - start);
                                                                                                        schedFirst.set(Calendar.DAY_OF_WEEK, ((k - start) * 5) + (l % 5));
                                                                                                        schedFirst.set(Calendar.HOUR_OF_DAY, Integer.parseInt(getTime.split(":")[0]));
                                                                                                        schedFirst.set(Calendar.MINUTE, Integer.parseInt(getTime.split(":")[1]));
                                                                                                        schedFirst.set(Calendar.SECOND, 0);
                                                                                                        schedFirst.set(Calendar.MILLISECOND, 0);

                                                                                                        // Keeps the smaller value, so first ends up at the
                                                                                                        // earliest start among all scheduled staff that day.
                                                                                                        if (schedFirst.getTimeInMillis() < data.get(((k - start) * 5) + (l % 5)).getFirst()) {
                                                                                                            data.get(((k - start) * 5) + (l % 5)).setFirst(schedFirst.getTimeInMillis());
                                                                                                        }

                                                                                                        // Built the same way from the end text.
                                                                                                        schedLast.clear();
                                                                                                        schedLast.set(Calendar.WEEK_OF_YEAR, k - start);
                                                                                                        schedLast.set(Calendar.DAY_OF_WEEK, ((k - start) * 5) + (l % 5));
                                                                                                        schedLast.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime.split(":")[0]));
                                                                                                        schedLast.set(Calendar.MINUTE, Integer.parseInt(endTime.split(":")[1]));
                                                                                                        schedLast.set(Calendar.SECOND, 0);
                                                                                                        schedLast.set(Calendar.MILLISECOND, 0);

                                                                                                        // Keeps the larger value, so last ends up at the
                                                                                                        // latest end among all scheduled staff that day.
                                                                                                        if (schedLast.getTimeInMillis() > data.get(((k - start) * 5) + (l % 5)).getLast()) {
                                                                                                            data.get(((k - start) * 5) + (l % 5)).setLast(schedLast.getTimeInMillis());
                                                                                                        }

                                                                                                    } else if (endCheck) {

                                                                                                        // "ledig" in either half puts the user among the
                                                                                                        // free ids for that day, once.
                                                                                                        if (!data.get(((k - start) * 5) + (l % 5)).getFree().contains(urP.getUser().getObjectId())) {
                                                                                                            data.get(((k - start) * 5) + (l % 5)).getFree().add(urP.getUser().getObjectId());
                                                                                                            Timber.v("DEBUGGG CHILD IS FREE");
                                                                                                        }

                                                                                                    } else {

                                                                                                        if (startCheck) {

                                                                                                            // Only a missing time without "ledig" reaches this
                                                                                                            // branch, so startCheck is always true here.
                                                                                                            if (!data.get(((k - start) * 5) + (l % 5)).getUnset().contains(urP.getUser().getObjectId())) {
                                                                                                                Timber.v("DEBUGGG UNSET SCHED");
                                                                                                                data.get(((k - start) * 5) + (l % 5)).getUnset().add(urP.getUser().getObjectId());
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            } else {

                                                                                                // Empty halves mark this user unset on all five days
                                                                                                // of the week.
                                                                                                Timber.v("STARTS IS NULL OR SOMETHING ELSE");

                                                                                                for (int z = 0; z < 5; z++) {
                                                                                                    if (!data.get(((k - start) * 5) + (z % 5)).getUnset().contains(urP.getUser().getObjectId())) {
                                                                                                        data.get(((k - start) * 5) + (z % 5)).getUnset().add(urP.getUser().getObjectId());
                                                                                                    }
                                                                                                }
                                                                                            }

                                                                                        } catch (JSONException ex) {
                                                                                            // A JSON failure stops the rest of this week for
                                                                                            // this row; days already handled keep their entries.
                                                                                            ex.printStackTrace();
                                                                                        }

                                                                                    } else {

                                                                                        // No "w_<k>" column: the user is unset on all five
                                                                                        // days of week k.
                                                                                        for (int z = 0; z < 5; z++) {
                                                                                            if (!data.get(((k - start) * 5) + (z % 5)).getUnset().contains(urP.getUser().getObjectId())) {
                                                                                                data.get(((k - start) * 5) + (z % 5)).getUnset().add(urP.getUser().getObjectId());
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }

                                                                // staff that is scheduled, free or sick is not unset
                                                                for (Day day: data) {
                                                                    // List.remove(Object) drops one occurrence. The
                                                                    // contains checks before each add keep ids unique,
                                                                    // so one removal per list is enough.
                                                                    for(int i = 0; i < day.getChildren().size(); i++) {
                                                                       day.getUnset().remove(day.getChildren().get(i));
                                                                    }

                                                                    for(int j = 0; j < day.getFree().size(); j++) {
                                                                        day.getUnset().remove(day.getFree().get(j));
                                                                    }

                                                                    for(int k = 0; k < day.getSick().size(); k++) {
                                                                        day.getUnset().remove(day.getSick().get(k));
                                                                    }
                                                                }

                                                                // Active roles without any matching row are unset on
                                                                // every day of every week in the range.
                                                                if (weekUrs.size() > 0) {

                                                                    for (UserRole u : weekUrs) {

                                                                        if (u.isActive()) {
                                                                            // Same index rule as above: week i and weekday j
                                                                            // give slot (i - start) * 5 + j.
                                                                            for (int i = start; i <= stop; i++) {
                                                                                for (int j = 0; j < 5; j++) {
                                                                                    if (!data.get(((i - start) * 5) + (j % 5)).getUnset().contains(u.getUser().getObjectId())) {
                                                                                        data.get(((i - start) * 5) + (j % 5)).getUnset().add(u.getUser().getObjectId());
                                                                                    }
                                                                                }
                                                                            }
                                                                        }


                                                                    }

                                                                }

                                                                // Sends the Days in week order, then weekday order
                                                                // within each week.
                                                                Intent dataIntent = new Intent();
                                                                dataIntent.setAction(SCHEDULE_TEACHER_OVERVIEW);
                                                                dataIntent.putParcelableArrayListExtra(DATA, data);
                                                                LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);

                                                            } else {
                                                                // No staff roles came back, so the Days go out with
                                                                // empty lists and no error text.
                                                                Intent dataIntent = new Intent();
                                                                dataIntent.setAction(SCHEDULE_TEACHER_OVERVIEW);
                                                                dataIntent.putParcelableArrayListExtra(DATA, data);
                                                                LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                                                            }

                                                        } else {

                                                            // The role query failed; the Days are sent as first
                                                            // built.
                                                            String s = null;

                                                            if (context != null) {
                                                                s = ErrorUtils.Companion.getErrorMsg(context, e, null);
                                                            } else {
                                                                s = e.getMessage();
                                                            }

                                                            Intent dataIntent = new Intent();
                                                            dataIntent.setAction(SCHEDULE_TEACHER_OVERVIEW);
                                                            dataIntent.putParcelableArrayListExtra(DATA, data);
                                                            dataIntent.putExtra(SCHEDULE_ERROR_MSG, s);
                                                            LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);

                                                        }
                                                    }
                                                });

                                            } else {

                                                // The schedule query failed, so the role query never
                                                // runs.
                                                String s = null;

                                                if (context != null) {
                                                    s = ErrorUtils.Companion.getErrorMsg(context, e, null);
                                                } else {
                                                    s = e.getMessage();
                                                }

                                                Intent dataIntent = new Intent();
                                                dataIntent.setAction(SCHEDULE_TEACHER_OVERVIEW);
                                                dataIntent.putParcelableArrayListExtra(DATA, data);
                                                dataIntent.putExtra(SCHEDULE_ERROR_MSG, s);
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                                            }

                                        }
                                    });

                        } else {
                            // No current role: Days with empty lists, no error text.
                            Intent dataIntent = new Intent();
                            dataIntent.setAction(SCHEDULE_TEACHER_OVERVIEW);
                            dataIntent.putParcelableArrayListExtra(DATA, data);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                        }

                    } else {

                        // Resolving the current role failed.
                        String s = null;

                        if (context != null) {
                            s = ErrorUtils.Companion.getErrorMsg(context, e, null);
                        } else {
                            s = e.getMessage();
                        }

                        Intent dataIntent = new Intent();
                        dataIntent.setAction(SCHEDULE_TEACHER_OVERVIEW);
                        dataIntent.putParcelableArrayListExtra(DATA, data);
                        dataIntent.putExtra(SCHEDULE_ERROR_MSG, s);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                    }
                }
            });
        }





    }




    /**
     * Reads, writes and deletes the schedule of one staff role, and sends the push that announces
     * a saved change.
     */
    public static class Parent {

        /**
         * Writes one week, "w_<weekNumber>" of year, for the staff role userRoleId, replacing the
         * whole week with the given values. Days with neither a free text nor a time are stored as
         * JSON null. It resolves the current role with type, then the staff role, then finds that
         * role's row for the year and school, updating the row or creating it when absent.
         * callback gets true after a successful save and false otherwise, with the ParseException
         * when one is known. A push follows a success only when the current user's id differs from
         * objectId.
         */
        static void saveWeek(Context context, final String objectId, final String childName, String childDep, final int year, final int weekNumber,
                             Calendar[] starts, Calendar[] ends, String[] frees,
                             final String userRoleId, DestType type, final HSaveCallback callback) {


            final UserRoleHelper userRoleHelper = new UserRoleHelper();
            // The current role supplies notice_user_id and the id compared with objectId before
            // pushing.
            RealmController.INSTANCE.getCurrent(context, type,null, new UserRoleCallback() {
                @Override
                public void done(UserRole userRole, ParseException e) {
                    if (e == null) {
                        if (userRole != null) {

                            // Looks up the staff role by id; only the first element of the result
                            // is used.
                            userRoleHelper.getStaffUserRole(userRoleId).continueWith(new Continuation<List<UserRole>, Object>() {
                                @Override
                                public Object then(Task<List<UserRole>> schoolTask) throws Exception {

                                    // A faulted task, or one with an error, ends with false,
                                    // passing the error along only when it is a ParseException.
                                    if (!schoolTask.isFaulted() && schoolTask.getError() == null) {

                                        if (schoolTask.getResult().size() > 0) {

                                            final UserRole urAsStaff = schoolTask.getResult().get(0);

                                            if (urAsStaff == null) {
                                                callback.saved(false, null);
                                                return null;
                                            }

                                            // The row is found by staff role, year as text, and
                                            // the staff role's school.
                                            final ParseQuery<ParseObject> query = ParseQuery.getQuery("kids_schedule");
                                            // Pointer to objectId's user, stored as user_owner
                                            // when a new row has to be created.
                                            final ParseObject user = ParseUser.createWithoutData("_User", objectId);
                                            query.whereEqualTo("staff", urAsStaff);
                                            query.whereEqualTo("year", Integer.toString(year));
                                            query.whereEqualTo("school", urAsStaff.getSchool());
                                            // Built before the query runs, from the given arrays
                                            // alone; see getWeekShedule. frees needs at least as
                                            // many entries as starts and ends.
                                            final JSONArray schedule = getWeekShedule(starts, ends, frees);
                                            query.findInBackground(new FindCallback<ParseObject>() {
                                                @Override
                                                public void done(List<ParseObject> objects, ParseException e) {
                                                    if (e == null) {
                                                        if (objects.size() > 0) {
                                                            // When several rows match, only the first one
                                                            // returned is changed.
                                                            ParseObject row = objects.get(0);
                                                            row.put("has_schedule", true);
                                                            row.put("w_" + weekNumber, schedule);
                                                            // last_update holds the changed week number as text,
                                                            // for example "12".
                                                            row.put("last_update", String.valueOf(weekNumber));
                                                            // Records which user made the change.
                                                            row.put("notice_user_id", userRole.getUser().getObjectId());
                                                            row.saveInBackground(new SaveCallback() {
                                                                @Override
                                                                public void done(ParseException e) {

                                                                    if (e == null) {
                                                                        callback.saved(true, null);

                                                                        // No push is sent when the user saved their own
                                                                        // schedule.
                                                                        if (!userRole.getUser().getObjectId().equals(objectId)) {
                                                                            sendPushOne(context, objectId, childName, childDep, weekNumber, year, urAsStaff, userRoleId);
                                                                        }

                                                                    } else {
                                                                        Timber.v("ERROR: %s:%s", e.getCode(), e.getMessage());
                                                                        // revert drops the unsaved changes on the local
                                                                        // object before the failure is reported.
                                                                        row.revert();
                                                                        callback.saved(false, e);
                                                                    }
                                                                }
                                                            });


                                                        } else {

                                                            // No row yet: the school's lock_schedule object,
                                                            // when one exists, is linked to the new row as
                                                            // weeks_locked.
                                                            ParseQuery<ParseObject> queryLocked = new ParseQuery<>("lock_schedule");
                                                            queryLocked.whereEqualTo("school_pointer", urAsStaff.getSchoolPointer());
                                                            queryLocked.findInBackground(new FindCallback<ParseObject>() {
                                                                @Override
                                                                public void done(List<ParseObject> lockList, ParseException e) {

                                                                    ParseObject row = ParseObject.create("kids_schedule");

                                                                    // A failed lock lookup gives a null or empty list
                                                                    // and is not reported; the row is then created
                                                                    // without weeks_locked.
                                                                    if(lockList != null && !lockList.isEmpty()) {
                                                                        row.put("weeks_locked", lockList.get(0));
                                                                    }

                                                                    row.put("user_owner", user);
                                                                    row.put("staff", urAsStaff);
                                                                    // dest_type is set to the fixed value 1 on each row
                                                                    // this class creates.
                                                                    row.put("dest_type", 1);
                                                                    row.put("kid_name", childName);
                                                                    row.put("year", Integer.toString(year));
                                                                    row.put("has_schedule", true);
                                                                    row.put("school", urAsStaff.getSchool());
                                                                    // school_pointer is set only when the staff role has
                                                                    // one; school is always copied.
                                                                    if (urAsStaff.getSchoolPointer() != null)
                                                                        row.put("school_pointer", urAsStaff.getSchoolPointer());
                                                                    row.put("w_" + weekNumber, schedule);
                                                                    row.put("last_update", String.valueOf(weekNumber));
                                                                    row.put("notice_user_id", userRole.getUser().getObjectId());
                                                                    row.saveInBackground(new SaveCallback() {
                                                                        @Override
                                                                        public void done(ParseException e) {
                                                                            if (e == null) {
                                                                                callback.saved(true, null);

                                                                                if (!userRole.getUser().getObjectId().equals(objectId)) {
                                                                                    sendPushOne(context, objectId, childName, childDep, weekNumber, year, urAsStaff, userRoleId);
                                                                                }
                                                                            } else {
                                                                                Timber.v("ERROR NO ROW: %s:%s", e.getCode(), e.getMessage());
                                                                                row.revert();
                                                                                callback.saved(false, e);
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        // The row lookup failed, so nothing was written and
                                                        // no push is sent.
                                                        Timber.v("ERROR Q SAVEWEEK: %s:%s", e.getCode(), e.getMessage());
                                                        callback.saved(false, e);
                                                    }
                                                }
                                            });

                                        } else {
                                            // No staff role was found for userRoleId.
                                            callback.saved(false, null);
                                        }

                                    } else {

                                        if (schoolTask.getError() != null && schoolTask.getError() instanceof ParseException) {

                                            ParseException error = (ParseException) schoolTask.getError();

                                            callback.saved(false, error);
                                        } else {
                                            callback.saved(false, null);
                                        }

                                    }

                                    return null;
                                }
                            });

                        } else {
                            // No current role: the save is refused without an error object.
                            callback.saved(false, null);
                        }
                    } else {

                        // Resolving the current role failed, and its exception is passed on.
                        callback.saved(false, e);
                    }
                }
            });
        }


        /**
         * Writes every frequency-th week from startWeek to endWeek. Across a year change it writes
         * from startWeek to almostLastWeek, the last ISO week of startYear (52 or 53), then from
         * the first week of endYear that keeps the spacing up to endWeek. On an existing row,
         * weeks in locked are skipped and getWeeksSchedule keeps the stored values for days the
         * caller left empty. A new row gets the same full week, built by getWeekShedule, in every
         * written week. Within one year the callback fires once after the single save, and across
         * years partSaved makes it fire once after both saves. A push follows only full success,
         * and only when the current user differs from objectId.
         */
        static void saveWeeks(Context context, final String objectId, final String childName, String childDep,
                              final int startYear, final int startWeek, final int endYear, final int endWeek, final int frequency,
                              Calendar[] starts, Calendar[] ends, String[] frees, final String userRoleId, DestType type,
                              final ArrayList<String> locked, final HSaveCallback callback) {


            // Last ISO week number of startYear, read from the first of June.
            int almostLastWeek = (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(LocalDate.of(startYear, 6, 1)).getMaximum();
            final UserRoleHelper userRoleHelper = new UserRoleHelper();

            // The current role supplies notice_user_id and the id compared with objectId before
            // pushing.
            RealmController.INSTANCE.getCurrent(context, type, null, new UserRoleCallback() {
                @Override
                public void done(UserRole userRole, ParseException e) {
                    if (e == null) {
                        if (userRole != null) {

                            // Looks up the staff role by id; only the first element of the result
                            // is used.
                            userRoleHelper.getStaffUserRole(userRoleId).continueWith(new Continuation<List<UserRole>, Object>() {
                                @Override
                                public Object then(Task<List<UserRole>> schoolTask) throws Exception {

                                    if (!schoolTask.isFaulted() && schoolTask.getError() == null) {

                                        if (schoolTask.getResult().size() > 0) {

                                            final UserRole urAsStaff = schoolTask.getResult().get(0);

                                            // Besides a null role, a role whose getIsStaff is
                                            // false also ends with false and no error.
                                            if (urAsStaff == null || !urAsStaff.getIsStaff()) {
                                                callback.saved(false, null);
                                                return null;
                                            }

                                            // Same year: one row, one save, and the callback is
                                            // called directly.
                                            if (startYear == endYear) {

                                                final ParseQuery<ParseObject> query = ParseQuery.getQuery("kids_schedule");
                                                final ParseObject user = ParseUser.createWithoutData("_User", objectId);
                                                query.whereEqualTo("staff", urAsStaff);
                                                // This lookup matches on staff and year only, with
                                                // no school condition, and includes the school
                                                // object.
                                                query.whereEqualTo("year", String.valueOf(startYear));
                                                query.include("school");
                                                query.findInBackground(new FindCallback<ParseObject>() {
                                                    @Override
                                                    public void done(List<ParseObject> objects, ParseException e) {
                                                        if (e == null) {
                                                            if (objects.size() > 0) {

                                                                // When several rows match, only the first one
                                                                // returned is changed.
                                                                ParseObject row = objects.get(0);

                                                                //convert locked ArrayList to int[]
                                                                int[] unlocked = new int[locked.size()];

                                                                // Each entry must be a decimal week number, or
                                                                // parseInt throws NumberFormatException.
                                                                for (int i = 0; i < locked.size(); i++) {
                                                                   unlocked[i] = Integer.parseInt(locked.get(i));
                                                                }

                                                                // frequency must be positive, since the loop only
                                                                // advances by it. startWeek 10, endWeek 20 and
                                                                // frequency 3 write weeks 10, 13, 16 and 19.
                                                                for(int i = startWeek; i <= endWeek; i += frequency) {

                                                                    // A locked week keeps its stored column untouched.
                                                                    if (!ArrayUtils.contains(unlocked, i)) {
                                                                        // Merges with the stored week of the same number, so
                                                                        // a day with no given time and no free text keeps
                                                                        // its stored value.
                                                                        row.put("w_" + i, getWeeksSchedule(starts, ends, frees, row, i));
                                                                    }
                                                                }

                                                                // last_update gets the range as text, such as
                                                                // "10-20".
                                                                row.put("last_update", String.valueOf(startWeek) + "-" + String.valueOf(endWeek));
                                                                row.put("notice_user_id", userRole.getUser().getObjectId());
                                                                row.saveInBackground(new SaveCallback() {
                                                                    @Override
                                                                    public void done(ParseException e) {

                                                                        if (e == null) {
                                                                            callback.saved(true, null);

                                                                            if (!userRole.getUser().getObjectId().equals(objectId)) {
                                                                                sendPushMany(context, objectId, childName, childDep, startWeek, endWeek, startYear, endYear, urAsStaff, userRoleId);
                                                                            }

                                                                        } else {
                                                                            // revert drops the unsaved local changes before the
                                                                            // failure goes to the callback; no push follows.
                                                                            row.revert();
                                                                            callback.saved(false, e);
                                                                        }
                                                                    }
                                                                });


                                                            } else {

                                                                // No row for the year: a new one is created and
                                                                // linked to the school's lock_schedule object when
                                                                // the lookup finds one. A failed lookup is not
                                                                // reported.
                                                                ParseQuery<ParseObject> queryLocked = new ParseQuery<>("lock_schedule");
                                                                queryLocked.whereEqualTo("school_pointer", urAsStaff.getSchoolPointer());
                                                                queryLocked.findInBackground(new FindCallback<ParseObject>() {
                                                                    @Override
                                                                    public void done(List<ParseObject> lockList, ParseException e) {

                                                                        Timber.v("002233 NO ROW FOUND FOR TEACHER");

                                                                        ParseObject newRow = ParseObject.create("kids_schedule");

                                                                        if(lockList != null && !lockList.isEmpty()) {
                                                                            newRow.put("weeks_locked", lockList.get(0));
                                                                        }


                                                                        // One array built from the given values serves every
                                                                        // week written to the new row.
                                                                        JSONArray weekSchedule = getWeekShedule(starts, ends, frees);

                                                                        // This path writes every week of the range; locked
                                                                        // is not consulted.
                                                                        for(int i = startWeek; i <= endWeek; i += frequency) {
                                                                            newRow.put("w_" + i, weekSchedule);
                                                                        }

                                                                        newRow.put("user_owner", user);
                                                                        newRow.put("staff", urAsStaff);
                                                                        newRow.put("kid_name", childName);
                                                                        // year is stored as text, like every other year
                                                                        // column here.
                                                                        newRow.put("year", Integer.toString(startYear));
                                                                        newRow.put("has_schedule", true);
                                                                        newRow.put("school", urAsStaff.getSchool());
                                                                        if (urAsStaff.getSchoolPointer() != null)
                                                                            newRow.put("school_pointer", urAsStaff.getSchoolPointer());
                                                                        newRow.put("dest_type", 1);
                                                                        newRow.put("last_update", String.valueOf(startWeek) + "-" + String.valueOf(endWeek));
                                                                        newRow.put("notice_user_id", userRole.getUser().getObjectId());
                                                                        newRow.saveInBackground(new SaveCallback() {
                                                                            @Override
                                                                            public void done(ParseException e) {
                                                                                if (e == null) {
                                                                                    callback.saved(true, null);

                                                                                    if (!userRole.getUser().getObjectId().equals(objectId)) {
                                                                                        sendPushMany(context, objectId, childName, childDep, startWeek, endWeek, startYear, endYear, urAsStaff, userRoleId);
                                                                                    }

                                                                                } else {
                                                                                    newRow.revert();
                                                                                    callback.saved(false, e);
                                                                                }
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }
                                                        } else {
                                                            // The row lookup failed, so nothing was written and
                                                            // no push is sent.
                                                            callback.saved(false, e);
                                                        }
                                                    }
                                                });
                                            } else {

                                                // The startYear and endYear rows are queried at the
                                                // same time and can finish in either order. The
                                                // callback runs once, after both parts finish, and
                                                // the push is sent only when both saves succeeded.
                                                final int[] pending = {2};
                                                // Shared by the two save chains. The one-element
                                                // arrays let the anonymous callbacks change them,
                                                // and only partSaved, which is synchronized, updates
                                                // them. pending starts at 2, one count per year.
                                                final boolean[] failed = {false};
                                                final ParseException[] firstError = {null};
                                                // The startYear row is matched on staff, year as
                                                // text, and school.
                                                final ParseQuery<ParseObject> query = ParseQuery.getQuery("kids_schedule");
                                                final ParseObject user = ParseUser.createWithoutData("_User", objectId);
                                                query.whereEqualTo("staff", urAsStaff);
                                                query.whereEqualTo("year", Integer.toString(startYear));
                                                query.whereEqualTo("school", urAsStaff.getSchool());
                                               query.findInBackground(new FindCallback<ParseObject>() {
                                                    @Override
                                                    public void done(List<ParseObject> objects, ParseException e) {
                                                        if (e == null) {

                                                            if (objects.size() > 0) {

                                                                ParseObject row = objects.get(0);

                                                                // Runs up to almostLastWeek, the last ISO week of
                                                                // startYear; the endYear part then continues the
                                                                // series.
                                                                for(int i = startWeek; i <= almostLastWeek; i += frequency) {

                                                                    // Locked weeks leave the stored column as it is.
                                                                    if (isLocked(locked, i)) {
                                                                        continue;
                                                                    }
                                                                    // Merged with the stored week of the same number, as
                                                                    // in the single-year path.
                                                                    JSONArray schedule = getWeeksSchedule(starts, ends, frees, row, i);
                                                                    String sWeek = "w_" + i;
                                                                    row.put(sWeek, schedule);
                                                                }

                                                                row.put("last_update", String.valueOf(startWeek) + "-" + String.valueOf(endWeek));
                                                                row.put("notice_user_id", userRole.getUser().getObjectId());
                                                                row.saveInBackground(new SaveCallback() {
                                                                    @Override
                                                                    public void done(ParseException e) {
                                                                        // The save error is handed to RevertOnFail together
                                                                        // with the row before this part is counted.
                                                                        new RevertOnFail(row).done(e);
                                                                        // partSaved returns true only to the last part to
                                                                        // finish, and only when both parts succeeded, so at
                                                                        // most one push is sent.
                                                                        if (partSaved(pending, failed, firstError, e == null, e, callback) && !userRole.getUser().getObjectId().equals(objectId)) {
                                                                            sendPushMany(context, objectId, childName, childDep, startWeek, endWeek, startYear, endYear, urAsStaff, userRoleId);
                                                                        }
                                                                    }
                                                                });

                                                            } else {

                                                                // No startYear row: the new row is linked to the
                                                                // school's lock_schedule object when one is found; a
                                                                // failed lock lookup is not reported.
                                                                ParseQuery<ParseObject> queryLocked = new ParseQuery<>("lock_schedule");
                                                                queryLocked.whereEqualTo("school_pointer", urAsStaff.getSchoolPointer());
                                                                queryLocked.findInBackground(new FindCallback<ParseObject>() {
                                                                    @Override
                                                                    public void done(List<ParseObject> lockList, ParseException e) {

                                                                        Timber.v("002233 NO ROW FOUND FOR TEACHER");

                                                                        ParseObject newRow = ParseObject.create("kids_schedule");

                                                                        if(lockList != null && !lockList.isEmpty()) {
                                                                            newRow.put("weeks_locked", lockList.get(0));
                                                                        }

                                                                        JSONArray weeksSchedule = getWeekShedule(starts, ends, frees);

                                                                        // Every week from startWeek to the year's end at the
                                                                        // frequency gets the same given values; locked is
                                                                        // not consulted.
                                                                        for(int i = startWeek; i <= almostLastWeek; i += frequency) {
                                                                            newRow.put("w_" + i, weeksSchedule);
                                                                        }

                                                                        newRow.put("user_owner", user);
                                                                        newRow.put("staff", urAsStaff);
                                                                        newRow.put("dest_type", 1);
                                                                        newRow.put("kid_name", childName);
                                                                        newRow.put("year", Integer.toString(startYear));
                                                                        newRow.put("has_schedule", true);
                                                                        newRow.put("school", urAsStaff.getSchool());
                                                                        if (urAsStaff.getSchoolPointer() != null)
                                                                            newRow.put("school_pointer", urAsStaff.getSchoolPointer());
                                                                        newRow.put("last_update", String.valueOf(startWeek) + "-" + String.valueOf(endWeek));
                                                                        newRow.put("notice_user_id", userRole.getUser().getObjectId());
                                                                        newRow.saveInBackground(new SaveCallback() {
                                                                            @Override
                                                                            public void done(ParseException e) {
                                                                                new RevertOnFail(newRow).done(e);
                                                                                if (partSaved(pending, failed, firstError, e == null, e, callback) && !userRole.getUser().getObjectId().equals(objectId)) {
                                                                                    sendPushMany(context, objectId, childName, childDep, startWeek, endWeek, startYear, endYear, urAsStaff, userRoleId);
                                                                                }
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }
                                                        } else {
                                                            // A failed startYear lookup counts as a failed part,
                                                            // so the callback reports false once the endYear
                                                            // part ends.
                                                            Timber.v("EDBG DO NOTHIN CHECK ON OTHER FOR CALLBACK...");
                                                            partSaved(pending, failed, firstError, false, e, callback);
                                                        }
                                                    }
                                                });

                                                // first week of the next year that keeps the frequency
                                                int nextYearStart = 1;
                                                // With frequency above 1 the series is walked past
                                                // the year's end to keep the spacing. startWeek 48,
                                                // almostLastWeek 52 and frequency 3 give 48, 51, 54,
                                                // and 54 - 52 = 2, so the endYear part starts at
                                                // week 2, three weeks after week 51. With frequency
                                                // 1 it starts at week 1.
                                                if (frequency > 1) {
                                                    int i = startWeek;
                                                    while (i <= almostLastWeek) {
                                                        i += frequency;
                                                    }
                                                    nextYearStart = i - almostLastWeek;
                                                }

                                                // Final copy so the value can be used inside the
                                                // callbacks.
                                                final int finalNextYearStart = nextYearStart;
                                                // The endYear row is matched on staff, year as text,
                                                // and school. This query is started right after the
                                                // startYear one without waiting for it, so either
                                                // may finish first.
                                                final ParseQuery<ParseObject> query2 = ParseQuery.getQuery("kids_schedule");
                                                final ParseObject user2 = ParseUser.createWithoutData("_User", objectId);
                                                query2.whereEqualTo("staff", urAsStaff);
                                                query2.whereEqualTo("year", Integer.toString(endYear));
                                                query2.whereEqualTo("school", urAsStaff.getSchool());

                                                query2.findInBackground(new FindCallback<ParseObject>() {
                                                    @Override
                                                    public void done(List<ParseObject> objects, ParseException e) {
                                                        if (e == null) {
                                                            if (objects.size() > 0) {

                                                                ParseObject row = objects.get(0);
                                                                row.put("has_schedule", true);

                                                                // Weeks from finalNextYearStart to endWeek at the
                                                                // frequency, skipping locked ones, each merged with
                                                                // the stored week.
                                                                for(int i = finalNextYearStart; i <= endWeek; i += frequency) {
                                                                    if (isLocked(locked, i)) {
                                                                        continue;
                                                                    }
                                                                    row.put("w_" + i, getWeeksSchedule(starts, ends, frees, row, i));
                                                                }

                                                                // The endYear row gets last_update "100" rather than
                                                                // the week range.
                                                                row.put("last_update", "100");
                                                                row.put("notice_user_id", userRole.getUser().getObjectId());
                                                                row.saveInBackground(new SaveCallback() {
                                                                    @Override
                                                                    public void done(ParseException e) {

                                                                        if (e == null) {
                                                                            // Success counts as one part; the push follows only
                                                                            // when this part finished last and the other part
                                                                            // also succeeded.
                                                                            if (partSaved(pending, failed, firstError, true, null, callback) && !userRole.getUser().getObjectId().equals(objectId)) {
                                                                                sendPushMany(context, objectId, childName, childDep, startWeek, endWeek, startYear, endYear, urAsStaff, userRoleId);
                                                                            }

                                                                        } else {
                                                                            // revert drops the unsaved local changes, and the
                                                                            // failure is counted so the callback can fire once
                                                                            // both parts are done.
                                                                            row.revert();
                                                                            partSaved(pending, failed, firstError, false, e, callback);
                                                                        }
                                                                    }
                                                                });


                                                            } else {

                                                                // No endYear row: a new row, linked to the
                                                                // lock_schedule object when one is found.
                                                                ParseQuery<ParseObject> queryLocked = new ParseQuery<>("lock_schedule");
                                                                queryLocked.whereEqualTo("school_pointer", urAsStaff.getSchoolPointer());
                                                                queryLocked.findInBackground(new FindCallback<ParseObject>() {
                                                                    @Override
                                                                    public void done(List<ParseObject> lockList, ParseException e) {

                                                                        Timber.v("002233 NO ROW FOUND FOR TEACHER");

                                                                        ParseObject newRow = ParseObject.create("kids_schedule");

                                                                        if(lockList != null && !lockList.isEmpty()) {
                                                                            newRow.put("weeks_locked", lockList.get(0));
                                                                        }

                                                                        JSONArray weekSchedule = getWeekShedule(starts, ends, frees);

                                                                        // Every week of the endYear part gets the same given
                                                                        // values; locked is not consulted.
                                                                        for(int i = finalNextYearStart; i <= endWeek; i += frequency) {
                                                                            newRow.put("w_" + i, weekSchedule);
                                                                        }

                                                                        newRow.put("dest_type", 1);
                                                                        newRow.put("user_owner", user2);
                                                                        newRow.put("staff", urAsStaff);
                                                                        newRow.put("kid_name", childName);
                                                                        newRow.put("year", Integer.toString(endYear));
                                                                        newRow.put("has_schedule", true);
                                                                        newRow.put("school", urAsStaff.getSchool());
                                                                        if (urAsStaff.getSchoolPointer() != null)
                                                                            newRow.put("school_pointer", urAsStaff.getSchoolPointer());
                                                                        newRow.put("last_update", "100");
                                                                        newRow.put("notice_user_id", userRole.getUser().getObjectId());
                                                                        newRow.saveInBackground(new SaveCallback() {
                                                                            @Override
                                                                            public void done(ParseException e) {
                                                                                if (e == null) {
                                                                                    if (partSaved(pending, failed, firstError, true, null, callback) && !userRole.getUser().getObjectId().equals(objectId)) {
                                                                                        sendPushMany(context, objectId, childName, childDep, startWeek, endWeek, startYear, endYear, urAsStaff, userRoleId);
                                                                                    }

                                                                                } else {
                                                                                    newRow.revert();
                                                                                    partSaved(pending, failed, firstError, false, e, callback);
                                                                                }
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }
                                                        } else {
                                                            // A failed endYear lookup counts as a failed part.
                                                            partSaved(pending, failed, firstError, false, e, callback);
                                                        }
                                                    }
                                                });
                                            }

                                        } else {
                                            // No staff role was found for userRoleId.
                                            callback.saved(false, null);
                                        }

                                    } else {

                                        // Failed staff role lookup; the error is passed only when
                                        // it is a ParseException.
                                        if (schoolTask.getError() != null && schoolTask.getError() instanceof ParseException) {

                                            ParseException error = (ParseException) schoolTask.getError();

                                            callback.saved(false, error);
                                        } else {
                                            callback.saved(false, null);
                                        }

                                    }

                                    return null;
                                }
                            });

                        } else {
                            // No current role: the save is refused without an error object.
                            callback.saved(false, null);
                        }
                    } else {

                        // Resolving the current role failed, and its exception is passed on.
                        callback.saved(false, e);
                    }
                }
            });
        }




        /**
         * Records one part of a two-part save. The callback is called once, after the last part;
         * returns true only for that last part when every part succeeded.
         */
        private static synchronized boolean partSaved(int[] pending, boolean[] failed, ParseException[] firstError, boolean success, ParseException e, HSaveCallback callback) {
            // A failure marks the whole save as failed and keeps only the first error; a later
            // error does not replace it.
            if (!success) {
                failed[0] = true;
                if (firstError[0] == null) {
                    firstError[0] = e;
                }
            }
            // Counts down. With pending at 2, a first part that fails with e1 only records it and
            // returns false. The second part then brings pending to 0, calls callback with false
            // and e1, and returns false, so no push follows. When both parts succeed, the callback
            // gets true and null once.
            if (--pending[0] > 0) {
                return false;
            }
            callback.saved(!failed[0], firstError[0]);
            return !failed[0];
        }


        /**
         * True when locked, holding week numbers as text, contains week.
         */
        private static boolean isLocked(ArrayList<String> locked, int week) {
            // Linear scan; each entry must be a decimal number or parseInt throws
            // NumberFormatException. An empty list means no week is locked.
            for (String s : locked) {
                if (Integer.parseInt(s) == week) {
                    return true;
                }
            }
            return false;
        }


        /**
         * Sends the push for a change over weeks start to end, built by getQuery with multi true
         * and addressed by the conditions from setInstallationParams.
         */
        private static void sendPushMany(Context context, String childId, String name, String dep, int start, int end, int year1, int year2, UserRole urAsStaff, String staffId) {

            // The first word of name, so "Anna Berg" gives "Anna"; a null name gives the text
            // "null".
            String firstName = (name != null ? name.split(" ")[0] : "null");
            List<List<Object>> installationParams = setInstallationParams(childId, urAsStaff);
            HashMap<String, Object> pushData = getQuery(context, childId, firstName, start, end, true, urAsStaff, staffId);
            sendPush(installationParams, pushData);

        }


        /**
         * Wraps the recipient conditions under "array" and the message under "pushData" and hands
         * both to PushHelper.sendPushInBackground. The outcome is only logged and never reaches
         * the save callback, which has already been called.
         */
        private static void sendPush(List<List<Object>> installationParams, HashMap<String, Object> pushData) {

            HashMap<String, Object> params = new HashMap<>();
            params.put("array", installationParams);
            params.put("pushData", pushData);

            PushHelper.sendPushInBackground(params, new PushHelper.CloudSaveCallback() {
                @Override
                public void cloudCallback(ParseException e, String s) {

                    if (e == null) {
                        Timber.v("ALL WENT GOOD SENDING EVENT PUSH");
                    } else {
                        Timber.v("ERROR: %s: %s", e.getCode(), e.getMessage());
                    }

                }
            });

        }


        /**
         * Builds four recipient conditions on the USER_ROLE_SETTINGS table: the staff role's
         * school, user_object_id equal to childUserId, staff_schedule_push not false, and status
         * equal to UserRoleStatus.Active's value.
         */
        private static List<List<Object>> setInstallationParams(String childUserId, UserRole urAsStaff) {

            List<List<Object>> installationParams = new ArrayList<>();

            // Each condition is a list in the order operator, column, value, table, the layout
            // PushHelper receives under "array".
            List<Object> param1 = new ArrayList<>();
            param1.add(PQKey.EQUALTO.getValue());
            param1.add("school");
            param1.add(urAsStaff.getSchool());
            param1.add(PQTable.USER_ROLE_SETTINGS.getValue());

            List<Object> param2 = new ArrayList<>();
            param2.add(PQKey.EQUALTO.getValue());
            param2.add("user_object_id");
            param2.add(childUserId);
            param2.add(PQTable.USER_ROLE_SETTINGS.getValue());

            List<Object> param3 = new ArrayList<>();
            param3.add(PQKey.NOTEQUALTO.getValue());
            param3.add("staff_schedule_push");
            param3.add(false);
            param3.add(PQTable.USER_ROLE_SETTINGS.getValue());

            List<Object> param4 = new ArrayList<>();
            param4.add(PQKey.EQUALTO.getValue());
            param4.add("status");
            param4.add(UserRoleStatus.Active.getValue());
            param4.add(PQTable.USER_ROLE_SETTINGS.getValue());

            installationParams.add(param1);
            installationParams.add(param2);
            installationParams.add(param3);
            installationParams.add(param4);

            return installationParams;
        }


        /**
         * Assembles the push payload through PushHelper.getPushQuery. The message key depends on
         * multi, and the week list holds start and, with multi, also end. The sender is taken from
         * the first active role of the current realm, and userInfo names the staff role's school
         * with dest_type set to PDestType.TEACHER.
         */
        private static HashMap<String, Object> getQuery(Context context, String childId, String firstname, int start, int end, boolean multi, UserRole urAsStaff, String staffId) {

            // Weeks go in as text: start 10 and end 12 give ["10", "12"] with multi and ["10"]
            // without.
            ArrayList<Object> weekP = new ArrayList<>();

            weekP.add(String.valueOf(start));
            if(multi) {
                weekP.add(String.valueOf(end));
            }

            ArrayList<Object> fromP = new ArrayList<>();

            User user = (User) ParseUser.getCurrentUser();
            // Defaults used when no realm is open or when its first active role has no user.
            String name = "?";
            String type = "Personal";

            if (RealmController.INSTANCE.getCurrentRealm() != null) {
                UserRole ur = RealmController.INSTANCE.getCurrentRealm().getFirstActive();

                if (ur.getUser() != null) {
                    name = ur.getUser().getFirstName();
                    type = ur.getRelation();
                }
            }

            fromP.add(name);
            fromP.add(type);

            HashMap<String, Object> userInfo = new HashMap<>();
            // The staff role must have a school pointer, since its object id is read directly.
            userInfo.put("school_id", urAsStaff.getSchoolPointer().getObjectId());
            userInfo.put("school_name", urAsStaff.getSchool());
            userInfo.put("school_display_name", UIUtilsKotlinKt.getSchoolName(context, urAsStaff.getSchool(), false));
            userInfo.put("dest_type", PDestType.TEACHER.getValue());  //staff

            // staffId comes first, then the sender tag, the message key with its week arguments,
            // and the sender key with its arguments; the two nulls are passed as they stand.
            return PushHelper.getPushQuery(staffId,
                    FROM,
                    multi ? PUSH_TEACHER_SCHEDULE_CHANGES_IN_WEEKS : PUSH_TEACHER_SCHEDULE_CHANGE_WEEK,
                    weekP,
                    PUSH_COMMON_FROM_WHO,
                    fromP,
                    null,
                    null,
                    userInfo);

        }


        /**
         * Sends the push for a single week. week is passed as both start and end, and multi false
         * keeps only one of them in the payload.
         */
        private static void sendPushOne(Context context, String childId, String name, String dep, int week, int year, UserRole urAsStaff, String staffId) {

            String firstName = (name != null ? name.split(" ")[0] : "null");
            List<List<Object>> installationParams = setInstallationParams(childId, urAsStaff);
            HashMap<String, Object> pushData = getQuery(context, childId, firstName, week, week, false, urAsStaff, staffId);
            sendPush(installationParams, pushData);

        }


        /**
         * Builds the [starts, ends] pair for one week column, merging the given values with the
         * week already stored in pConcick. For each day, free text wins, then a given Calendar
         * formatted as "HH:mm", then the stored value for that day, then JSON null. Example: start
         * times 08:00 for Monday and Tuesday, frees "ledig" on Tuesday only, and stored starts
         * "07:30", "07:30", "09:00", null, "10:00". The new starts are then "08:00", "ledig",
         * "09:00", null, "10:00". frees needs at least as many entries as start and end.
         */
        private static JSONArray getWeeksSchedule(Calendar[] start, Calendar[] end, String[] frees, ParseObject pConcick, int weekNumber) {

            JSONArray sched = new JSONArray();
            JSONArray starts = new JSONArray();
            JSONArray ends = new JSONArray();
            // 24-hour "HH:mm", the shape that Teacher.overview later splits on ':'.
            SimpleDateFormat form = new SimpleDateFormat("HH:mm", new Locale("sv", "SE"));

            //stored schedule, used for the days that are not given
            JSONArray weekSchedule = pConcick.getJSONArray("w_" + weekNumber);

            // One entry per given day; the stored half is read again for each day that needs it.
            for (int i = 0; i < start.length; i++) {

                // A free text replaces the time even when a Calendar was also given for that day.
                String free = frees[i];

                if (free != null) {

                    starts.put(free);

                } else {

                    if (start[i] != null) {

                        starts.put(form.format(start[i].getTime()));

                    } else {

                        // Without a stored column for this week, an empty day becomes JSON null.
                        if (weekSchedule != null) {
                            try {
                                // The stored half must hold exactly five entries for getTimes. On
                                // any exception, JSON null is appended for this day.
                                String[] arr = getTimes(weekSchedule.getJSONArray(0));
                                if (arr[i] != null) {
                                    starts.put(arr[i]);
                                } else {
                                    starts.put(JSONObject.NULL);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                starts.put(JSONObject.NULL);
                            }

                        } else {
                            starts.put(JSONObject.NULL);
                        }
                    }

                }
            }

            // starts is added first and ends second, matching the getJSONArray(0) and
            // getJSONArray(1) reads elsewhere.
            sched.put(starts);

            // Ends follow the same order of choices. A free text is written into both halves, so a
            // free day holds the same text as start and end.
            for (int i = 0; i < end.length; i++) {

                String free = frees[i];

                if (free != null) {
                    ends.put(free);
                } else {
                    if (end[i] != null) {
                        ends.put(form.format(end[i].getTime()));
                    } else {

                        if (weekSchedule != null) {

                            try {

                                // The stored ends half, read the same way as the starts half
                                // above.
                                String[] arr = getTimes(weekSchedule.getJSONArray(1));
                                if (arr[i] != null) {
                                    ends.put(arr[i]);
                                } else {
                                    ends.put(JSONObject.NULL);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                ends.put(JSONObject.NULL);
                            }

                        } else {
                            ends.put(JSONObject.NULL);
                        }
                    }
                }
            }


            sched.put(ends);

            return sched;
        }


        /**
         * Builds a [starts, ends] pair from the given values alone: for each day the free text,
         * else the Calendar as "HH:mm", else JSON null. Nothing stored is consulted, so it serves
         * a new row or a week that is replaced as a whole. free needs at least as many entries as
         * start and end.
         */
        private static JSONArray getWeekShedule(Calendar[] start, Calendar[] end, String[] free) {

            JSONArray sched = new JSONArray();
            JSONArray starts = new JSONArray();
            JSONArray ends = new JSONArray();
            SimpleDateFormat form = new SimpleDateFormat("HH:mm", new Locale("sv", "SE"));

            for (int i = 0; i < start.length; i++) {

                String free1 = free[i];

                if (free1 != null) {

                    starts.put(free1);

                } else {

                    if (start[i] != null) {
                        starts.put(form.format(start[i].getTime()));
                    } else {
                        starts.put(JSONObject.NULL);

                    }

                }
            }

            sched.put(starts);

            for (int i = 0; i < end.length; i++) {

                String free1 = free[i];

                if (free1 != null) {

                    ends.put(free1);

                } else {

                    if (end[i] != null) {
                        ends.put(form.format(end[i].getTime()));
                    } else {
                        ends.put(JSONObject.NULL);
                    }
                }

            }

            sched.put(ends);

            return sched;
        }


        /**
         * Broadcasts, under SCHEDULE_PARENT_PERS_OVERVIEW, a list of Week objects for staff role
         * staffId. The list starts eight weeks before week start of year and runs to the year's
         * last week, or with multi into the next year as well. Slots are filled from the role's
         * rows for the needed years, and from empty Weeks where a row is missing; a slot can stay
         * null. Errors broadcast an empty list, with SCHEDULE_ERROR_MSG when an error object
         * exists. A start beyond the year's last ISO week throws before any lookup.
         */
        public static void overview(Context context, final String staffId, final int year, final int start, final boolean multi) throws Exception {


            int last = (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(LocalDate.of(year, 6, 1)).getMaximum();  //number of weeks in the year

            if (start > last) {
                throw new Exception("Start week must be before end week.");
            }

            // Monday of ISO week start in week-based year year; today's date only serves as a base
            // that the adjusters replace.
            LocalDate startDate = LocalDate.now()
                    .with(IsoFields.WEEK_BASED_YEAR, year)
                    .with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, start)
                    .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));

            // Eight weeks earlier: the first week the list covers.
            LocalDate redFetchFrom = startDate.minusWeeks(8);
            // Monday of the year's last ISO week.
            LocalDate endDate = startDate.with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, last);
            // With multi, the range reaches week 26 of the following week-based year.
            LocalDate toFetch = multi ? endDate.plusYears(1).with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, 26) : endDate;
            // Number of slots. With 52 weeks, start 20 and multi false, Monday of week 12 to
            // Monday of week 52 is 40 weeks, and adding 1 gives 41 slots, weeks 12 to 52.
            int toAddToWeek = (int) (ChronoUnit.WEEKS.between(redFetchFrom, toFetch) + 1);

            // Slots not written below stay null and are broadcast as null entries.
            final Week[] data = new Week[toAddToWeek];

            // Years to load: year, plus year + 1 with multi, or year - 1 when start is below 8 so
            // that the leading weeks fall in the previous year.
            ArrayList<String> yearArr = new ArrayList<>();
            yearArr.add(Integer.toString(year));

            if (multi) {
                yearArr.add(Integer.toString(year + 1));
            } else {
                if (start < 8) {
                    yearArr.add(Integer.toString(year - 1));
                }
            }

            final UserRoleHelper userRoleHelper = new UserRoleHelper();
            // Everything below runs in the continuation after the staff role lookup.
            userRoleHelper.getStaffUserRole(staffId).continueWith(new Continuation<List<UserRole>, Void>() {
                @Override
                public Void then(Task<List<UserRole>> userRoleTask) throws Exception {
                    // A faulted lookup goes to the last branch, which casts the error to
                    // ParseException for ErrorUtils.
                    if (!userRoleTask.isFaulted()) {

                        if (userRoleTask.getResult() != null) {
                            if (userRoleTask.getResult().size() > 0) {

                                // Only the first role of the result is used.
                                final UserRole urAsStaff = userRoleTask.getResult().get(0);

                                // Rows of this staff role, school and years; year is compared as
                                // text.
                                final ParseQuery<ParseObject> query = ParseQuery.getQuery("kids_schedule");
                                query.whereEqualTo("school", urAsStaff.getSchool());
                                query.whereEqualTo("staff", urAsStaff);
                                query.whereContainedIn("year", yearArr);
                                // Sorts by the year text. Years with the same number of digits
                                // sort the same way as numbers, so a previous-year row comes
                                // before the current one, which the filling below relies on.
                                query.orderByAscending("year");
                                query.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(List<ParseObject> objects, ParseException e) {

                                        if (e == null) {

                                            // The flags record which of year - 1, year and year +
                                            // 1 have a row. filledLastYear tells the current-year
                                            // pass that the leading slots already hold
                                            // previous-year weeks.
                                            boolean filledLastYear = false;
                                            boolean hasLastYearSched = false;
                                            boolean currentYearSched = false;
                                            boolean nextYearSched = false;

                                            // next free position in data
                                            int addProper = 0;

                                            if (objects.size() > 0) {

                                                for (int i = 0; i < objects.size(); i++) {

                                                    if (objects.get(i).getString("year").equals(Integer.toString(year - 1))) {
                                                        hasLastYearSched = true;
                                                    } else if (objects.get(i).getString("year").equals(Integer.toString(year))) {
                                                        currentYearSched = true;
                                                    } else if (objects.get(i).getString("year").equals(Integer.toString(year + 1))) {
                                                        nextYearSched = true;
                                                    }
                                                }
                                            }

                                            // Fills in empty Weeks for a year whose row is
                                            // missing, before any row is copied in.
                                            if (multi) {

                                                if (!currentYearSched) {

                                                    // With multi and no current-year row, empty Weeks
                                                    // run from start - 8 to last.
                                                    for (int i = start - 8; i <= last; i++, addProper++) {
                                                        data[addProper] = new Week(year, i, "w_" + i, 0);
                                                    }
                                                }

                                            } else {

                                                // start below 8 and no previous-year row: the
                                                // leading slots get empty previous-year weeks and,
                                                // without a current-year row, the current year's
                                                // empty weeks as well.
                                                if (start < 8) {
                                                    if (!hasLastYearSched) {
                                                        int lastYearEnd = (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(LocalDate.of(year - 1, 6, 1)).getMaximum();
                                                        // Writes getSpan(start) + 1 weeks from the previous
                                                        // year's end. With start 3 and a 52-week previous
                                                        // year the span is 5, so weeks 47 to 52 fill slots 0
                                                        // to 5; with weeks 1 and 2 of year they make up the
                                                        // eight weeks before week 3.
                                                        for (int i = lastYearEnd - getSpan(start); i <= lastYearEnd; i++, addProper++) {
                                                            data[addProper] = new Week(year - 1, i, "w_" + i, 0);
                                                        }

                                                        if (!currentYearSched) {
                                                            for (int i = 1; i <= last; i++, addProper++) {
                                                                data[addProper] = new Week(year, i, "w_" + i, 0);
                                                            }
                                                        }

                                                        // Set even though only empty Weeks were written, so
                                                        // a current-year row is copied from week 1 right
                                                        // after them.
                                                        filledLastYear = true;
                                                    }

                                                } else {

                                                    if (!currentYearSched) {
                                                        // No current-year row with start 8 or later: empty
                                                        // Weeks numbered 1 up to toAddToWeek fill every
                                                        // slot.
                                                        for (int i = 1; i <= toAddToWeek; i++, addProper++) {
                                                            data[addProper] = new Week(year, i, "w_" + i, 0);
                                                        }
                                                    }

                                                }
                                            }

                                            if (objects.size() > 0) {

                                                for (int i = 0; i < objects.size(); i++) {

                                                    final ParseObject child = objects.get(i);
                                                    JSONArray schedule = null;

                                                    // The year column must hold a number as text.
                                                    int schoolYear = Integer.parseInt(child.getString("year"));

                                                    // Previous-year handling applies only while a
                                                    // previous-year row exists, and this block copies
                                                    // from that row only.
                                                    if (hasLastYearSched) {
                                                        if (schoolYear == year - 1) {
                                                            final int last2 = (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(LocalDate.of(year - 1, 6, 1)).getMaximum();
                                                            // Same span as in the prefill above, so weeks last2
                                                            // - getSpan(start) to last2 of the previous year
                                                            // fill the leading slots.
                                                            final int fromWeek = last2 - getSpan(start);

                                                            for (int j = fromWeek; j <= last2; j++, addProper++) {
                                                                String sWeek = "w_" + j;
                                                                schedule = child.getJSONArray(sWeek);

                                                                // A row without the week's column gives an empty
                                                                // Week in that slot.
                                                                if (schedule != null) {
                                                                    try {
                                                                        final String[] starts = getTimeArrayFromJson(schedule.getJSONArray(0));
                                                                        final String[] ends = getTimeArrayFromJson(schedule.getJSONArray(1));
                                                                        data[addProper] = new Week(schoolYear, j, sWeek, starts, ends, 0);

                                                                    } catch (JSONException e1) {
                                                                        // A week whose halves cannot be read leaves its slot
                                                                        // null, while addProper still advances.
                                                                        e1.printStackTrace();
                                                                    }
                                                                } else {
                                                                    data[addProper] = new Week(schoolYear, j, sWeek, 0);
                                                                }
                                                            }

                                                            filledLastYear = true;
                                                        }

                                                        // No current-year row: the current year follows as
                                                        // empty Weeks 1 to last.
                                                        if (!currentYearSched) {
                                                            for (int k = 1; k <= last; k++, addProper++) {
                                                                data[addProper] = new Week(year, k, "w_" + k, 0);
                                                            }
                                                        }
                                                    }

                                                    if (currentYearSched) {
                                                        if (schoolYear == year) {

                                                            int fromWeek;

                                                            // The current year starts at week 1 after
                                                            // previous-year weeks or when start is 8 or below;
                                                            // otherwise it starts at start - 8, so start 20
                                                            // gives week 12.
                                                            if (filledLastYear || start <= 8) {
                                                                fromWeek = 1;
                                                            } else {
                                                                fromWeek = start - 8;
                                                            }

                                                            int row = addProper;

                                                            // Stops at the end of the array or after week last,
                                                            // whichever comes first.
                                                            for (int count = 0; addProper < data.length; addProper++, count++) {

                                                                int weekNo = fromWeek + count;

                                                                if (weekNo > last) {
                                                                    break;
                                                                }

                                                                String sWeek = "w_" + weekNo;
                                                                schedule = child.getJSONArray(sWeek);
                                                                final String[] starts;
                                                                final String[] ends;

                                                                if (schedule != null) {

                                                                    try {
                                                                        starts = getTimeArrayFromJson(schedule.getJSONArray(0));
                                                                        ends = getTimeArrayFromJson(schedule.getJSONArray(1));

                                                                        Week week = new Week(schoolYear, weekNo, sWeek, starts, ends, 0);

                                                                        if (filledLastYear) {
                                                                            data[row] = week;
                                                                        } else {
                                                                            data[addProper] = week;
                                                                        }

                                                                    } catch (JSONException e1) {
                                                                        // A week whose halves cannot be read leaves its slot
                                                                        // null, and the loop moves on.
                                                                        e1.printStackTrace();
                                                                    }
                                                                } else {

                                                                    Week week = new Week(schoolYear, weekNo, sWeek, 0);

                                                                    if (filledLastYear) {
                                                                        data[row] = week;
                                                                    } else {
                                                                        data[addProper] = week;
                                                                    }
                                                                }

                                                                row++;
                                                            }

                                                            // Continues after the current-year weeks, so a
                                                            // next-year row fills the slots that follow.
                                                            addProper = row;
                                                        }
                                                    }


                                                    // Next-year weeks are copied only when no
                                                    // previous-year weeks were placed; a next-year row
                                                    // is loaded only with multi.
                                                    if (!filledLastYear) {

                                                        if (schoolYear == year + 1) {

                                                            // Copies weeks from 1 until the slots run out or
                                                            // week last is reached, where last is the current
                                                            // year's week count.
                                                            for (int j = 1; addProper < data.length && j <= last; j++, addProper++) {

                                                                String sWeek = "w_" + j;
                                                                schedule = child.getJSONArray(sWeek);
                                                                final String[] starts;
                                                                final String[] ends;

                                                                if (schedule != null) {
                                                                    try {
                                                                        starts = getTimeArrayFromJson(schedule.getJSONArray(0));
                                                                        ends = getTimeArrayFromJson(schedule.getJSONArray(1));

                                                                        data[addProper] = new Week(schoolYear, j, sWeek, starts, ends, 0);
                                                                    } catch (JSONException e1) {
                                                                        e1.printStackTrace();
                                                                    }
                                                                } else {
                                                                    data[addProper] = new Week(schoolYear, j, sWeek, 0);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                // With a single row and start above 26, empty
                                                // next-year Weeks fill any slots that remain. With
                                                // multi false and start 30 the slots already end at
                                                // week last, so nothing is added.
                                                if (objects.size() < 2) {
                                                    if (objects.size() > 0) {
                                                        if (start > 26) {
                                                            // fill the rest with empty weeks of the next year
                                                            for (int i = 1; addProper < toAddToWeek; i++, addProper++) {
                                                                data[addProper] = new Week(year + 1, i, "w_" + i, 0);
                                                            }
                                                        }
                                                    } else {
                                                        Timber.v("EDBG SHOULD NEVER REACH THIS...");
                                                    }
                                                }

                                                // The array is copied into an ArrayList for the
                                                // extra; null slots stay in it as null entries.
                                                Intent dataIntent = new Intent();
                                                dataIntent.setAction(SCHEDULE_PARENT_PERS_OVERVIEW);
                                                dataIntent.putExtra(DATA, new ArrayList<>(Arrays.asList(data)));
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);

                                            } else {

                                                // No rows at all: the layout is built from empty
                                                // Weeks only, and the school's lock_schedule lookup
                                                // decides which branch runs.
                                                ParseQuery<ParseObject> queryLocked = new ParseQuery<>("lock_schedule");
                                                queryLocked.whereEqualTo("school_pointer", urAsStaff.getSchoolPointer());
                                                queryLocked.findInBackground(new FindCallback<ParseObject>() {
                                                    @Override
                                                    public void done(List<ParseObject> lockList, ParseException lockException) {

                                                        // The last Week argument is 1 for a week number
                                                        // found in locked and 0 otherwise.
                                                        if (lockException == null && lockList != null && !lockList.isEmpty()) {

                                                            ArrayList<Integer> locked = new ArrayList<>();

                                                            int p = 0;

                                                            // start above 8: weeks start - 8 to last, then, with
                                                            // start above 26, next-year weeks 1 to 26 while
                                                            // slots remain.
                                                            if (start > 8) {

                                                                for (int i = start - 8; i <= last; i++, p++) {
                                                                    data[p] = new Week(year, i, "w_" + i, locked.contains(i) ? 1 : 0);
                                                                }

                                                                if (start > 26) {

                                                                    for (int i = 1; i < 27 && p < data.length; i++, p++) {
                                                                        data[p] = new Week(year + 1, i, "w_" + i, locked.contains(i) ? 1 : 0);
                                                                    }
                                                                }

                                                            } else {

                                                                // start below 8: the previous year's last
                                                                // getSpan(start) + 1 weeks come first; with start 8
                                                                // the list begins at week 1 of year.
                                                                if (start != 8) {
                                                                    int lastYearEnd = (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(LocalDate.of(year - 1, 6, 1)).getMaximum();
                                                                    for (int i = lastYearEnd - getSpan(start); i <= lastYearEnd; i++, p++) {
                                                                        data[p] = new Week(year - 1, i, "w_" + i, locked.contains(i) ? 1 : 0);  //here you check previous year
                                                                    }
                                                                }

                                                                //here you check the current year
                                                                for (int i = 1; i <= last; i++, p++) {
                                                                    data[p] = new Week(year, i, "w_" + i, locked.contains(i) ? 1 : 0);
                                                                }


                                                            }

                                                            Intent dataIntent = new Intent();
                                                            dataIntent.setAction(SCHEDULE_PARENT_PERS_OVERVIEW);
                                                            dataIntent.putExtra(DATA, new ArrayList<>(Arrays.asList(data)));
                                                            LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);

                                                        } else {

                                                            // Same layout without lock flags, used when the lock
                                                            // lookup failed or found nothing.
                                                            if (start > 8) {

                                                                int p = 0;

                                                                for (int i = start - 8; i <= last; i++, p++) {
                                                                    data[p] = new Week(year, i, "w_" + i, 0);
                                                                }

                                                                if (start > 26) {

                                                                    for (int i = 1; i < 27 && p < data.length; i++, p++) {
                                                                        data[p] = new Week(year + 1, i, "w_" + i, 0);
                                                                    }
                                                                }

                                                            } else {

                                                                int row = 0;

                                                                if (start != 8) {

                                                                    int lastYearEnd = (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(LocalDate.of(year - 1, 6, 1)).getMaximum();
                                                                    for (int i = lastYearEnd - getSpan(start); i <= lastYearEnd; i++, row++) {
                                                                        data[row] = new Week(year - 1, i, "w_" + i, 0);  //here you check previous year
                                                                    }
                                                                }

                                                                for (int i = 1; i <= last; i++, row++) {
                                                                    data[row] = new Week(year, i, "w_" + i, 0);  //here you check the current year
                                                                }

                                                            }

                                                            Intent dataIntent = new Intent();
                                                            dataIntent.setAction(SCHEDULE_PARENT_PERS_OVERVIEW);
                                                            dataIntent.putExtra(DATA, new ArrayList<>(Arrays.asList(data)));
                                                            LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                                                        }


                                                    }
                                                });
                                            }
                                        } else {

                                            // The row query failed: an empty list with the error
                                            // text.
                                            String s = null;

                                            if (context != null) {
                                                s = ErrorUtils.Companion.getErrorMsg(context, e, null);
                                            } else {
                                                s = e.getMessage();
                                            }

                                            Intent dataIntent = new Intent();
                                            dataIntent.setAction(SCHEDULE_PARENT_PERS_OVERVIEW);
                                            dataIntent.putExtra(DATA, new ArrayList<>());
                                            dataIntent.putExtra(SCHEDULE_ERROR_MSG, s);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);

                                        }
                                    }
                                });

                            } else {
                                // The staff role lookup returned no role: an empty list without
                                // error text.
                                Intent dataIntent = new Intent();
                                dataIntent.setAction(SCHEDULE_PARENT_PERS_OVERVIEW);
                                dataIntent.putExtra(DATA, new ArrayList<>());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                            }
                        } else {
                            // A null result is treated like an empty one.
                            Intent dataIntent = new Intent();
                            dataIntent.setAction(SCHEDULE_PARENT_PERS_OVERVIEW);
                            dataIntent.putExtra(DATA, new ArrayList<>());
                            LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                        }
                    } else {

                        // Faulted lookup: the error is cast to ParseException for ErrorUtils, and
                        // an empty list goes out with the message.
                        String s = null;

                        if (context != null) {
                            s = ErrorUtils.Companion.getErrorMsg(context, (ParseException) userRoleTask.getError(), null);
                        } else {
                            s = userRoleTask.getError().getMessage();
                        }

                        Intent dataIntent = new Intent();
                        dataIntent.setAction(SCHEDULE_PARENT_PERS_OVERVIEW);
                        dataIntent.putExtra(DATA, new ArrayList<>());
                        dataIntent.putExtra(SCHEDULE_ERROR_MSG, s);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);

                    }

                    return null;
                }
            });

        }


        /**
         * Broadcasts, under SCHEDULE_PERS_WEEK, one Week for week number of year of staff role
         * staffId. Its name is the row's kid_name, its week name the schedule_week string
         * formatted with number, and its starts and ends the stored halves when they are readable.
         * A missing role, a missing row or a failed query broadcasts Week(0, 0, null, 0) instead,
         * with SCHEDULE_ERROR_MSG when an exception is known.
         */
        static void weekSchedule(Context context, final String staffId, final int year, final int number) {

            final UserRoleHelper userRoleHelper = new UserRoleHelper();
            userRoleHelper.getStaffUserRole(staffId).continueWith(new Continuation<List<UserRole>, Void>() {
                @Override
                public Void then(Task<List<UserRole>> userRoleTask) throws Exception {
                    // Proceeds only with a non-faulted, non-null, non-empty result, whose first
                    // role is used.
                    if (!userRoleTask.isFaulted() && userRoleTask.getResult() != null && !userRoleTask.getResult().isEmpty()) {

                        final UserRole urAsStaff = userRoleTask.getResult().get(0);
                        final ParseQuery<ParseObject> query = ParseQuery.getQuery("kids_schedule");
                        query.whereEqualTo("staff", urAsStaff);
                        query.whereEqualTo("year", Integer.toString(year));
                        query.whereEqualTo("school", urAsStaff.getSchool());
                        query.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> objects, ParseException e) {

                                // The week label from string resources, formatted with number.
                                String weekName = context.getString(R.string.schedule_week, number);
                                Week week = new Week(year, number, weekName, 0);

                                if (e == null && objects.size() > 0 && objects.get(0) != null) {

                                    final ParseObject sched = objects.get(0);

                                    // The row's kid_name replaces the Week's name field.
                                    week.name = sched.getString("kid_name");

                                    final JSONArray schedule = sched.getJSONArray("w_" + number);

                                    week.setWeekNumber(number);
                                    week.setWeekName(weekName);

                                    if (schedule != null) {

                                        Timber.d("EditWeek: Schedule not null");

                                        try {

                                            // getTimes needs exactly five entries per half; on any
                                            // exception the starts and ends are not set.
                                            final String[] start = getTimes(schedule.getJSONArray(0));
                                            final String[] end = getTimes(schedule.getJSONArray(1));

                                            week.setStarts(start);
                                            week.setEnds(end);

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }

                                    Intent dataIntent = new Intent();
                                    dataIntent.setAction(SCHEDULE_PERS_WEEK);
                                    dataIntent.putExtra(DATA, week);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);

                                } else {
                                    // No role row, or a failed query: Week(0, 0, null, 0) is
                                    // broadcast, and the error text is added only when the query
                                    // itself failed.
                                    Intent dataIntent = new Intent();
                                    dataIntent.setAction(SCHEDULE_PERS_WEEK);
                                    dataIntent.putExtra(DATA, new Week(0, 0, null, 0));

                                    if (e != null) {
                                        dataIntent.putExtra(SCHEDULE_ERROR_MSG, ErrorUtils.Companion.getErrorMsg(context, e, null));
                                    }

                                    LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                                }
                            }
                        });
                    } else {
                        // Faulted or empty role lookup: the same zero Week, with an error text
                        // only when the task holds an error.
                        Intent dataIntent = new Intent();
                        dataIntent.setAction(SCHEDULE_PERS_WEEK);
                        dataIntent.putExtra(DATA, new Week(0, 0, null, 0));

                        if (userRoleTask.getError() != null) {
                            dataIntent.putExtra(SCHEDULE_ERROR_MSG, ErrorUtils.Companion.getErrorMsg(context, (ParseException) userRoleTask.getError(), null));
                        }

                        LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                    }
                    return null;
                }
            });

        }


        /**
         * Removes column "w_<week>" from the staff row for `year`. callback is called once, with
         * the save outcome, or with false when no row is found, the query fails or the role lookup fails.
         */
        static void deleteWeek(Context context, final String userId, final int week, final int year, final PersDeleteWeekCallback callback) {

            // Finds the staff roles of userId; the first role with a non-null user decides which
            // row is changed.
            UserRoleHelper userRoleHelper = new UserRoleHelper();
            userRoleHelper.getStaffUserRolesFromUser(userId).continueWith(new Continuation<List<UserRole>, Void>() {
                @Override
                public Void then(Task<List<UserRole>> userRoleTask) throws Exception {
                    if (!userRoleTask.isFaulted()) {
                        if (userRoleTask.getResult() != null && userRoleTask.getResult().size() > 0) {

                            UserRole staffUserRole = null;
                            for (UserRole ur : userRoleTask.getResult()) {
                                if(ur.getUser() != null) {
                                    staffUserRole = ur;
                                    break;
                                }
                            }

                            // Matches staff, year as text, and that role's school.
                            final ParseQuery<ParseObject> query = ParseQuery.getQuery("kids_schedule");
                            ParseUser.createWithoutData("_User", userId);
                            query.whereEqualTo("staff", staffUserRole);
                            query.whereEqualTo("year", Integer.toString(year));
                            query.whereEqualTo("school", staffUserRole.getSchool());

                            query.findInBackground(new FindCallback<ParseObject>() {
                                @Override
                                public void done(List<ParseObject> objects, ParseException e) {
                                    if (e == null) {
                                        // When several rows match, only the first one returned
                                        // loses the column.
                                        if (objects.size() > 0) {

                                            final ParseObject sched = objects.get(0);
                                            // Removes the whole week, starts and ends together, in
                                            // one save.
                                            sched.remove("w_" + week);
                                            sched.saveInBackground(new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    if (e == null) {
                                                        callback.deleted(true, null);
                                                    } else {
                                                        // revert drops the unsaved removal from the local
                                                        // object before the failure is reported.
                                                        sched.revert();
                                                        callback.deleted(false, e);
                                                    }
                                                }
                                            });
                                        } else {
                                            callback.deleted(false, null);
                                        }

                                    } else {
                                        callback.deleted(false, e);
                                    }
                                }
                            });


                        } else {
                            callback.deleted(false, null);
                        }
                    } else {

                        callback.deleted(false, userRoleTask.getError() instanceof ParseException ? (ParseException) userRoleTask.getError() : null);
                        if (context != null) {
                            ErrorUtils.Companion.getErrorMsg(context, (ParseException) userRoleTask.getError(), null);
                        } else {
                            userRoleTask.getError().getMessage();
                        }
                    }

                    return null;
                }
            });
        }


        /**
         * Returns 8 - start for start 1 to 7, so 1 gives 7 and 7 gives 1, and 0 for any other
         * start. Callers loop from lastYearEnd - span to lastYearEnd, so span + 1 weeks of the
         * previous year are written before week 1.
         */
        private static int getSpan(int start) {

            int last = 0;

            switch (start) {
                case 1:
                    last = 7;
                    break;
                case 2:
                    last = 6;
                    break;
                case 3:
                    last = 5;
                    break;
                case 4:
                    last = 4;
                    break;
                case 5:
                    last = 3;
                    break;
                case 6:
                    last = 2;
                    break;
                case 7:
                    last = 1;
                    break;
            }

            return last;

        }


    }


    /**
     * Copies a JSON array into a five-slot array of text. On Android's org.json a JSON null entry
     * comes back from getString as "null", and slots beyond a shorter array stay null. More than
     * five entries throw ArrayIndexOutOfBoundsException, which the callers' JSONException catches
     * do not take, so a stored half must hold at most five entries.
     */
    private static String[] getTimeArrayFromJson(JSONArray array) throws JSONException {

        String[] starts = new String[5];

        String sel = "";

        for (int j = 0; j < array.length(); j++) {

            sel = array.getString(j);
            starts[j] = sel;
        }

        return starts;
    }


    /**
     * Result of saveWeek and saveWeeks, delivered once per call. success true comes with a null
     * exception; false comes with the ParseException when one is known, otherwise null.
     */
    interface HSaveCallback {

        void saved(boolean success, ParseException e);
    }


    /**
     * Result of deleteWeek: true after the save that removes the week succeeded, false with the
     * ParseException when one is known.
     */
    public interface PersDeleteWeekCallback {
        void deleted(boolean success, ParseException e);
    }


}

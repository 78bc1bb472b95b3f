/*
 * Loads the kids of the current user's school, either one department or all of them, together with
 * this year's attendance schedules from Parse. It turns each kid into a Kid model with its
 * guardian, allergies, sickness, today's checkout and today's planned times, and sends the list in
 * a local broadcast. The other static helpers work on such lists and expect kids of one department
 * to sit next to each other: they build per-department count labels, sorted views, section
 * headers, the earliest start time and attendance totals. The only shared state is a
 * SharedPreferences string set of counted kid ids, written by addRemoveKidOjbIdToSharedPref and
 * read by the loader.
 */
package attendance;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import check_in_out.UserInterface;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import model.Kid;
import model.KidsExtra;
import model.Parent;
import model.Relative;
import model.UserRole;

import org.json.JSONArray;
import org.json.JSONException;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

import util.DateUtilKt;

/**
 * Holds only static helpers. The one piece of state they share lives outside the class, in the
 * preferences file named by PREFS_ID.
 */
public class Helper {
    /**
     * Broadcast action used for every outcome of getAttendingChildrenWithSchedule, whether it
     * succeeds or fails.
     */
    static final String ATTENDANCE_OVERVIEW = "se.weltalor.android.tyra.attendance.overview";
    /**
     * Extra key for a localized error text from getErrorMsg. It is set only on the broadcasts sent
     * after a failure.
     */
    static final String ATTENDANCE_ERROR_MSG = "se.weltalor.android.tyra.attendance.error.msg";
    /**
     * Extra key for the parcelable ArrayList of Kid objects. It is present on every broadcast and
     * is empty when loading fails or finds no kids.
     */
    public static final String DATA = "se.weltalor.android.tyra.attendance.data";
    /**
     * Name of the preferences file. Both the loader and addRemoveKidOjbIdToSharedPref open it with
     * mode 0, which is private to the app.
     */
    private static final String PREFS_ID = "1002";
    /**
     * Key of the string set of kid object ids that have been counted. A kid whose id is in this
     * set gets isCounted 1 when loaded.
     */
    private static final String COUNT_KIDS_ARR = "count_kids_arr";

    /**
     * Works asynchronously and reports only through a local broadcast, so it returns before any
     * result exists. With all true, every kid of the school that has a departmentPointer is
     * fetched, up to 1000. Otherwise only kids whose pointer is the dep_con object with id
     * chosenDepId are fetched. Both queries order by the department field and then kidName, so
     * kids of one department arrive together, as the helpers below need.
     */
    static void getAttendingChildrenWithSchedule(final Context context, final String chosenDepId, final boolean all) {
        // The Swedish locale supplies the first day of the week and the minimal days of the first
        // week. WEEK_OF_YEAR, and so currWeek, follows that locale's week numbering.
        Locale locale = new Locale("sv", "SE");
        final Calendar calendar = Calendar.getInstance(locale);
        final int currYear = calendar.get(Calendar.YEAR);

        // Picks the schedule field to read: week 12 reads the field w_12.
        final int currWeek = calendar.get(Calendar.WEEK_OF_YEAR);

        // Sunday is 1 and Saturday is 7. This value drives both the weekday index below and the
        // weekend test further down.
        final int currDayVal = calendar.get(Calendar.DAY_OF_WEEK);
        Timber.v("CURR DAY VAL IS: %s", currDayVal);

        // Today's date, rebuilt from year, month and day after clear(). It is the cutoff for
        // sickness and the reference day for same-day checkouts.
        final Calendar todayCalendar = Calendar.getInstance(locale);
        // clear() drops every field, so only the fields set below define the moment.
        todayCalendar.clear();
        todayCalendar.set(Calendar.YEAR, currYear);
        todayCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        todayCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        // The calendar is lenient by default and its AM/PM field is cleared to AM. HOUR 23
        // therefore resolves to 23:00, which puts the cutoff at 23:59 of today.
        todayCalendar.set(Calendar.HOUR, 23);
        todayCalendar.set(Calendar.MINUTE, 59);

        // minus two so that monday is index zero in the json arrays of the kids schedules
        // DAY VALUES (1-7)  sunday=1, monday = 2, tuesday = 3, wednesday=4, thursday=5, friday=6, saturday=7
        final int currDay = currDayVal - 2;
        Timber.v("CURR DAY IS: %s", currDay);

        // getCurrent hands the current user role to done. Each branch inside ends by sending an
        // ATTENDANCE_OVERVIEW broadcast, and failures also attach an error text.
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole userRole, ParseException e) {

                // Created before any branch so that every broadcast carries this list. It stays
                // empty unless the kids query succeeds with results.
                final ArrayList<Kid> kidsArr = new ArrayList<>();
                if(e == null){
                    // A null role with no error sends an empty list and no error text.
                    if(userRole != null) {
                        // The includes load the guardian roles with their users or alternative
                        // contacts, plus kid_extra, in the same request. This lets the loop read
                        // them without further fetches.
                        final ParseQuery<ParseObject> kidsQuery = ParseQuery.getQuery("kids");
                        kidsQuery.include("who_check_in_out.user");
                        kidsQuery.include("who_will_pick_up.user");
                        kidsQuery.include("who_check_in_out.alternative_contact");
                        kidsQuery.include("who_will_pick_up.alternative_contact");
                        kidsQuery.include("kid_extra");
                        // Both queries are restricted to the role's school.
                        kidsQuery.whereEqualTo("school", userRole.getSchool());
                        if(all){
                            Timber.v("GET EVERY CLASS EVEN IN INIT!!");
                            kidsQuery.whereExists("departmentPointer");
                            kidsQuery.orderByAscending("department");
                            kidsQuery.addAscendingOrder("kidName");
                            // Only the all-departments query raises its row cap to 1000. The
                            // single-department query keeps the SDK's default limit.
                            kidsQuery.setLimit(1000);
                            Timber.v("GET EVERY CLASS!");
                        }else{
                            kidsQuery.whereEqualTo("departmentPointer", ParseObject.createWithoutData("dep_con", chosenDepId));
                            kidsQuery.orderByAscending("department");
                            kidsQuery.addAscendingOrder("kidName");
                        }
                        // The department object is included for its klassName, which becomes each
                        // kid's department label.
                        kidsQuery.include("departmentPointer");

                        final ParseQuery<ParseObject> scheduleQuery = ParseQuery.getQuery("kids_schedule");
                        scheduleQuery.whereEqualTo("school", userRole.getSchool());
                        // Only schedules that are linked to a kid are fetched, and the year is
                        // compared as its decimal text, not as a number.
                        scheduleQuery.whereExists("kid_owner");
                        scheduleQuery.whereEqualTo("year", Integer.toString(currYear));

                        // A whole school's schedules come back as one page of at most 1000 rows. A
                        // kid whose schedule is not in that page keeps no schedule fields.
                        scheduleQuery.setLimit(1000);
                        // all schedules of this school for the current year
                        scheduleQuery.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(final List<ParseObject> schedulesArray, ParseException exeption) {
                                // The kids query starts only after the schedules have arrived, so
                                // each kid can be matched against the complete schedulesArray.
                                if (exeption == null) {
                                        kidsQuery.findInBackground(new FindCallback<ParseObject>() {
                                            public void done(List<ParseObject> kidsListObject, ParseException e) {
                                                if (e == null) {
                                                    Timber.v("DEBUG FIND IN BACKGROUND KIDS DONE!!!");
                                                    // Zero kids is not treated as an error. The else
                                                    // branch broadcasts the empty list without error
                                                    // text.
                                                    if (kidsListObject.size() > 0) {

                                                        Timber.v("KIDS LIST SIZE: %s ", kidsListObject.size());
                                                        String kidName;
                                                        String finalAllergy;
                                                        String finalOtherInfoAl;
                                                        String kidImage;
                                                        String kidImageThumb;
                                                        String timeToPickUp;
                                                        String pickUpInfo;
                                                        String kidSchool;

                                                        for (int i = 0; i < kidsListObject.size(); i++) {
                                                            final ParseObject kidsObj = kidsListObject.get(i);
                                                            SharedPreferences prefs = null;
                                                            Set<String> countKidIdsSet = null;
                                                            boolean countKidSharedPref = false;
                                                            // The preferences are read again for each kid. The
                                                            // set they hold is maintained by
                                                            // addRemoveKidOjbIdToSharedPref.
                                                            prefs = context.getSharedPreferences(PREFS_ID, 0);
                                                            // countKidSharedPref becomes true only when a
                                                            // non-empty set is stored, and the contains check
                                                            // further down depends on it.
                                                            if (prefs.getStringSet(COUNT_KIDS_ARR, null) != null) {
                                                                countKidIdsSet = prefs.getStringSet(COUNT_KIDS_ARR, null);
                                                                if(countKidIdsSet != null){
                                                                    if(countKidIdsSet.size() > 0){
                                                                        countKidSharedPref = true;
                                                                    }
                                                                }
                                                            }
                                                            // The check-in flag picks which guardian is
                                                            // attached. A checked-in kid gets the person in
                                                            // who_will_pick_up; any other kid gets the person in
                                                            // who_check_in_out.
                                                            final boolean getKidCheckIn = kidsObj.getBoolean("kidCheckIn");
                                                            // Ends up holding one guardian marked as selected,
                                                            // or becomes null when no candidate qualifies.
                                                            ArrayList<UserInterface> userInterfaceArr = new ArrayList<>();
                                                            if (getKidCheckIn) {
                                                                // who_will_pick_up must be present as an object. An
                                                                // absent pointer leaves userInterfaceArr null.
                                                                if (kidsObj.get("who_will_pick_up") != null && kidsObj.get("who_will_pick_up") instanceof ParseObject) {

                                                                    final UserRole userRoleGuardian = ((UserRole) kidsObj.getParseObject("who_will_pick_up"));
                                                                    // A role with a user becomes a Parent only when the
                                                                    // role is active. An inactive role yields null
                                                                    // without trying its alternative contact.
                                                                    if (userRoleGuardian.getUser() != null) {
                                                                        if(userRoleGuardian.isActive()){
                                                                            Parent guardianParentObj = new Parent(
                                                                                    userRoleGuardian.getObjectId(),
                                                                                    userRoleGuardian.getUser().getGivenName(context, false),
                                                                                    userRoleGuardian.getUser().getSurName(),
                                                                                    userRoleGuardian.getUser().getImage(),
                                                                                    userRoleGuardian.getUser().getThumbImage(),
                                                                                    userRoleGuardian.getConnection()
                                                                            );
                                                                            guardianParentObj.setIsSelected(1);
                                                                            userInterfaceArr.add(guardianParentObj);
                                                                        }else{
                                                                            userInterfaceArr = null;
                                                                        }

                                                                    } else {
                                                                        // A role without a user falls back to its
                                                                        // alternative contact, which must exist and be
                                                                        // active. Missing name or picture fields become
                                                                        // null, and pictures are passed as ParseFile URLs.
                                                                        if(userRoleGuardian.getAlternativeContact() != null && userRoleGuardian.isAltConActive()) {
                                                                            Relative relativeObj = new Relative(
                                                                                    userRoleGuardian.getObjectId(),
                                                                                    userRoleGuardian.getAlternativeContact().get("first_name") != null ? userRoleGuardian.getAlternativeContact().getString("first_name") : null,
                                                                                    userRoleGuardian.getAlternativeContact().get("last_name") != null ? userRoleGuardian.getAlternativeContact().getString("last_name") : null,
                                                                                    userRoleGuardian.getAlternativeContact().get("picture") != null ? userRoleGuardian.getAlternativeContact().getParseFile("picture").getUrl() : null,
                                                                                    userRoleGuardian.getAlternativeContact().get("picture_thumb") != null ? userRoleGuardian.getAlternativeContact().getParseFile("picture_thumb").getUrl() : null,
                                                                                    userRoleGuardian.getRelation());
                                                                            relativeObj.setIsSelected(1);
                                                                            userInterfaceArr.add(relativeObj);
                                                                        } else{
                                                                            userInterfaceArr = null;
                                                                        }
                                                                    }
                                                                } else {
                                                                    userInterfaceArr = null;
                                                                }
                                                            }else{
                                                                // Unlike the checked-in branch, a role with a user
                                                                // here becomes a Parent without an isActive check.
                                                                // Only the alternative-contact path checks activity.
                                                                if (kidsObj.get("who_check_in_out") != null && kidsObj.get("who_check_in_out") instanceof ParseObject) {
                                                                    final UserRole childUserRole = ((UserRole) kidsObj.getParseObject("who_check_in_out"));
                                                                    if (childUserRole.getUser() != null) {
                                                                        Parent childParentObj = new Parent(
                                                                                childUserRole.getObjectId(),
                                                                                childUserRole.getUser().getGivenName(context, false),
                                                                                childUserRole.getUser().getSurName(),
                                                                                childUserRole.getUser().getImage(),
                                                                                childUserRole.getUser().getThumbImage(),
                                                                                childUserRole.getConnection()
                                                                        );
                                                                        childParentObj.setIsSelected(1);
                                                                        userInterfaceArr.add(childParentObj);
                                                                    } else if (childUserRole.getAlternativeContact() != null && childUserRole.isAltConActive()) {
                                                                        Relative childRelativeObj = new Relative(
                                                                                childUserRole.getObjectId(),
                                                                                childUserRole.getAlternativeContact().get("first_name") != null ? childUserRole.getAlternativeContact().getString("first_name") : null,
                                                                                childUserRole.getAlternativeContact().get("last_name") != null ? childUserRole.getAlternativeContact().getString("last_name") : null,
                                                                                childUserRole.getAlternativeContact().get("picture") != null ? childUserRole.getAlternativeContact().getParseFile("picture").getUrl() : null,
                                                                                childUserRole.getAlternativeContact().get("picture_thumb") != null ? childUserRole.getAlternativeContact().getParseFile("picture_thumb").getUrl() : null,
                                                                                childUserRole.getRelation());
                                                                        childRelativeObj.setIsSelected(1);
                                                                        userInterfaceArr.add(childRelativeObj);
                                                                    } else {
                                                                        userInterfaceArr = null;
                                                                    }
                                                                } else {
                                                                    userInterfaceArr = null;
                                                                }
                                                            }
                                                            int isCounted;
                                                            // The && short-circuits, so contains is never called
                                                            // on a null set.
                                                            if (countKidSharedPref == true && countKidIdsSet.contains(kidsObj.getObjectId())) {
                                                                isCounted = 1;
                                                            } else {
                                                                isCounted = 0;
                                                            }
                                                            KidsExtra kidExtraObj;
                                                            String getAllergyStr = null;
                                                            String otherInfoAl = null;
                                                            // Allergies and other info are read only for roles
                                                            // with sensitive rights, and only when kid_extra is
                                                            // present and holds fetched data. In every other
                                                            // case both stay null.
                                                            if(userRole.hasSensitiveRights() && kidsObj.has("kid_extra")) {
                                                                kidExtraObj = (KidsExtra) kidsObj.getParseObject("kid_extra");
                                                                if(kidExtraObj != null && kidExtraObj.isDataAvailable()) {
                                                                    getAllergyStr = kidExtraObj.getAllergies();
                                                                    otherInfoAl = kidExtraObj.getOtherInfo();
                                                                }
                                                            }

                                                            kidName = kidsObj.get("kidName") != null ? kidsObj.getString("kidName") : null;
                                                            finalAllergy = getAllergyStr != null ? getAllergyStr : null;
                                                            finalOtherInfoAl = otherInfoAl != null ? otherInfoAl : null;
                                                            // Both images are passed as ParseFile URLs, or null
                                                            // when the field is missing.
                                                            kidImage = kidsObj.get("kidImage") != null ? kidsObj.getParseFile("kidImage").getUrl() : null;
                                                            kidImageThumb = kidsObj.get("kidImage_thumb") != null ? kidsObj.getParseFile("kidImage_thumb").getUrl() : null;
                                                            timeToPickUp = kidsObj.get("timeToPickUp") != null ? kidsObj.getString("timeToPickUp") : null;
                                                            pickUpInfo = kidsObj.get("pickupInfo") != null ? kidsObj.getString("pickupInfo") : null;
                                                            kidSchool = kidsObj.getString("school");
                                                            // depName is the department's klassName. A kid with
                                                            // no department pointer gets null, which
                                                            // addCountsToKid later shows with the
                                                            // personel_missing_dep text.
                                                            final String depName = kidsObj.get("departmentPointer") != null ? kidsObj.getParseObject("departmentPointer").getString("klassName") : null;
                                                            // Builds the Kid from the fields gathered above.
                                                            // Check-in, sickness, checkout and schedule state
                                                            // are set on it afterwards.
                                                            final Kid kid = new Kid(kidsObj.getObjectId(), kidName, null, null, depName, kidImage, kidImageThumb, finalAllergy, finalOtherInfoAl, isCounted, userInterfaceArr, timeToPickUp, pickUpInfo, kidSchool);
                                                            kid.setBirthDate(kidsObj.getDate("birth_date"));
                                                            kid.setNotis(kidsObj.getString("checkInOut_pinned_note"));
                                                            kid.setHiddenNotis(kidsObj.getString("checkInOut_s_note"));
                                                            final boolean getSick = kidsObj.getBoolean("kidSick");
                                                            final Date getSickDate = kidsObj.getDate("BackFrSicknessDate");

                                                            if (getKidCheckIn) {
                                                                kid.setIsCheckIn(1);
                                                            } else {
                                                                kid.setIsCheckIn(0);
                                                            }
                                                            // A kid counts as sick only while its return date
                                                            // lies after today's 23:59 cutoff. Example: a return
                                                            // date of tomorrow at 08:00 is after the cutoff, so
                                                            // the kid is sick. A return date of today at 08:00
                                                            // is before it, so the kid shows as well although
                                                            // kidSick is still true.
                                                            if (getSick && todayCalendar.getTime().before(getSickDate)) {
                                                                kid.setIsSick(1);
                                                                // Missing sickness text becomes ??, the same
                                                                // fallback that translateSickness returns for
                                                                // unknown keys.
                                                                String getKidSickness = kidsObj.get("sicknessInfo") != null ? kidsObj.getString("sicknessInfo") : "??";
                                                                kid.setSickness(getKidSickness);
                                                                kid.setBackFrSickness(getSickDate);
                                                            }
                                                            // The last check-in or check-out time is stored for
                                                            // every kid, whatever its state.
                                                            kid.setLastCheckInOut(kidsObj.getDate("checkInOutDate"));

                                                            // Only kids who are not checked in can get
                                                            // hasCheckOutToday, and only when their last
                                                            // check-in/out happened on today's date. The year
                                                            // plus day-of-year pair keeps the same day of an
                                                            // earlier year from matching.
                                                            if (!getKidCheckIn && kidsObj.get("checkInOutDate") != null) {
                                                                Date checkedOutDate = kidsObj.getDate("checkInOutDate");
                                                                Calendar checkOutCalendar = Calendar.getInstance(locale);
                                                                checkOutCalendar.setTime(checkedOutDate);
                                                                if (todayCalendar.get(Calendar.YEAR) == checkOutCalendar.get(Calendar.YEAR) && todayCalendar.get(Calendar.DAY_OF_YEAR) == checkOutCalendar.get(Calendar.DAY_OF_YEAR)) {
                                                                    kid.setHasCheckOutToday(kidsObj.getDate("checkInOutDate"));
                                                                }
                                                            }

                                                            // schedules only cover monday to friday
                                                            if (currDayVal > 1 && currDayVal < 7) {
                                                                // Scans the schedules in a straight line. The first
                                                                // one whose kid_owner matches this kid ends the
                                                                // search through the break after it, whether or not
                                                                // it held usable times.
                                                                for (int j = 0; j < schedulesArray.size(); j++) {
                                                                    final ParseObject scheduleObj = schedulesArray.get(j);
                                                                    if (scheduleObj.getParseObject("kid_owner").getObjectId().equals(kidsObj.getObjectId())) {

                                                                        // The week field is read as two arrays, start times
                                                                        // first and end times second. Each is indexed by
                                                                        // currDay, with Monday at 0. A missing week field
                                                                        // leaves the kid without times or a free flag.
                                                                        JSONArray weekArray = scheduleObj.getJSONArray("w_" + currWeek);
                                                                        JSONArray start = null;
                                                                        JSONArray end = null;
                                                                        if (weekArray != null) {
                                                                            try {
                                                                                start = weekArray.getJSONArray(0);
                                                                                end = weekArray.getJSONArray(1);
                                                                                // An empty start or end array leaves the kid with no
                                                                                // times and no free flag set here.
                                                                                if (start != null && start.length() > 0 && end != null && end.length() > 0) {
                                                                                    String getCurrDayStart = start.getString(currDay).trim();
                                                                                    String getCurrDayEnd = end.getString(currDay).trim();
                                                                                    // The text ledig in either the start or the end
                                                                                    // marks the day free. The literal text null means
                                                                                    // that end has no time, so it is not copied.
                                                                                    if (getCurrDayStart.equals("ledig") || getCurrDayEnd.equals("ledig")) {
                                                                                        kid.setIsFree(1);
                                                                                    } else {
                                                                                        if (!getCurrDayStart.equals("null")) {
                                                                                            kid.setStartTimeToday(getCurrDayStart + "");
                                                                                        }
                                                                                        if (!getCurrDayEnd.equals("null")) {
                                                                                            kid.setEndTimeToday(getCurrDayEnd + "");
                                                                                        }
                                                                                        kid.setIsFree(0);
                                                                                        // This break and the one after the try block both
                                                                                        // leave the schedule loop.
                                                                                        break;
                                                                                    }
                                                                                }
                                                                            } catch (JSONException e1) {
                                                                                // A malformed week only prints the stack trace, for
                                                                                // example one with too few entries for currDay. The
                                                                                // kid keeps whatever was set before the exception.
                                                                                e1.printStackTrace();
                                                                            }
                                                                        }
                                                                        break;
                                                                    }
                                                                }
                                                            } else {
                                                                // Saturday and Sunday mark every kid free without
                                                                // looking at any schedule.
                                                                kid.setIsFree(1);
                                                            }
                                                            // Kids keep the query's order, department first and
                                                            // then name.
                                                            kidsArr.add(kid);
                                                        }

                                                        Intent intent = new Intent();
                                                        intent.setAction(ATTENDANCE_OVERVIEW);
                                                        intent.putParcelableArrayListExtra(DATA, kidsArr);
                                                        // LocalBroadcastManager delivers the intent only
                                                        // inside this app, to receivers registered with a
                                                        // filter for ATTENDANCE_OVERVIEW.
                                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                                    } else {
                                                        Timber.v("CHILDREN SIZE IS 0 SCHEDULE FETCH");
                                                        Intent intent = new Intent();
                                                        intent.setAction(ATTENDANCE_OVERVIEW);
                                                        intent.putParcelableArrayListExtra(DATA, kidsArr); // empty array
                                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                    }
                                                } else {
                                                    Timber.v("5511 ERROR FETCHING CHILDREN: %s %s", e.getCode(), e.toString());
                                                    // The context check only chooses between a localized
                                                    // text and the raw exception message.
                                                    String err = context != null ? getErrorMsg(context, e) : e.getMessage();
                                                    Intent intent = new Intent();
                                                    intent.setAction(ATTENDANCE_OVERVIEW);
                                                    intent.putParcelableArrayListExtra(DATA, kidsArr); // empty array
                                                    intent.putExtra(ATTENDANCE_ERROR_MSG, err);
                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                }
                                            }
                                        });
                                } else {
                                    // A failed schedule fetch skips the kids query completely. It
                                    // sends the still empty list plus an error text.
                                    Timber.v("5511 ERROR FETCHING SCHEDLES: %s %s", exeption.getCode(), exeption.toString());
                                    String err = context != null ? getErrorMsg(context, exeption) : exeption.getMessage();
                                    Intent intent = new Intent();
                                    intent.setAction(ATTENDANCE_OVERVIEW);
                                    intent.putParcelableArrayListExtra(DATA, kidsArr); // empty array
                                    intent.putExtra(ATTENDANCE_ERROR_MSG, err);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                            }
                        });
                    }else{
                        Intent intent = new Intent();
                        intent.setAction(ATTENDANCE_OVERVIEW);
                        intent.putParcelableArrayListExtra(DATA, kidsArr); // empty array
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }else{
                    // A failure to get the user role is reported the same way: an empty list plus
                    // the error text from getErrorMsg.
                    Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");
                    String err = getErrorMsg(context, e);
                    Intent intent = new Intent();
                    intent.setAction(ATTENDANCE_OVERVIEW);
                    intent.putParcelableArrayListExtra(DATA, kidsArr); // empty array
                    intent.putExtra(ATTENDANCE_ERROR_MSG, err);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Adds or removes one kid id in the stored counted set. Adding an id that is already there, or
     * removing one that is absent, leaves the set unchanged but still writes it back.
     */
    static void addRemoveKidOjbIdToSharedPref(Context context, boolean add, String kidObjectId) {
        SharedPreferences prefs = null;
        prefs = context.getSharedPreferences(PREFS_ID, 0);

        // The set returned by getStringSet must not be modified in place, so a HashSet copy is
        // edited and stored instead. A missing key starts from an empty set.
        Set<String> countKidIdsSet = new HashSet<String>(prefs.getStringSet(COUNT_KIDS_ARR, new HashSet<String>()));


        if (add == true) {
            countKidIdsSet.add(kidObjectId);
        } else {
            countKidIdsSet.remove(kidObjectId);
        }


        if (countKidIdsSet.size() > 0) {
            // Only logs the ids now held and changes nothing.
            Iterator iter = countKidIdsSet.iterator();
            while (iter.hasNext()) {
                String s = (String) iter.next();
                Timber.v("OBJECT ID OF KID: %s", s);
            }
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the loader's next read already sees the new set.
        prefs.edit().putStringSet(COUNT_KIDS_ARR, countKidIdsSet).apply();
    }

    // sets the per department count label on every kid; kids are expected to be grouped by department
    static ArrayList<Kid> setKidsDepCount(Context context, ArrayList<Kid> kidsArr, Action action) {
        // Empty input is returned unchanged, and no labels are set.
        if (kidsArr.size() == 0) {
            return kidsArr;
        } else if (kidsArr.size() == 1) {
            ArrayList<Integer> kidsNotPresentArr = new ArrayList<>();
            ArrayList<Integer> kidsPresentArr = new ArrayList<>();
            ArrayList<Integer> kidsHereTodayArr = new ArrayList<>();

            int isIn = 0;
            int isOut = 0;
            int isHereTodayIn = 0;
            if (kidsArr.get(0).getIsCheckIn() == 1) {
                isIn = 1;
            } else {
                isOut = 1;
            }
            if (kidsArr.get(0).getIsSick() == 0 && kidsArr.get(0).getIsFree() == 0) {
                isHereTodayIn = 1;
            }

            kidsNotPresentArr.add(isOut);
            kidsPresentArr.add(isIn);
            kidsHereTodayArr.add(isHereTodayIn);
            return addCountsToKid(context, kidsNotPresentArr, kidsHereTodayArr, kidsPresentArr, kidsArr, action, 1);

        }

        // The three lists get one entry per kid, holding that kid's department totals. Index i in
        // each list therefore lines up with kidsArr index i in addCountsToKid.
        ArrayList<Integer> kidsNotPresentArr = new ArrayList<>();
        ArrayList<Integer> kidsPresentArr = new ArrayList<>();
        ArrayList<Integer> kidsHereTodayArr = new ArrayList<>();

        int totalCount = 0;
        int counterOut = 0;
        int counterIn = 0;
        int counterHereToday = 0;
        // Counts the department runs. sortedCheckedOutKids uses it to size its buckets.
        int depCounter = 0;

        for (int i = 0; i < kidsArr.size(); i++) {
            if (i <= 0) {
                depCounter++;

                // For IN, a checked-in kid adds to in and here-today. A kid who is not checked in
                // adds to out, and to here-today only when neither sick nor free. For any other
                // action, each kid adds to out only.
                if (action == Action.IN) {

                    totalCount++;
                    if (kidsArr.get(i).getIsCheckIn() == 1) {
                        counterIn++;
                        counterHereToday++;
                    } else {
                        counterOut++;
                        if (kidsArr.get(i).getIsSick() == 0 && kidsArr.get(i).getIsFree() == 0) {
                            counterHereToday++;
                        }
                    }
                } else {
                    // IF ONLY CHECK OUTED ONES
                    totalCount++;
                    counterOut++;
                }
            } else {
                // Compares with the previous kid only, so a department must form one unbroken run.
                // A department name that reappears later starts a new run with its own totals.
                if (kidsArr.get(i).getDepartment().equals(kidsArr.get(i - 1).getDepartment())) {

                    if (action == Action.IN) {
                        totalCount++;
                        if (kidsArr.get(i).getIsCheckIn() == 1) {
                            counterIn++;
                            counterHereToday++;
                        } else {
                            counterOut++;
                            if (kidsArr.get(i).getIsSick() == 0 && kidsArr.get(i).getIsFree() == 0) {
                                counterHereToday++;
                            }
                        }
                    } else {
                        // IF ONLY CHECK OUTED ONES
                        totalCount++;
                        counterOut++;
                    }


                } else {
                    // if class name isnt the same as previous class name. save values to arrays
                    // do a FOR LOOP WITH totalCount TO REPEAT VALUES FOR THE KID
                    depCounter++;
                    // The finished run's totals are appended once per kid in it. For example, a
                    // run of 3 kids appends the same three totals 3 times.
                    for (int j = 0; j < totalCount; j++) {
                        kidsNotPresentArr.add(counterOut);
                        kidsPresentArr.add(counterIn);
                        kidsHereTodayArr.add(counterHereToday);
                    }

                    // START A NEW SET OF COUNTERS VALUES
                    // the counters once again indicates one kid
                    if (kidsArr.get(i).getIsCheckIn() == 1) {
                        totalCount = 1;
                        counterIn = 1;
                        counterHereToday = 1;
                        counterOut = 0;
                    } else if (kidsArr.get(i).getIsSick() == 0 && kidsArr.get(i).getIsFree() == 0) {
                        totalCount = 1;
                        counterOut = 1;
                        counterIn = 0;
                        counterHereToday = 1;
                    } else {
                        totalCount = 1;
                        counterOut = 1;
                        counterIn = 0;
                        counterHereToday = 0;
                    }

                }
                // or its the last of LIST

                if (i == kidsArr.size() - 1) {
                    for (int j = 0; j < totalCount; j++) {
                        kidsNotPresentArr.add(counterOut);
                        kidsPresentArr.add(counterIn);
                        kidsHereTodayArr.add(counterHereToday);
                    }
                }
            }
        }

        // Example with action IN and kids A (in), A (out, not sick, not free), B (out, sick).
        // After the two A kids the totals are in 1, out 1, here 2, and they are flushed twice. B
        // resets them to out 1, in 0, here 0 and is flushed as the last kid. The result is out
        // [1,1,1], in [1,1,0], here [2,2,0], with depCounter 2.
        return addCountsToKid(context, kidsNotPresentArr, kidsHereTodayArr, kidsPresentArr, kidsArr, action, depCounter);

    }

    /**
     * Builds each kid's departmentCount label from that kid's own index in the parallel lists.
     * Checked-in kids show the checked-in count out of here-today through attendance_out_of. Other
     * kids show the not-checked-in count in brackets: department A with out 1 gives A (1).
     */
    private static ArrayList<Kid> addCountsToKid(Context context, ArrayList<Integer> kidsNotCheckedInArr, ArrayList<Integer> kidsExpectedToday, ArrayList<Integer> kidsCheckedInArr, ArrayList<Kid> kidsArrFull, Action action, int depCounter) {


        for (int i = 0; i < kidsArrFull.size(); i++) {
            String countStr;
            if (kidsArrFull.get(i).getIsCheckIn() == 1) {
                countStr = " " + context.getString(R.string.attendance_out_of, kidsCheckedInArr.get(i), kidsExpectedToday.get(i));
            } else{
                countStr = " (" + String.valueOf(kidsNotCheckedInArr.get(i)) + ")";
            }
            // A null department shows the personel_missing_dep text followed by the same count.
            String depCount = kidsArrFull.get(i).getDepartment() != null ? (kidsArrFull.get(i).getDepartment() + countStr) : context.getString(R.string.personel_missing_dep) + countStr;

            kidsArrFull.get(i).setDepartmentCount(depCount);
        }

        // Only the OUT action reorders the kids. Any other action returns the same list object,
        // with its labels set in place.
        if (action == Action.OUT) {

            return sortedCheckedOutKids(kidsArrFull, depCounter);
        } else{
            return kidsArrFull;
        }
    }


    /**
     * Splits each department run into five buckets and joins them department by department.
     * depCounter must be at least the number of runs, because k indexes the bucket lists.
     * setKidsDepCount passes exactly the run count.
     */
    private static ArrayList<Kid> sortedCheckedOutKids(ArrayList<Kid> kidsArr, int depCounter) {
        ArrayList<Kid> sortedArr = new ArrayList<>();

        ArrayList<ArrayList<Kid>> leftWithCheckedOutTimeArr = new ArrayList<>();
        ArrayList<ArrayList<Kid>> leftWithoutCheckedOutTimeArr = new ArrayList<>();
        ArrayList<ArrayList<Kid>> hasLeftArr = new ArrayList<>();
        ArrayList<ArrayList<Kid>> sickArr = new ArrayList<>();
        ArrayList<ArrayList<Kid>> freeDayArr = new ArrayList<>();
        for (int i = 0; i < depCounter; i++) {
            leftWithCheckedOutTimeArr.add(new ArrayList<Kid>());
            leftWithoutCheckedOutTimeArr.add(new ArrayList<Kid>());
            hasLeftArr.add(new ArrayList<Kid>());
            sickArr.add(new ArrayList<Kid>());
            freeDayArr.add(new ArrayList<Kid>());
        }
        // kids are expected to be grouped by department; k is the index of the current department
        int k = 0;
        for (int i = 0; i < kidsArr.size(); i++) {

            Kid child = kidsArr.get(i);
            // Each kid lands in one bucket, tested in this order: sick, free, checked out today,
            // has a start time today, and otherwise the rest. A sick kid with a start time
            // therefore goes with the sick.
            if (i == 0) {
                if (child.getIsSick() == 1) {
                    sickArr.get(k).add(child);
                } else if (child.getIsFree() == 1) {
                    freeDayArr.get(k).add(child);
                } else if (child.getHasCheckOutToday() != null) {
                    leftWithCheckedOutTimeArr.get(k).add(child);
                } else if (child.getStartTimeToday() != null) {
                    leftWithoutCheckedOutTimeArr.get(k).add(child);
                } else {
                    hasLeftArr.get(k).add(child);
                }
            } else if (kidsArr.get(i).getDepartment().equals(kidsArr.get(i - 1).getDepartment())) {
                // same department as the previous kid
                if (child.getIsSick() == 1) {
                    sickArr.get(k).add(child);
                } else if (child.getIsFree() == 1) {
                    freeDayArr.get(k).add(child);
                } else if (child.getHasCheckOutToday() != null) {
                    leftWithCheckedOutTimeArr.get(k).add(child);
                } else if (child.getStartTimeToday() != null) {
                    leftWithoutCheckedOutTimeArr.get(k).add(child);
                } else {
                    hasLeftArr.get(k).add(child);
                }

            } else {
                // k plus one to next position in array
                k++;

                // The department changed, so this kid opens the next run's buckets.
                if (child.getIsSick() == 1) {
                    sickArr.get(k).add(child);
                } else if (child.getIsFree() == 1) {
                    freeDayArr.get(k).add(child);
                } else if (child.getHasCheckOutToday() != null) {
                    leftWithCheckedOutTimeArr.get(k).add(child);
                } else if (child.getStartTimeToday() != null) {
                    leftWithoutCheckedOutTimeArr.get(k).add(child);
                } else {
                    hasLeftArr.get(k).add(child);
                }


            }
        }

        // per department: expected, others, checked out today, sick, free
        for (int i = 0; i <= k; i++) {
            // Only runs 0 to k were filled, so any buckets beyond them are never read. Kids with a
            // start time today are sorted with ChildrenExpectedAttendingComparator, while the rest
            // bucket keeps its input order.
            if (leftWithoutCheckedOutTimeArr.get(i).size() > 0) {
                Collections.sort(leftWithoutCheckedOutTimeArr.get(i), new ChildrenExpectedAttendingComparator());
            }
            sortedArr.addAll(leftWithoutCheckedOutTimeArr.get(i));

            sortedArr.addAll(hasLeftArr.get(i));

            // Kids checked out today are sorted with ChildrenCheckedOutComparator. The sick and
            // free buckets keep their input order.
            if (leftWithCheckedOutTimeArr.get(i).size() > 0) {
                Collections.sort(leftWithCheckedOutTimeArr.get(i), new ChildrenCheckedOutComparator());
            }
            sortedArr.addAll(leftWithCheckedOutTimeArr.get(i));

            sortedArr.addAll(sickArr.get(i));

            sortedArr.addAll(freeDayArr.get(i));
        }


        return sortedArr;
    }

    /**
     * Filters by check-in state. IN and COUNT keep checked-in kids, and OUT keeps kids with
     * isCheckIn 0. Any other action matches no case and yields an empty list, and only IN is
     * re-sorted within departments.
     */
    static ArrayList<Kid> getChildrenToShow(ArrayList<Kid> kidsArr, Action action) {
        ArrayList<Kid> retArr = new ArrayList<>();
        for (Kid child : kidsArr) {
            switch (action) {
                case IN:
                    if (child.getIsCheckIn() == 1) {
                        retArr.add(child);
                    }
                    break;
                case OUT:
                    if (child.getIsCheckIn() == 0) {
                        retArr.add(child);
                    }
                    break;
                case COUNT:
                    if (child.getIsCheckIn() == 1) {
                        retArr.add(child);
                    }
                    break;
            }
        }
        if (action == Action.IN) {
            return sortedCheckedInChildren(retArr);
        } else{
            return retArr;
        }
    }

    private static ArrayList<Kid> sortedCheckedInChildren(ArrayList<Kid> kidsArr) {
        // Zero or one kid needs no sorting and is returned as is.
        if (kidsArr.size() < 2) {
            return kidsArr;
        }
        ArrayList<ArrayList<Kid>> sortedDepArr = new ArrayList<>();
        ArrayList<Kid> sortedArr = new ArrayList<>();
        sortedDepArr.add(new ArrayList<Kid>());
        int k = 0;
        // Consecutive kids with the same department form one group, and a new group starts at each
        // change. The department order of the input is therefore kept.
        for (int i = 0; i < kidsArr.size(); i++) {
            Kid child = kidsArr.get(i);
            if (i == 0) {
                sortedDepArr.get(k).add(child);
            } else if (kidsArr.get(i).getDepartment().equals(kidsArr.get(i - 1).getDepartment())) {
                // same department as the previous kid
                sortedDepArr.get(k).add(child);
            } else {
                // k plus one to next position in array
                k++;

                sortedDepArr.add(new ArrayList<Kid>());
                sortedDepArr.get(k).add(child);

            }
        }

        for (int i = 0; i < sortedDepArr.size(); i++) {

            // Only the order inside each group changes, using CheckedInChildrenComparator.
            Collections.sort(sortedDepArr.get(i), new CheckedInChildrenComparator());

            sortedArr.addAll(sortedDepArr.get(i));
        }
        return sortedArr;
    }

    /**
     * Maps the stored Swedish sickness keys to localized strings, and any other text gives ??. A
     * null argument throws NullPointerException, as any switch on a null String does.
     */
    static String translateSickness(Context context, String sickness) {
        switch (sickness) {
            case "Magsjuk":
                return context.getString(R.string.illness_stomach);
            case "Feber":
                return context.getString(R.string.illness_fever);
            case "Förkyld":
                return context.getString(R.string.illness_flu);
            case "Övrigt":
                return context.getString(R.string.tyra_other);
            default:
                return "??";
        }
    }

    /**
     * Returns the earliest start time, in its original text, among kids that have one and pass
     * isPlannedToAttend(todayNoon). Returns - when no kid qualifies.
     */
    static String getFirstChildAttending(ArrayList<Kid> kidsArr) {
        // The value is midnight at the start of the next day, built from LocalDate.now() and
        // converted with DateUtilKt.toDate.
        Date todayNoon = DateUtilKt.toDate(LocalDate.now().plusDays(1L).atStartOfDay());

        String firstChildAttending = "-";

        // The 23:59 start is only the comparison limit. A start of exactly 23:59 is not smaller
        // than it, so it leaves the result at -.
        int currHour = 23;
        int currMinute = 59;
        for (Kid child : kidsArr) {
            if (child.getStartTimeToday() != null && child.isPlannedToAttend(todayNoon)) {
                // Start times are parsed as hour:minute. Text without a colon, or with parts that
                // are not digits, throws.
                String[] startTimeArr = child.getStartTimeToday().split(":");
                int hour = Integer.parseInt(startTimeArr[0]);
                int minute = Integer.parseInt(startTimeArr[1]);
                // Example: with 07:30 and then 07:15, the first sets 7 and 30. The second has an
                // equal hour and 15 < 30, so 07:15 is returned.
                if (hour < currHour) {
                    currHour = hour;
                    currMinute = minute;
                    firstChildAttending = child.getStartTimeToday();
                } else if (hour == currHour) {

                    if (minute < currMinute) {
                        firstChildAttending = child.getStartTimeToday();
                        currHour = hour;
                        currMinute = minute;
                    }
                }
            }
        }
        return firstChildAttending;
    }


    /**
     * Produces one AttendDep per department run. For NONEPRESENT, each kid adds to the kid total
     * and the not-present total, and to the present total when planned to attend. For other
     * actions only the kid total grows, except that each new run starts all three from its first
     * kid. An empty list produces no entries.
     */
    static ArrayList<AttendDep> getExpectedChildrenAttendance(Context context, ArrayList<Kid> kidsArr, Action action) {
        ArrayList<Integer> kidsCounterArr = new ArrayList<>();
        ArrayList<Integer> presentCounterArr = new ArrayList<>();
        ArrayList<Integer> notPresentArr = new ArrayList<>();

        // Same cutoff as in getFirstChildAttending: midnight at the start of the next day.
        Date todayNoon = DateUtilKt.toDate(LocalDate.now().plusDays(1L).atStartOfDay());

        // A single kid gives one run, whatever the action. Present is 1 or 0 depending on its
        // plan, and not-present is 1.
        if (kidsArr.size() == 1) {
            int present = 0;
            if (kidsArr.get(0).isPlannedToAttend(todayNoon)) {
                present = 1;
            }
            kidsCounterArr.add(1);
            presentCounterArr.add(present);
            notPresentArr.add(1);
        } else {
            int currKids = 0;
            int currNotPresent = 0;
            int currPresent = 0;

            for (int i = 0; i < kidsArr.size(); i++) {
                if (i <= 0) {
                    if (action == Action.NONEPRESENT) {

                        currKids++;
                        currNotPresent++;

                        if (kidsArr.get(i).isPlannedToAttend(todayNoon)) {
                            currPresent++;

                        }
                    } else {
                        // Outside NONEPRESENT, the present and not-present totals stay at whatever
                        // the last run start set.
                        currKids++;

                    }
                } else {
                    if (kidsArr.get(i).getDepartment().equals(kidsArr.get(i - 1).getDepartment())) {
                        if (action == Action.NONEPRESENT) {

                            currKids++;
                            currNotPresent++;

                            if (kidsArr.get(i).isPlannedToAttend(todayNoon)) {
                                currPresent++;
                            }
                        } else {
                            currKids++;
                        }

                    } else {
                        // if class name isnt the same as previous class name. save values to arrays
                        // do a FOR LOOP WITH currKids TO REPEAT VALUES FOR THE KID
                        for (int j = 0; j < currKids; j++) {
                            // The finished run's totals are repeated once per kid, so the lists
                            // stay index-aligned with kidsArr.
                            kidsCounterArr.add(currKids);
                            presentCounterArr.add(currPresent);
                            notPresentArr.add(currNotPresent);
                        }
                        // START A NEW SET OF COUNTERS VALUES
                        // the counters once again indicates one kid
                        if (kidsArr.get(i).isPlannedToAttend(todayNoon)) {
                            // A new run begins with this kid counted in the kid and not-present
                            // totals, and in present when planned to attend.
                            currKids = 1;
                            currNotPresent = 1;
                            currPresent = 1;
                        } else {
                            currKids = 1;
                            currNotPresent = 1;
                            currPresent = 0;
                        }

                    }

                    // The last kid flushes the run that is still open.
                    if (i == kidsArr.size() - 1) {
                        for (int j = 0; j < currKids; j++) {
                            kidsCounterArr.add(currKids);
                            presentCounterArr.add(currPresent);
                            notPresentArr.add(currNotPresent);

                        }
                    }
                }
            }
        }
        // Example with NONEPRESENT and kids A (planned), A (not planned), B (planned). A ends with
        // kids 2, not-present 2, present 1. B starts at 1, 1, 1 and is flushed last. The result is
        // AttendDep A with present 1 and not-present 2, and B with 1 and 1.
        return addAttendDep(context, kidsCounterArr, notPresentArr, presentCounterArr, kidsArr, action);
    }

    /**
     * Reads the totals at the first kid of each department run, so exactly one AttendDep is added
     * per change of department. The department name, present total and not-present total go into
     * it.
     */
    private static ArrayList<AttendDep> addAttendDep(Context context, ArrayList<Integer> kidsCounterArr, ArrayList<Integer> notPresentArr, ArrayList<Integer> presentCounterArr, ArrayList<Kid> kidsArr, Action action) {
        ArrayList<AttendDep> attendDepArrBack = new ArrayList<>();
        for (int i = 0; i < kidsArr.size(); i++) {
            if (i == 0) {
                attendDepArrBack.add(new AttendDep(kidsArr.get(i).getDepartment(), presentCounterArr.get(i), notPresentArr.get(i)));
            }
            else if (!kidsArr.get(i).getDepartment().equals(kidsArr.get(i - 1).getDepartment())) {
                attendDepArrBack.add(new AttendDep(kidsArr.get(i).getDepartment(), presentCounterArr.get(i), notPresentArr.get(i)));
            }
        }
        return attendDepArrBack;
    }

    /**
     * Counts every kid, and those planned to attend by the start of tomorrow, then formats both
     * with attendance_out_of. For example, 3 planned of 5 kids passes 3 and 5, and an empty list
     * passes 0 and 0.
     */
    static String getExpectedChildrenAttendanceStr(Context context, ArrayList<Kid> attendingChildrenArr) {
        Date todayNoon = DateUtilKt.toDate(LocalDate.now().plusDays(1L).atStartOfDay());
        int presentCounter = 0;
        int memberCounter = 0;

        for (Kid child : attendingChildrenArr) {

            memberCounter++;
            if (child.isPlannedToAttend(todayNoon)) {
                presentCounter++;
            }

        }

        String OUT_OF_LABEL = context.getString(R.string.attendance_out_of, presentCounter, memberCounter);
        return (OUT_OF_LABEL);

    }

    /**
     * Builds one single-Section list per distinct department, in order of first appearance. A
     * counted section comes first when any kid has isCounted 1; it is created with 1, and
     * departments with 0.
     */
    static ArrayList<ArrayList<Section>> getDepartmentSections(Context context, ArrayList<Kid> todayKids) {
        ArrayList<ArrayList<Section>> totalSections = new ArrayList<>();
        ArrayList<String> sectionsArr = new ArrayList<>();
        boolean hasCounted = false;
        for (Kid child : todayKids) {
            if(child.getIsCounted() == 1){
                hasCounted = true;
            }
            // contains keeps a department from being added twice, even when it reappears later in
            // the list. A null department becomes one entry as well.
            if (!sectionsArr.contains(child.getDepartment())) {
                sectionsArr.add(child.getDepartment());
            }
        }
        if(hasCounted){
            ArrayList<Section> countedSection = new ArrayList<>();
            String countedTitle = context.getString(R.string.menu_counted_str);
            countedSection.add(new Section(countedTitle, 1));
            totalSections.add(countedSection);
        }
        for (String dep : sectionsArr) {
            ArrayList<Section> sectionArr = new ArrayList<>();
            sectionArr.add(new Section(dep, 0));
            totalSections.add(sectionArr);
        }

        return totalSections;
    }

    /**
     * Returns the position indexOf reports for the last section whose first Section has the given
     * name. The result is 0 both when that section is at the top and when no section matches, and
     * a null sectionName throws.
     */
    static int moveBackNew(String sectionName, ArrayList<ArrayList<Section>> totalSections) {
        int moveToPos = 0;
        for (ArrayList<Section> section : totalSections) {
            if (sectionName.equals(section.get(0).getSectionName())) {
                moveToPos = totalSections.indexOf(section);
            }
        }
        return moveToPos;
    }

    /**
     * Same as getDepartmentSections, but never adds the counted section.
     */
    static ArrayList<ArrayList<Section>> getDepartmentSectionsWithoutCounted(Context context, ArrayList<Kid> todayKids) {
        ArrayList<ArrayList<Section>> totalSections = new ArrayList<>();
        ArrayList<String> sectionsArr = new ArrayList<>();
        for (Kid child : todayKids) {
            if (!sectionsArr.contains(child.getDepartment())) {
                sectionsArr.add(child.getDepartment());
            }
        }
        for (String dep : sectionsArr) {
            ArrayList<Section> sectionArr = new ArrayList<>();
            sectionArr.add(new Section(dep, 0));
            totalSections.add(sectionArr);
        }

        return totalSections;
    }

    /**
     * Turns a ParseException into a user-facing string. Null gives the generic
     * something-went-wrong text, and any code not listed gives the main error text.
     */
    static String getErrorMsg(Context context, ParseException e) {
        if(e == null){
            return context.getString(R.string.tyra_something_went_wrong_base);
        }
        String result;
        // Only codes 1, 124 and 100 get their own messages: the server-problems, timeout and
        // no-internet strings.
        switch (e.getCode()) {
            case 1:
                result = context.getString(R.string.error_server_problems);
                break;
            case 124:
                result = context.getString(R.string.error_timeout);
                break;
            case 100:
                result = context.getString(R.string.error_no_internet);
                break;
            default:
                result = context.getString(R.string.error_main_error_str);
                break;
        }
        return result;
    }

    /**
     * Adds each given action to a new IntentFilter. With no arguments the filter matches no
     * action. A receiver of the attendance broadcast would pass ATTENDANCE_OVERVIEW here.
     */
    public static IntentFilter getFilter(String... actions) {
        IntentFilter intentFilter = new IntentFilter();

        for (String action : actions) {
            intentFilter.addAction(action);
        }

        return intentFilter;
    }
}

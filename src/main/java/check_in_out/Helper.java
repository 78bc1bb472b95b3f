/*
 * Loads, checks in, checks out and updates kids stored as Parse "kids" objects on behalf of the
 * current user role, then reports results through a local broadcast or an UpdateCallback. Each
 * operation first resolves the current UserRole through RealmController. It then queries or
 * fetches the kid, writes its fields and saves in the background. From the saved object it
 * rebuilds a Kid model and hands it to the caller before any push is sent. After a save, sendPush
 * calls a cloud function and then sends notifications: getInstallParams builds the recipient
 * filters and getPushQuery builds the payload. Smaller helpers turn a weekly schedule row into
 * today's times, map Parse error codes to messages and group kids into department sections.
 */
package check_in_out;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import bolts.Continuation;
import bolts.Task;

import custom.comparator.SortNameComparator;
import custom.comparator.SortRoleComparator;
import custom.comparator.UserInterfaceComparator;
import custom.exception.MissingUserRoleException;

import enums.ArchiveState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import login.model.UserRoleStatus;

import model.Parent;
import model.Relative;
import model.Teacher;
import model.UserRole;

import org.json.JSONArray;
import org.json.JSONException;

import push.PQKey;
import push.PQTable;
import push.PushHelper;
import push.PushType;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;
import user_role.UserRoleHelper;

import util.UIUtilsKotlinKt;

public class Helper {

    /**
     * Broadcast action that getChildren sends on every exit path, including failures and empty
     * results, so a receiver registered with getFilter(CHECK_IN_OUT_OVERVIEW) always gets exactly
     * one answer per call.
     */
    static final String CHECK_IN_OUT_OVERVIEW = "se.weltalor.android.tyra.check_in_out.overview";
    /**
     * Intent extra key for the ArrayList of Kid parcelables in the overview broadcast; the list
     * may be empty but is never left out.
     */
    public static final String DATA = "se.weltalor.android.tyra.check_in_out.data";
    /**
     * Sender tag passed to PushHelper.getPushQuery for every push built in this class.
     */
    public static final String FROM = "check";
    private static final String PREFS_ID = "1002";
    /**
     * Message keys are passed as plain strings into the push payload, not resolved here;
     * getPushQuery picks one per PushType, and the two update types share PUSH_CHECK_UPD_TITLE_2.
     */
    private static final String PUSH_CHECK_IN_TITLE_2 = "PUSH_CHECK_IN_TITLE_2";
    private static final String PUSH_CHECK_OUT_TITLE_2 = "PUSH_CHECK_OUT_TITLE_2";
    public static final String PUSH_CHECK_UPD_TITLE_2 = "PUSH_CHECK_UPD_TITLE_2";
    /**
     * Used as the "to whom" key of every payload and paired with the argument list that holds the
     * sender's first name and relation.
     */
    public static final String PUSH_COMMON_FROM_WHO = "PUSH_COMMON_FROM_WHO";

    /**
     * Adds each given action to one filter, so a receiver matches any of them; with no arguments
     * the filter holds no actions and matches nothing.
     */
    public static IntentFilter getFilter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for(String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    /**
     * Loads kids for the current user's school and always answers by broadcasting
     * CHECK_IN_OUT_OVERVIEW, never through a return value. showPrimary widens the query from one
     * department to the whole school. showPickedUpKids is matched against the kidCheckIn field and
     * is also stored on each Kid as its list position flag.
     */
    static void getChildren(final Context context, final String actualDepId, final boolean showPrimary, final boolean showPickedUpKids) {
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole myUserRole, ParseException e) {

                // Created before any branch so every path broadcasts the same list; when the role
                // lookup or the query fails, receivers get an empty list and cannot tell the
                // failure apart from a school with no matching kids.
                final ArrayList<Kid> kids = new ArrayList<>();

                if (e == null) {
                    if (myUserRole != null) {

                        // The includes pull the nested user and alternative contact objects into
                        // the result, so the pickup and checker parsing below can read their
                        // fields without further fetches.
                        ParseQuery<ParseObject> query = ParseQuery.getQuery("kids");
                        query.include("who_check_in_out.user");
                        query.include("who_will_pick_up.user");
                        query.include("who_will_pick_up.alternative_contact");
                        query.whereEqualTo("school", myUserRole.getSchool());

                        // The school-wide branch keeps only kids that have a department pointer
                        // and raises the limit to 1000 rows, above the Parse default of 100; the
                        // single-department branch keeps the default limit.
                        if(showPrimary) {
                            Timber.v("GET EVERY CLASS EVEN IN INIT!!");
                            // Kids whose kidCheckIn equals the flag are returned, so true lists
                            // kids currently checked in and false lists the rest.
                            query.whereEqualTo("kidCheckIn", showPickedUpKids);
                            query.whereExists("departmentPointer");
                            query.orderByAscending("department");
                            query.addAscendingOrder("kidName");
                            query.setLimit(1000);
                            Timber.v("GET EVERY CLASS!");
                        } else {
                            // The department pointer is built from its id without a fetch; only
                            // the object id is used for the equality match.
                            query.whereEqualTo("departmentPointer", ParseObject.createWithoutData("dep_con", actualDepId));
                            query.whereEqualTo("kidCheckIn", showPickedUpKids);
                            query.orderByAscending("department");
                            query.addAscendingOrder("kidName");
                        }

                        // Kids arrive sorted by department name and then kid name, and the loop
                        // keeps that order, which getNewPositionForKid relies on when it looks for
                        // the first kid of a department.
                        query.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> objects, ParseException e) {
                                if (e == null) {
                                    if(objects.size() > 0) {
                                        for (int i = 0; i < objects.size(); i++) {
                                            // Fresh lists per kid; a list is set to null when its
                                            // pointer is absent, so the Kid receives null rather
                                            // than an empty list.
                                            ArrayList<UserInterface> pickedList = new ArrayList<>();
                                            List<UserInterface> checkInOutList = new ArrayList<>();

                                            // Works out who will pick the kid up: a registered
                                            // user becomes a Parent, a non-deleted alternative
                                            // contact becomes a Relative, and anything else leaves
                                            // no pickup.
                                            if(objects.get(i).get("who_will_pick_up") != null && objects.get(i).get("who_will_pick_up") instanceof ParseObject) {
                                                UserRole whoWillPickUp = (UserRole) objects.get(i).getParseObject("who_will_pick_up");
                                                // A Parent is keyed by the user's object id, with
                                                // the user role id stored separately through
                                                // setUrId; it is marked selected so the UI shows it
                                                // as the chosen pickup.
                                                if(whoWillPickUp.getUser() != null) {
                                                    Parent parent = new Parent(
                                                            whoWillPickUp.getUser().getObjectId(),
                                                            whoWillPickUp.getUser().getGivenName(context, false),
                                                            whoWillPickUp.getUser().getSurName(),
                                                            whoWillPickUp.getUser().getImage(),
                                                            whoWillPickUp.getUser().getThumbImage(),
                                                            whoWillPickUp.getConnection());

                                                    parent.setIsSelected(1);
                                                    parent.setUrId(whoWillPickUp.getObjectId()); // ur obj id
                                                    pickedList.add(parent);

                                                } else if(whoWillPickUp.getAlternativeContact() != null
                                                        && whoWillPickUp.getArchiveState() < ArchiveState.DELETED.getValue()) {
                                                    Relative relative = new Relative(
                                                            whoWillPickUp.getAlternativeContact().getObjectId(),
                                                            whoWillPickUp.getAlternativeContact().get("first_name") != null ? whoWillPickUp.getAlternativeContact().getString("first_name") : null,
                                                            whoWillPickUp.getAlternativeContact().get("last_name") != null ? whoWillPickUp.getAlternativeContact().getString("last_name") : null,
                                                            whoWillPickUp.getAlternativeContact().get("picture") != null ? whoWillPickUp.getAlternativeContact().getParseFile("picture").getUrl() : null,
                                                            whoWillPickUp.getAlternativeContact().get("picture_thumb") != null ? whoWillPickUp.getAlternativeContact().getParseFile("picture_thumb").getUrl() : null,
                                                            whoWillPickUp.getRelation());

                                                    relative.setIsSelected(1);
                                                    relative.setUrId(whoWillPickUp.getObjectId());
                                                    pickedList.add(relative);
                                                } else {
                                                    // A pickup role that has neither a user nor a usable
                                                    // alternative contact counts as no pickup at all.
                                                    pickedList = null;
                                                }
                                            } else {
                                                pickedList = null;
                                            }

                                            // Works out who checked the kid in or out. Staff with
                                            // a first name become a Teacher and other users with a
                                            // first name become a Parent. A role with no user is
                                            // logged, and a user without a first name leaves the
                                            // list empty but not null.
                                            if(objects.get(i).get("who_check_in_out") != null && objects.get(i).get("who_check_in_out") instanceof ParseObject) {
                                                UserRole userRole = (UserRole) objects.get(i).getParseObject("who_check_in_out");
                                                if(userRole.getIsStaff() && userRole.getUser() != null && userRole.getUser().getFirstName() != null) {
                                                    // Unlike the pickup Parent above, this Teacher and
                                                    // the Parent below use the user role's object id as
                                                    // their id, not the user's.
                                                    Teacher teacher = new Teacher(userRole.getObjectId(), userRole.getUser().getGivenName(context, false), userRole.getUser().getSurName(), userRole.getUser().getImage(), userRole.getUser().getThumbImage(), userRole.getConnection());

                                                    checkInOutList.add(teacher);
                                                } else if(userRole.getUser() != null && userRole.getUser().getFirstName() != null) {
                                                    Parent parent = new Parent(userRole.getObjectId(), userRole.getUser().getGivenName(context, false), userRole.getUser().getSurName(), userRole.getUser().getImage(), userRole.getUser().getThumbImage(), userRole.getConnection());

                                                    checkInOutList.add(parent);
                                                } else if(userRole.getUser() == null) {
                                                    // The exception is only logged through Timber, not
                                                    // thrown, so one broken role does not stop the rest
                                                    // of the list.
                                                    Timber.e(new MissingUserRoleException("Missing user" + userRole.getObjectId()));
                                                }
                                            } else {
                                                // A null list means no checker pointer at all, while
                                                // an empty list means a pointer exists but holds no
                                                // usable user.
                                                checkInOutList = null;
                                            }

                                            ParseObject kidObject = objects.get(i);

                                            // Optional string fields are null-guarded. The int
                                            // argument is 1 when listing checked-in kids and 0
                                            // otherwise, and pickupInfo is trimmed.
                                            Kid kid = new Kid(kidObject.getObjectId(),
                                                    kidObject.get("kidName") != null ? kidObject.getString("kidName") : null,
                                                    kidObject.get("firstName") != null ? kidObject.getString("firstName") : null,
                                                    kidObject.get("lastName") != null ? kidObject.getString("lastName") : null,
                                                    kidObject.get("department") != null ? kidObject.getString("department") : null,
                                                    kidObject.get("kidImage") != null ? kidObject.getParseFile("kidImage").getUrl() : null,
                                                    kidObject.get("kidImage_thumb") != null ? kidObject.getParseFile("kidImage_thumb").getUrl() : null,
                                                    showPickedUpKids ? 1 : 0, // show the right list for positioning
                                                    checkInOutList,
                                                    kidObject.get("checkInOutDate") != null ? kidObject.getDate("checkInOutDate") : null,
                                                    null,
                                                    pickedList,
                                                    kidObject.get("timeToPickUp") != null ? kidObject.getString("timeToPickUp") : null,
                                                    kidObject.get("pickupInfo") != null ? kidObject.getString("pickupInfo").trim() : null,
                                                    0,
                                                    kidObject.getString("school"),
                                                    kidObject.getString("checkInOut_pinned_note"),
                                                    kidObject.getString("checkInOut_s_note"));

                                            // The department id comes from the pointer and is null
                                            // when it is absent; getInstallParams later puts this
                                            // id into the teacher push filter.
                                            kid.setDepartmentId(kidObject.get("departmentPointer") != null ? kidObject.getParseObject("departmentPointer").getObjectId() : null);
                                            kid.setBirthdate(kidObject.getDate("birth_date"));

                                            // Kids are added in query order, one per returned row.
                                            kids.add(kid);
                                        }

                                        // Intent send
                                        Intent mIntent = new Intent();
                                        // Success path: the filled list goes out under DATA.
                                        mIntent.setAction(CHECK_IN_OUT_OVERVIEW);
                                        mIntent.putParcelableArrayListExtra(DATA, kids);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
                                    } else {
                                        // Empty result: the same broadcast with an empty list, so
                                        // receivers clear their view instead of waiting.
                                        Timber.v("CHILDREN SIZE IS 0");
                                        // Intent send
                                        Intent mIntent = new Intent();
                                        mIntent.setAction(CHECK_IN_OUT_OVERVIEW);
                                        mIntent.putParcelableArrayListExtra(DATA, kids);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
                                    }
                                } else {
                                    // ERROR
                                    Timber.v("ERROR: %s %s ", e.getCode(), e.toString());

                                    // Intent send
                                    Intent mIntent = new Intent();
                                    // A query failure is only logged; the broadcast still carries
                                    // whatever was built so far, which is an empty list here.
                                    mIntent.setAction(CHECK_IN_OUT_OVERVIEW);
                                    mIntent.putParcelableArrayListExtra(DATA, kids);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
                                }
                            }
                        });
                    } else {
                        // Intent send
                        Intent mIntent = new Intent();
                        // No current user role: an empty list is broadcast without querying.
                        mIntent.setAction(CHECK_IN_OUT_OVERVIEW);
                        mIntent.putParcelableArrayListExtra(DATA, kids);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
                    }
                } else {
                    // Intent send
                    Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");
                    // The role lookup failed: an empty list is broadcast so listeners are not left
                    // waiting.
                    Intent mIntent = new Intent();
                    mIntent.setAction(CHECK_IN_OUT_OVERVIEW);
                    mIntent.putParcelableArrayListExtra(DATA, kids);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
                }
            }
        });
    }

    /**
     * Convenience overload that always sends the check-out push; its third argument is forwarded
     * into the showPickedUpKids position of the full overload.
     */
    public static void logOutChild(final Context context, final Kid kid, final boolean showPrimary, final String pickUpText, final Date checkOutDate, final UpdateCallback callback) {
        Helper.logOutChild(context, kid, showPrimary, pickUpText, checkOutDate, true, callback);
    }

    /**
     * Checks a kid out for the current user role and reports through callback.saved exactly once
     * on every path. On success the push, when enabled, is sent only after the callback. A failure
     * passes a null kid and the ParseException when there is one; a missing role or object passes
     * null for both.
     */
    public static void logOutChild(final Context context, final Kid kid, final boolean showPickedUpKids, final String pickUpText, final Date checkOutDate, final boolean shouldSendPush, final UpdateCallback callback) {
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole myUserRole, ParseException e) {
                if(e == null) {
                    if (myUserRole != null) {

                        // Get latest value from Parse!!
                        ParseObject childObj = ParseObject.createWithoutData("kids", kid.getId());
                        // The kid is fetched fresh by id, not taken from the caller's Kid, so
                        // fields changed by others since listing are kept and only the check-out
                        // fields below are changed.
                        childObj.fetchInBackground(new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject object, ParseException e) {
                                if (e == null) {
                                    if (object != null) {

                                        // When no date is given, the current moment is used;
                                        // getTime returns the same instant whatever the calendar's
                                        // locale.
                                        object.put("checkInOutDate", checkOutDate != null ? checkOutDate : Calendar.getInstance(new Locale("sv", "SE")).getTime());
                                        object.put("kidCheckIn", false);
                                        // This path writes action 2 with setLog true; the check-in
                                        // path writes 1 and the update path 3, so these fields
                                        // record which operation last touched the kid.
                                        object.put("action", 2);
                                        object.put("setLog", true);

                                        // pickupInfo is always removed. The other pickup fields
                                        // are removed only when present, which clears every pickup
                                        // detail so the next check-in starts clean.
                                        object.remove("pickupInfo");

                                        if(object.get("timeToPickUp") != null) {
                                            object.remove("timeToPickUp");
                                        }

                                        if(object.get("pickupWho") != null) {
                                            object.remove("pickupWho");
                                        }

                                        if(object.get("who_will_pick_up") != null) {
                                            object.remove("who_will_pick_up");
                                        }

                                        if(object.get("alternative_pickupWho") != null) {
                                            object.remove("alternative_pickupWho");
                                        }

                                        // Both the user pointer and the user role pointer of the
                                        // person checking out are stored; getChildren reads the
                                        // role pointer back when it builds the checker list.
                                        object.put("whoCheckInOut", myUserRole.getUser());
                                        object.put("who_check_in_out", myUserRole);
                                        object.put("setNotice", true);

                                        // All changes go out in one background save; nothing is
                                        // visible on the server until it succeeds.
                                        object.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e == null) {

                                                    List<UserInterface> checkedOutList = new ArrayList<>();
                                                    // The role was just written above, so this normally
                                                    // holds; if it did not, the Kid would carry a null
                                                    // checker list.
                                                    if(object.get("who_check_in_out") != null && object.get("who_check_in_out") instanceof  ParseObject) {
                                                        // Staff become a Teacher and others a Parent, here
                                                        // keyed by user object id with the role id set
                                                        // through setUrId. Names come from getFirstName and
                                                        // getLastName rather than the given-name helper used
                                                        // in getChildren.
                                                        if(myUserRole.getIsStaff()) {
                                                            Timber.v("USER ROLE IS STAFF LOG OUT");
                                                            Teacher teacher = new Teacher(myUserRole.getUser().getObjectId(), myUserRole.getUser().getFirstName(), myUserRole.getUser().getLastName(), myUserRole.getUser().getImage(), myUserRole.getUser().getThumbImage(), myUserRole.getRelation());
                                                            teacher.setUrId(myUserRole.getObjectId());
                                                            checkedOutList.add(teacher);
                                                        } else {
                                                            Parent parent = new Parent(myUserRole.getUser().getObjectId(), myUserRole.getUser().getFirstName(), myUserRole.getUser().getLastName(), myUserRole.getUser().getImage(), myUserRole.getUser().getThumbImage(), myUserRole.getRelation());
                                                            parent.setUrId(myUserRole.getObjectId());
                                                            checkedOutList.add(parent);
                                                        }
                                                    } else {
                                                        checkedOutList = null;
                                                    }

                                                    // The rebuilt Kid has position flag 0 and null
                                                    // pickup and time-to-pick-up, matching the fields
                                                    // just removed; pickupInfo reads back as null for
                                                    // the same reason.
                                                    Kid actualKid = new Kid(object.getObjectId(),
                                                            object.get("kidName") != null ? object.getString("kidName") : null,
                                                            object.get("firstName") != null ? object.getString("firstName") : null,
                                                            object.get("lastName") != null ? object.getString("lastName") : null,
                                                            object.get("department") != null ? object.getString("department") : null,
                                                            object.get("kidImage") != null ? object.getParseFile("kidImage").getUrl() : null,
                                                            object.get("kidImage_thumb") != null ? object.getParseFile("kidImage_thumb").getUrl() : null,
                                                            0,
                                                            checkedOutList,
                                                            object.get("checkInOutDate") != null ? object.getDate("checkInOutDate") : null,
                                                            null,
                                                            null,
                                                            null,
                                                            object.get("pickupInfo") != null ? object.getString("pickupInfo") : null,
                                                            0,
                                                            object.getString("school"),
                                                            object.getString("checkInOut_pinned_note"),
                                                            object.getString("checkInOut_s_note"));

                                                    // Department id and birth date are copied the same
                                                    // way as in getChildren, so a check-out result looks
                                                    // like a freshly listed kid.
                                                    actualKid.setDepartmentId(object.get("departmentPointer") != null ? object.getParseObject("departmentPointer").getObjectId() : null);
                                                    actualKid.setBirthdate(object.getDate("birth_date"));

                                                    // The caller gets the result before any push work
                                                    // starts, and a later push failure never reaches
                                                    // this callback.
                                                    callback.saved(actualKid, true, null);

                                                    // Handle push here (send to installations)

                                                    if (shouldSendPush) {
                                                        // The given checkOutDate goes to sendPush; when it
                                                        // is null, the time shown in the push falls back to
                                                        // the current time there.
                                                        sendPush(context, actualKid, myUserRole, PushType.CHECK_OUT, checkOutDate);
                                                    }
                                                } else {
                                                    // revert drops the unsaved local changes on the
                                                    // fetched object, so the in-memory copy matches the
                                                    // server again after a failed save.
                                                    object.revert();

                                                    callback.saved(null, false, e);
                                                }
                                            }
                                        });
                                    } else {
                                        // The fetch returned no object and no error, so the
                                        // failure is reported with a null exception.
                                        callback.saved(null, false, null);
                                    }
                                } else {
                                    callback.saved(null, false, e);
                                }
                            }
                        });
                    } else {
                        // No current user role: nothing is fetched, and the caller gets a failure
                        // without an exception.
                        callback.saved(null, false, null);
                    }
                } else {
                    Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");

                    // The role lookup error is passed through unchanged.
                    callback.saved(null, false, e);
                }
            }
        });
    }

    /**
     * Convenience overload that always sends the check-in or update push.
     */
    public static void logInChild(final Context context, final Kid kid, final String pickUpText, final UserInterface pickUpObj, final ArrayList<String> timeToPickUp, final Date checkInDate, final Action action, final UpdateCallback callback) {
        Helper.logInChild(context, kid, pickUpText, pickUpObj, timeToPickUp, checkInDate, action, true, callback);
    }

    /**
     * Checks a kid in or updates its check-in details, depending on action, and reports through
     * callback.saved once per path. A pickup person, when given, is written as a pointer and
     * matched to the user role that links them to this kid before saving. The save itself happens
     * in onSaveLogInKid.
     */
    public static void logInChild(final Context context, final Kid kid, final String pickUpText, final UserInterface pickUpObj, final ArrayList<String> timeToPickUp, final Date checkInDate, final Action action, final boolean shouldSendPush, final UpdateCallback callback) {
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(final UserRole myUserRole, ParseException e) {
                if(e == null) {
                    if (myUserRole != null) {

                        ParseQuery<ParseObject> query = ParseQuery.getQuery("kids");
                        // The school constraint means a kid id from another school comes back as
                        // an error, not as an object.
                        query.whereEqualTo("school", kid.getSchool());
                        // who_will_pick_up is included so its current value is readable when
                        // deciding whether to remove it.
                        query.include("who_will_pick_up");
                        query.include("who_check_in_out.user");
                        query.getInBackground(kid.getId(), new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject object, ParseException e) {
                                if (e == null) {
                                    if (object != null) {
                                        // Picking up the kid
                                        if(pickUpObj != null) {
                                            // This mutates the caller's object, so the same
                                            // instance later placed in the Kid's pickup list shows
                                            // as selected.
                                            pickUpObj.setIsSelected(1);

                                            // A Parent is stored as a _User pointer and anything
                                            // else as an alternative_contacts pointer; the other
                                            // field is removed, so at most one pickup pointer is
                                            // set.
                                            if(pickUpObj instanceof Parent) {
                                                object.put("pickupWho", ParseObject.createWithoutData("_User", pickUpObj.getId()));
                                                if(object.get("alternative_pickupWho") != null) object.remove("alternative_pickupWho");
                                            } else {
                                                object.put("alternative_pickupWho", ParseObject.createWithoutData("alternative_contacts", pickUpObj.getId()));
                                                if(object.get("pickupWho") != null) object.remove("pickupWho");
                                            }

                                            UserRoleHelper helper = new UserRoleHelper();

                                            // The boolean tells the helper whether the id belongs
                                            // to a user or to an alternative contact, so it can
                                            // find the roles that person holds.
                                            helper.getParentUserRolesFromUser(pickUpObj.getId(), pickUpObj instanceof Parent).continueWith(new Continuation<List<UserRole>, Void>() {
                                                @Override
                                                public Void then(Task<List<UserRole>> task) throws Exception {
                                                    // A faulted task ends the flow with its error cast
                                                    // to ParseException; a null or empty result ends it
                                                    // as a failure with no exception and no save.
                                                    if(!task.isFaulted()) {
                                                        if(task.getResult() != null) {
                                                            if(task.getResult().size() > 0) {
                                                                UserRole userRole = null;

                                                                // Picks the first role that points at this same kid;
                                                                // roles without a kid, or for other kids, are
                                                                // skipped.
                                                                for(UserRole role : task.getResult()) {
                                                                    if(role.getKid() != null) {
                                                                        if(role.getKid().getObjectId().equals(object.getObjectId())) {
                                                                            userRole = role;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                                // The who_will_pick_up pointer is set when a
                                                                // matching role is found and cleared otherwise, so
                                                                // it never points at a role belonging to another
                                                                // kid.
                                                                if(userRole != null) {
                                                                    object.put("who_will_pick_up", userRole);
                                                                } else if(object.get("who_will_pick_up") != null) {
                                                                    object.remove("who_will_pick_up");
                                                                }

                                                                // The school passed on comes from the first returned
                                                                // role, whichever role matched above.
                                                                Helper.onSaveLogInKid(context, kid, task.getResult().get(0).getSchool(), pickUpText, pickUpObj, timeToPickUp, checkInDate, action, myUserRole, object, shouldSendPush, callback);
                                                            } else {
                                                                callback.saved(null, false, null);
                                                            }
                                                        } else {
                                                            callback.saved(null, false, null);
                                                        }
                                                    } else {
                                                        callback.saved(null, false, (ParseException) task.getError());
                                                    }
                                                    return null;
                                                }
                                            });
                                        } else {
                                            // Without a pickup person, all three pickup pointers
                                            // are cleared so a previous pickup does not carry
                                            // over.
                                            if(object.get("pickupWho") != null) object.remove("pickupWho");
                                            if(object.get("who_will_pick_up") != null) object.remove("who_will_pick_up");
                                            if(object.get("alternative_pickupWho") != null) object.remove("alternative_pickupWho");

                                            Timber.v("REMOVE IF HAS VALUES!");
                                            // Here the school passed on comes from the current
                                            // user's role.
                                            Helper.onSaveLogInKid(context, kid, myUserRole.getSchool(), pickUpText, pickUpObj, timeToPickUp, checkInDate, action, myUserRole, object, shouldSendPush, callback);
                                        }
                                    } else {
                                        Timber.v("CALLBACK 3");
                                        // The query gave no object and no error.
                                        callback.saved(null, false, null);
                                    }
                                } else {
                                    Timber.v("CALLBACK 4");
                                    // The query error is passed through, for example when the id
                                    // is not found in this school.
                                    callback.saved(null, false, e);
                                }
                            }
                        });
                    } else {
                        Timber.v("CALLBACK 4.1");
                        // No current user role, so the kid is not queried.
                        callback.saved(null, false, null);
                    }
                } else {
                    Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");

                    Timber.v("CALLBACK 5");
                    // The role lookup error is passed through unchanged.
                    callback.saved(null, false, e);
                }
            }
        });
    }

    /**
     * Writes the check-in or update fields on the already loaded kid, saves it and builds the
     * result Kid. It also decides which user role appears as the checker: the current role for
     * LOG_IN, and the role already stored on the kid for any other action.
     */
    private static void onSaveLogInKid(final Context context, final Kid kid, String school, final String pickUpText, final UserInterface pickUpObj, final ArrayList<String> timeToPickUp, final Date checkInDate, final Action action, final UserRole urCheckInOut, final ParseObject object, final boolean shouldSendPush, final UpdateCallback callback) {
        // Checking in or updating always clears the sickness flag and its related fields.
        object.put("kidSick", false);
        object.remove("sickness");
        object.remove("sicknessInfo");
        object.remove("BackFrSicknessDate");
        object.remove("backFrSickness");

        // The list needs at least two elements, hours then minutes; ["15", "30"] becomes "15:30".
        // A null list removes any stored time.
        if(timeToPickUp != null) {
            object.put("timeToPickUp", timeToPickUp.get(0) + ":" + timeToPickUp.get(1));
        } else {
            object.remove("timeToPickUp");
        }

        object.put("kidCheckIn", true);
        // setNotice is written as true on both the check-in and the update path.
        object.put("setNotice", true);

        // Final so the save callback can read it; it is the role shown as checker in the returned
        // Kid, not necessarily the current user.
        final UserRole finalUrCheckInOut;

        PushType pushType;
        // A real check-in writes action 1, turns logging on, stores the date and replaces the
        // checker with the current user and role.
        if(action == Action.LOG_IN) {
            pushType = PushType.CHECK_IN;
            object.put("action", 1);
            object.put("setLog", true);
            object.put("checkInOutDate", checkInDate);
            object.put("whoCheckInOut", urCheckInOut.getUser());

            // When the role is null the checker pointer is left untouched and the returned Kid
            // gets no checker list.
            if(urCheckInOut != null) {
                object.put("who_check_in_out", urCheckInOut);
                finalUrCheckInOut = urCheckInOut;
            } else {
                finalUrCheckInOut = null;
            }
        } else {
            // An update writes action 3 with logging off and records the current user only in
            // notice_user_id, so the original checker stays the one shown.
            pushType = PushType.CHECK_UPD;
            object.put("setLog", false);
            object.put("notice_user_id", urCheckInOut.getUser().getObjectId());
            object.put("action", 3);

            // The existing checker role is read back from the loaded object; it is usable with its
            // user fields because logInChild's query includes who_check_in_out.user.
            if(object.get("who_check_in_out") != null && object.get("who_check_in_out") instanceof ParseObject) {
                finalUrCheckInOut = (UserRole) object.getParseObject("who_check_in_out");
            } else {
                finalUrCheckInOut = null;
            }
        }

        object.put("kidCheckIn", true);

        // Effectively final copy of the push type so the anonymous callback can capture it.
        PushType finalPushType = pushType;
        object.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {

                // On success the Kid is built from the saved object, so its fields reflect exactly
                // what was stored.
                if (e == null) {

                    ArrayList<UserInterface> pickedList = new ArrayList<>();

                    List<UserInterface> checkInOutList = new ArrayList<>();

                    // The pickup list holds the caller's pickUpObj only when a matching
                    // who_will_pick_up role was saved; a picker without a matching role gives a
                    // null list.
                    if(object.get("who_will_pick_up") != null && object.get("who_will_pick_up") instanceof ParseObject && pickUpObj != null) {
                        pickedList.add(pickUpObj);
                    } else {
                        pickedList = null;
                    }

                    // Staff become a Teacher and others a Parent, keyed by user object id with the
                    // role id set through setUrId, as on the check-out path.
                    if(finalUrCheckInOut != null) {
                        if(finalUrCheckInOut.getIsStaff()) {
                            Teacher teacher = new Teacher(finalUrCheckInOut.getUser().getObjectId(), finalUrCheckInOut.getUser().getFirstName(), finalUrCheckInOut.getUser().getLastName(), finalUrCheckInOut.getUser().getImage(), finalUrCheckInOut.getUser().getThumbImage(), finalUrCheckInOut.getRelation());
                            teacher.setUrId(finalUrCheckInOut.getObjectId());
                            checkInOutList.add(teacher);
                        } else {
                            Parent parent = new Parent(finalUrCheckInOut.getUser().getObjectId(), finalUrCheckInOut.getUser().getFirstName(), finalUrCheckInOut.getUser().getLastName(), finalUrCheckInOut.getUser().getImage(), finalUrCheckInOut.getUser().getThumbImage(), finalUrCheckInOut.getRelation());
                            parent.setUrId(finalUrCheckInOut.getObjectId());
                            checkInOutList.add(parent);
                        }
                    } else {
                        checkInOutList = null;
                    }

                    // Position flag 1 marks the kid as belonging to the checked-in list.
                    Kid actualKid = new Kid(object.getObjectId(),
                            object.get("kidName") != null ? object.getString("kidName") : null,
                            object.get("firstName") != null ? object.getString("firstName") : null,
                            object.get("lastName") != null ? object.getString("lastName") : null,
                            object.get("department") != null ? object.getString("department") : null,
                            object.get("kidImage") != null ? object.getParseFile("kidImage").getUrl() : null,
                            object.get("kidImage_thumb") != null ? object.getParseFile("kidImage_thumb").getUrl() : null,
                            1,
                            checkInOutList,
                            object.get("checkInOutDate") != null ? object.getDate("checkInOutDate") : null,
                            null,
                            pickedList,
                            object.get("timeToPickUp") != null ? object.getString("timeToPickUp") : null,
                            object.get("pickupInfo") != null ? object.getString("pickupInfo") : null,
                            0,
                            object.getString("school"),
                            object.getString("checkInOut_pinned_note"),
                            object.getString("checkInOut_s_note"));

                    actualKid.setDepartmentId(object.get("departmentPointer") != null ? object.getParseObject("departmentPointer").getObjectId() : null);
                    actualKid.setBirthdate(object.getDate("birth_date"));

                    // The result is delivered before the push is sent, so UI updates do not wait
                    // on network calls for notifications.
                    callback.saved(actualKid, true, null);

                    // Handle push here (send to installations)
                    if (shouldSendPush) {
                        // The push is signed with the current user's role even for updates, where
                        // the returned Kid shows the original checker.
                        sendPush(context, actualKid, urCheckInOut, finalPushType, checkInDate);
                    }
                } else {
                    // A failed save reverts the object's unsaved changes, including the pickup
                    // pointers set in logInChild, before reporting the error.
                    object.revert();

                    callback.saved(null, false, e);
                }
            }
        });
    }

    /**
     * First calls the cloud function "setUpdKidBool" for the kid, then sends the notifications
     * whatever its outcome. Only a response of "true" lets checkInDate set the time shown in the
     * message; a false response or an error falls back to the current time. CHECK_UPD also sends a
     * second push to teachers.
     */
    public static void sendPush(final Context context, final Kid actualKid, final UserRole urCheckInOut, final PushType pushType, final Date checkInDate) {

        // Throws if urCheckInOut is null, so callers must pass the role that performed the action.
        final String schoolName = urCheckInOut.getSchool();

        HashMap<String, String> params = new HashMap<>();
        params.put("schoolName", schoolName);
        params.put("kidObjId", actualKid.getId());
        params.put("meObjId", urCheckInOut.getUser().getObjectId());

        // Parameters are the school name, the kid id and the acting user's id, all sent as
        // strings.
        ParseCloud.callFunctionInBackground("setUpdKidBool", params, new FunctionCallback<String>() {
            @Override
            public void done(String responseStatus, ParseException e) {
                if(e == null) {

                    if(responseStatus.equals("true")) {
                        // The calendar starts at the current time and is moved to checkInDate only
                        // when one was given.
                        Calendar gregorianCalendar = Calendar.getInstance(new Locale("sv", "SE"));
                        if(checkInDate != null) {
                            gregorianCalendar.setTime(checkInDate);
                        }

                        int hours = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
                        int minutes = gregorianCalendar.get(Calendar.MINUTE);
                        // Zero-pads hours and minutes to two digits, so 7:05 becomes "07:05" and
                        // 14:30 stays "14:30".
                        final String checkDate = (hours < 10 ? "0" + String.valueOf(hours) : String.valueOf(hours)) + ":" + (minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes));

                        ArrayList<String> selectedKidId = new ArrayList<>();
                        // A one-element id list, because the kid push filter matches a list of kid
                        // ids.
                        selectedKidId.add(actualKid.getId());
                        // An update notifies the kid's related users and also the department's
                        // teachers; check-in and check-out notify only the related users.
                        if(pushType == PushType.CHECK_UPD) {
                            sendPushFunction(context, selectedKidId, actualKid, urCheckInOut, checkDate, pushType);
                            sendPushUpdateToTeachers(context, actualKid, urCheckInOut, checkDate);
                        } else {
                            sendPushFunction(context, selectedKidId, actualKid, urCheckInOut, checkDate, pushType);
                        }
                    } else {

                        // Any response other than "true" ignores checkInDate and formats the
                        // current time instead.
                        Calendar gregorianCalendar = Calendar.getInstance(new Locale("sv", "SE"));
                        int hours = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
                        int minutes = gregorianCalendar.get(Calendar.MINUTE);
                        final String checkDate = (hours < 10 ? "0" + String.valueOf(hours) : String.valueOf(hours)) + ":" + (minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes));

                        ArrayList<String> selectedKidId = new ArrayList<>();
                        selectedKidId.add(actualKid.getId());
                        if(pushType == PushType.CHECK_UPD) {
                            sendPushFunction(context, selectedKidId, actualKid, urCheckInOut, checkDate, pushType);
                            sendPushUpdateToTeachers(context, actualKid, urCheckInOut, checkDate);
                        } else {
                            sendPushFunction(context, selectedKidId, actualKid, urCheckInOut, checkDate, pushType);
                        }
                    }
                } else {
                    // A failed cloud call is only logged; notifications still go out with the
                    // current time.
                    Timber.v("ERROR SETTING KID UPD BOOL: %s: %s", e.getCode(), e.getMessage());

                    Calendar gregorianCalendar = Calendar.getInstance(new Locale("sv", "SE"));
                    int hours = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
                    int minutes = gregorianCalendar.get(Calendar.MINUTE);
                    final String checkDate = (hours < 10 ? "0" + String.valueOf(hours) : String.valueOf(hours)) + ":" + (minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes));

                    ArrayList<String> selectedKidId = new ArrayList<>();
                    selectedKidId.add(actualKid.getId());
                    if(pushType == PushType.CHECK_UPD) {
                        sendPushFunction(context, selectedKidId, actualKid, urCheckInOut, checkDate, pushType);
                        sendPushUpdateToTeachers(context, actualKid, urCheckInOut, checkDate);
                    } else {
                        sendPushFunction(context, selectedKidId, actualKid, urCheckInOut, checkDate, pushType);
                    }
                }
            }
        });

    }

    /**
     * Sends the teacher update push. No kid id list is passed because the teacher filter matches
     * on the kid's department instead.
     */
    private static void sendPushUpdateToTeachers(Context context, Kid actualKid, UserRole urCheckInOut, String checkDate) {
        sendPushFunction(context, null, actualKid, urCheckInOut, checkDate, PushType.CHECK_UPD_TEACHERS);
    }

    /**
     * Combines the recipient filter and the payload into one map under "array" and "pushData" and
     * hands it to PushHelper.
     */
    private static void sendPushFunction(Context context, ArrayList<String> selectedKidId, Kid actualKid, UserRole urCheckInOut, String checkDate, PushType pushType) {

        List<List<Object>> parameters = getInstallParams(selectedKidId, actualKid, urCheckInOut, pushType);
        // A kid without a first name is shown as the literal text "null" in the message arguments.
        HashMap<String, Object> tPush = getPushQuery(context, actualKid.getFirstName() != null ? actualKid.getFirstName() : "null", checkDate, urCheckInOut, pushType);

        HashMap<String, Object> params = new HashMap<>();
        params.put("array", parameters);
        params.put("pushData", tPush);

        // The null callback means no success or failure from sending is reported back to any
        // caller.
        PushHelper.sendPushInBackground(params, null);
    }

    /**
     * Builds the push payload. It chooses the message key and arguments from the PushType and adds
     * the sender's first name and relation as the second argument list. School details go in as
     * extras, with dest_type taken from msgType.
     */
    private static HashMap<String, Object> getPushQuery(Context context, String kidName, String checkDate, UserRole urCheckInOut, PushType pushType) {

        ArrayList<Object> showArgs = new ArrayList<>();
        String showStr = "";
        String toWhom = PUSH_COMMON_FROM_WHO;
        // The default of 1 survives only for CHECK_UPD_TEACHERS; the other named types set 2 and
        // any other type sets -1.
        int msgType = 1;

        switch (pushType) {
            case CHECK_IN:
                msgType = 2;
                showStr = PUSH_CHECK_IN_TITLE_2;
                // Check-in and check-out messages take two arguments, the kid's name and the
                // "HH:MM" time.
                showArgs.add(kidName);
                showArgs.add(checkDate);
                break;
            case CHECK_OUT:
                msgType = 2;
                showStr = PUSH_CHECK_OUT_TITLE_2;
                showArgs.add(kidName);
                showArgs.add(checkDate);
                break;
            case CHECK_UPD:
                msgType = 2;
                showStr = PUSH_CHECK_UPD_TITLE_2;
                // Update messages carry only the kid's name, so the time computed in sendPush is
                // not shown.
                showArgs.add(kidName);
                break;
            case CHECK_UPD_TEACHERS:
                showStr = Helper.PUSH_CHECK_UPD_TITLE_2;
                showArgs.add(kidName);
                break;
            default:
                // Any other type gets dest_type -1 and an empty message key.
                msgType = -1;
                showArgs.add(kidName);
                break;
        }

        ArrayList<Object> arg = new ArrayList<>();
        // The sender's first name, or the literal text "null" when the role has no user or the
        // user has no first name.
        arg.add(urCheckInOut.getUser() != null ? urCheckInOut.getUser().getFirstName() != null ? urCheckInOut.getUser().getFirstName() : "null" : "null");
        // The relation, with the same "null" text fallback.
        arg.add(urCheckInOut.getRelation() != null ? urCheckInOut.getRelation() : "null");

        HashMap<String, Object> extras = new HashMap<>();
        extras.put("school_name", urCheckInOut.getSchool());
        // Requires a school pointer on the role; its object id is sent alongside the school name
        // and a display name resolved for this context.
        extras.put("school_id", urCheckInOut.getSchoolPointer().getObjectId());
        extras.put("school_display_name", UIUtilsKotlinKt.getSchoolName(context, urCheckInOut.getSchool(), false));
        extras.put("dest_type", msgType);

        // The three null arguments are passed through to PushHelper unchanged.
        return PushHelper.getPushQuery(null, FROM, showStr, showArgs, toWhom, arg, null, null, extras);
    }

    /**
     * Builds the recipient filter as a list of conditions, each a four-element list: operator key,
     * field name, value and table key, always the user role settings table. Kid pushes target
     * users linked to the kid whose setting for this push type is not false. Teacher pushes target
     * non-parent roles active in the kid's department whose check_info_push is not false.
     */
    private static List<List<Object>> getInstallParams(List<String> selectedKidId, Kid actualKid, UserRole urCheckInOut, PushType pushType) {
        List<List<Object>> params = new ArrayList<>();

        // The same school condition object is added in both branches.
        List<Object> inner_1 = new ArrayList<>();
        inner_1.add(PQKey.EQUALTO.getValue());
        inner_1.add("school");
        inner_1.add(urCheckInOut.getSchool());
        inner_1.add(PQTable.USER_ROLE_SETTINGS.getValue());

        // Leaves out the acting user, so nobody is notified about their own action.
        List<Object> inner_2 = new ArrayList<>();
        inner_2.add(PQKey.NOTEQUALTO.getValue());
        inner_2.add("user_object_id");
        inner_2.add(urCheckInOut.getUser().getObjectId());
        inner_2.add(PQTable.USER_ROLE_SETTINGS.getValue());

        // Only roles whose status matches UserRoleStatus.Active receive the push.
        List<Object> inner_3 = new ArrayList<>();
        inner_3.add(PQKey.EQUALTO.getValue());
        inner_3.add("status");
        inner_3.add(UserRoleStatus.Active.getValue());
        inner_3.add(PQTable.USER_ROLE_SETTINGS.getValue());

        if(pushType != PushType.CHECK_UPD_TEACHERS) {
            List<Object> inner_4 = new ArrayList<>();
            inner_4.add(PQKey.CONTAINEDIN.getValue());
            inner_4.add("kids");
            // Matches roles whose "kids" field is among the given ids; sendPush passes just the
            // one kid's id.
            inner_4.add(selectedKidId);
            inner_4.add(PQTable.USER_ROLE_SETTINGS.getValue());

            List<Object> inner_5 = new ArrayList<>();
            inner_5.add(PQKey.NOTEQUALTO.getValue());
            // The preference field depends on the type: check_in_push, check_out_push, or
            // check_info_push for updates.
            inner_5.add(Helper.returnValueForPushType(pushType));
            inner_5.add(false);
            inner_5.add(PQTable.USER_ROLE_SETTINGS.getValue());

            // The kid condition comes first, then school, preference, sender exclusion and status;
            // the teacher branch uses the same layout with its own conditions.
            params.add(inner_4);
            params.add(inner_1);
            params.add(inner_5);
            params.add(inner_2);
            params.add(inner_3);
        } else { // TEACHERS
            // Keeps only roles flagged as not being a parent, which is how teachers are picked
            // out.
            List<Object> inner_4_t = new ArrayList<>();
            inner_4_t.add(PQKey.EQUALTO.getValue());
            inner_4_t.add("is_parent");
            inner_4_t.add(false);
            inner_4_t.add(PQTable.USER_ROLE_SETTINGS.getValue());

            ArrayList<String> depArr = new ArrayList<>();
            // The kid's department id can be null when the kid had no department pointer, in which
            // case the list holds a single null.
            depArr.add(actualKid.getDepartmentId());

            List<Object> inner_5_t = new ArrayList<>();
            inner_5_t.add(PQKey.CONTAINEDIN.getValue());
            inner_5_t.add("active_departments");
            inner_5_t.add(depArr);
            inner_5_t.add(PQTable.USER_ROLE_SETTINGS.getValue());

            List<Object> inner_6_t = new ArrayList<>();
            inner_6_t.add(PQKey.NOTEQUALTO.getValue());
            inner_6_t.add("check_info_push");
            inner_6_t.add(false);
            inner_6_t.add(PQTable.USER_ROLE_SETTINGS.getValue());

            // Teacher order: non-parent, school, department, preference, sender exclusion, status.
            params.add(inner_4_t);
            params.add(inner_1);
            params.add(inner_5_t);
            params.add(inner_6_t);
            params.add(inner_2);
            params.add(inner_3);
        }

        return params;
    }

    /**
     * Maps a push type to the settings field that stores whether the user wants it; CHECK_UPD and
     * every other type fall back to check_info_push.
     */
    private static Object returnValueForPushType(PushType pushType) {
        Object value;
        switch (pushType) {
            case CHECK_IN:
                value = "check_in_push";
                break;
            case CHECK_OUT:
                value = "check_out_push";
                break;
            default:
                value = "check_info_push";
                break;
        }
        return value;
    }

    /**
     * Returns the index of the first kid with a non-null department equal to actualDep whose
     * updated flag is 0, or kids.size() when none matches. Example: departments [A, B, B] with all
     * flags 0 and actualDep B gives 1; actualDep C gives 3, which appends at the end.
     */
    static int getNewPositionForKid(ArrayList<Kid> kids, String actualDep) {
        int newPos = kids.size();

        for(int i = 0; i < kids.size(); i++) {
            if(kids.get(i).getDepartment() != null) {
                if(kids.get(i).getUpdated() == 0) {
                    if(kids.get(i).getDepartment().equals(actualDep)) {
                        newPos = i;
                        break;
                    }
                }
            }
        }

        return newPos;
    }

    /**
     * Loads today's schedule and the kid's parents and relatives, and reports once through
     * FetchCallback. When no schedule row exists for this year, the relatives are read from the
     * kid object itself and the schedule is null. Relatives already cached on the Kid are used as
     * they are, without querying.
     */
    static void getScheduleAndParents(Context context, final Kid kid, final FetchCallback callback) {

        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole myUserRole, ParseException e) {
                if(e == null) {
                    if (myUserRole != null) {
                        // The pointer is built from the id alone; it is used only as the match
                        // value for kid_owner.
                        ParseObject childObj = ParseObject.createWithoutData("kids", kid.getId());

                        ParseQuery<ParseObject> query = ParseQuery.getQuery("kids_schedule");
                        query.whereEqualTo("school", myUserRole.getSchool());
                        query.whereEqualTo("kid_owner", childObj);
                        // The schedule year is stored as text, so the current year number is
                        // converted to a string before matching.
                        query.whereEqualTo("year", String.valueOf(Calendar.getInstance(new Locale("sv", "SE")).get(Calendar.YEAR)));
                        // Including the kid's relatives with their users and alternative contacts
                        // lets the list below be built from this single query.
                        query.include("kid_owner.relatives.user");
                        query.include("kid_owner.relatives.alternative_contact");

                        query.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> objects, ParseException e) {
                                List<UserInterface> userInterfaces = new ArrayList<>();
                                if (e == null) {
                                    if (objects.size() > 0) {

                                        // Relatives are parsed only when the Kid has none cached;
                                        // a cached list, even an empty one, is copied as it is.
                                        if(kid.getParentsAndRelatives() == null) {

                                            // Only the first schedule row is used, both for
                                            // relatives and for the schedule.
                                            List<UserRole> kidRel = objects.get(0).getParseObject("kid_owner").getList("relatives");
                                            if(kidRel != null) {
                                                if(kidRel.size() > 0) {
                                                    for(UserRole urId : kidRel) {
                                                        // Roles with a user are added as Parents only while
                                                        // active. Roles without a user become Relatives when
                                                        // they have an alternative contact and their
                                                        // archive_state is missing or not 400. Both kinds
                                                        // start unselected.
                                                        if(urId instanceof ParseObject) {
                                                            if(urId.getUser() != null) {
                                                                if(urId.isActive()) {
                                                                    Parent parent = new Parent(urId.getUser().getObjectId(), urId.getUser().getFirstName(), urId.getUser().getLastName(), urId.getUser().getImage(), urId.getUser().getThumbImage(), urId.getConnection());
                                                                    parent.setIsSelected(0);
                                                                    parent.setUrId(urId.getObjectId());
                                                                    userInterfaces.add(parent);
                                                                }
                                                            } else {
                                                                if(urId.getAlternativeContact() != null) {
                                                                    if(urId.get("archive_state") == null || urId.getInt("archive_state") != 400) {

                                                                        Relative relative = new Relative(
                                                                                urId.getAlternativeContact().getObjectId(),
                                                                                urId.getAlternativeContact().get("first_name") != null ? urId.getAlternativeContact().getString("first_name") : null,
                                                                                urId.getAlternativeContact().get("last_name") != null ? urId.getAlternativeContact().getString("last_name") : null,
                                                                                urId.getAlternativeContact().get("picture") != null ? urId.getAlternativeContact().getParseFile("picture").getUrl() : null,
                                                                                urId.getAlternativeContact().get("picture_thumb") != null ? urId.getAlternativeContact().getParseFile("picture_thumb").getUrl() : null,
                                                                                urId.getRelation());
                                                                        relative.setIsSelected(0);
                                                                        relative.setUrId(urId.getObjectId());
                                                                        userInterfaces.add(relative);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Sorts by role first and then by name, through the
                                                    // combined comparator; this happens only when the
                                                    // kid had relatives to parse.
                                                    Collections.sort(userInterfaces, new UserInterfaceComparator(new SortRoleComparator(), new SortNameComparator()));
                                                }
                                            }
                                        } else {
                                            userInterfaces.addAll(kid.getParentsAndRelatives());
                                        }

                                        // The schedule can be null here too, for example at
                                        // weekends or when the week has no entry.
                                        List<String> scheduleDays = checkDay(objects.get(0));
                                        callback.fetched(true, scheduleDays, userInterfaces, null);
                                    } else {

                                        // Without a schedule row, the kid is queried directly so
                                        // the caller still gets its relatives.
                                        if(kid.getParentsAndRelatives() == null) {

                                            ParseQuery<ParseObject> query6 = ParseQuery.getQuery("kids");
                                            // Matching on objectId and school, instead of getting
                                            // by id, makes a kid outside the user's school come
                                            // back as an empty result, not an error.
                                            query6.whereEqualTo("objectId", kid.getId());
                                            query6.whereEqualTo("school", myUserRole.getSchool());
                                            query6.include("relatives.user");
                                            query6.include("relatives.alternative_contact");

                                            query6.findInBackground(new FindCallback<ParseObject>() {
                                                @Override
                                                public void done(List<ParseObject> objects, ParseException e) {
                                                    if(e == null) {
                                                        if(objects.size() > 0) {
                                                            List<UserRole> kidRel = objects.get(0).getList("relatives");
                                                            if(kidRel != null) {
                                                                if(kidRel.size() > 0) {
                                                                    for(UserRole urId : kidRel) {

                                                                        if(urId instanceof ParseObject) {
                                                                            if(urId.getUser() != null) {
                                                                                if(urId.isActive()) {
                                                                                    Parent parentRel = new Parent(urId.getUser().getObjectId(), urId.getUser().getFirstName(), urId.getUser().getLastName(), urId.getUser().getImage(), urId.getUser().getThumbImage(), urId.getConnection());
                                                                                    parentRel.setIsSelected(0);
                                                                                    parentRel.setUrId(urId.getObjectId());
                                                                                    userInterfaces.add(parentRel);
                                                                                }
                                                                            } else {
                                                                                // Same filters as the schedule path: active users
                                                                                // become Parents, and unarchived alternative
                                                                                // contacts become Relatives.
                                                                                if(urId.getAlternativeContact() != null && (urId.get("archive_state") == null || urId.getInt("archive_state") != 400)) {

                                                                                    Relative relative = new Relative(
                                                                                            urId.getAlternativeContact().getObjectId(),
                                                                                            urId.getAlternativeContact().get("first_name") != null ? urId.getAlternativeContact().getString("first_name") : null,
                                                                                            urId.getAlternativeContact().get("last_name") != null ? urId.getAlternativeContact().getString("last_name") : null,
                                                                                            urId.getAlternativeContact().get("picture") != null ? urId.getAlternativeContact().getParseFile("picture").getUrl() : null,
                                                                                            urId.getAlternativeContact().get("picture_thumb") != null ? urId.getAlternativeContact().getParseFile("picture_thumb").getUrl() : null,
                                                                                            urId.getRelation());
                                                                                    relative.setIsSelected(0);
                                                                                    relative.setUrId(urId.getObjectId());
                                                                                    userInterfaces.add(relative);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Success with a null schedule; these relatives keep
                                                            // the order stored on the kid.
                                                            callback.fetched(true, null, userInterfaces, null);
                                                        } else {
                                                            // The kid was not found in this school.
                                                            callback.fetched(false, null, null, null);
                                                        }
                                                    } else {
                                                        // ERROR
                                                        callback.fetched(false, null, null, e);
                                                    }
                                                }
                                            });
                                        } else {
                                            // Cached relatives are returned with a null schedule
                                            // and no query.
                                            userInterfaces.addAll(kid.getParentsAndRelatives());
                                            callback.fetched(true, null, userInterfaces, null);
                                        }
                                    }
                                } else {
                                    // ERROR
                                    callback.fetched(false, null, null, e);
                                }
                            }

                        });
                    } else {
                        // No current user role, so nothing is queried.
                        callback.fetched(false, null, null, null);
                    }
                } else {
                    Timber.v("USER ROLE ERROR RESULT FAULTED");

                    callback.fetched(false, null, null, e);
                }
            }
        });
    }

    /**
     * Reads today's entry from a weekly schedule row and returns four strings: from time, to time,
     * notice text and a state flag. The flag is "0" for normal times, "1" for missing times with a
     * notice text and "2" when a time holds the literal "ledig". It returns null at weekends, when
     * data is missing, or when times are missing without a notice text.
     */
    private static List<String> checkDay(ParseObject object) {

        // Calendar numbers Sunday as 1 through Saturday as 7, and week numbers follow the sv_SE
        // locale's week rules.
        int dayToday = Calendar.getInstance(new Locale("sv", "SE")).get(Calendar.DAY_OF_WEEK);
        int week = Calendar.getInstance(new Locale("sv", "SE")).get(Calendar.WEEK_OF_YEAR);

        boolean notice = false;
        boolean holiday = false;
        // a missing time that comes with a notice text
        boolean noticeWithText = false;

        // Sunday (1) and Saturday (7) have no schedule entry.
        if(dayToday < 2 || dayToday >= 7) {
            return null;

        } else {

            // Monday maps to index 0 through Friday to 4; a Wednesday (4) reads index 2.
            int day = dayToday - 2;

            String timeFrom;
            String timeTo;

            // Each week is stored under its own key; week 12 is read from "w_12". A missing key
            // gives null and the method returns null.
            JSONArray startJArr = object.getJSONArray("w_" + String.valueOf(week));

            if (startJArr != null) {
                JSONArray fromJArr = null;
                try {
                    // Index 0 holds the from times, 1 the to times and 2 the notice texts; a
                    // missing or malformed entry is only printed and leaves that array null.
                    fromJArr = startJArr.getJSONArray(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONArray toJArr = null;
                try {
                    toJArr = startJArr.getJSONArray(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONArray noticeJarr = null;
                try {
                    noticeJarr = startJArr.getJSONArray(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Both the from array and the to array must exist and be non-empty, or the method
                // falls through to null.
                if (fromJArr != null) {
                    if (fromJArr.length() > 0) {
                        if (toJArr != null) {
                            if (toJArr.length() > 0) {
                                try {
                                    // An unreadable index falls back to "08:00" for the start and
                                    // "16:30" for the end, so a short array still yields times.
                                    timeFrom = fromJArr.getString(day).trim();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    timeFrom = "08:00";
                                }
                                try {
                                    timeTo = toJArr.getString(day).trim();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    timeTo = "16:30";
                                }

                                // The notice stays empty when its array or index is missing.
                                String actNotice = "";
                                try {
                                    if (noticeJarr != null) {
                                        actNotice = noticeJarr.getString(day).trim();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The literal text "null" in either time marks a missing time.
                                if (timeFrom != null) {
                                    if (timeFrom.equals("null")) {
                                        notice = true;
                                    }
                                }

                                if (timeTo != null) {
                                    if (timeTo.equals("null")) {
                                        notice = true;
                                    }
                                }

                                // The literal text "ledig" in either time marks the day as off.
                                if (timeFrom != null) {
                                    if (timeFrom.equals("ledig")) {
                                        holiday = true;
                                    }
                                }

                                if (timeTo != null) {
                                    if (timeTo.equals("ledig")) {
                                        holiday = true;
                                    }
                                }

                                // A missing time counts as a notice with text only when the notice
                                // string is non-empty.
                                if (notice && !actNotice.isEmpty()) {
                                    noticeWithText = true;
                                }

                                // Normal case: both times are present and neither is marked, so
                                // the stored times are returned with flag "0".
                                if (!holiday && !notice) {
                                    List<String> list = new LinkedList<>();
                                    list.add(timeFrom);
                                    list.add(timeTo);
                                    list.add(actNotice);
                                    list.add("0");
                                    return list;

                                } else if (noticeWithText) {
                                    // Missing time with text takes precedence over the off-day
                                    // marker, and the default times stand in for the missing ones.
                                    List<String> list = new LinkedList<>();
                                    list.add("08:00");
                                    list.add("16:30");
                                    list.add(actNotice);
                                    list.add("1");
                                    return list;

                                } else if (holiday) {
                                    // Off day, flagged "2"; the default times are included only to
                                    // keep four entries.
                                    List<String> list = new LinkedList<>();
                                    list.add("08:00");
                                    list.add("16:30");
                                    list.add(actNotice);
                                    list.add("2");
                                    return list;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached for weekends, missing data, or a missing time without notice text.
        return null;
    }

    /**
     * Turns a Parse failure into a user-facing message. A null error gives the generic message,
     * codes 1, 100 and 124 map to the server, connection and timeout messages, and any other code
     * gives the main error message.
     */
    static String getErrorMsg(Context context, ParseException e) {
        if (e == null) {
            return context.getString(R.string.tyra_something_went_wrong_base);
        }
        switch (e.getCode()) {
            case 1:
                return context.getString( R.string.error_server_problems);
            case 100:
                return context.getString( R.string.error_no_internet);
            case 124:
                return context.getString( R.string.error_timeout);
            default:
                return context.getString(R.string.error_main_error_str);
        }
    }

    /**
     * Localizes three stored relation names and returns any other value unchanged; careProvider
     * must not be null, since a switch on a null String throws NullPointerException.
     */
    static String translate(Activity activity, String careProvider) {
        switch (careProvider) {
            case "Pappa":
                return activity.getString(R.string.tyra_dad);
            case "Mamma":
                return activity.getString(R.string.tyra_mom);
            case "V\u00e5rdnadshavare":
                return activity.getString(R.string.tyra_guardian);
            default:
                return careProvider;
        }
    }

    /**
     * Produces one single-element section list per distinct department, in the order each
     * department first appears; kids [A, B, A] give [[A], [B]], and a null department, if present,
     * gets its own section once.
     */
    static ArrayList<ArrayList<Section>> getDepartmentSections(Activity activity, ArrayList<Kid> kids) {
        ArrayList<ArrayList<Section>> sections = new ArrayList<>();
        ArrayList<String> departments = new ArrayList<>();

        for(Kid kid : kids) {
            if(!departments.contains(kid.getDepartment())) {
                departments.add(kid.getDepartment());
            }
        }

        for(String department : departments) {
            ArrayList<Section> departmentSection = new ArrayList<>();
            departmentSection.add(new Section(department, 0));
            sections.add(departmentSection);
        }

        return sections;
    }

    /**
     * Result of a check-in, check-out or update: success carries the rebuilt Kid, and a failure
     * carries a null kid with the ParseException when there was one.
     */
    public interface UpdateCallback {
        void saved(Kid kid, boolean success, ParseException e);
    }

    /**
     * Result of getScheduleAndParents: schedule is the four-string list from checkDay or null,
     * parents is null only on failure, and e is set only when Parse reported an error.
     */
    public interface FetchCallback {
        void fetched(boolean success, List<String> schedule, List<UserInterface> parents, ParseException e);
    }

    /**
     * Callback shape for delivering a kid's parents and relatives with a success flag and an
     * optional ParseException.
     */
    public interface KidsGetParentsAndRelatives {
        void saved(boolean success, List<UserInterface> parentsAndRelatives, ParseException e);
    }
}

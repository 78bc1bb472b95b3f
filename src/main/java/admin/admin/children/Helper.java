/*
 * Loads a school's children from the Parse "kids" class, edits single child rows, and looks up the
 * school, all keyed on the school of the current user role that
 * RealmController.INSTANCE.getCurrent supplies asynchronously. The two loaders, getChildren and
 * fetchChildren, return nothing directly. Each maps query rows into Kid objects and posts them in
 * one local broadcast under its own action, with the list under DATA, so a screen must register a
 * receiver built with getFilter before calling. Edits and the school lookup report through the
 * callback interfaces instead. getDepartmentSectionsWithoutCounted turns a loaded list into the
 * department sections the adapter groups by.
 */
package admin.admin.children;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import enums.Territory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.Kid;
import model.School;
import model.SchoolSubClass;
import model.UserRole;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

public class Helper {

    /**
     * Extra key under which every broadcast from getChildren and fetchChildren carries its
     * ArrayList of Kid parcelables; receivers read it back with getParcelableArrayListExtra.
     */
    public static final String DATA = "se.weltalor.android.tyra.super.children.data";
    /**
     * Broadcast action sent only by getChildren, whose list holds just kids that have a department
     * pointer.
     */
    public static final String SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_OVERVIEW = "se.weltalor.android.tyra.may_not.appear.in.blog.overview";
    /**
     * Broadcast action sent only by fetchChildren, whose kids also carry personal number and birth
     * date.
     */
    static final String SUPER_CHANGE_CHILDREN_NAME = "se.weltalor.android.tyra.super.change.children.name";
    /**
     * Extra key for the localized error text that fetchChildren adds only on its two failure
     * paths; getChildren never sets it.
     */
    static final String SUPER_GET_CHILDREN_ERROR_MSG = "super_get_children_error_msg";

    /**
     * Builds a filter matching every given action, for registering a LocalBroadcastManager
     * receiver; with no arguments the filter matches no action.
     */
    public static IntentFilter getFilter(String... listOfActions) {
        IntentFilter filter = new IntentFilter();
        for (String action: listOfActions) {
            filter.addAction(action);
        }

        return filter;
    }

    /**
     * Loads the current role's kids and broadcasts them under
     * SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_OVERVIEW. Every path sends exactly one broadcast
     * carrying a list: a role lookup error, a missing role, a query error and an empty result. The
     * list is empty when nothing was loaded, and no error extra is added, so a receiver cannot
     * tell a failure from a school with no kids. The method returns at once and the broadcast
     * arrives later from the callbacks.
     */
    public static void getChildren(final Context context) {
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole userRole, ParseException e) {

                // Created before the branches so that each failure path can broadcast the same
                // empty list.
                final ArrayList<Kid> children = new ArrayList<>();

                if (e == null) {
                    if (userRole != null) {
                        // Super userRole got

                        ParseQuery<ParseObject> queryKids = ParseQuery.getQuery("kids");
                        // Kids are matched on their "school" value being equal to the role's
                        // school value.
                        queryKids.whereEqualTo("school", userRole.getSchool());
                        // Drops kids with no department pointer, so here getDepartment is null
                        // only when the pointed department row has no klassName.
                        queryKids.whereExists("departmentPointer");
                        // Sorted by the "department" column and then by kidName; the adapter keeps
                        // this list order inside each section it builds.
                        queryKids.orderByAscending("department");
                        queryKids.addAscendingOrder("kidName");
                        // Includes the pointed department row so klassName can be read from it
                        // below without a second fetch.
                        queryKids.include("departmentPointer");
                        // At most 1000 rows come back, so any further kids of the school are
                        // missing from the broadcast.
                        queryKids.setLimit(1000);
                        queryKids.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> kidObjects, ParseException e) {

                                if (e == null) {
                                    // children query got

                                    Kid currentKid;

                                    // An empty result skips the loop and still broadcasts, through
                                    // the else branch, with an empty list.
                                    if (kidObjects.size() > 0) {
                                        for (int i = 0; i < kidObjects.size(); i++) {
                                            ParseObject object = kidObjects.get(i);
                                            // A missing kidName becomes "??", while other missing
                                            // strings and image URLs stay null. The tagging flag
                                            // is inverted into an int: canBeTagged true gives 0,
                                            // and false or absent gives 1. The unnamed null
                                            // arguments are left unset for this list.
                                            currentKid = new Kid(
                                                    object.getObjectId(),
                                                    object.get("kidName") != null ? object.getString("kidName") : "??",
                                                    object.get("firstName") != null ? object.getString("firstName") : null,
                                                    object.get("lastName") != null ? object.getString("lastName") : null,
                                                    object.get("departmentPointer") != null ? object.getParseObject("departmentPointer").getString("klassName") : null,
                                                    object.get("kidImage") != null ? object.getParseFile("kidImage").getUrl() : null,
                                                    object.get("kidImage_thumb") != null ? object.getParseFile("kidImage_thumb").getUrl() : null,
                                                    null,
                                                    null,
                                                    object.get("canBeTagged") != null && object.getBoolean("canBeTagged") ? 0 : 1,
                                                    null,
                                                    null,
                                                    null,
                                                    object.getString("school")
                                            );
                                            if (currentKid.getDepartment() != null) {
                                                Timber.v("DEBUG KID HAS DEPARTMENT");
                                            } else {
                                                Timber.v("DEBUG KID DOES NOT HAVE DEPARTMENT");
                                            }
                                            children.add(currentKid);
                                        }

                                        Intent intent = new Intent();
                                        intent.setAction(SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_OVERVIEW);
                                        // Kid must implement Parcelable for this call to compile;
                                        // the receiver gets copies, not these objects.
                                        intent.putParcelableArrayListExtra(DATA, children);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                                    } else {
                                        // No children was found
                                        Timber.v("CHILDREN SIZE IS 0");
                                        Intent intent = new Intent();
                                        intent.setAction(SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_OVERVIEW);
                                        intent.putParcelableArrayListExtra(DATA, children);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    }
                                } else {
                                    // Something went wrong.
                                    Timber.v("ERROR: %s:%s",
                                            e.getCode(),
                                            e.getMessage());

                                    // A failed query still broadcasts the empty list, with only a
                                    // log line recording the code and message.
                                    Intent intent = new Intent();
                                    intent.setAction(SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_OVERVIEW);
                                    intent.putParcelableArrayListExtra(DATA, children);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                            }
                        });
                    } else {
                        // No userRole, have to return, no data.
                        Intent intent = new Intent();
                        intent.setAction(SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_OVERVIEW);
                        intent.putParcelableArrayListExtra(DATA, children);
                        // With no role there is no school to query, so the empty list is sent at
                        // once.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                } else {
                    // Something went wrong.
                    Timber.v("ERROR: %s:%s",
                            e.getCode(),
                            e.getMessage());

                    Intent intent = new Intent();
                    intent.setAction(SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_OVERVIEW);
                    intent.putParcelableArrayListExtra(DATA, children);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Performs the same load as getChildren, for the name-editing screen, but broadcasts under
     * SUPER_CHANGE_CHILDREN_NAME. It keeps kids without a department pointer and also sets each
     * kid's personal number and birth date. On either failure it adds a message under
     * SUPER_GET_CHILDREN_ERROR_MSG, taken from getErrorMsg when a context is present and from the
     * exception text otherwise. As in getChildren, each path sends one broadcast.
     */
    static void fetchChildren(final Context context) {
        RealmController.INSTANCE.getCurrent(context, null ,null, new UserRoleCallback() {
            @Override
            public void done(UserRole userRole, ParseException e) {

                final ArrayList<Kid> children = new ArrayList<>();

                if (e == null) {
                    if (userRole != null) {
                        // Super userRole got

                        ParseQuery<ParseObject> queryKids = ParseQuery.getQuery("kids");
                        queryKids.whereEqualTo("school", userRole.getSchool());
                        // Without a whereExists filter, kids lacking a department come back with a
                        // null department, and the adapter puts them in its first section.
                        queryKids.orderByAscending("department");
                        queryKids.addAscendingOrder("kidName");
                        queryKids.include("departmentPointer");
                        queryKids.setLimit(1000);
                        queryKids.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> kidObjects, ParseException e) {
                                // This list shadows the outer one: query outcomes broadcast this
                                // fresh list, while role failures use the outer one, both starting
                                // empty.
                                ArrayList<Kid> children = new ArrayList<>();
                                if (e == null) {
                                    // children query got

                                    Kid currentKid;

                                    if (kidObjects.size() > 0) {
                                        for (int i = 0; i < kidObjects.size(); i++) {
                                            ParseObject object = kidObjects.get(i);
                                            currentKid = new Kid(
                                                    object.getObjectId(),
                                                    object.get("kidName") != null ? object.getString("kidName") : "??",
                                                    object.get("firstName") != null ? object.getString("firstName") : null,
                                                    object.get("lastName") != null ? object.getString("lastName") : null,
                                                    object.get("departmentPointer") != null ? object.getParseObject("departmentPointer").getString("klassName") : null,
                                                    object.get("kidImage") != null ? object.getParseFile("kidImage").getUrl() : null,
                                                    object.get("kidImage_thumb") != null ? object.getParseFile("kidImage_thumb").getUrl() : null,
                                                    null,
                                                    null,
                                                    object.get("canBeTagged") != null && object.getBoolean("canBeTagged") ? 0 : 1,
                                                    null,
                                                    null,
                                                    null,
                                                    object.getString("school")
                                            );
                                            // Only this loader fills these two fields, because the
                                            // name editor shows and edits them; missing values
                                            // stay null.
                                            currentKid.setPersIdNum(object.get("kid_pers_id_num") != null ? object.getString("kid_pers_id_num") : null);
                                            currentKid.setBirthDate(object.get("birth_date") != null ? object.getDate("birth_date") : null);
                                            children.add(currentKid);
                                        }

                                        Intent intent = new Intent();
                                        intent.setAction(SUPER_CHANGE_CHILDREN_NAME);
                                        intent.putParcelableArrayListExtra(DATA, children);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                                    } else {
                                        // No children was found
                                        Timber.v("CHILDREN SIZE IS 0");
                                        Intent intent = new Intent();
                                        intent.setAction(SUPER_CHANGE_CHILDREN_NAME);
                                        intent.putParcelableArrayListExtra(DATA, children);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    }
                                } else {
                                    // Something went wrong.
                                    Timber.v("ERROR: %s:%s",
                                            e.getCode(),
                                            e.getMessage());

                                    // Turns the Parse error code into user-facing text; see
                                    // getErrorMsg for the mapping.
                                    String errorMsg = context != null ? getErrorMsg(context, e) : e.getMessage();

                                    Intent intent = new Intent();
                                    intent.setAction(SUPER_CHANGE_CHILDREN_NAME);
                                    // Only failure broadcasts carry this extra, so its presence
                                    // marks an error while DATA still holds an empty list.
                                    intent.putExtra(SUPER_GET_CHILDREN_ERROR_MSG, errorMsg);
                                    intent.putParcelableArrayListExtra(DATA, children);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                            }
                        });
                    } else {
                        // No userRole, have to return, no data.
                        Intent intent = new Intent();
                        intent.setAction(SUPER_CHANGE_CHILDREN_NAME);
                        intent.putParcelableArrayListExtra(DATA, children);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                } else {
                    // Something went wrong.
                    Timber.v("ERROR: %s:%s",
                            e.getCode(),
                            e.getMessage());

                    String errorMsg = context != null ? getErrorMsg(context, e) : e.getMessage();

                    Intent intent = new Intent();
                    intent.setAction(SUPER_CHANGE_CHILDREN_NAME);
                    intent.putExtra(SUPER_GET_CHILDREN_ERROR_MSG, errorMsg);
                    intent.putParcelableArrayListExtra(DATA, children);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }
        });
    }

    /**
     * Writes a kid's canBeTagged flag to its "kids" row without fetching the row first, and calls
     * callback exactly once on every path, so callback must not be null. A null kid or a kid
     * without an id fails at once with a null exception. The name reported is "??" for a null kid
     * or a null kidName.
     */
    public static void setCanBeTaggedValueForKid(final Kid kid, final boolean value, final SavedCallback callback) {
        if (kid != null) {
            if (kid.getId() != null) {
                // A pointer holding only the id, so the save sends just the fields put below.
                final ParseObject kidPointer = ParseObject.createWithoutData("kids", kid.getId());
                // Discards any unsaved local changes Parse holds for this object before the new
                // values are set.
                kidPointer.revert();
                kidPointer.put("canBeTagged", value);
                // Clears the school notice flag along with the tagging change, as updateOnItem
                // does on every edit.
                kidPointer.put("setNotice", false);
                kidPointer.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            callback.saved(true, kid.getKidName() != null ? kid.getKidName() : "??", value, null);
                        } else {
                            // Drops the failed values so the cached object does not keep a
                            // canBeTagged value that never reached the server.
                            kidPointer.revert();
                            callback.saved(false, kid.getKidName() != null ? kid.getKidName() : "??", value, e);
                        }
                    }
                });
            } else {
                // Without an id there is no row to write, so this reports failure with a null
                // exception.
                callback.saved(false, kid.getKidName() != null ? kid.getKidName() : "??", value, null);
            }
        } else {
            callback.saved(false, "??", value, null);
        }
    }

    /**
     * Looks up the "schools" row whose schoolName equals the current role's school and reports it
     * through callback. Success needs a matching row. A missing role or no match gives false with
     * a null exception, and lookup or query errors pass their exception on. When several rows
     * match, only the first is used.
     */
    public static void getSchool(Context context, final FetchCallback callback) {
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole userRole, ParseException e) {
                if (e == null) {
                    if (userRole != null) {
                        ParseQuery<ParseObject> query = ParseQuery.getQuery("schools");
                        query.whereEqualTo("schoolName", userRole.getSchool());
                        query.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> list, ParseException e) {
                                if (e == null) {
                                    if (list.size() > 0) {
                                        // The name falls back to null when the schoolName column
                                        // is missing; the id always comes from the row.
                                        School school = new School(list.get(0).getObjectId(), list.get(0).get("schoolName") != null ? list.get(0).getString("schoolName") : null);
                                        callback.fetched(true, school, null);
                                    } else {
                                        callback.fetched(false, null, null);
                                    }
                                } else {
                                    Timber.v("ERROR: %s : %s", e.getCode(), e.toString());
                                    callback.fetched(false, null, e);
                                }
                            }
                        });
                    } else {
                        callback.fetched(false, null, null);
                    }
                } else {
                    Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");
                    callback.fetched(false, null, e);
                }
            }
        });
    }

    /**
     * Maps a Parse error to a localized message. Code 1 selects error_server_problems,
     * CONNECTION_FAILED selects error_no_internet, TIMEOUT selects error_timeout and any other
     * code selects error_main_error_str. A null exception selects the generic something-went-wrong
     * text. context must not be null, since every branch reads a string from it.
     */
    public static String getErrorMsg(Context context, ParseException e) {
        String errorMsg;
        if (e != null) {
            switch (e.getCode()) {
                case 1:
                    errorMsg = context.getString(R.string.error_server_problems);
                    break;
                case ParseException.CONNECTION_FAILED:
                    errorMsg = context.getString(R.string.error_no_internet);
                    break;
                case ParseException.TIMEOUT:
                    errorMsg = context.getString(R.string.error_timeout);
                    break;
                default:
                    errorMsg = context.getString(R.string.error_main_error_str);
                    break;
            }
        } else {
            errorMsg = context.getString(R.string.tyra_something_went_wrong_base);
        }

        return errorMsg;
    }

    /**
     * Builds one single-element section list per distinct department, in the order kids first show
     * it, each with count flag 0. For kid departments A, A, B, null the result is [[A,0]],
     * [[B,0]], [[null,0]], and an empty kid list gives an empty result.
     */
    public static ArrayList<ArrayList<Section>> getDepartmentSectionsWithoutCounted(Activity activity, ArrayList<Kid> kids) {
        ArrayList<ArrayList<Section>> departments = new ArrayList<>();

        ArrayList<String> departmentsStr = new ArrayList<>();
        for (Kid kid: kids) {
            // ArrayList.contains compares with equals and accepts null, so a null department is
            // deduplicated like any name.
            if (!departmentsStr.contains(kid.getDepartment())) {
                departmentsStr.add(kid.getDepartment());
            }
        }

        for (String department: departmentsStr) {
            ArrayList<Section> dept = new ArrayList<>();
            dept.add(new Section(department, 0));
            departments.add(dept);
        }

        return departments;
    }

    /**
     * Fetches the current "kids" row for kid, then hands it to updateOnItem, which applies the
     * edits and saves. A fetch error reports that exception, and a null result reports failure
     * with no exception; in both cases the caller's kid is passed back unchanged. kid must not be
     * null, since its id is read at once.
     */
    static void updateChildNameToParse(final boolean mRemovePersNum, final String firstName, final String lastName, final String kidName, final String persIdNumStr, final String kidCentury, final Date birthDate, final Kid kid, final Territory territory, final EditCallback callback) {
        final ParseObject kidObject = ParseObject.createWithoutData("kids", kid.getId());
        // Clears unsaved local changes so only the fetched server values remain before the edits
        // are applied.
        kidObject.revert();
        kidObject.fetchInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject objectFetch, ParseException e) {
                if (e == null) {
                    if (objectFetch != null) {
                        updateOnItem(mRemovePersNum, firstName, lastName, kidName, persIdNumStr, kidCentury, birthDate, kid, objectFetch, territory, callback);
                    } else {
                        callback.edited(false, null, kid);
                    }
                } else {
                    callback.edited(false, e, kid);
                }
            }
        });
    }

    /**
     * Applies the edits to the fetched row, saves it, and mirrors the same values on the local kid
     * only after a successful save. A null name argument leaves that field unchanged on both. On
     * failure the row's unsaved changes are reverted and the callback gets a null kid, so the
     * caller keeps its own untouched object.
     */
    private static void updateOnItem(boolean mRemovePersNum, final String firstName, final String lastName, final String kidName, final String persIdNumStr, String kidCentury, Date birthDate, final Kid kid, final ParseObject objectFetch, final Territory territory, final EditCallback callback) {
        String persNum = persIdNumStr;
        if (firstName != null) {
            objectFetch.put("firstName", firstName);
        }

        if (lastName != null) {
            objectFetch.put("lastName", lastName);
        }

        if (kidName != null) {
            objectFetch.put("kidName", kidName);
        }

        //Reset the school notice whenever kid information is edited
        objectFetch.put("setNotice", false);

        //Store the pers num, or remove a previously stored one together with the birth date
        if (persIdNumStr != null) {
            // A non-blank number is stored. For SWEDEN, kidCentury is prepended, so century "20"
            // with number "1234" stores "201234"; any other territory stores the number as given.
            if (persIdNumStr.trim().length() > 0) {
                objectFetch.put("kid_pers_id_num", territory == Territory.SWEDEN ? kidCentury + persIdNumStr : persNum);
                // A null birthDate leaves whatever birth date the row already has.
                if (birthDate != null) {
                    objectFetch.put("birth_date", birthDate);
                }
            } else {
                // Blank input clears the stored number and the birth date together, but only when
                // a number was stored.
                if (objectFetch.get("kid_pers_id_num") != null) {
                    objectFetch.remove("kid_pers_id_num");
                    objectFetch.remove("birth_date");
                }
            }
        } else {
            // A null number clears them the same way as blank input.
            if (objectFetch.get("kid_pers_id_num") != null) {
                objectFetch.remove("kid_pers_id_num");
                objectFetch.remove("birth_date");
            }
        }

        objectFetch.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    if (firstName != null) {
                        kid.setFirstName(firstName);
                    }
                    if (lastName != null) {
                        kid.setLastName(lastName);
                    }
                    if (kidName != null) {
                        kid.setKidName(kidName);
                    }

                    //Mirror the saved pers num on the local kid
                    if (persIdNumStr != null) {
                        if (persIdNumStr.trim().length() > 0) {
                            // Mirrors exactly the stored value, including the century prefix for
                            // SWEDEN.
                            kid.setPersIdNum(territory == Territory.SWEDEN ? kidCentury + persIdNumStr : persIdNumStr);
                            if (birthDate != null) {
                                kid.setBirthDate(birthDate);
                            } else {
                                // Without a new date the kid takes the row's existing birth date,
                                // which may be null.
                                kid.setBirthDate(objectFetch.getDate("birth_date"));
                            }
                        } else {
                            // The local fields are cleared even when the row never held a number.
                            kid.setPersIdNum(null);
                            kid.setBirthDate(null);
                        }
                    } else {
                        kid.setPersIdNum(null);
                        kid.setBirthDate(null);
                    }

                    callback.edited(true, null, kid);
                } else {
                    // Drops the edits that failed to save so the cached row matches the server
                    // again.
                    objectFetch.revert();
                    callback.edited(false, e, null);
                }
            }
        });
    }

    /**
     * Returns the six localized to-do lines for the children admin screen in a fixed display
     * order.
     */
    static ArrayList<String> getCheckList(Context context, SchoolSubClass schoolSubClass) {
        ArrayList<String> checkList = new ArrayList<>();
        checkList.add(context.getString(R.string.admin_check_children_todo_add_kids));
        checkList.add(context.getString(R.string.admin_check_children_todo_move_kids));
        checkList.add(context.getString(R.string.admin_check_children_todo_change_name));
        checkList.add(context.getString(R.string.admin_check_children_set_blog_status));
        checkList.add(context.getString(R.string.not_allowed_in_class_list));
        checkList.add(context.getString(R.string.admin_check_children_todo_remove_kids));
        return checkList;
    }

    /**
     * Result of setCanBeTaggedValueForKid. kidName is never null, with "??" for a missing name,
     * and canBeTagged echoes the requested value even on failure.
     */
    public interface SavedCallback {
        void saved(boolean success, String kidName, boolean canBeTagged, ParseException e);
    }

    /**
     * success is true only together with a non-null school; e is null unless a Parse call failed.
     */
    public interface FetchCallback {
        void fetched(boolean success, School school, ParseException e);
    }

    /**
     * After a failed save kid is null; after a failed fetch it is the caller's unchanged kid.
     */
    public interface EditCallback {
        void edited(boolean success, ParseException e, Kid kid);
    }
}

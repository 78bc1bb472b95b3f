/*
 * Runs the Parse work behind the app-settings screen, in each of the three school operations first
 * resolving the current user role through RealmController and then doing one background step. That
 * step queries the "schools" class by school name, saves the "parentCheckInOutLocked" flag on the
 * school object, or runs the "updateModulesForAllGuardians" cloud function. Every branch of those
 * three ends in exactly one callback call, with success false and, where one exists, the
 * ParseException. getFilter is a separate utility that builds an IntentFilter from action strings.
 */
package admin.admin.app_settings;

import android.content.Context;
import android.content.IntentFilter;

import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.School;
import model.UserRole;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

public class Helper {

    /**
     * The value argument echoes the boolean handed to the operation, not anything read back from
     * the server, which lets a caller restore the opposite value on failure.
     */
    public interface SavedCallback {
        void saved(boolean success, boolean value, ParseException e);
    }

    /**
     * The school argument is non-null only when success is true.
     */
    public interface FetchCallback {
        void fetched(boolean success, School school, ParseException e);
    }

    /**
     * Only the role's school name is sent to the cloud function, under the key "schoolName"; value
     * is never sent and is only passed back through the callback.
     */
    static void callChangeCheckInOut(Context context, final boolean value, final SavedCallback callback) {
        RealmController.INSTANCE.getCurrent(context, null, null,
                new UserRoleCallback() {

                    @Override
                    public void done(final UserRole userRole, ParseException e) {
                        if (e == null) {
                            if (userRole != null) {
                                Map<String, Object> schoolName = new HashMap<>();
                                schoolName.put("schoolName", userRole.getSchool());
                                // call the function.
                                ParseCloud.callFunctionInBackground("updateModulesForAllGuardians", schoolName,
                                        new FunctionCallback<String>() {
                                            @Override
                                            public void done(String object, ParseException e) {
                                                if (e == null) {
                                                    // Only the exact result string "true" counts as
                                                    // success; for example a result of "false" gives
                                                    // saved(false, value, null).
                                                    if (object.equals("true")) {
                                                        callback.saved(true, value, null);
                                                    } else {
                                                        callback.saved(false, value, null);
                                                    }
                                                } else {
                                                    Timber.v("ERROR: %s %s", e.getCode(), e.toString());
                                                    callback.saved(false, value, e);
                                                }
                                            }
                                        });
                            } else {
                                // A missing role with no error is reported as failure with a null
                                // exception, so the caller cannot show a Parse error message for
                                // it.
                                callback.saved(false, value, null);
                            }
                        } else {
                            Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");
                            callback.saved(false, value, e);
                        }
                    }
                });
    }

    public static void getSchool(Context context, final FetchCallback callback) {
        RealmController.INSTANCE.getCurrent(context, null, null,
                new UserRoleCallback() {
                    @Override
                    public void done(final UserRole userRole, ParseException e) {
                        if (e == null) {
                            if (userRole != null) {
                                ParseQuery<ParseObject> query = ParseQuery.getQuery("schools");
                                // Matching is by school name, so if several rows share the name
                                // only the first returned row is used below.
                                query.whereEqualTo("schoolName", userRole.getSchool());
                                query.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(List<ParseObject> schools, ParseException e) {
                                        if (e == null) {
                                            if (schools.size() > 0) {
                                                School room = new School(schools.get(0).getObjectId(),
                                                        schools.get(0).get("schoolName") != null ?
                                                                schools.get(0).getString("schoolName") : null,
                                                        0L);
                                                // The flag is stored as three states: 1 when the
                                                // field is true, 0 when false, -1 when the field is
                                                // absent. The fragment turns both 0 and -1 into an
                                                // unchecked switch.
                                                int value;
                                                if (schools.get(0).get("parentCheckInOutLocked") != null) {
                                                    value = schools.get(0).getBoolean("parentCheckInOutLocked") ? 1 : 0;
                                                } else {
                                                    value = -1;
                                                }
                                                room.setParentCheckInOut(value);
                                                callback.fetched(true, room, null);
                                            } else {
                                                // An empty result is reported as failure with both
                                                // school and exception null, the same shape as a
                                                // missing role.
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
     * Store the value in the school object.
     *
     * @param context on which this method is called
     * @param value   The value to be stored.
     * @param callback of the operation
     */
    static void saveValueToSchool(Context context, final boolean value, final SavedCallback callback) {
        // Unlike getSchool, the school is found through the role's school pointer id rather than
        // by name.
        RealmController.INSTANCE.getCurrent(context, null, null,
                new UserRoleCallback() {
                    @Override
                    public void done(UserRole role, ParseException e) {
                        if (e == null) {
                            if (role != null) {
                                if (role.getSchoolPointer().getObjectId() != null) {
                                    // createWithoutData makes a reference by id without fetching
                                    // the row, so the save carries only the flag put on the next
                                    // line.
                                    final ParseObject schoolObj = ParseObject.createWithoutData("schools", role.getSchoolPointer().getObjectId());
                                    schoolObj.put("parentCheckInOutLocked", value);

                                    schoolObj.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {
                                                callback.saved(true, value, null);
                                            } else {
                                                // Revert drops the unsaved local change, so
                                                // schoolObj does not keep holding the value the
                                                // server rejected.
                                                schoolObj.revert();
                                                Timber.v("ERROR %s %s", e.getCode(), e.toString());
                                                callback.saved(false, value, e);
                                            }
                                        }
                                    });
                                } else {
                                    // A school pointer without an object id means there is nothing
                                    // to update, so the failure is reported before any network
                                    // save.
                                    callback.saved(false, value, null);
                                }
                            } else {
                                callback.saved(false, value, null);
                            }
                        } else {
                            callback.saved(false, value, e);
                        }
                    }
                });
    }

    /**
     * Adds each argument as one action, in the given order; called with no arguments it returns a
     * filter with no actions.
     */
    public static IntentFilter getFilter(String... strings) {
        IntentFilter filter = new IntentFilter();
        for (String str : strings) {
            filter.addAction(str);
        }
        return filter;
    }
}

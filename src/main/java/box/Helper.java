/*
 * Reads, creates, updates and deletes rows of the server "box" class for one child. Each operation
 * first resolves the current user role through RealmController, and only then runs a Parse query
 * or save in the background. The read path ends in a local broadcast with action BOX_OVERVIEW that
 * carries a BoxItem list, plus an error text when the load failed. The write paths instead report
 * through a BoxCallback with a success flag and any ParseException. getFilter builds the
 * IntentFilter a receiver registers with, and getErrorMsg and translateItemName turn error codes
 * and stored item names into display strings.
 */
package box;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import enums.UpdateFlag;

import java.util.ArrayList;
import java.util.List;

import model.DestType;
import model.UserRole;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

public class Helper {
    /**
     * Extra key for the localized error text. Only sendBoxError sets it, so a receiver can tell a
     * failed load from an empty box by its presence.
     */
    static final String BOX_ERROR_MSG = "se.weltalor.android.get.box.items.error.msg";
    /**
     * Action of every broadcast getBoxItems sends, whether it carries results, an empty list or an
     * error.
     */
    public static final String BOX_OVERVIEW = "se.weltalor.android.box.overview";
    /**
     * Extra key for the BoxItem list, which every BOX_OVERVIEW broadcast sent here sets, possibly
     * to an empty list.
     */
    public static final String DATA = "se.tyra.pts.box.data";

    // METHOD CREATES AN INTENTFILTER FOR LOCALBROADCASTMANAGER FOR ONE OR MORE
    // ACTIONS
    public static IntentFilter getFilter(String... actions) {

        // With no arguments the filter holds no actions, so a receiver registered with it matches
        // nothing.
        IntentFilter filter = new IntentFilter();

        for (int i = 0; i < actions.length; i++) {
            filter.addAction(actions[i]);
        }
        return filter;
    }

    /**
     * Nothing is returned directly: the caller must already have registered a receiver for
     * BOX_OVERVIEW, because every outcome, including a missing role or a failed query, arrives
     * only as that broadcast. The query is scoped to the role's school and to the child as
     * kid_owner, newest updatedAt first.
     */
    static void getBoxItems(final Context context, final String childId, DestType destType) {

        // get current userrole
        RealmController.INSTANCE.getCurrent(context, destType, childId, new UserRoleCallback() {
            @Override
            public void done(UserRole currentUserRole, ParseException e) {

                if (e == null) {

                    // A null role with no exception is not treated as an error; it falls through
                    // to an empty-list broadcast without BOX_ERROR_MSG.
                    if (currentUserRole != null) {

                        // get server obj
                        final ArrayList<BoxItem> boxItems = new ArrayList<>();
                        ParseQuery<ParseObject> queryBox = ParseQuery.getQuery("box");
                        queryBox.whereEqualTo("school", currentUserRole.getSchool());
                        // A pointer built from the id alone is enough for an equality match,
                        // without fetching the child.
                        queryBox.whereEqualTo("kid_owner", ParseObject.createWithoutData("kids", childId));
                        queryBox.orderByDescending("updatedAt");
                        queryBox.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> results, ParseException e) {

                                if (e == null) {


                                    if (results.size() > 0) {

                                        // boxItems keeps the query's descending updatedAt order.
                                        for (int i = 0; i < results.size(); i++) {

                                            // edited_date wins over the server updatedAt when set,
                                            // and a missing status becomes 3; for example a row
                                            // with neither field yields status 3 dated at its
                                            // updatedAt.
                                            BoxItem item = new BoxItem(
                                                    results.get(i).getObjectId(),
                                                    results.get(i).getString("items"),
                                                    results.get(i).get("edited_date") != null ? results.get(i).getDate("edited_date") : results.get(i).getUpdatedAt(),
                                                    results.get(i).get("status") != null ? results.get(i).getInt("status") : 3);

                                            boxItems.add(item);

                                        }

                                        Intent intent = new Intent();
                                        intent.setAction(BOX_OVERVIEW);
                                        intent.putParcelableArrayListExtra(DATA, boxItems);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                                    } else {
                                        Timber.v("BOX IS 0 OBJS");

                                        // send an "empty" box as the data
                                        ArrayList<BoxItem> boxItems = new ArrayList<>();
                                        // Same broadcast shape as the success path, so a receiver
                                        // handles "no rows" and "some rows" alike.
                                        Intent intent = new Intent();
                                        intent.setAction(BOX_OVERVIEW);
                                        intent.putParcelableArrayListExtra(DATA, boxItems);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                    }


                                } else {
                                    Timber.v("ERROR: %s:%s ", e.getCode(), e.toString());
                                    // A failed query still broadcasts, with an empty list plus the
                                    // error text.
                                    sendBoxError(context, e);
                                }
                            }
                        });


                    } else {
                        // Reported to receivers as an ordinary empty box, not as an error.
                        Timber.v("DID NOT FIND USER ROLE");

                        // send an "empty" box as the data
                        ArrayList<BoxItem> boxItems = new ArrayList<>();
                        Intent intent = new Intent();
                        intent.setAction(BOX_OVERVIEW);
                        intent.putParcelableArrayListExtra(DATA, boxItems);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                } else {
                    Timber.v("USER ROLE ERROR: %s:%s ", e.getCode(), e.toString());
                    // Role lookup errors take the same error broadcast as query errors.
                    sendBoxError(context, e);
                }
            }
        });
    }

    // Sends the error's message with an "empty" box as the data.
    private static void sendBoxError(Context context, ParseException e) {
        String msg;

        // Without a context, string resources can't be read, so the exception's own message is
        // used instead.
        if (context != null) {
            msg = Helper.getErrorMsg(context, e);
        } else {
            msg = e.getMessage();
        }

        ArrayList<BoxItem> boxItems = new ArrayList<>();
        Intent intent = new Intent();
        intent.setAction(BOX_OVERVIEW);
        intent.putExtra(BOX_ERROR_MSG, msg);
        intent.putParcelableArrayListExtra(DATA, boxItems);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Creates a new box row for the child, stamped with the current user's id, the role's school
     * and school pointer, and the EDITED update flag. The callback gets (true, null) on success,
     * (false, e) on a role or save error, and (false, null) when no role is found, so a null error
     * alone does not mean success.
     */
    public static void addItem(final Context context, final String childId, final String itemSelection, final int itemStatus, DestType destType, final BoxCallback callback) {

        // get current userrole
        RealmController.INSTANCE.getCurrent(context, destType, childId, new UserRoleCallback() {
            @Override
            public void done(UserRole currentUserRole, ParseException e) {

                if (e == null) {

                    if (currentUserRole != null) {

                        final ParseObject boxItem = new ParseObject("box");
                        ParseObject kidOwner = ParseObject.createWithoutData("kids", childId);
                        // revert clears any unsaved local changes on this pointer object before it
                        // is attached to the new row.
                        kidOwner.revert();
                        boxItem.put("items", itemSelection);
                        boxItem.put("status", itemStatus);
                        boxItem.put("notice_user_id", currentUserRole.getUser().getObjectId());
                        boxItem.put("school", currentUserRole.getSchool());
                        boxItem.put("school_pointer", currentUserRole.getSchoolPointer());
                        boxItem.put("kid_owner", kidOwner);
                        boxItem.put("param_update_flag", UpdateFlag.EDITED.getValue());

                        boxItem.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {

                                    callback.done(true, null);

                                } else {

                                    // Rolls the unsaved object's local fields back before the
                                    // error goes to the caller.
                                    boxItem.revert();

                                    callback.done(false, e);
                                }
                            }
                        });

                    } else {
                        callback.done(false, null);
                    }
                } else {
                    Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");
                    callback.done(false, e);
                }
            }
        });
    }

    /**
     * Changes only status, notice_user_id and the update flag of an existing row addressed by
     * boxItemId alone; childId serves only the role lookup. Callback outcomes follow the same
     * pattern as addItem.
     */
    static void updateItem(final Context context, final String boxItemId, final String childId, final int itemStatus, DestType destType, final BoxCallback callback) {

        // get current userrole
        RealmController.INSTANCE.getCurrent(context, destType, childId, new UserRoleCallback() {
            @Override
            public void done(UserRole currentUserRole, ParseException e) {

                if (e == null) {

                    if (currentUserRole != null) {

                        // make an update to the correct object
                        final ParseObject boxItem = ParseObject.createWithoutData("box", boxItemId);

                        // Parse sends only changed keys, so saving this id-only pointer writes
                        // just these three fields and leaves the rest of the row as it is.
                        boxItem.put("status", itemStatus);
                        boxItem.put("notice_user_id", currentUserRole.getUser().getObjectId());
                        boxItem.put("param_update_flag", UpdateFlag.EDITED.getValue());

                        boxItem.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {

                                if (e == null) {
                                    callback.done(true, null);

                                } else {
                                    // Discards the pending changes on the pointer so it does not
                                    // hold the values that failed to save.
                                    boxItem.revert();

                                    callback.done(false, e);
                                }
                            }
                        });

                    } else {
                        callback.done(false, null);
                    }
                } else {
                    Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");
                    callback.done(false, e);
                }
            }
        });
    }

    /**
     * Looks the row up by objectId within the role's school before deleting, so an id outside that
     * school finds nothing and reports (false, null), the same as a missing role. Delete failures
     * come back as (false, error).
     */
    static void deleteItem(Context context, final String boxObjId, String childId, DestType destType, final BoxCallback callback) {

        // get current userrole
        RealmController.INSTANCE.getCurrent(context, destType, childId, new UserRoleCallback() {
            @Override
            public void done(UserRole currentUserRole, ParseException e) {

                if (e == null) {

                    if (currentUserRole != null) {

                        // get server obj
                        ParseQuery<ParseObject> queryBox = ParseQuery.getQuery("box");
                        queryBox.whereEqualTo("school", currentUserRole.getSchool());

                        queryBox.whereEqualTo("objectId", boxObjId);
                        queryBox.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> results, ParseException getBoxError) {

                                if (getBoxError == null) {


                                    if (results.size() > 0) {

                                        // Only the first result is deleted.
                                        ParseObject box = results.get(0);

                                        box.deleteInBackground(new DeleteCallback() {
                                            @Override
                                            public void done(ParseException saveErr) {
                                                if (saveErr == null) {

                                                    callback.done(true, null);

                                                } else {
                                                    Timber.v("ERROR %s:%s", saveErr.getCode(), saveErr.toString());


                                                    callback.done(false, saveErr);
                                                }
                                            }
                                        });


                                    } else {
                                        Timber.v("OBJ SIZE IS 0");

                                        // A null error with false tells the caller the row was not
                                        // found rather than that the server failed.
                                        callback.done(false, null);

                                    }


                                } else {
                                    callback.done(false, getBoxError);
                                    Timber.v("ERROR: %s:%s ", getBoxError.getCode(), getBoxError.toString());


                                }
                            }
                        });


                    } else {
                        callback.done(false, null);
                    }
                } else {
                    Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");
                    callback.done(false, e);
                }


            }

        });
    }

    /**
     * Maps a few known stored item names, two of them spellings of the same item, to localized
     * strings; any other name is returned unchanged. name must not be null, because a switch on a
     * String throws on null.
     */
    static String translateItemName(Context context, String name) {

        switch (name) {
            case "Extra byxor":
                return context.getString(R.string.admin_extra_pants);
            case "Extrabyxor":
                return context.getString(R.string.admin_extra_pants);
            case "Strumpor":
                return context.getString(R.string.admin_extra_socks);
            case "Underkläder":
                return context.getString(R.string.admin_extra_undies);
            default:
                return name;
        }
    }

    /**
     * Chooses a string resource from the exception code: timeout and connection failure each get
     * their own text, code 1 the server-problem text, every other code a general error, and a null
     * exception the generic fallback. context must be non-null, since every branch reads a
     * resource.
     */
    public static String getErrorMsg(Context context, ParseException e) {

        String msg;

        if (e != null) {

            switch (e.getCode()) {
                case ParseException.TIMEOUT:
                    msg = context.getString(R.string.error_timeout);
                    break;
                case ParseException.CONNECTION_FAILED:
                    msg = context.getString(R.string.error_no_internet);
                    break;
                case 1:
                    msg = context.getString(R.string.error_server_problems);
                    break;
                default:
                    msg = context.getString(R.string.error_main_error_str);
                    break;
            }

        } else {
            msg = context.getString(R.string.tyra_something_went_wrong_base);
        }

        return msg;
    }

    /**
     * Result of the write operations. success false with a null error means no role or row was
     * found, not a server failure.
     */
    interface BoxCallback {
        void done(boolean success, ParseException error);
    }
}

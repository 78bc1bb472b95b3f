/*
 * Loads the current user's UserRole records. It prefers the copies pinned in the local datastore
 * under the "my_user_roles" label and falls back to a server query. fetchMyUserRoles chains two
 * Bolts tasks. The local result is returned as is when it succeeds with rows and no refresh is
 * forced; otherwise a server query runs, and a non-empty result replaces the pinned copies.
 * Whenever either path returns rows, the number of distinct schools from getSchoolCount is saved
 * to shared preferences. Both continuations run on the UI thread executor.
 */
package model;

import android.content.Context;

import com.parse.DeleteCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import login.model.InstallationControllerKt;

import timber.log.Timber;

//Class to pin ParseObjects in the background

public class Pin {

    //Fetch current logged in User's UserRoles
    public Task<List<UserRole>> fetchMyUserRoles(final boolean forceUpdate, boolean multiUser, Context context) {

        // The parameter is copied into a final local so the anonymous continuations below can
        // capture it; both success paths reach shared preferences through it.
        final Context finalContext = context;

        ParseQuery<UserRole> query = ParseQuery.getQuery(UserRole.class);
        // Lets the local datastore query return pinned roles even when their ACL would otherwise
        // hide them from the current user.
        query.ignoreACLs();
        query.fromPin("my_user_roles");
        // multiUser picks which pointer column must equal the logged-in user; the server query
        // repeats the same choice, so both queries select the same kind of role.
        query.whereEqualTo(multiUser ? "multi_user" : "user", ParseUser.getCurrentUser());
        // Includes make the pointed-to objects, and the nested user_extra and school_setting, come
        // back fetched with each role, so callers can read them without further queries.
        query.include("kid");
        query.include("user.user_extra");
        query.include("multi_user");
        query.include("user_role_setting");
        query.include("staff_primary_dep");
        query.include("school_pointer.school_setting");

        return query.findInBackground()
                .continueWithTask(new Continuation<List<UserRole>, Task<List<UserRole>>>() {
                    @Override
                    public Task<List<UserRole>> then(Task<List<UserRole>> task) throws Exception {

                        // A faulted local read is not passed on. It falls through to the server
                        // query, as do an empty result and a forced update.
                        if (!task.isFaulted()) {
                            Timber.v ("75177 TASK RETURN FROM PIN FETCH MY USER ROLES");
                            Timber.v ("75177 MY USER ROLES SIZE TO GET FROM PIN: %d", task.getResult().size ());
                            // Cache hit: at least one pinned role and no forced refresh. Example:
                            // forceUpdate false with 3 pinned roles returns those 3 without
                            // touching the network.
                            if (task.getResult().size() > 0 && !forceUpdate) {

                                // The count is stored on this path too, so the saved value always
                                // matches the list handed back.
                                finalContext.getSharedPreferences("1002", Context.MODE_PRIVATE)
                                        .edit ()
                                        .putInt ("schools_count", getSchoolCount(task.getResult ()))
                                        .apply ();

                                for (UserRole ur : task.getResult()) {
                                    Timber.v ("75177 MY USER ROLES GET FROM PIN: %s %s %s %s", ur.getObjectId (), ur.getSchool (), ur.getRelation (), ur.getUser () != null ? ur.getUser ().getFirstName () : "ALT CONTACT");
                                }
                                return task;
                            }
                        }

                        Timber.v ("TASK RETURN FROM QUERY FETCH MY USER ROLES");
                        ParseQuery<UserRole> query = ParseQuery.getQuery(UserRole.class);
                        query.whereEqualTo(multiUser ? "multi_user" : "user", ParseUser.getCurrentUser());
                        query.include("kid");
                        query.include("user.user_extra");
                        query.include("multi_user");
                        query.include("user_role_setting");
                        query.include("school_pointer.school_setting");
                        query.include("staff_primary_dep");
                        // Only roles without an archive_state value come from the server, and
                        // these are what gets pinned below for the next local read.
                        query.whereDoesNotExist("archive_state");

                        return query.findInBackground()
                                .continueWith(new Continuation<List<UserRole>, List<UserRole>>() {
                                    @Override
                                    public List<UserRole> then(Task<List<UserRole>> task) throws Exception {

                                        // A faulted server query makes this continuation yield
                                        // null, so the returned task completes with a null list
                                        // rather than an error.
                                        if (!task.isFaulted()) {
                                            Timber.v ("TASK RETURN SET PIN RETURN TASK");
                                            Timber.v ("75177 MY USER ROLES SIZE TO INIT PIN: %d", task.getResult().size ());
                                            // An empty server result leaves the pinned roles, the
                                            // installation and the stored count untouched.
                                            if (task.getResult() != null && task.getResult().size() > 0) {

                                                InstallationControllerKt.updateInstallation (task.getResult ());

                                                finalContext.getSharedPreferences("1002", Context.MODE_PRIVATE)
                                                        .edit()
                                                        .putInt ("schools_count", getSchoolCount(task.getResult ()))
                                                        .apply();

                                                // Replace the previously pinned roles with the fresh ones
                                                ParseObject.unpinAllInBackground("my_user_roles", new DeleteCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        // Pinning runs inside the unpin callback, so the
                                                        // label is cleared before the fresh roles are
                                                        // pinned; it runs whatever the unpin outcome.
                                                        ParseObject.pinAllInBackground("my_user_roles", task.getResult(), new SaveCallback() {
                                                            @Override
                                                            public void done(ParseException e) {
                                                                Timber.v("75177 UR PIN DONE");

                                                                // A pin error is only logged with its Parse error
                                                                // code; the caller is not told.
                                                                if (e != null){
                                                                    Timber.v("ERROR: %s: %s", e.getCode(), e.toString());
                                                                }

                                                            }
                                                        });
                                                    }
                                                });


                                            }
                                            // The list is returned at once, before the background
                                            // unpin and pin complete, so a call made right after
                                            // may still read the earlier pinned roles.
                                            return task.getResult();
                                        }
                                        return null;
                                    }
                                }, Task.UI_THREAD_EXECUTOR);
                    }
                        },
                        Task.UI_THREAD_EXECUTOR);
    }

//Count schools of UserRoles fetched
private int getSchoolCount(List<UserRole> userRoles) {
        // Counts distinct school values using List.contains, so equal strings count once and a
        // null school counts as one value. Example: schools A, A and B give 2; an empty list gives
        // 0.
        List<String> schoolsFromUR = new ArrayList<> ();
        for (UserRole ur : userRoles){
        if(!schoolsFromUR.contains (ur.getSchool ())){
                schoolsFromUR.add (ur.getSchool ());
        }
        }
        return schoolsFromUR.size ();
        }

    public void Pin() {

    }

}

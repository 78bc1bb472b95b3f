/*
 * Builds Parse queries for UserRole objects and runs them in the background, returning Bolts tasks
 * for callers to chain on. The staff and parent lookups split role_type at ATTR_SUBSTITUTE. Staff
 * take values above it and parents take values below it, so a role equal to it matches neither.
 * Most of the queries include user.user_extra, so the returned roles come with the user and its
 * extra data already fetched. Each continuation returns the original task unchanged, so a failure
 * reaches the caller as a faulted task.
 */
package user_role;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import model.UserRole;

import timber.log.Timber;

public class UserRoleHelper {

    public Task<List<UserRole>> getStaffUserRolesFromUser (final String userId) {

        ParseQuery<UserRole> query = ParseQuery.getQuery(UserRole.class);
        // createWithoutData builds a pointer from the id alone, so the query matches on the _User
        // reference without fetching the user.
        query.whereEqualTo("user", ParseObject.createWithoutData("_User", userId));
        // Strictly greater than 430, so teacher (450), admin (500) and super admin (550) match and
        // substitute (430) does not.
        query.whereGreaterThan("role_type", UserRoleSchema.ROLE.ATTR_SUBSTITUTE);
        query.include("user.user_extra");


        return query.findInBackground().continueWithTask(new Continuation<List<UserRole>, Task<List<UserRole>>>() {
            @Override
            public Task<List<UserRole>> then(Task<List<UserRole>> task) throws Exception {

                // This branch only logs, and the task is handed back as it is whether it succeeded
                // or faulted.
                if (!task.isFaulted()) {

                    if (task.getResult() != null) {

                        Timber.v("USER ROLES STAFF RESULT NOT NULL");
                        if (task.getResult().size() > 0) {
                            for (UserRole userRole : task.getResult()) {
                                Timber.v("USER ROLE AS STAFF: %s %s", userRole.getUser().getFullName(), userRole.getUser().getObjectId());
                            }
                        }
                    }
                } else {
                    Timber.v("ERRO GET USER ROLES FOR STAFF: %s", (ParseException) task.getError());
                }

                return task;
            }
        });
    }

    public Task<List<UserRole>> getParentUserRolesFromUser (final String id, boolean isUser) {

        ParseQuery<UserRole> query = ParseQuery.getQuery(UserRole.class);
        // Strictly below 430, so none (0), kindred (330), parent (350) and school account (410)
        // match.
        query.whereLessThan("role_type", UserRoleSchema.ROLE.ATTR_SUBSTITUTE);
        // isUser picks the pointer column to match: the user column for a _User id, otherwise
        // alternative_contact for an alternative_contacts id.
        if(isUser) {
            Timber.v("777 IS USER");
            query.whereEqualTo("user", ParseObject.createWithoutData("_User", id));
        } else {
            Timber.v("777 IS ALTERNATIVE CONTACT");
            query.whereEqualTo("alternative_contact", ParseObject.createWithoutData("alternative_contacts", id));
        }


        return query.findInBackground().continueWithTask(new Continuation<List<UserRole>, Task<List<UserRole>>>() {
            @Override
            public Task<List<UserRole>> then(Task<List<UserRole>> task) throws Exception {

                return task;
            }
        });
    }

    /**
     * Fetches the given roles again by objectId, so they come back with user.user_extra included.
     */
    public Task<List<UserRole>> getUserFromUserRoles (ArrayList<ParseObject> userRoles, boolean areStaff) {

        ArrayList<String> ids = new ArrayList<>();
        for(ParseObject userRole : userRoles) {
            ids.add(userRole.getObjectId());
        }

        ParseQuery<UserRole> query = ParseQuery.getQuery(UserRole.class);
        query.whereContainedIn("objectId", ids);

        query.include("user.user_extra");


        return query.findInBackground().continueWithTask(new Continuation<List<UserRole>, Task<List<UserRole>>>() {
            @Override
            public Task<List<UserRole>> then(Task<List<UserRole>> task) throws Exception {

                return task;
            }
        });
    }

    /**
     * objectId is unique in Parse, so the resulting list has at most one element.
     */
    public Task<List<UserRole>> getStaffUserRole (final String userRoleId) {

        ParseQuery<UserRole> query = ParseQuery.getQuery(UserRole.class);
        query.whereEqualTo("objectId", userRoleId);
        query.include("user.user_extra");


        return query.findInBackground().continueWithTask(new Continuation<List<UserRole>, Task<List<UserRole>>>() {
            @Override
            public Task<List<UserRole>> then(Task<List<UserRole>> task) throws Exception {

                return task;
            }
        });
    }
}

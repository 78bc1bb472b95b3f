/*
 * Serves the admin screens in two ways: it looks up the current user's school record in the
 * background, and it builds the super-user menu entries. getSchool first resolves the current
 * UserRole through RealmController, then queries the "schools" class by that role's school name
 * and reports back through FetchSchoolCallback. getSuperListItems reads the cached current role
 * without waiting and pairs localized labels with SuperUserMenuOption values in a fixed order.
 * Only the school-account label depends on the role's school pointer.
 */
package admin;

import android.content.Context;
import android.util.Pair;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import enums.Territory;

import java.util.ArrayList;
import java.util.List;

import model.UserRole;

import se.weltalor.android.tyra.R;

import user_role.RealmController;
import user_role.UserRoleCallback;

public class Helper {

    public interface CheckedInvoicePw {
        void checked(ParseException error, boolean success, boolean failedGettingPw);
    }

    /**
     * fetched receives one of three outcomes: an error with a null list, a null error with a
     * non-empty list, or a null error with null when nothing matched.
     */
    public interface FetchSchoolCallback {
        void fetched(ParseException error, List<ParseObject> school);
    }

    public static void getSchool(Context context, final FetchSchoolCallback callback) {
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole userRole, ParseException e) {
                // A null role without an error goes to the else branch as fetched(null, null), the
                // same result as an empty query.
                if (e == null && userRole != null) {
                    ParseQuery<ParseObject> school = ParseQuery.getQuery("schools");
                    school.whereEqualTo("schoolName", userRole.getSchool());
                    school.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> queryObjects, ParseException error) {
                            if (error == null) {
                                // An empty result is passed as null rather than an empty list, so
                                // callers test for null.
                                if (queryObjects.size() > 0) callback.fetched(null, queryObjects);
                                else callback.fetched(null, null);
                            } else callback.fetched(error, null);
                        }
                    });
                } else callback.fetched(e, null);
            }
        });
    }

    public static ArrayList<Pair<String, SuperUserMenuOption>> getSuperListItems(Context context, Territory territory) {
        ArrayList<Pair<String, SuperUserMenuOption>> item = new ArrayList<>();
        // Reads the cached role without waiting, so it may be null if the role has not been loaded
        // yet.
        UserRole currentUserRole = RealmController.INSTANCE.getMCurrentUserRole();
        // The order of these adds is the order of the menu rows.
        item.add(Pair.create(context.getString(R.string.admin_invite_read), SuperUserMenuOption.ManageUsers));
        item.add(Pair.create(getHeaderForSchoolAccount(context, currentUserRole), SuperUserMenuOption.ManageSchoolAccount));
        item.add(Pair.create(context.getString(R.string.admin_deps), SuperUserMenuOption.Classrooms));
        item.add(Pair.create(context.getString(R.string.admin_contacts), SuperUserMenuOption.Contacts));
        item.add(Pair.create(context.getString(R.string.tyra_kids), SuperUserMenuOption.Children));
        item.add(Pair.create(context.getString(R.string.admin_attendance_schedule), SuperUserMenuOption.Schedule));
        item.add(Pair.create(context.getString(R.string.admin_blogg_port), SuperUserMenuOption.BlogAndPort));
        return item;
    }

    private static String getHeaderForSchoolAccount(Context context, UserRole currentUserRole) {
        if (currentUserRole != null) {
            // The multi_user key on the school pointer chooses the label: without it the create
            // header is shown, with it the edit header.
            ParseObject schoolObject = currentUserRole.getSchoolPointer();
            if (!schoolObject.has("multi_user")) {
                return context.getString(R.string.admin_school_account_create_header);
            } else return context.getString(R.string.admin_school_account_edit_header);
        }
        // Reached only when no current role is cached.
        return context.getString(R.string.admin_multi_user_header);
    }
}

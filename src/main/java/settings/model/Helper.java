/*
 * Static helpers that read and change the push settings held in a user role's UserRoleSetting,
 * saving each change to Parse in the background. getPushList turns the setting's fields into
 * PushSetting rows, each carrying the setting's object id. setPushSetting later uses that id to
 * save one row's value without loading the setting again. getStaffDepartments fetches the school's
 * departments and marks those already in the setting's active list.
 * updateSelectedDepartmentsForSchool writes a tapped department back into that list, while
 * needSchoolDeps and getSortedSchoolDepartments only inspect departments already held in memory.
 */
package settings.model;

import android.content.Context;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import model.Department;
import model.UserRole;
import model.UserRoleSetting;
import se.weltalor.android.tyra.R;
import settings.screens.push_settings.PushSetting;

/**
 * Push settings of a user role (user_role_settings): the on/off policy, the single push types and
 * the departments a staff member gets pushes for.
 */
public class Helper {

    /** push_policy 1 means pushes are on for the role, 0 off. */
    private static final int PUSH_ON = 1;
    private static final int PUSH_OFF = 0;

    /** Roles of this type or higher administrate the school and get invite pushes. */
    private static final int ADMIN_ROLE_TYPE = 500;

    /**
     * On success it gets true, a null exception and a non-null list, which may be empty; on a
     * query error it gets false, the error and a null list.
     */
    public interface FetchDepartmentsCallback {
        void fetched(boolean success, ParseException e, List<Department> optDepartments);
    }

    /**
     * Every member is static, so the class is never instantiated.
     */
    private Helper() {
    }

    /**
     * Turns all pushes of the role on or off and saves the role's setting.
     */
    public static void setUserRolePushStatus(UserRole userRole, boolean active, SaveCallback callback) {
        UserRoleSetting setting = userRole.getUserRoleSetting();
        // A role without a setting is reported through the callback as OBJECT_NOT_FOUND instead of
        // throwing, so the caller's done still runs, and nothing is saved.
        if (setting == null) {
            callback.done(new ParseException(ParseException.OBJECT_NOT_FOUND, "No user role setting"));
            return;
        }
        // For example, active true stores push_policy 1 and false stores 0.
        setting.setPushPolicy(active ? PUSH_ON : PUSH_OFF);
        setting.saveInBackground(callback);
    }

    /**
     * Saves one push type of a setting; the setting is the one the row was built from (its id).
     */
    public static void setPushSetting(PushSetting pushSetting, SaveCallback callback) {
        // An unfetched reference is built from the row's id, so the setting need not be loaded
        // first; the push tag is the column key, e.g. tag blog_push with true sets blog_push to
        // true.
        ParseObject setting = ParseObject.createWithoutData(UserRoleSetting.class, pushSetting.getId());
        setting.put(pushSetting.getPushTag(), pushSetting.isPushBool());
        setting.saveInBackground(callback);
    }

    /**
     * Loads the departments of the role's school; those among the setting's active departments
     * are marked selected (1).
     */
    public static void getStaffDepartments(UserRole userRole, final FetchDepartmentsCallback callback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("dep_con");
        query.whereEqualTo("school", userRole.getSchool());
        query.whereEqualTo("isDep", true);
        // The callback gets either an error or the result rows, and exactly one fetched call is
        // made for each path.
        query.findInBackground((objects, e) -> {
            if (e != null) {
                callback.fetched(false, e, null);
                return;
            }
            List<Department> result = new ArrayList<>();
            UserRoleSetting setting = userRole.getUserRoleSetting();
            // A missing setting or a missing active list leaves every department unselected.
            List<String> active = setting != null ? setting.getActiveDepartments() : null;
            // A null result still counts as success and gives an empty list.
            if (objects != null) {
                for (ParseObject obj : objects) {
                    // With active ids ["a", "b"], row "b" gets 1 and row "c" gets 0.
                    int selected = active != null && active.contains(obj.getObjectId()) ? 1 : 0;
                    // Only the id, the klassName text and the selected flag come from the row
                    // here; the school is set on the next line from the row's own school string.
                    Department department = new Department(obj.getObjectId(), obj.getString("klassName"), null, null, selected);
                    department.setSchool(obj.getString("school"));
                    result.add(department);
                }
            }
            callback.fetched(true, null, result);
        });
    }

    /**
     * True when departments of the school are already loaded, so no fetch is needed.
     */
    public static boolean needSchoolDeps(String school, Collection<Department> departments) {
        // A null school or a null collection gives false without looking at any department.
        if (school == null || departments == null) return false;
        for (Department dep : departments) {
            // Returns at the first department whose school equals the given one; a department with
            // a null school never matches.
            if (school.equals(dep.getSchool())) return true;
        }
        return false;
    }

    /**
     * The departments of the school, sorted by name.
     */
    public static ArrayList<Department> getSortedSchoolDepartments(String school, Collection<Department> departments) {
        ArrayList<Department> result = new ArrayList<>();
        // The result is never null: a null collection or a null school gives an empty list.
        if (departments == null) return result;
        for (Department dep : departments) {
            if (school != null && school.equals(dep.getSchool())) result.add(dep);
        }
        // Null names compare as empty strings, so they come first, and case is ignored: "beta",
        // "Alpha", null sorts to null, "Alpha", "beta"; equal names keep their input order because
        // the sort is stable.
        Collections.sort(result, (a, b) -> {
            String nameA = a.getDepName() != null ? a.getDepName() : "";
            String nameB = b.getDepName() != null ? b.getDepName() : "";
            return nameA.compareToIgnoreCase(nameB);
        });
        return result;
    }

    /**
     * Adds or removes the department from the setting's active departments after a tap, and
     * saves the setting.
     */
    public static void updateSelectedDepartmentsForSchool(Department department, UserRoleSetting setting) {
        if (setting == null) return;
        // The working list is a new ArrayList, so the setting's current list is not changed until
        // setActiveDepartments stores the result.
        List<String> active = setting.getActiveDepartments() != null
                ? new ArrayList<>(setting.getActiveDepartments()) : new ArrayList<>();
        // Selected 1 adds the id only if it is absent, so ids are never duplicated; any other
        // value removes it, and removing an absent id changes nothing.
        if (department.getSelected() == 1) {
            if (!active.contains(department.getId())) active.add(department.getId());
        } else {
            active.remove(department.getId());
        }
        setting.setActiveDepartments(active);
        setting.saveInBackground();
    }

    /**
     * The push types the role can turn on or off, each with its current value from the role's
     * setting. Parents get their children's pushes, staff the school's.
     */
    public static ArrayList<PushSetting> getPushList(Context context, UserRole userRole) {
        ArrayList<PushSetting> list = new ArrayList<>();
        UserRoleSetting setting = userRole.getUserRoleSetting();
        // Without a setting no rows are built and an empty list is returned.
        if (setting == null) return list;
        // Each row keeps this id, which setPushSetting uses to save that row later.
        String id = setting.getObjectId();
        // Parent means any role that is not staff; the flag is also stored in every row.
        boolean isParent = !userRole.getIsStaff();

        list.add(item(context, id, "blog_push", R.string.push_settings_blog, setting.getBlogPush(), R.drawable.icon_ux_blog_square_rounded, isParent));
        list.add(item(context, id, "blog_comment_push", R.string.push_settings_blog_comment, setting.getBlogCommentPush(), R.drawable.icon_ux_blog_square_rounded, isParent));
        // Rows are added in a fixed order. A parent gets 16 rows; staff get 14, or 15 when the
        // admin invite row is added.
        if (isParent) {
            list.add(item(context, id, "portfolio_push", R.string.push_settings_portfolio, setting.getPortfolioPush(), R.drawable.icon_ux_portfolio_square_rounded, true));
        }
        list.add(item(context, id, "portfolio_comment_push", R.string.push_settings_portfolio_comment, setting.getPortfolioCommentPush(), R.drawable.icon_ux_portfolio_square_rounded, isParent));
        if (isParent) {
            list.add(item(context, id, "check_in_push", R.string.push_settings_check_in, setting.getCheckInPush(), R.drawable.icon_ux_kidchecking_in_circle, true));
            list.add(item(context, id, "check_out_push", R.string.push_settings_check_out, setting.getCheckOutPush(), R.drawable.icon_ux_kidchecking_out_circle, true));
            list.add(item(context, id, "box_none_push", R.string.push_settings_box_none, setting.getBoxNonePush(), R.drawable.icon_ux_box_square_rounded, true));
            list.add(item(context, id, "box_some_push", R.string.push_settings_box_some, setting.getBoxSomePush(), R.drawable.icon_ux_box_square_rounded, true));
        }
        list.add(item(context, id, "check_info_push", R.string.push_settings_check_info, setting.getCheckInfoPush(), R.drawable.icon_ux_kidchecking_change_circle, isParent));
        list.add(item(context, id, "absence_push", R.string.push_settings_absence, setting.getAbsencePush(), R.drawable.icon_ux_absense_square_rounded, isParent));
        list.add(item(context, id, "kids_schedule_push", R.string.push_settings_kids_schedule, setting.getKidsSchedulePush(), R.drawable.icon_ux_schedule_square_rounded, isParent));
        list.add(item(context, id, "notes_push", R.string.push_settings_notes, setting.getNotesPush(), R.drawable.icon_ux_notes_square_rounded, isParent));
        list.add(item(context, id, "document_push", R.string.push_settings_document, setting.getDocumentPush(), R.drawable.icon_ux_documents_square_rounded, isParent));
        list.add(item(context, id, "events_push", R.string.push_settings_events, setting.getEventsPush(), R.drawable.icon_ux_events_square_rounded, isParent));
        list.add(item(context, id, "events_comments_push", R.string.push_settings_events_comments, setting.getEventsCommentsPush(), R.drawable.icon_ux_events_square_rounded, isParent));
        list.add(item(context, id, "events_booking_push", R.string.push_settings_events_booking, setting.getEventsBookingPush(), R.drawable.icon_ux_events_square_rounded, isParent));
        if (!isParent) {
            list.add(item(context, id, "staff_schedule_push", R.string.push_settings_staff_schedule, setting.getStaffSchedulePush(), R.drawable.icon_ux_schedule_square_rounded, false));
            list.add(item(context, id, "staff_check_push", R.string.push_settings_staff_check, setting.getStaffCheckingPush(), R.drawable.icon_ux_staffchecking_square_rounded, false));
            list.add(item(context, id, "staff_check_edit_push", R.string.push_settings_staff_check_edit, setting.getStaffCheckingEditPush(), R.drawable.icon_ux_staffchecking_square_rounded, false));
            // Role type 500 or higher adds the invite row; 499 does not.
            if (userRole.getRoleType() >= ADMIN_ROLE_TYPE) {
                list.add(item(context, id, "staff_invite_manage_push", R.string.push_settings_admin_invite, setting.getAdminInviteManagePush(), R.drawable.icon_ux_groups_square_rounded, false));
            }
        }
        return list;
    }

    /**
     * The label is resolved from its string resource here with the given context; the 1 and 0
     * passed on are the same for every row.
     */
    private static PushSetting item(Context context, String id, String tag, int text, boolean on, int icon, boolean isParent) {
        return new PushSetting(id, tag, context.getString(text), on, icon, 1, 0, isParent);
    }
}

/*
 * Loads and saves school groups stored as Parse objects of class "groups", and reports read
 * results to the UI through local broadcasts. Most entry points first ask RealmController for the
 * current UserRole. They then run a Parse query scoped to that role's school, turn the fetched
 * objects into Group, Teacher, Kid, Parent and NoteMemberItem models, and broadcast them under one
 * of the action constants with the payload in the DATA extra. Writes report back through a
 * SaveCallback or one of the two small callback interfaces instead of broadcasts. A group keeps
 * its people in three server fields: grp_members with grp_members_notes matched to it by position,
 * shared_with holding UserRoles, and shared_members holding the users resolved from those roles.
 */
package groups;

import admin.admin.contacts.Action;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import login.model.UserRoleStatus;

import model.UserRole;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;
import user_role.UserRoleHelper;

/**
 * A stateless holder of static helpers. The only shared data are the string constants, so methods
 * can be called from any thread that may start Parse background work, and results arrive later on
 * the Parse callbacks.
 */
@SuppressWarnings("WeakerAccess")
public class Helper {
    /**
     * Role tag written into every Teacher model built here, both for group sharers and for the
     * staff list.
     */
    private static final String TEACHER = "teacher";
    /**
     * Role tag passed to every Kid model built from a "kids" object, in the group loaders and in
     * allChildren.
     */
    public static final String KID = "kid";
    /**
     * Broadcast action names sent through LocalBroadcastManager. A receiver registers for them
     * with getFilter and reads the payload from the DATA extra. GROUPS_OVERVIEW carries the group
     * list, GROUP_DETAILS one group or null, and MEMBER_NOTES_LIST the per-member note items.
     */
    static final String GROUPS_OVERVIEW = "konsult.tyra.bayou.se.tyrakonsult.groups_overview";
    static final String GROUP_DETAILS = "konsult.tyra.bayou.se.tyrakonsult.group_details";
    /**
     * Sent by allTeachers with an ArrayList of Teacher, which is empty when the role lookup or the
     * query yields nothing.
     */
    static final String TEACHERS_LIST = "konsult.tyra.bayou.se.tyrakonsult.teachers_list";
    /**
     * KIDS_LIST and KIDS_LIST_DEP carry the same ArrayList of Kid from allChildren; only its
     * isClass flag decides which action is used, so two screens can listen separately.
     */
    static final String KIDS_LIST = "konsult.tyra.bayou.se.tyrakonsult.kids_list";
    static final String KIDS_LIST_DEP = "konsult.tyra.bayou.se.tyrakonsult.kids_list_group";
    static final String PARENTS_LIST = "konsult.tyra.bayou.se.tyrakonsult.parents_list";
    /**
     * Extra key under which every broadcast in this class puts its payload, whether that is a list
     * or a single Parcelable group.
     */
    public static final String DATA = "konsult.tyra.bayou.se.tyrakonsult.schedule.data";
    /**
     * Extra key for a readable error text. Only getAllMembers sets it, and only when its query
     * fails, next to an empty DATA list.
     */
    static final String GROUP_ERROR_MSG = "se.weltalor.android.groups.error.msg";
    static final String MEMBER_NOTES_LIST = "konsult.tyra.bayou.se.tyrakonsult.member_notes_list";
    /**
     * Role tag for Parent models, used both for "_User" group members and for the relatives
     * attached to a kid.
     */
    public static final String PARENT = "parent";

    /**
     * Builds one IntentFilter that matches every given action, so a single receiver can listen to
     * several of the broadcasts above. With no arguments the filter matches no action.
     */
    public static IntentFilter getFilter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    /**
     * Broadcasts GROUPS_OVERVIEW with every group of the caller's school that is shared with the
     * caller's role and in which that role is still an active or paused sharer. Each group comes
     * with its teachers, its members (kids and users) and the note items for those members. The
     * work runs inside two nested async callbacks, role lookup then group query, so the method
     * returns at once and the result arrives only as the broadcast.
     */
    static void getAllGroupsAndData(@NotNull final Context context) {
        Timber.v("GET GROUPS!!!");
        // The role lookup must finish first: its school and objectId scope the query and decide
        // group membership afterwards.
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole role, ParseException error) {
                // The list is created inside the callback, so each call starts empty. Whichever
                // branch runs, the same list is what gets broadcast, empty or not.
                final ArrayList<Group> out = new ArrayList<>();
                if (error == null) {
                    if (role != null) {
                        final ParseQuery<ParseObject> query = ParseQuery.getQuery("groups");
                        // For a role that is not staff, an exception is thrown and caught on the
                        // spot and only its stack trace is printed. The query below still runs the
                        // same way.
                        if (!role.getIsStaff()) {
                            try {
                                throw new NotTeacherException();
                            } catch (NotTeacherException e) {
                                e.printStackTrace();
                            }
                        }

                        // whereContainedIn on the array field "shared_with" with a one-element
                        // list matches groups whose shared_with array holds this role.
                        final List<UserRole> sharedWith = new ArrayList<>();
                        sharedWith.add(role);

                        query.whereContainedIn("shared_with", sharedWith);
                        query.whereEqualTo("school", role.getSchool());
                        // Parse returns at most this many groups for one query. Groups past that
                        // count are not fetched by this call.
                        query.setLimit(1000);
                        // The include paths fetch the nested pointers (members, their parents,
                        // departments, relatives' users, sharers' users) in the same request. The
                        // getters below then read filled objects instead of empty pointers.
                        query.include("grp_members");
                        query.include("shared_with.user");
                        query.include("grp_members.kidsParents");
                        query.include("grp_members.departmentPointer");
                        query.include("grp_members.relatives.user");
                        // Newest edit first. The loop keeps this order, so the broadcast list is
                        // sorted by edited_date descending.
                        query.addDescendingOrder("edited_date");
                        query.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> list, ParseException error) {
                                if (error == null) {
                                    // An empty result falls through to the broadcast of an empty
                                    // list, just as a query error does.
                                    if (list.size() > 0) {
                                        Timber.v("822111 SIZE OF LIST: %s", list.size());
                                        for (int c = 0; c < list.size(); c++) {
                                            Timber.v("822111 ROLL GROUP NAME IS: %s", list.get(c).getString("name"));
                                            // now selecting from UserRole.
                                            List<?> groupMembers = list.get(c).getList("shared_with");
                                            // Teachers are taken from shared_with. Only UserRole
                                            // entries that are paused or active and have a user
                                            // count, so a sharer whose role lapsed drops out of
                                            // the list.
                                            List<Teacher> teachers = new ArrayList<>();
                                            for (int u = 0; u < groupMembers.size(); u++) {
                                                if (groupMembers.get(u) instanceof UserRole && ((UserRole) groupMembers.get(u)).isPausedOrActive()
                                                        && ((UserRole) groupMembers.get(u)).getUser() != null) {
                                                    final Teacher teacher = new Teacher();
                                                    teacher.setId(((UserRole) groupMembers.get(u)).getUser().getObjectId());
                                                    teacher.setClassName(((UserRole) groupMembers.get(u)).getClassName());
                                                    teacher.setFirstName(((UserRole) groupMembers.get(u)).getUser().getGivenName(context, false));
                                                    teacher.setLastName(((UserRole) groupMembers.get(u)).getUser().getSurName());
                                                    teacher.setSchool(((UserRole) groupMembers.get(u)).getSchool());
                                                    // Sharers have no department here, so every teacher
                                                    // gets the localized placeholder string instead.
                                                    teacher.setDepartment(context.getString(R.string.personel_missing_dep));
                                                    teacher.setImage(((UserRole) groupMembers.get(u)).getUser().getImage());
                                                    teacher.setRole(Helper.TEACHER);
                                                    // urId holds the UserRole objectId, not the user id;
                                                    // the membership test further down compares against
                                                    // it.
                                                    teacher.setUrId(((UserRole) groupMembers.get(u)).getObjectId());
                                                    teachers.add(teacher);
                                                }
                                            }
                                            // grp_members may hold both "_User" and "kids"
                                            // objects. It is read with getList, which gives null
                                            // when the field is absent, and that case is checked
                                            // below.
                                            final List<?> groupMembersE = list.get(c).getList("grp_members");
                                            final List<MemberInterface> newMembersList = new ArrayList<>();
                                            final ArrayList<NoteMemberItem> noteMemberItemsList = new ArrayList<>();
                                            NoteMemberItem noteMemberItem;
                                            // Notes are read by the same index as grp_members, so
                                            // the two arrays must stay the same length and order.
                                            // newGroup seeds one null per member and saveNoteFor
                                            // writes by index.
                                            final JSONArray notes = list.get(c).getJSONArray("grp_members_notes");
                                            if (groupMembersE != null) {
                                                for (int z = 0; z < groupMembersE.size(); z++) {
                                                    // Entries that are null or not ParseObjects are
                                                    // skipped. This skips their notes too, because the
                                                    // index z still advances.
                                                    if (groupMembersE.get(z) == null || !(groupMembersE.get(z) instanceof ParseObject)) {
                                                        continue;
                                                    }
                                                    // Inactive users are hidden from both the note items
                                                    // and the member list.
                                                    if (groupMembersE.get(z) instanceof model.User && !((model.User) groupMembersE.get(z)).isActive()) {
                                                        Timber.v("822111 BF CONTINUE");
                                                        // if the user does not isActive anymore we do not show them.
                                                        continue;
                                                    }
                                                    // A note item is built for each member kept so far,
                                                    // before the class check below. A member of any
                                                    // other class still gets a note item even though it
                                                    // gets no member model.
                                                    noteMemberItem = new NoteMemberItem();
                                                    noteMemberItem.setId(((ParseObject) groupMembersE.get(z)).getObjectId());
                                                    noteMemberItem.setClassName(((ParseObject) groupMembersE.get(z)).getClassName());
                                                    // Users get their name from getGivenName. Every
                                                    // other object uses its "firstName" field.
                                                    if (groupMembersE.get(z) instanceof ParseUser) {
                                                        noteMemberItem.setName(((model.User) groupMembersE.get(z)).getGivenName(context, false));
                                                    } else {
                                                        noteMemberItem.setName(((ParseObject) groupMembersE.get(z)).getString("firstName"));
                                                    }
                                                    // The picture field depends on the class: myPic for
                                                    // "_User", kidImage for "kids". Any other class, or
                                                    // a missing file, leaves the image URL unset.
                                                    if (((ParseObject) groupMembersE.get(z)).getClassName().equals("_User")
                                                            && ((ParseObject) groupMembersE.get(z)).getParseFile("myPic") != null) {
                                                        noteMemberItem.setImageUrl(((ParseObject) groupMembersE.get(z)).getParseFile("myPic").getUrl());
                                                    } else if (((ParseObject) groupMembersE.get(z)).getClassName().equals("kids")
                                                            && ((ParseObject) groupMembersE.get(z)).getParseFile("kidImage") != null) {
                                                        noteMemberItem.setImageUrl(((ParseObject) groupMembersE.get(z)).getParseFile("kidImage").getUrl());
                                                    }

                                                    // JSONArray.get throws JSONException for an index
                                                    // past the end. That exception is caught and
                                                    // printed, and the item keeps no note.
                                                    try {
                                                        // Empty slots hold JSONObject.NULL rather than Java
                                                        // null, so both are mapped to a null note instead of
                                                        // the text "null".
                                                        if (notes.get(z) != null && notes.get(z) != JSONObject.NULL) {
                                                            noteMemberItem.setNote(notes.getString(z));
                                                        } else {
                                                            noteMemberItem.setNote(null);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    noteMemberItemsList.add(noteMemberItem);

                                                    // A "_User" member becomes a Parent with a null
                                                    // school and the placeholder department.
                                                    if (((ParseObject) groupMembersE.get(z)).getClassName().equals("_User")) {
                                                        final model.User user = (model.User) groupMembersE.get(z);
                                                        if (user != null) {
                                                            final Parent parent = new Parent(user.getObjectId(), user.getClassName(), user.getGivenName(context, false), user.getSurName(),
                                                                    null, context.getString(R.string.personel_missing_dep), user.getImage(), Helper.PARENT);
                                                            newMembersList.add(parent);
                                                        }
                                                    } else if (((ParseObject) groupMembersE.get(z)).getClassName().equals("kids")) {
                                                        // The kid's parents come from its "relatives"
                                                        // UserRoles. Only ParseObject entries with a user
                                                        // are used, and each becomes a Parent with the
                                                        // role's school.
                                                        ArrayList<Parent> thisKidParents = new ArrayList<>();
                                                        List<?> thisKidRelatives = ((ParseObject) groupMembersE.get(z)).getList("relatives");
                                                        if (thisKidRelatives != null) {
                                                            for (int b = 0; b < thisKidRelatives.size(); b++) {
                                                                if (thisKidRelatives.get(b) instanceof ParseObject && ((UserRole) thisKidRelatives.get(b)).getUser() != null) {
                                                                    final Parent parent = new Parent(((UserRole) thisKidRelatives.get(b)).getUser().getObjectId(), ((UserRole) thisKidRelatives.get(b)).getUser().getClassName(),
                                                                            ((UserRole) thisKidRelatives.get(b)).getUser().getGivenName(context, false), ((UserRole) thisKidRelatives.get(b)).getUser().getSurName(), ((UserRole) thisKidRelatives.get(b)).getSchool(),
                                                                            context.getString(R.string.personel_missing_dep), ((UserRole) thisKidRelatives.get(b)).getUser().getImage(), Helper.PARENT);
                                                                    thisKidParents.add(parent);
                                                                }
                                                            }
                                                        }

                                                        // The department comes from
                                                        // departmentPointer.klassName, which the include
                                                        // above fetched. When the pointer or kidImage is
                                                        // missing, that argument is null.
                                                        final Kid kidM = new Kid(((ParseObject) groupMembersE.get(z)).getObjectId(), ((ParseObject) groupMembersE.get(z)).getClassName(),
                                                                ((ParseObject) groupMembersE.get(z)).getString("firstName"), ((ParseObject) groupMembersE.get(z)).getString("lastName"),
                                                                ((ParseObject) groupMembersE.get(z)).getString("school"), ((ParseObject) groupMembersE.get(z)).get("departmentPointer") != null ? ((ParseObject) groupMembersE.get(z)).getParseObject("departmentPointer").getString("klassName") : null,
                                                                ((ParseObject) groupMembersE.get(z)).getParseFile("kidImage") != null ? ((ParseObject) groupMembersE.get(z)).getParseFile("kidImage").getUrl() : null, thisKidParents, Helper.KID);
                                                        newMembersList.add(kidM);
                                                    }
                                                }
                                            }

                                            // only if I am a member can I see these.
                                            Timber.v("822111 BF FOUND SELF");
                                            Timber.v("822111 GROUP NAME: %s", list.get(c).getString("name"));
                                            // The group is only shown when the caller's own role
                                            // is among the filtered teachers. For example, if the
                                            // role has objectId "r1" and teachers hold urIds "r7"
                                            // and "r1", the second match adds the group and the
                                            // loop stops.
                                            boolean isShared = false;
                                            final String myUserRoleId = role.getObjectId();
                                            for (int v = 0; v < teachers.size(); v++) {
                                                if (teachers.get(v).getUrId().equals(myUserRoleId)) {
                                                    Timber.v("822111 FOUND");
                                                    out.add(new Group(list.get(c).getObjectId(), list.get(c).getString("name"), list.get(c).getString("desc"),
                                                            list.get(c).getParseFile("image") != null ? list.get(c).getParseFile("image").getUrl() : null, newMembersList, teachers));
                                                    // Notes are attached to the group that was just
                                                    // appended. This is why the lookup uses the last
                                                    // index of out.
                                                    out.get(out.size() - 1).setNotes(noteMemberItemsList);
                                                    isShared = true;
                                                    break;
                                                }
                                            }
                                            if (!isShared) {
                                                Timber.v("822111 DID NOT FIND");
                                            }
                                        }
                                    } else {
                                        Timber.v("LIST SIZE IS 0");
                                    }
                                } else {
                                    Timber.d("ERROR FETCHING GROUPS: %s %s", error.getCode(), error.toString());
                                }
                                // This broadcast runs after the success, empty and error cases
                                // alike, so a receiver gets one GROUPS_OVERVIEW reply for each
                                // query result.
                                Intent i = new Intent();
                                i.setAction(Helper.GROUPS_OVERVIEW);
                                i.putParcelableArrayListExtra(Helper.DATA, out);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                            }
                        });
                    } else {
                        // With no current role there is nothing to query, so an empty list is
                        // broadcast at once.
                        Intent i = new Intent();
                        i.setAction(Helper.GROUPS_OVERVIEW);
                        i.putParcelableArrayListExtra(Helper.DATA, out);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }
                } else {
                    // A failed role lookup also broadcasts an empty list. The error itself is only
                    // logged, not sent to receivers.
                    Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");
                    Intent i = new Intent();
                    i.setAction(Helper.GROUPS_OVERVIEW);
                    i.putParcelableArrayListExtra(Helper.DATA, out);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
            }
        });
    }

    /**
     * Loads one group by objectId within the caller's school. It sends two broadcasts in order:
     * GROUP_DETAILS with the Group, or null, and then MEMBER_NOTES_LIST with its member note
     * items. The Group is built the same way as in getAllGroupsAndData, but the note items are
     * built separately.
     */
    static void getGroupInfoCallAll(@NotNull final Context context, final String groupId) {
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole role, ParseException error) {
                final ArrayList<Group> out = new ArrayList<>();
                final ArrayList<NoteMemberItem> outMembers = new ArrayList<>();
                if (error == null) {
                    if (role != null) {
                        // Matching on objectId and school yields at most one group. A group id
                        // from another school returns an empty list.
                        final ParseQuery<ParseObject> query = ParseQuery.getQuery("groups")
                                .whereEqualTo("objectId", groupId)
                                .whereEqualTo("school", role.getSchool());
                        query.include("grp_members");
                        query.include("shared_with.user");
                        query.include("grp_members.kidsParents");
                        query.include("grp_members.departmentPointer");
                        query.include("grp_members.relatives.user");
                        query.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> list, ParseException error) {
                                // A null list, whatever the error, is turned into an empty one.
                                // The loop is then skipped and both broadcasts carry empty data.
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                for (int c = 0; c < list.size(); c++) {
                                    // now selecting from UserRole.
                                    List<?> groupMembers = list.get(c).getList("shared_with");
                                    List<Teacher> teachers = new ArrayList<>();
                                    // Same teacher filter as the overview loader: an active or
                                    // paused UserRole that has a user.
                                    for (int u = 0; u < groupMembers.size(); u++) {
                                        if (groupMembers.get(u) != null && groupMembers.get(u) instanceof UserRole && ((UserRole) groupMembers.get(u)).isPausedOrActive()
                                                && ((UserRole) groupMembers.get(u)).getUser() != null) {
                                            final Teacher teacher = new Teacher();
                                            teacher.setId(((UserRole) groupMembers.get(u)).getUser().getObjectId());
                                            teacher.setClassName(((UserRole) groupMembers.get(u)).getClassName());
                                            teacher.setFirstName(((UserRole) groupMembers.get(u)).getUser().getGivenName(context, false));
                                            teacher.setLastName(((UserRole) groupMembers.get(u)).getUser().getSurName());
                                            teacher.setSchool(((UserRole) groupMembers.get(u)).getSchool());
                                            teacher.setDepartment(context.getString(R.string.personel_missing_dep));
                                            teacher.setImage(((UserRole) groupMembers.get(u)).getUser().getImage());
                                            teacher.setRole(TEACHER);
                                            teacher.setUrId(((UserRole) groupMembers.get(u)).getObjectId());
                                            teachers.add(teacher);
                                        }
                                    }
                                    final List<?> groupMembersE = list.get(c).getList("grp_members");
                                    final List<MemberInterface> newMembersList = new ArrayList<>();
                                    if (groupMembersE != null) {
                                        for (int z = 0; z < groupMembersE.size(); z++) {
                                            if (groupMembersE.get(z) == null || !(groupMembersE.get(z) instanceof ParseObject)) {
                                                continue;
                                            }
                                            if (groupMembersE.get(z) instanceof model.User && !((model.User) groupMembersE.get(z)).isActive()) {
                                                // if the user does not isActive anymore we do not show them.
                                                continue;
                                            }
                                            if (((ParseObject) groupMembersE.get(z)).getClassName().equals("_User")) {
                                                final model.User user = (model.User) groupMembersE.get(z);
                                                if (user != null) {
                                                    final Parent parent = new Parent(user.getObjectId(), user.getClassName(), user.getGivenName(context, false), user.getSurName(),
                                                            null, context.getString(R.string.personel_missing_dep), user.getImage(), PARENT);
                                                    newMembersList.add(parent);
                                                }
                                            } else if (((ParseObject) groupMembersE.get(z)).getClassName().equals("kids")) {
                                                // Only logs the kid's objectId and its "kidName"
                                                // field. Model names still come from firstName and
                                                // lastName.
                                                Timber.v("KID OBJ ID: %s NAME IS: %s", ((ParseObject) groupMembersE.get(z)).getObjectId(), ((ParseObject) groupMembersE.get(z)).getString("kidName"));
                                                ArrayList<Parent> thisKidParents = new ArrayList<>();
                                                // relatives is read as List<UserRole>, and its
                                                // elements are used as UserRole directly. An entry
                                                // counts only when it has a user.
                                                List<UserRole> thisKidRelatives = ((ParseObject) groupMembersE.get(z)).getList("relatives");
                                                if (thisKidRelatives != null) {
                                                    for (int b = 0; b < thisKidRelatives.size(); b++) {
                                                        if (thisKidRelatives.get(b).getUser() != null) {
                                                            final Parent parent = new Parent(thisKidRelatives.get(b).getUser().getObjectId(), thisKidRelatives.get(b).getUser().getClassName(),
                                                                    thisKidRelatives.get(b).getUser().getGivenName(context, false), thisKidRelatives.get(b).getUser().getSurName(), thisKidRelatives.get(b).getSchool(),
                                                                    context.getString(R.string.personel_missing_dep), thisKidRelatives.get(b).getUser().getImage(), PARENT);
                                                            thisKidParents.add(parent);
                                                        }
                                                    }
                                                }

                                                final Kid kidM = new Kid(((ParseObject) groupMembersE.get(z)).getObjectId(), ((ParseObject) groupMembersE.get(z)).getClassName(),
                                                        ((ParseObject) groupMembersE.get(z)).getString("firstName"), ((ParseObject) groupMembersE.get(z)).getString("lastName"),
                                                        ((ParseObject) groupMembersE.get(z)).getString("school"), ((ParseObject) groupMembersE.get(z)).get("departmentPointer") != null ? ((ParseObject) groupMembersE.get(z)).getParseObject("departmentPointer").getString("klassName") : null,
                                                        ((ParseObject) groupMembersE.get(z)).getParseFile("kidImage") != null ? ((ParseObject) groupMembersE.get(z)).getParseFile("kidImage").getUrl() : null, thisKidParents, KID);
                                                newMembersList.add(kidM);
                                            }
                                        }
                                    }

                                    // only if I am a member can I see these.
                                    final String myUserRoleId = role.getObjectId();
                                    // Membership works as in the overview: the group is added only
                                    // if the caller's role objectId equals a teacher's urId.
                                    for (int v = 0; v < teachers.size(); v++) {
                                        if (teachers.get(v).getUrId().equals(myUserRoleId)) {
                                            out.add(new Group(list.get(c).getObjectId(), list.get(c).getString("name"), list.get(c).getString("desc"),
                                                    list.get(c).getParseFile("image") != null ? list.get(c).getParseFile("image").getUrl() : null, newMembersList, teachers));
                                            break;
                                        }
                                    }
                                }
                                // notes
                                final JSONArray notesArray = list.isEmpty() ? null : list.get(0).getJSONArray("grp_members_notes");
                                final List<?> membersListI = list.isEmpty() ? null : list.get(0).getList("grp_members");
                                NoteMemberItem noteMemberItem;
                                // With no result or no grp_members, outMembers stays empty and the
                                // notes broadcast sends an empty list.
                                if (membersListI != null) {
                                    for (int c = 0; c < membersListI.size(); c++) {
                                        if (membersListI.get(c) == null || !(membersListI.get(c) instanceof ParseObject)) {
                                            continue;
                                        }
                                        if (membersListI.get(c) instanceof model.User && !((model.User) membersListI.get(c)).isActive()) {
                                            // if the user does not isActive anymore we do not show them.
                                            continue;
                                        }
                                        noteMemberItem = new NoteMemberItem();
                                        noteMemberItem.setId(((ParseObject) membersListI.get(c)).getObjectId());
                                        noteMemberItem.setClassName(((ParseObject) membersListI.get(c)).getClassName());
                                        if (membersListI.get(c) instanceof ParseUser) {
                                            noteMemberItem.setName(((model.User) membersListI.get(c)).getGivenName(context, false));
                                        } else {
                                            noteMemberItem.setName(((ParseObject) membersListI.get(c)).getString("firstName"));
                                        }
                                        if (((ParseObject) membersListI.get(c)).getClassName().equals("_User")
                                                && ((ParseObject) membersListI.get(c)).getParseFile("myPic") != null) {
                                            noteMemberItem.setImageUrl(((ParseObject) membersListI.get(c)).getParseFile("myPic").getUrl());
                                        } else if (((ParseObject) membersListI.get(c)).getClassName().equals("kids")
                                                && ((ParseObject) membersListI.get(c)).getParseFile("kidImage") != null) {
                                            noteMemberItem.setImageUrl(((ParseObject) membersListI.get(c)).getParseFile("kidImage").getUrl());
                                        }

                                        try {
                                            // The note is chosen by the member's index in
                                            // grp_members. Skipped members still use up an index,
                                            // which keeps each note matched to its own member.
                                            if (notesArray.get(c) != null && notesArray.get(c) != JSONObject.NULL) {
                                                noteMemberItem.setNote(notesArray.getString(c));
                                            } else {
                                                noteMemberItem.setNote(null);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        outMembers.add(noteMemberItem);

                                    }
                                }
                                // GROUP_DETAILS is sent before MEMBER_NOTES_LIST, so a receiver
                                // listening to both sees the group first.
                                Intent i = new Intent();
                                i.setAction(Helper.GROUP_DETAILS);
                                // The cast picks the Parcelable overload of putExtra. When no
                                // group matched, the extra is null instead of missing.
                                i.putExtra(Helper.DATA, out.isEmpty() ? null : (Parcelable) out.get(0));
                                LocalBroadcastManager.getInstance(context).sendBroadcast(i);

                                Intent ii = new Intent();
                                ii.setAction(Helper.MEMBER_NOTES_LIST);
                                ii.putParcelableArrayListExtra(Helper.DATA, outMembers);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(ii);
                            }
                        });
                    } else {
                        // No current role: both replies are sent with empty data, so listeners are
                        // not left waiting.
                        Intent i = new Intent();
                        i.setAction(Helper.GROUP_DETAILS);
                        i.putExtra(Helper.DATA, out.isEmpty() ? null : (Parcelable) out.get(0));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        Intent ii = new Intent();
                        ii.setAction(Helper.MEMBER_NOTES_LIST);
                        ii.putParcelableArrayListExtra(Helper.DATA, outMembers);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(ii);
                    }
                } else {
                    // A role lookup error gives the same two empty replies. The error is neither
                    // logged nor passed on.
                    Intent i = new Intent();
                    i.setAction(Helper.GROUP_DETAILS);
                    i.putExtra(Helper.DATA, out.isEmpty() ? null : (Parcelable) out.get(0));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    Intent ii = new Intent();
                    ii.setAction(Helper.MEMBER_NOTES_LIST);
                    ii.putParcelableArrayListExtra(Helper.DATA, outMembers);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(ii);
                }
            }
        });
    }

    /**
     * Creates a new "groups" object for the caller's school. It stores the pointer lists, seeds
     * one empty note per member, resolves the sharers' users into shared_members and then saves
     * with the optional image. Members and sharers arrive as "id;className" strings, and the
     * outcome is reported through callback.
     */
    static void newGroup(@NotNull final Context context, final String name, final String description, final byte[] image, final String[] sharedWith, final String[] grpMembers, final SaveCallback callback) {
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(final UserRole role, ParseException error) {
                if (error == null) {
                    if (role != null) {
                        // ParseObject.create makes an unsaved object, so the first save below
                        // inserts it and assigns its objectId.
                        ParseObject groups = ParseObject.create("groups");
                        groups.put("name", name);
                        groups.put("desc", description);
                        groups.put("school", role.getSchool());
                        // school_pointer is written only when the role has one. The plain school
                        // string is always set.
                        if (role.getSchoolPointer() != null) {
                            groups.put("school_pointer", role.getSchoolPointer());
                        }
                        ArrayList<ParseObject> groupMembersI = new ArrayList<>();

                        // Each entry must contain a ';'. For example, "abc;kids" splits into id
                        // "abc" and class "kids". An entry without one has no second part, and
                        // reading idAndClass[1] throws.
                        for (int i = 0; i < grpMembers.length; i++) {
                            String[] idAndClass = grpMembers[i].split(";");
                            String mId = idAndClass[0];
                            String mClass = idAndClass[1];
                            // createWithoutData makes a pointer to an existing object without
                            // fetching it, which is all a pointer array needs.
                            groupMembersI.add(ParseObject.createWithoutData(mClass, mId));
                        }
                        groups.put("grp_members", groupMembersI);

                        ArrayList<ParseObject> groupSharedList = new ArrayList<>();
                        // The creator's role goes first in shared_with, so the creator passes the
                        // membership test in the loaders.
                        groupSharedList.add(role);
                        for (int i = 0; i < sharedWith.length; i++) {
                            String[] idAndClass = sharedWith[i].split(";");
                            String mId = idAndClass[0];
                            String mClass = idAndClass[1];
                            groupSharedList.add(ParseObject.createWithoutData(mClass, mId));
                        }
                        groups.put("shared_with", groupSharedList);

                        // One JSONObject.NULL per member keeps grp_members_notes the same length
                        // as grp_members. Three members give [null,null,null].
                        final JSONArray notes = new JSONArray();

                        for (int sa = 0; sa < groupMembersI.size(); sa++) {
                            notes.put(JSONObject.NULL);
                        }

                        groups.put("grp_members_notes", notes);

                        UserRoleHelper helper = new UserRoleHelper();
                        // groupSharedList always holds at least the caller's role, so the
                        // resolve-then-save path is the one taken.
                        if (groupSharedList.size() > 0) {
                            setMembersForGroup(groups, Action.ADD, helper, false, false, groupMembersI, groupSharedList, image, callback);
                        } else {
                            onSaveGroup(groups, Action.ADD, image, false, callback);
                        }
                    }
                } else {
                    // A failed role lookup is handed straight to the caller's SaveCallback.
                    callback.done(error);
                }
            }
        });
    }

    /**
     * Resolves the users behind one list of UserRoles into the group's "shared_members" field,
     * then saves through onSaveGroup. With isGroupMembers true it resolves groupMembers, then
     * makes a second pass over groupShared before saving. Callers here pass false, so only the
     * sharers are resolved.
     */
    private static void setMembersForGroup(final ParseObject group, final Action action, final UserRoleHelper helper, final boolean isGroupMembers,
                                    final boolean deletePhoto, final ArrayList<ParseObject> groupMembers, final ArrayList<ParseObject> groupShared, final byte[] image,
                                    final SaveCallback callback) {
        // isGroupMembers picks which list is resolved. The second argument to getUserFromUserRoles
        // is false here, and setSharedMembersFindUser passes true.
        helper.getUserFromUserRoles(isGroupMembers ? groupMembers : groupShared, false)
                .continueWith(new Continuation<List<UserRole>, Void>() {
                    @Override
                    public Void then(Task<List<UserRole>> task) {
                        // A faulted lookup skips saving entirely. Its error goes to the callback.
                        if (!task.isFaulted()) {
                            if (task.getResult() != null) {
                                if (task.getResult().size() > 0) {
                                    List<model.User> userList = new ArrayList<>();
                                    for (UserRole userRole : task.getResult()) {
                                        if (userRole.getUser() != null) {
                                            userList.add(userRole.getUser());
                                        }
                                    }
                                    // shared_members is replaced as a whole with the users that
                                    // were found. Roles without a user are left out, so this list
                                    // can be shorter than shared_with.
                                    group.put("shared_members", userList);
                                } else {
                                    Timber.v("GROUP TO SAVE SIZE == 0 %s", isGroupMembers);
                                }
                            } else {
                                Timber.v("GROUP TO SAVE NULL %s", isGroupMembers);
                            }
                            // After a group-members pass, the sharers are resolved next if there
                            // are any. That second pass overwrites shared_members before the save.
                            if (isGroupMembers) {
                                if (groupShared.size() > 0) {
                                    setMembersForGroup(group, action, helper, false, deletePhoto, groupMembers, groupShared, image, callback);
                                } else {
                                    onSaveGroup(group, action, image, deletePhoto, callback);
                                }
                            } else {
                                onSaveGroup(group, action, image, deletePhoto, callback);
                            }
                        } else {
                            // The task error is cast to ParseException before reaching the
                            // SaveCallback.
                            callback.done((ParseException) task.getError());
                        }
                        // Continuation<…, Void> must return a value, so null ends the chain.
                        return null;
                    }
                });
    }

    /**
     * Writes the group to the server for ADD or EDIT, attaching a new image or removing the old
     * one when asked. Failed saves are reverted through revert(), which throws away the unsaved
     * local changes so the object matches its last saved state. Only ADD and EDIT are handled
     * here.
     */
    private static void onSaveGroup(@NotNull final ParseObject group, final Action action, final byte[] image, final boolean deletePhoto, final SaveCallback callback) {
        switch (action) {
            case ADD:
                if (image != null) {
                    // The bytes become a ParseFile named "image.jpg". Saving the group with an
                    // unsaved file uploads the file as part of the same save.
                    group.put("image", new ParseFile("image.jpg", image));
                    group.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException error) {
                            if (error != null) {
                                group.revert();
                            }
                            callback.done(error);
                        }
                    });
                } else {
                    // A new group without an image passes the caller's callback straight to the
                    // save, so no revert happens on this path.
                    group.saveInBackground(callback);
                }
                break;
            case EDIT:
                if (image != null) {
                    group.put("image", new ParseFile("image.jpg", image));
                    group.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException error) {
                            if (error != null) {
                                group.revert();
                            }
                            callback.done(error);
                        }
                    });
                } else if (deletePhoto) {
                    // For photo removal the group is fetched if needed first, then "image" is
                    // removed and the group saved. The fetch error parameter is not read.
                    group.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
                        @Override
                        public void done(ParseObject parseObject, ParseException error) {
                            group.remove("image");
                            group.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException error) {
                                    if (error != null) {
                                        group.revert();
                                    }
                                    callback.done(error);
                                }
                            });
                        }
                    });
                } else {
                    // A plain edit saves the changed fields and reverts them locally if the save
                    // fails.
                    group.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException error) {
                            if (error != null) {
                                group.revert();
                            }
                            callback.done(error);
                        }
                    });
                }
                break;
        }

    }

    /**
     * Overwrites an existing group by id with new name, description, members, notes and sharers.
     * It then resolves the sharers' users into shared_members and saves as EDIT, so image and
     * deletePhoto take effect.
     */
    static void saveGroup(@NotNull final Context context, final String groupId, final String name, final String description, final byte[] image,
                          final boolean deletePhoto, final String[] sharedWith, final String[] grpMembers, final List<String> notes, final SaveCallback callback) {
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(final UserRole role, ParseException error) {
                if (error == null) {
                    if (role != null) {
                        // An object made from the known groupId means the save updates that row
                        // instead of inserting a new one. Fields not put here keep their server
                        // values.
                        ParseObject groups = ParseObject.createWithoutData("groups", groupId);
                        groups.put("name", name);
                        groups.put("desc", description);
                        groups.put("school", role.getSchool());
                        if (role.getSchoolPointer() != null) {
                            groups.put("school_pointer", role.getSchoolPointer());
                        }

                        ArrayList<ParseObject> groupMembersI = new ArrayList<>();

                        for (int i = 0; i < grpMembers.length; i++) {
                            String[] idAndClass = grpMembers[i].split(";");
                            String mId = idAndClass[0];
                            String mClass = idAndClass[1];
                            groupMembersI.add(ParseObject.createWithoutData(mClass, mId));
                        }
                        groups.put("grp_members", groupMembersI);
                        // The caller's notes list replaces grp_members_notes whole. It has to
                        // follow grpMembers in order and length, because loaders match notes to
                        // members by index.
                        groups.put("grp_members_notes", notes);

                        ArrayList<ParseObject> groupSharedList = new ArrayList<>();
                        groupSharedList.add(role);
                        for (int i = 0; i < sharedWith.length; i++) {
                            String[] idAndClass = sharedWith[i].split(";");
                            String mId = idAndClass[0];
                            String mClass = idAndClass[1];
                            ParseObject emittedObj = ParseObject.createWithoutData(mClass, mId);
                            // A sharer is added only when contains does not already report it in
                            // the list, which starts with the caller's role.
                            if (!groupSharedList.contains(emittedObj)) {
                                groupSharedList.add(emittedObj);
                            }
                        }
                        groups.put("shared_with", groupSharedList);
                        UserRoleHelper helper = new UserRoleHelper();
                        if (groupSharedList.size() > 0) {
                            // EDIT lets onSaveGroup act on deletePhoto as well as on a new image.
                            setMembersForGroup(groups, Action.EDIT, helper, false, deletePhoto, groupMembersI, groupSharedList, image, callback);
                        } else {
                            onSaveGroup(groups, Action.ADD, image, deletePhoto, callback);
                        }
                    }
                } else {
                    Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");
                    // The role lookup error is logged and passed to the caller unchanged.
                    callback.done(error);
                }
            }
        });
    }

    /**
     * Broadcasts every kid of the caller's school, up to the query limit, with the parents drawn
     * from its active or paused relatives. The school argument is not used by the query, which
     * takes the role's school. isClass only chooses which of the two list actions is sent.
     */
    static void allChildren(@NotNull final Context context, final String school, final boolean isClass) {
        // out is created outside the callbacks, and every branch below broadcasts it, empty when
        // nothing was loaded.
        final ArrayList<Kid> out = new ArrayList<>();
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(final UserRole role, ParseException error) {
                if (error == null) {
                    if (role != null) {
                        // departmentPointer and relatives.user are included so the department name
                        // and the parents' user data are already filled when read below.
                        ParseQuery<ParseObject> query = ParseQuery.getQuery("kids")
                                .whereEqualTo("school", role.getSchool())
                                .setLimit(1000).include("departmentPointer");
                        query.include("relatives.user");
                        query.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> list, ParseException error) {
                                // A null or empty list, including one caused by an error, leads to
                                // an empty broadcast.
                                if (list != null && list.size() > 0) {
                                    for (int v = 0; v < list.size(); v++) {
                                        Kid child = new Kid();
                                        child.setId(list.get(v).getObjectId());
                                        child.setClassName(list.get(v).getClassName());
                                        // The department is the klassName of the linked
                                        // department, or null when the kid has no department
                                        // pointer.
                                        child.setDepartment(list.get(v).get("departmentPointer") != null ? list.get(v).getParseObject("departmentPointer").getString("klassName") : null);
                                        child.setFirstName(list.get(v).getString("firstName"));
                                        child.setLastName(list.get(v).getString("lastName"));
                                        child.setSchool(list.get(v).getString("school"));
                                        // has() checks that kidImage is set before getUrl is
                                        // called. Kids without a picture keep a null image.
                                        if (list.get(v).has("kidImage")) {
                                            child.setImage(list.get(v).getParseFile("kidImage").getUrl());
                                        }
                                        child.setRole(KID);
                                        ArrayList<Parent> parents = new ArrayList<>();
                                        final List<?> relatives = list.get(v).getList("relatives");
                                        if (relatives != null) {
                                            for (int j = 0; j < relatives.size(); j++) {
                                                // A relative is skipped when it is null, not a
                                                // ParseObject, has no user, or is neither paused nor
                                                // active.
                                                if (relatives.get(j) == null || !(relatives.get(j) instanceof ParseObject) || ((UserRole) relatives.get(j)).getUser() == null || !((UserRole) relatives.get(j)).isPausedOrActive()) {
                                                    continue;
                                                }
                                                Parent parent = new Parent();
                                                parent.setId(((UserRole) relatives.get(j)).getUser().getObjectId());
                                                parent.setClassName(((UserRole) relatives.get(j)).getUser().getClassName());
                                                parent.setFirstName(((UserRole) relatives.get(j)).getUser().getGivenName(context, false));
                                                parent.setLastName(((UserRole) relatives.get(j)).getUser().getSurName());
                                                parent.setSchool(((UserRole) relatives.get(j)).getSchool());
                                                parent.setImage(((UserRole) relatives.get(j)).getUser().getImage());
                                                parent.setRole(PARENT);
                                                // urId holds the relative's UserRole id, while id
                                                // holds the user's own id.
                                                parent.setUrId(((UserRole) relatives.get(j)).getObjectId());
                                                parents.add(parent);
                                            }
                                        }
                                        child.setParents(parents);
                                        out.add(child);

                                    }

                                }
                                // isClass true sends KIDS_LIST_DEP; otherwise KIDS_LIST is sent.
                                // The payload is the same either way.
                                if (isClass) {
                                    Intent i = new Intent();
                                    i.setAction(Helper.KIDS_LIST_DEP);
                                    i.putParcelableArrayListExtra(Helper.DATA, out);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                                } else {
                                    Intent i = new Intent();
                                    i.setAction(Helper.KIDS_LIST);
                                    i.putParcelableArrayListExtra(Helper.DATA, out);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                                }

                            }
                        });

                    } else {
                        // No current role: the empty list still goes out under the action isClass
                        // selects.
                        if (isClass) {
                            Intent i = new Intent();
                            i.setAction(Helper.KIDS_LIST_DEP);
                            i.putParcelableArrayListExtra(Helper.DATA, out);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        } else {
                            Intent i = new Intent();
                            i.setAction(Helper.KIDS_LIST);
                            i.putParcelableArrayListExtra(Helper.DATA, out);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        }
                    }
                } else {
                    if (isClass) {
                        Intent i = new Intent();
                        i.setAction(Helper.KIDS_LIST_DEP);
                        i.putParcelableArrayListExtra(Helper.DATA, out);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    } else {
                        Intent i = new Intent();
                        i.setAction(Helper.KIDS_LIST);
                        i.putParcelableArrayListExtra(Helper.DATA, out);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }
                }
            }
        });
    }

    /**
     * Broadcasts TEACHERS_LIST with the UserRoles of the caller's school that match the server
     * filters below, each mapped to a Teacher. isMine decides whether the caller appears in the
     * list, and isParent decides which class name each Teacher carries.
     */
    static void allTeachers(@NotNull final Context context, final boolean isMine, final boolean isParent) {
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(final UserRole role, ParseException error) {
                final ArrayList<Teacher> out = new ArrayList<>();
                if (error == null) {
                    if (role != null) {
                        // Server-side filters: role_type above 350, no archive_state, status at
                        // least the Paused value, and the same school. include("user.user_extra")
                        // fetches the user with its extra data in the same request.
                        final ParseQuery<UserRole> teacherQuery = ParseQuery.getQuery(UserRole.class)
                                .whereGreaterThan("role_type", 350)
                                .whereDoesNotExist("archive_state")
                                .whereGreaterThanOrEqualTo("status", UserRoleStatus.Paused.getValue())
                                .whereEqualTo("school", role.getSchool())
                                .include("user.user_extra");
                        // Unless isMine is set, roles that belong to the caller's own user are
                        // left out.
                        if (!isMine) {
                            teacherQuery.whereNotEqualTo("user", role.getUser());
                        }
                        teacherQuery.findInBackground(new FindCallback<UserRole>() {
                            @Override
                            public void done(List<UserRole> list, ParseException error) {
                                if (list != null && list.size() > 0) {
                                    for (int v = 0; v < list.size(); v++) {
                                        // Even after the status filter on the server, each role is
                                        // checked again with isPausedOrActive and must have a
                                        // user.
                                        if (list.get(v) == null || !(list.get(v) instanceof UserRole) || !list.get(v).isPausedOrActive()
                                                || list.get(v).getUser() == null ) {
                                            continue;
                                        }
                                        Teacher myProf = new Teacher();
                                        myProf.setId(list.get(v).getUser().getObjectId());
                                        // With isParent the Teacher carries the user's class name;
                                        // otherwise it carries the UserRole class name.
                                        myProf.setClassName(isParent ? list.get(v).getUser().getClassName() : list.get(v).getClassName());
                                        myProf.setDepartment(context.getString(R.string.personel_missing_dep));
                                        myProf.setFirstName(list.get(v).getUser().getGivenName(context, false));
                                        myProf.setLastName(list.get(v).getUser().getSurName());
                                        myProf.setSchool(list.get(v).getSchool());
                                        myProf.setImage(list.get(v).getUser().getImage());
                                        // urId is the UserRole objectId, the same key the group
                                        // loaders use to match sharers.
                                        myProf.setUrId(list.get(v).getObjectId());
                                        myProf.setRole(TEACHER);
                                        out.add(myProf);

                                    }
                                }
                                // Success, empty and failed queries all end in a single
                                // TEACHERS_LIST broadcast.
                                Intent i = new Intent();
                                i.setAction(Helper.TEACHERS_LIST);
                                i.putParcelableArrayListExtra(Helper.DATA, out);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                            }
                        });
                    } else {
                        Intent i = new Intent();
                        i.setAction(Helper.TEACHERS_LIST);
                        i.putParcelableArrayListExtra(Helper.DATA, out);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }
                } else {
                    Intent i = new Intent();
                    i.setAction(Helper.TEACHERS_LIST);
                    i.putParcelableArrayListExtra(Helper.DATA, out);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
            }
        });
    }


    /**
     * Broadcasts MEMBER_NOTES_LIST with one NoteMemberItem for each kept member of a group. Unlike
     * the other loaders it does not look up the role, so the group is found by objectId alone. On
     * a query error the broadcast also carries GROUP_ERROR_MSG.
     */
    static void getAllMembers(@NotNull final Context context, final String groupId) {
        // Only grp_members is included, which is enough for names and pictures. Kid relatives and
        // departments are not needed here.
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("groups").whereEqualTo("objectId", groupId);
        query.include("grp_members");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException error) {
                final ArrayList<NoteMemberItem> out1 = new ArrayList<>();
                NoteMemberItem noteMemberItem;
                if (error == null) {
                    // An empty result still sends an empty list, so the receiver can clear its
                    // view.
                    if (list.size() > 0) {
                        // Notes are matched to members by index, as everywhere in this class:
                        // notesArray[c] belongs to grp_members[c].
                        final JSONArray notesArray = list.get(0).getJSONArray("grp_members_notes");
                        final List<?> membersListI = list.get(0).getList("grp_members");
                        if (membersListI != null) {
                            for (int c = 0; c < membersListI.size(); c++) {
                                if (membersListI.get(c) == null || !(membersListI.get(c) instanceof ParseObject)) {
                                    continue;
                                }
                                if (membersListI.get(c) instanceof model.User && !((model.User) membersListI.get(c)).isActive()) {
                                    // if the user does not isActive anymore we do not show them.
                                    continue;
                                }
                                noteMemberItem = new NoteMemberItem();
                                noteMemberItem.setId(((ParseObject) membersListI.get(c)).getObjectId());
                                noteMemberItem.setClassName(((ParseObject) membersListI.get(c)).getClassName());
                                if (membersListI.get(c) instanceof ParseUser) {
                                    noteMemberItem.setName(((model.User) membersListI.get(c)).getGivenName(context, false));
                                } else {
                                    noteMemberItem.setName(((ParseObject) membersListI.get(c)).getString("firstName"));
                                }
                                if (((ParseObject) membersListI.get(c)).getClassName().equals("_User")
                                        && ((ParseObject) membersListI.get(c)).getParseFile("myPic") != null) {
                                    noteMemberItem.setImageUrl(((ParseObject) membersListI.get(c)).getParseFile("myPic").getUrl());
                                } else if (((ParseObject) membersListI.get(c)).getClassName().equals("kids")
                                        && ((ParseObject) membersListI.get(c)).getParseFile("kidImage") != null) {
                                    noteMemberItem.setImageUrl(((ParseObject) membersListI.get(c)).getParseFile("kidImage").getUrl());
                                }

                                try {
                                    // An index past the end of the notes array throws
                                    // JSONException. It is caught below and the item keeps no
                                    // note.
                                    if (notesArray.get(c) != null && notesArray.get(c) != JSONObject.NULL) {
                                        noteMemberItem.setNote(notesArray.getString(c));
                                    } else {
                                        noteMemberItem.setNote(null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                out1.add(noteMemberItem);

                            }
                        }
                        // One broadcast goes out for each kind of result, with the item list,
                        // empty or not, under DATA.
                        Intent intent = new Intent();
                        intent.setAction(Helper.MEMBER_NOTES_LIST);
                        intent.putParcelableArrayListExtra(Helper.DATA, out1);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Helper.MEMBER_NOTES_LIST);
                        intent.putParcelableArrayListExtra(Helper.DATA, out1);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                } else {
                    // On failure the Parse error code and text are logged, and a readable message
                    // is chosen for the receiver.
                    Timber.v("ERROR GETTING MEMBERS: %s:%s", error.getCode(), error.toString());
                    String errorMsg;
                    // getErrorMsg needs a Context to read string resources. Without one, the raw
                    // exception message is used.
                    if (context != null) {
                        errorMsg = Helper.getErrorMsg(context, error);
                    } else {
                        errorMsg = error.getMessage();
                    }
                    Intent intent = new Intent();
                    intent.setAction(MEMBER_NOTES_LIST);
                    // The error message rides on the same MEMBER_NOTES_LIST action, so receivers
                    // tell failure apart by the presence of GROUP_ERROR_MSG.
                    intent.putExtra(GROUP_ERROR_MSG, errorMsg);
                    intent.putParcelableArrayListExtra(DATA, out1);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Writes one note into grp_members_notes at the given member index and saves the group. The
     * index must be the member's position in grp_members, because readers match notes to members
     * by that position.
     */
    static void saveNoteFor(final String groupId, final int indexForNote, final String note, final SaveCallback callback) {
        ParseQuery.getQuery("groups").whereEqualTo("objectId", groupId)
                .findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> list, ParseException error) {
                        // No group found: the query's own error is passed on, or an
                        // OBJECT_NOT_FOUND ParseException is made when the query returned none.
                        if (list == null || list.isEmpty()) {
                            callback.done(error != null ? error : new ParseException(ParseException.OBJECT_NOT_FOUND, "group not found"));
                            return;
                        }
                        ParseObject group = list.get(0);
                        JSONArray notes = group.getJSONArray("grp_members_notes");
                        try {
                            // JSONArray.put at an index fills any gap with nulls. Index 4 on a
                            // two-element array gives [a, b, null, null, note]. A negative index
                            // throws JSONException, which is printed, and the array is saved
                            // unchanged.
                            notes.put(indexForNote, note);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The changed array is put back so Parse marks the field dirty and sends
                        // it with the save.
                        group.put("grp_members_notes", notes);
                        group.saveInBackground(callback);
                    }
                });

    }

    /**
     * Removes the caller from a group: its user from shared_members and its role from shared_with.
     * Afterwards the group is deleted when no shared members remain, or saved otherwise. Every
     * outcome ends in one callback.removed call with (ok, isDeleted, error).
     */
    static void removeMeFromGroup(@NotNull Context context, final Group group, final RemoveMeCallback callback) {
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(final UserRole role, ParseException error) {
                if (error == null) {
                    if (role != null) {
                        // The group is fetched by id only. The lists are read from the fresh copy,
                        // not from the Group model passed in.
                        ParseQuery.getQuery("groups").whereEqualTo("objectId", group.getId()).findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> list, ParseException error) {
                                if (error == null) {
                                    if (list.size() > 0) {
                                        // shared_members holds users, so the caller is matched by
                                        // the user objectId here, not by the role id.
                                        String thisTeacher = role.getUser().getObjectId();
                                        List<ParseObject> result = list.get(0).getList("shared_members");
                                        List<ParseObject> sharedWith = list.get(0).getList("shared_with");

                                        // Only the first entry matching the user is removed. A
                                        // later duplicate would stay in shared_members.
                                        int delete = -1;
                                        for (int i = 0; result != null && i < result.size(); i++) {
                                            if (result.get(i) instanceof ParseObject && result.get(i).getObjectId().equals(thisTeacher)) {
                                                delete = i;
                                                break;
                                            }
                                        }
                                        // If the caller was not in shared_members, nothing is
                                        // removed, and the flow still goes on to shared_with.
                                        if (delete != -1) {
                                            result.remove(delete);
                                        }
                                        // Both lists must exist. Otherwise the call reports not-ok
                                        // without error and changes nothing on the server.
                                        if (sharedWith != null && result != null) {
                                            if (sharedWith.size() > 0) {
                                                removeMeFromGroupFindMyUserRole(list.get(0), result, sharedWith, role, callback);
                                            } else {
                                                // An empty shared_with is reported the same way as a
                                                // missing list: not removed and no error.
                                                callback.removed(false, false, null);
                                            }
                                        } else {
                                            callback.removed(false, false, null);
                                        }

                                    } else {
                                        // A missing group gives removed(false, false, null), the
                                        // same as having nothing to remove.
                                        callback.removed(false, false, null);
                                    }
                                } else {
                                    Timber.v("ERROR %s : %s", error.getCode(), error.toString());
                                    // A query error is logged and passed on with ok and isDeleted
                                    // both false.
                                    callback.removed(false, false, error);
                                }
                            }
                        });
                    } else {
                        // No current role: nothing is removed and no error is given.
                        callback.removed(false, false, null);
                    }
                } else {
                    callback.removed(false, false, error);
                }
            }
        });
    }

    /**
     * Removes the caller's role from shared_with by objectId, then hands both lists to
     * onRemoveMeFromGroup. The lists come from the fetched group and are changed in place.
     */
    private static void removeMeFromGroupFindMyUserRole(ParseObject groupObj, List<ParseObject> sharedMembers, List<ParseObject> sharedWith, UserRole role, RemoveMeCallback callback) {
        int delete = -1;
        for (int i = 0; i < sharedWith.size(); i++) {
            // shared_with holds UserRoles, so the match here uses the role's objectId. The first
            // match is removed.
            if (sharedWith.get(i) instanceof ParseObject && role.getObjectId().equals(sharedWith.get(i).getObjectId())) {
                delete = i;
                break;
            }
        }
        if (delete != -1) {
            sharedWith.remove(delete);
        }
        onRemoveMeFromGroup(groupObj, sharedMembers, sharedWith, callback);
    }

    /**
     * Deletes the group when shared_members has become empty. Otherwise it writes both shortened
     * lists and saves. On a failed save the group is reverted so its unsaved local state is
     * dropped.
     */
    private static void onRemoveMeFromGroup(final ParseObject groupObj, final List<ParseObject> sharedMembers, final List<ParseObject> sharedWith, final RemoveMeCallback callback) {
        // An empty shared_members means no user is left to see the group, so the whole object is
        // deleted instead of saved.
        if (sharedMembers.size() <= 0) {
            groupObj.deleteInBackground(new DeleteCallback() {
                @Override
                public void done(ParseException error) {
                    if (error == null) {
                        // removed(true, true, null) means the group was deleted. A failed delete
                        // reports (false, true, error): deletion was tried and did not happen.
                        callback.removed(true, true, null);
                    } else {
                        callback.removed(false, true, error);
                    }
                }
            });
        } else {
            // Both lists are put back before saving, because they were changed in place and must
            // go to the server together.
            groupObj.put("shared_members", sharedMembers);
            groupObj.put("shared_with", sharedWith);
            groupObj.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        // removed(true, false, null) means the caller left and the group still
                        // exists.
                        callback.removed(true, false, null);
                    } else {
                        groupObj.revert();
                        callback.removed(false, false, e);
                    }
                }
            });
        }
    }

    /**
     * Replaces a group's shared_with with the caller's role plus the given "id;className" entries.
     * It then resolves their users into shared_members and saves. The callback gets the new sharer
     * count on success and -1 on any failure.
     */
    static void setShared(@NotNull Context context, final Group group, final ArrayList<String> addMembers,
                          final UpdatedSharedCallback callback) {
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(final UserRole role, ParseException error) {
                if (error == null) {
                    if (role != null) {
                        ParseQuery.getQuery("groups").whereEqualTo("objectId", group.getId()).findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> list, ParseException error) {
                                if (error == null) {
                                    if (list.size() > 0) {
                                        // The new list replaces the old sharers whole, so anyone
                                        // left out of addMembers is removed from the group. The
                                        // caller's role is always put first.
                                        ArrayList<ParseObject> groupSharedList = new ArrayList<>();
                                        groupSharedList.add(role);
                                        for (int i = 0; i < addMembers.size(); i++) {
                                            String[] idAndClass = addMembers.get(i).split(";");
                                            String mId = idAndClass[0];
                                            String mClass = idAndClass[1];
                                            ParseObject emittedObj = ParseObject.createWithoutData(mClass, mId);
                                            // An entry is skipped when contains reports it already
                                            // present, so the role placed first is not added twice
                                            // by that check.
                                            if (!groupSharedList.contains(emittedObj)) {
                                                groupSharedList.add(emittedObj);
                                            }
                                        }
                                        // shared_with is set locally now and saved later with
                                        // shared_members, in the single save in onSaveSetShared.
                                        list.get(0).put("shared_with", groupSharedList);
                                        setSharedMembersFindUser(list.get(0), groupSharedList, callback);
                                    } else {
                                        // Every failure path, whether no group, query error, no
                                        // role or lookup error, reports -1 with no detail.
                                        callback.updated(-1);
                                    }
                                } else {
                                    callback.updated(-1);
                                }
                            }
                        });
                    } else {
                        callback.updated(-1);
                    }
                } else {
                    Timber.v("ERROR: %s", error);
                    callback.updated(-1);
                }
            }
        });
    }

    /**
     * Resolves the users behind the new sharer roles into shared_members and then saves. An empty
     * or failed resolve reports -1 and leaves the group unsaved, so the shared_with change made by
     * setShared is not written.
     */
    private static void setSharedMembersFindUser(final ParseObject groupObj, final ArrayList<ParseObject> sharedObjects,
                                          final UpdatedSharedCallback callback) {
        final UserRoleHelper helper = new UserRoleHelper();
        helper.getUserFromUserRoles(sharedObjects, true)
                .continueWith(new Continuation<List<UserRole>, Void>() {
                    @Override
                    public Void then(Task<List<UserRole>> task) {
                        if (!task.isFaulted()) {
                            if (task.getResult() != null) {
                                // An empty resolve result counts as failure here, while
                                // setMembersForGroup only logs that case and saves anyway.
                                if (task.getResult().size() > 0) {
                                    List<model.User> userList = new ArrayList<>();
                                    for (UserRole userRole : task.getResult()) {
                                        if (userRole.getUser() != null) {
                                            userList.add(userRole.getUser());
                                        }
                                    }
                                    // Only users that are not null are kept, so shared_members can
                                    // list fewer entries than shared_with.
                                    groupObj.put("shared_members", userList);
                                    onSaveSetShared(groupObj, sharedObjects, callback);

                                } else {
                                    callback.updated(-1);
                                }
                            } else {
                                callback.updated(-1);
                            }

                        } else {
                            callback.updated(-1);
                        }
                        return null;
                    }
                });
    }

    /**
     * Saves the group with its new shared_with and shared_members. On success it reports the
     * number of sharers written, and on failure it reverts and reports -1.
     */
    private static void onSaveSetShared(final ParseObject groupObj, final ArrayList<ParseObject> sharedObjects, final UpdatedSharedCallback callback) {
        groupObj.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException error) {
                if (error == null) {
                    // The count includes the caller's role. Two added members give 3.
                    callback.updated(sharedObjects.size());
                } else {
                    // revert drops both unsaved list changes, so the local object matches the
                    // server again before -1 is reported.
                    groupObj.revert();
                    callback.updated(-1);
                }
            }
        });

    }


    /**
     * Result of setShared: the number of sharers saved, or -1 for any failure.
     */
    interface UpdatedSharedCallback {
        void updated(int state);
    }

    /**
     * Result of removeMeFromGroup. ok says whether the change was written, isDeleted says whether
     * deleting the whole group was the step taken, and error carries the ParseException when there
     * is one.
     */
    interface RemoveMeCallback {
        void removed(boolean ok, boolean isDeleted, ParseException error);
    }


    /**
     * Maps a ParseException to a localized message for the user. Null gives the generic message, a
     * few codes get specific texts, and every other code falls back to the main error string.
     */
    public static String getErrorMsg(@NotNull Context context, ParseException e) {
        // A null exception still yields readable text, so callers can pass the error they got
        // without checking it.
        if (e == null) {
            return context.getString(R.string.tyra_something_went_wrong_base);
        }
        switch (e.getCode()) {

            // Code 1 maps to the server-problems message.
            case 1:
                return context.getString(R.string.error_server_problems);

            // Timeout and failed connection each get their own text, so the user can tell a slow
            // server apart from a missing network.
            case ParseException.TIMEOUT:
                return context.getString(R.string.error_timeout);

            case ParseException.CONNECTION_FAILED:

                return context.getString(R.string.error_no_internet);

            // Any other code gets the main error string.
            default:
                return context.getString(R.string.error_main_error_str);
        }
    }

}

/*
 * Builds a notice about a change to a user's role link, from a ParseObject that is read as a
 * UserRole. The constructor first resolves the school display name from sub. It then chooses a
 * title from rightChange and the first entry of the role list, and fills the subtitle and the two
 * connection users from the UserRole. The subtitle helpers share state: showConnectionData, set
 * while the body is built, decides whether the later pause text is appended to the body or
 * replaces it. Here getConnectionUser and getConnectionTo can return built users.
 */
package milenex.origins;

import android.content.Context;

import check_in_out.UserInterface;

import com.parse.ParseObject;

import java.util.List;

import model.Parent;
import model.Teacher;
import model.UserRole;

import milenex.Helper;
import milenex.Origin;

import se.weltalor.android.tyra.R;

import util.UIUtilsKotlinKt;

public class ManageOrigin implements Origin {

    private String title;
    private String subTitle;
    /**
     * Set by setConnection. It stays null when a title skips the body step or when the role has no
     * user.
     */
    private UserInterface person;
    private UserInterface connectionTo;
    private String schoolDisplayName;
    /**
     * Starts true. The staff branch through setBodyForTeacher never changes it, so in that branch
     * the pause text is appended to the body.
     */
    private boolean showConnectionData = true;
    private final String className;
    private final String objectId;
    private final Context ctx;


    public ManageOrigin(ParseObject object, Context ctx, String kidName, int rightChange, List<Object> role, int roleId, ParseObject who, String sub) {
        this.className = object.getClassName();
        this.objectId = object.getObjectId();
        this.ctx = ctx;

        setActionDisplayName(ctx, sub);
        // A null role list counts as activity 0; a non-null list must hold an Integer first.
        // roleId becomes the role number. The object argument goes into the who parameter, so the
        // body labels read the notice object itself.
        setActionTitleAndSub(ctx, rightChange, (role != null ? ((Integer) role.get(0)).intValue() : 0), roleId, object, who, sub);
    }

    /**
     * Example: rightChange 98, activity 0 and role 2 give the removed-by-admin title and a full
     * body with pause text. Role 3 gives the removed-self title with no pause text. Activity 30
     * and unknown activities give an empty title and subtitle and set no users. rightChange 99
     * uses the user-accepted header. Any other rightChange leaves the title and subtitle null.
     */
    private void setActionTitleAndSub(Context ctx, int rightChange, int aktivity, int role, ParseObject who, ParseObject what, String sub) {
        switch (rightChange) {
            case 98:
                switch (aktivity) {
                    case 0:
                        if (role == 3) {
                            title = getRemovedSelfTitle(ctx);
                            setBodyLabelForWho(ctx, who, false, true);
                        } else {
                            title = getRemovedByAdminTitle(ctx);
                            setBodyLabelForWho(ctx, who, true, true);
                        }
                        break;
                    case 10:
                        title = getInvitedTitle(ctx);
                        setBodyLabelForWho(ctx, who, false, false);
                        break;
                    case 30:
                        title = "";
                        subTitle = "";
                        break;
                    case 35:
                        title = getPausedTitle(ctx);
                        setBodyLabelForWho(ctx, who, true, false);
                        break;
                    case 40:
                        // Role 2 gets the reactivated title and any other role the activated one.
                        // Both use the short body.
                        if (role == 2) {
                            title = getReactivatedTitle(ctx);
                        } else {
                            title = getActivatedTitle(ctx);
                        }
                        setBodyLabelForWho(ctx, who, false, false);
                        break;
                    default:
                        title = "";
                        subTitle = "";
                        break;
                }
                break;

            case 99:
                title = getPendingTitle(ctx);
                setBodyLabelForWho(ctx, who, false, true);

        }
    }

    private void setActionDisplayName(Context ctx, String schoolName) {
        schoolDisplayName = UIUtilsKotlinKt.getSchoolName(ctx, schoolName, true);
    }

    private String getRemovedSelfTitle(Context ctx) {
        return ctx.getString(R.string.push_invite_user_deleted_self_header_label);
    }

    private String getRemovedByAdminTitle(Context ctx) {
        return ctx.getString(R.string.push_invite_your_user_has_been_deleted_header_label);
    }

    private String getInvitedTitle(Context ctx) {
        return ctx.getString(R.string.push_invite_new_invite_header_label);
    }

    private String getPausedTitle(Context ctx) {
        return ctx.getString(R.string.push_invite_your_user_has_been_paused_header_label);
    }

    private String getReactivatedTitle(Context ctx) {
        return ctx.getString(R.string.push_invite_your_user_has_been_reactivated_header_label);
    }

    private String getActivatedTitle(Context ctx) {
        return ctx.getString(R.string.push_invite_your_user_has_been_activated_header_label);
    }

    private String getPendingTitle(Context ctx) {
        return ctx.getString(R.string.push_invite_user_accepted_header_label);
    }

    /**
     * The object must be a UserRole or null; null yields only an empty subtitle and no users. With
     * teacherOption the body names the user, the connection and the school or kid. Without it a
     * shorter body names only the school or kid. Missing parts are shown as "?".
     */
    private void setBodyLabelForWho(Context ctx, ParseObject object, boolean pauseOption, boolean teacherOption) {
        UserRole role = (UserRole) object;
        if (role != null) {
            if (teacherOption) {
                if (role.getIsStaff()) {
                    setBodyForTeacher(ctx,
                            role.getUser() != null ? role.getUser().getGivenName(ctx, false) : "?",
                            role.getRelation() != null ? role.getConnection() : "?",
                            role.getSchool() != null ? role.getSchool() : "?");
                } else {
                    setBodyForParent(ctx,
                            role.getUser() != null ? role.getUser().getGivenName(ctx, false) : "?",
                            role.getRelation() != null ? role.getConnection() : "?",
                            role.getKid() != null ? role.getKid().getString("kidName") : "?",
                            (role.getKid() != null));
                }
                // In both branches setConnection runs after the body text, so users are filled
                // whenever the role has a user.
                setConnection(ctx, role);
            } else {
                if (role.getIsStaff()) {
                    setBodyForYourConnection(ctx, role.getSchool() != null ? UIUtilsKotlinKt.getSchoolName(ctx, role.getSchool(), false) : "?", true);
                } else {
                    setBodyForYourConnection(ctx, role.getKid() != null ? role.getKid().getString("kidName") : "?", role.getKid() != null);
                }
                setConnection(ctx, role);
            }
            // Runs last so it can append to the body that was just built.
            if (pauseOption) {
                setBodyForMoreInfo(ctx, role.getSchool() != null ? role.getSchool() : ctx.getString(R.string.firstpage_school));
            }
        } else {
            subTitle = "";
        }
    }


    /**
     * A staff role gives a Teacher for the user and a connectionTo that holds only the school. Any
     * other role gives a Parent for the user and, only when a kid exists, a Parent built from the
     * kid's fields. Anonymous users get the same class without images or address, using the
     * connection instead of the relation.
     */
    private void setConnection(Context ctx, UserRole role) {
        if (role.getUser() != null) {
            if (role.getIsStaff()) {
                if(!role.getUser().isAnonymous()) {
                    person = new Teacher(
                            role.getUser().getObjectId(),
                            role.getUser().getGivenName(ctx, false),
                            role.getUser().getSurName(),
                            role.getUser().getImage(),
                            role.getUser().getThumbImage(),
                            role.getRelation(),
                            role.getUser().getAddress(),
                            role.getUser().getZipCode(),
                            role.getUser().getCity(), null, null, null);
                } else {
                    person = new Teacher(
                            role.getUser().getObjectId(),
                            role.getUser().getGivenName(ctx, false),
                            role.getUser().getSurName(),
                            null,
                            null,
                            role.getConnection(),
                            null,
                            null,
                            null,
                            null, null, null);
                }

                connectionTo = new Teacher(null,
                        role.getSchool(),
                        null,
                        null,
                        null,
                        null);

            } else {

                if(!role.getUser().isAnonymous()) {
                    person = new Parent(
                            role.getUser().getObjectId(),
                            role.getUser().getGivenName(ctx, true),
                            role.getUser().getSurName(),
                            null,
                            role.getUser().getImage(),
                            role.getUser().getThumbImage(),
                            role.getConnection(),
                            role.getUser().getAddress(),
                            role.getUser().getZipCode(),
                            role.getUser().getCity(), null, null, null);
                } else {
                    person = new Parent(
                            role.getUser().getObjectId(),
                            role.getUser().getGivenName(ctx, true),
                            role.getUser().getSurName(),
                            null,
                            null,
                            null,
                            role.getConnection(),
                            null,
                            null,
                            null, null, null, null);
                }

                // Without a kid, connectionTo is not assigned and stays null.
                if (role.getKid() != null) {
                    // Each image URL is read only when its field is present; otherwise null is
                    // passed.
                    connectionTo = new Parent(role.getKid().getObjectId(),
                            role.getKid().getString("firstName"),
                            role.getKid().getString("lastName"),
                            (role.getKid().get("kidImage") != null ? role.getKid().getParseFile("kidImage").getUrl() : null),
                            (role.getKid().get("kidImage_thumb") != null ? role.getKid().getParseFile("kidImage_thumb").getUrl() : null),
                            "kid");
                }
            }

        }
    }

    /**
     * Example: for a paused staff role, the teacher body is followed by a newline and the paused
     * text. A parent role with no kid set showConnectionData to false, so the subtitle becomes
     * only the paused text, with no blank first line.
     */
    private void setBodyForMoreInfo(Context ctx, String school) {
        if (showConnectionData) {
            subTitle = getActionSubTitle() + "\n" + ctx.getString(R.string.push_invite_your_user_has_been_paused_or_deleted_body_label, UIUtilsKotlinKt.getSchoolName(ctx, school, false));
        } else {
            subTitle = ctx.getString(R.string.push_invite_your_user_has_been_paused_or_deleted_body_label, UIUtilsKotlinKt.getSchoolName(ctx, school, false));
        }

    }

    /**
     * booth is a raw school value, turned into a name by getSchoolName with false; role is passed
     * through Helper.translate.
     */
    private void setBodyForTeacher(Context ctx, String user, String role, String booth) {
        subTitle = ctx.getString(R.string.push_invite_connection_between_body, user, Helper.translate(ctx, role), UIUtilsKotlinKt.getSchoolName(ctx, booth, false));
    }

    /**
     * Without a kid, the empty subtitle and the false flag make setBodyForMoreInfo replace the
     * text instead of appending to it.
     */
    private void setBodyForParent(Context ctx, String user, String role, String kids, boolean hasKid) {
        if (hasKid) {
            showConnectionData = true;
            subTitle = ctx.getString(R.string.push_invite_connection_between_body, user, Helper.translate(ctx, role), kids);
        } else {
            showConnectionData = false;
            subTitle = "";
        }
    }

    /**
     * For staff, booth is always true; for parents it is true only when a kid exists.
     */
    private void setBodyForYourConnection(Context ctx, String kids, boolean booth) {
        if (booth) {
            showConnectionData = true;
            subTitle = ctx.getString(R.string.push_invite_connection_between_less_body, kids);
        } else {
            showConnectionData = false;
            subTitle = "";
        }

    }


    /**
     * Fixed -1, the same int as Color.WHITE.
     */
    @Override
    public int getColor() {
        return -1;
    }

    @Override
    public String getObjectId() {
        return objectId;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public UserInterface getConnectionUser() {
        return person;
    }

    @Override
    public UserInterface getConnectionTo() {
        return connectionTo;
    }

    @Override
    public String getActionTitle() {
        return title;
    }

    @Override
    public String getActionDisplayName() {
        return schoolDisplayName;
    }

    @Override
    public String getActionSubTitle() {
        return subTitle;
    }
}

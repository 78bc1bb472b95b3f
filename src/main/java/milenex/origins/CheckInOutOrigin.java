/*
 * Builds a check-in or check-out notice from a ParseObject, a kid name and a numeric status. The
 * constructor maps the status to an action string, formats the title from it and resolves the
 * display name from the object's "school" field, passing null when that field is absent. After
 * that the getters only return stored values. The subtitle and both connection users are always
 * null.
 */
package milenex.origins;

import android.content.Context;

import check_in_out.UserInterface;

import com.parse.ParseObject;

import milenex.Origin;

import se.weltalor.android.tyra.R;

import util.UIUtilsKotlinKt;

public class CheckInOutOrigin implements Origin {

    private String title;
    private String schoolDisplayName;
    private final String className;
    private final String objectId;
    private final String kidName;
    private final Context ctx;

    /**
     * ctx is stored before getStatusAsString runs, because that method reads the field, not a
     * parameter.
     */
    public CheckInOutOrigin(ParseObject object, Context ctx, String kidName, int status) {
        this.className = object.getClassName();
        this.objectId = object.getObjectId();
        this.kidName = kidName;
        this.ctx = ctx;

        String action = getStatusAsString(status);
        setActionTitle(ctx, status, kidName, action);
        setActionDisplayName(ctx, (object.get("school") != null ? object.getString("school") : null));
    }

    /**
     * Only 5, 6 and 13 map to a resource string; any other status leaves the empty string.
     */
    private String getStatusAsString(int status) {
        String action = "";
        switch (status) {
            case 5:
                action = ctx.getString(R.string.notice_kid_checked_in);
                break;

            case 6:
                action = ctx.getString(R.string.notice_kid_checked_out);
                break;

            case 13:
                action = ctx.getString(R.string.notice_kid_checked_upd);
                break;
        }
        return action;
    }

    /**
     * Status 13 formats tyra_changed with only the kid name and ignores action. Every other status
     * formats notice_checked_what with the kid name and action, so an unknown status gets that
     * template with an empty action.
     */
    private void setActionTitle(Context ctx, int status, String kidName, String action) {
        if(status == 13){
            title = ctx.getString(R.string.tyra_changed, kidName);
        } else {
            title = ctx.getString(R.string.notice_checked_what, kidName, action);

        }
    }

    private void setActionDisplayName(Context ctx, String schoolName) {
        schoolDisplayName = UIUtilsKotlinKt.getSchoolName(ctx, schoolName, true);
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
        return null;
    }

    @Override
    public UserInterface getConnectionTo() {
        return null;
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
        return null;
    }
}

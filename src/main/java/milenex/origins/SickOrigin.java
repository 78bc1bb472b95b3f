/*
 * Supplies Origin values built from a Parse object, a kid name and a type code. The constructor
 * keeps the object's class name and id, builds a title, and resolves the school display name from
 * the given id; subtitle and connections are null, and color is -1.
 */
package milenex.origins;

import android.content.Context;

import check_in_out.UserInterface;

import com.parse.ParseObject;

import milenex.Origin;

import se.weltalor.android.tyra.R;

import util.UIUtilsKotlinKt;

public class SickOrigin implements Origin {

    private final String className;
    private final String objectId;
    private final String kidName;
    private final Context ctx;
    private String title;
    private String schoolDisplayName;

    public SickOrigin(ParseObject object, Context ctx, String kidName, int type_def, String schoolObjectId) {
        // object must be non-null, since its class name and id are read here.
        this.className = object.getClassName();
        this.objectId = object.getObjectId();
        this.kidName = kidName;
        this.ctx = ctx;

        setActionTitle(ctx,type_def);
        setActionDisplayName(ctx, schoolObjectId);
    }


    /**
     * Types 7 and 8 put the name before their message, and type 14 puts it after. Type 40 formats
     * the name into its own message and uses that as the whole title. Any other type leaves info
     * empty, so the title is the name plus a trailing space; for type 7 and "Anna" the title is
     * "Anna " followed by the notice_kid_sick text.
     */
    private void setActionTitle(Context ctx, int type_def) {

        String info = "";
        // Marks that info already contains the name.
        Boolean added = false;

        switch (type_def) {
            default: break;

            case 7: {
                info = ctx.getString(R.string.notice_kid_sick);
                break;
            }

            case 8: {
                info = ctx.getString(R.string.notice_kid_not_sick);
                break;
            }

            case 14: {
                info = ctx.getString(R.string.notice_kid_sick_upd_msg);
                break;
            }

            case 40: {
                info = ctx.getString(R.string.notice_absence_confirmed_msg, this.kidName);
                added = true;
                break;
            }
        }

        if (type_def == 14)
            this.title = new StringBuilder(info).append(" ").append(this.kidName).toString();
        else if(added)
            this.title = info;
        else
            this.title = new StringBuilder(this.kidName).append(" ").append(info).toString();
    }

    private void setActionDisplayName(Context ctx, String schoolObjectId) {
        schoolDisplayName = UIUtilsKotlinKt.getSchoolName(ctx, schoolObjectId, true);
    }

    @Override
    public String getActionDisplayName() {
        return schoolDisplayName;
    }

    @Override
    public String getActionSubTitle() {
        return null;
    }

    @Override
    public String getActionTitle() {
        return title;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public int getColor() {
        return -1;
    }

    @Override
    public UserInterface getConnectionTo() {
        return null;
    }

    @Override
    public UserInterface getConnectionUser() {
        return null;
    }

    @Override
    public String getObjectId() {
        return objectId;
    }
}

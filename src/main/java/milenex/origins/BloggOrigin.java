/*
 * Turns a blog ParseObject into the fixed notice values that Origin asks for. The constructor
 * copies the object's class name and id, takes a fixed title from resources, keeps the given
 * subtitle and resolves the school display name once. Every getter then returns one of those
 * stored values, and neither connection user is ever set.
 */
package milenex.origins;

import android.content.Context;

import check_in_out.UserInterface;

import com.parse.ParseObject;

import milenex.Origin;

import se.weltalor.android.tyra.R;

import util.UIUtilsKotlinKt;

public class BloggOrigin implements Origin {

    private String title;
    private String subTitle;
    private String schoolDisplayName;
    private final String className;
    private final String objectId;
    private final Context ctx;


    /**
     * The ParseObject is read only for its class name and id; the school argument is passed to
     * getSchoolName with true, and the result is cached.
     */
    public BloggOrigin(ParseObject object, Context ctx, String sub, String school) {
        this.className = object.getClassName();
        this.objectId = object.getObjectId();
        this.ctx = ctx;

        setActionTitle(ctx);
        this.subTitle = sub;
        setActionDisplayName(ctx, school);
    }

    private void setActionTitle(Context ctx) {
        title = this.ctx.getString(R.string.notice_blogg_str);
    }

    private void setActionDisplayName(Context ctx, String schoolName) {
        schoolDisplayName = UIUtilsKotlinKt.getSchoolName(ctx, schoolName, true);
    }


    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, the same value as Color.WHITE, so this origin always
     * reports opaque white.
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
        return subTitle;
    }
}

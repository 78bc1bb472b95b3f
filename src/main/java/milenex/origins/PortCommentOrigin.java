/*
 * Builds a portfolio-comment notice. The title formats the kid name into a fixed resource string,
 * the subtitle is stored as given and the school display name is resolved once. The getters return
 * these stored values, and both connection users are always null.
 */
package milenex.origins;

import android.content.Context;

import check_in_out.UserInterface;

import com.parse.ParseObject;

import milenex.Origin;

import se.weltalor.android.tyra.R;

import util.UIUtilsKotlinKt;

public class PortCommentOrigin implements Origin {

    private String title;
    private String subTitle;
    private String schoolDisplayName;
    private final String className;
    private final String objectId;
    private final String kidName;
    private final Context ctx;

    /**
     * kidName and ctx must be assigned before setActionTitle, which reads both fields. The
     * ParseObject is used only for its class name and id.
     */
    public PortCommentOrigin(ParseObject object, Context ctx, String kidName, String sub, String schoolName) {
        this.className = object.getClassName();
        this.objectId = object.getObjectId();
        this.kidName = kidName;
        this.ctx = ctx;

        setActionTitle(this.ctx);
        this.subTitle = sub;
        setActionDisplayName(this.ctx, schoolName);
    }

    private void setActionTitle(Context ctx) {
        title = ctx.getString(R.string.notice_portfolio_comment_str, kidName);
    }

    private void setActionDisplayName(Context ctx, String schoolName) {
        schoolDisplayName = UIUtilsKotlinKt.getSchoolName(ctx, schoolName, true);
    }


    /**
     * Fixed -1, which as an ARGB int equals Color.WHITE.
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

/*
 * Builds a document notice. The title is chosen by the action code, the subtitle is stored as
 * given and the display name is resolved from the object's "school" field. All values are fixed in
 * the constructor; the getters only return them and report no connection users.
 */
package milenex.origins;

import android.content.Context;

import check_in_out.UserInterface;

import com.parse.ParseObject;

import milenex.Origin;

import se.weltalor.android.tyra.R;

import util.UIUtilsKotlinKt;

public class DocsOrigin implements Origin {

    private String title;
    private final String subTitle;
    private String schoolDisplayName;
    private final String className;
    private final String objectId;
    private final Context ctx;

    /**
     * A missing "school" field becomes the empty string, not null, before getSchoolName receives
     * it.
     */
    public DocsOrigin(ParseObject object, Context ctx, int docType, String subTitle, int action) {
        this.className = object.getClassName();
        this.objectId = object.getObjectId();
        this.ctx = ctx;

        setActionTitle(this.ctx, action);
        this.subTitle = subTitle;
        setActionDisplayName(ctx, (object.get("school") != null ? object.getString("school") : ""));
    }

    /**
     * 18 picks the sign string. 17 and every other code, including unknown ones, fall to the base
     * string.
     */
    private void setActionTitle(Context ctx, int action) {
        switch (action){
            case 17:
                title = ctx.getString(R.string.notice_doc_base_string);
                break;
            case 18:
                title = ctx.getString(R.string.notice_doc_sign_string);
                break;
            default:
                title = ctx.getString(R.string.notice_doc_base_string);

        }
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

/*
 * Builds an event notice with a title chosen by event type, a subtitle given by the caller and a
 * school display name resolved once in the constructor. The getters return the stored values and
 * report no connection users.
 */
package milenex.origins;

import android.content.Context;

import check_in_out.UserInterface;

import com.parse.ParseObject;

import milenex.Origin;

import se.weltalor.android.tyra.R;

import util.UIUtilsKotlinKt;

public class EventsOrigin implements Origin {

    private String title;
    private final String subTitle;
    private String schoolDisplayName;
    private final String className;
    private final String objectId;
    private final Context ctx;

    /**
     * this.ctx must be set before setActionTitle, because that method reads the field instead of
     * its ctx parameter.
     */
    public EventsOrigin(ParseObject object, Context ctx, int eventType, String subTitle, String schoolName) {
        this.className = object.getClassName();
        this.objectId = object.getObjectId();
        this.ctx = ctx;

        setActionTitle(this.ctx, eventType);
        this.subTitle = subTitle;
        setActionDisplayName(this.ctx, schoolName);
    }

    /**
     * eventType 1 joins the main string and the events string with a single space. Any other
     * value, including 0 or a negative number, uses the update string alone.
     */
    private void setActionTitle(Context ctx, int eventType) {
        title = (eventType == 1 ?
                this.ctx.getString(R.string.notice_events_main_str) +" "+ this.ctx.getString(R.string.notice_events_str) :
                this.ctx.getString(R.string.notice_events_upd_str));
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
        return subTitle;
    }
}

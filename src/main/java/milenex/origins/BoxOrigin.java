/*
 * Builds a refill notice for a child's box from a ParseObject plus data from the caller. The
 * constructor reads the object's status and items fields and turns the first entry of the amount
 * list into a status text. It then joins the kid name, the translated item and that text into the
 * title. The subtitle is a fixed refill string, and the display name is resolved from sub.
 * getColor maps the stored status field to a color, not the amount list.
 */
package milenex.origins;

import android.content.Context;
import android.graphics.Color;

import check_in_out.UserInterface;

import com.parse.ParseObject;

import java.util.List;

import milenex.Origin;

import se.weltalor.android.tyra.R;

import util.UIUtilsKotlinKt;

public class BoxOrigin implements Origin {

    private String title;
    private String subTitle;
    private String schoolDisplayName;
    private String className;
    private String objectId;
    /**
     * Read from the object's "status" field, this drives getColor only; the status text in the
     * title comes from the amount list.
     */
    private int status;
    private final String statusName;
    private final String item;
    private final String kidName;
    private final Context context;
    private static final int NONE = 0;
    private static final int FEW = 1;
    private static final int MANY = 2;



    /**
     * item and statusName must be assigned before setActionTitle, because it reads those fields
     * and ignores its own parameters.
     */
    public BoxOrigin(ParseObject object, Context ctx, String kidName, List<Object> amount, String sub) {
        this.className = object.getClassName();
        this.objectId = object.getObjectId();
        this.status = object.getInt("status");
        this.item = object.getString("items");
        this.kidName = kidName;
        this.context = ctx;
        this.statusName = getStatusName(amount, ctx);

        setActionTitle(this.context, sub);
        this.subTitle = this.context.getString(R.string.notice_box_time_to_refill);
        setActionDisplayName(this.context, sub);
    }

    private void setActionTitle(Context ctx, String item) {
        // Example: kid "Lo" and amount [0] give "Lo", a space, the translated item, a space, then
        // the box_empty string.
        title = kidName + " " + UIUtilsKotlinKt.translateBoxItem(this.context, this.item) + " " + statusName;
    }

    private void setActionDisplayName(Context ctx, String schoolName) {
        schoolDisplayName = UIUtilsKotlinKt.getSchoolName(ctx, schoolName, true);
    }

    /**
     * A null list gives "n/a". Otherwise the first element must be an Integer, and an empty list
     * throws IndexOutOfBoundsException. A value of 0 picks box_empty and 1 picks the
     * about-to-get-empty string. Any other value becomes MANY, which has no case below, so it also
     * returns "n/a".
     */
    private static String getStatusName(List<Object> amount, Context ctx){
        String name = "n/a";
        int status = NONE;
        if (amount != null) {
            if (((Integer) amount.get(0)).intValue() == 0) {
                status = NONE;
            } else if (((Integer) amount.get(0)).intValue() == 1) {
                status = FEW;
            } else {
                status = MANY;
            }
        } else {
            return name;
        }
        switch (status) {
            case NONE: {
                name = ctx.getString(R.string.box_empty);
                break;
            }
            case FEW: {
                name = ctx.getString(R.string.box_is_about_to_get_empty);
                break;
            }
        }
        return name;
    }

    /**
     * Status 0 is red, 1 is yellow and 2 is green; any other stored value falls to white.
     */
    @Override
    public int getColor() {
        int colorInt;
        switch (status) {
            case NONE:
                colorInt = Color.RED;
                break;
            case FEW:
                colorInt = Color.YELLOW;
                break;
            case MANY:
                colorInt = Color.GREEN;
                break;
            default:
                colorInt = Color.WHITE;
        }
        return colorInt;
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

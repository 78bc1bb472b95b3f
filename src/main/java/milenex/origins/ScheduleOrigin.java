/*
 * Supplies Origin values for a schedule entry. The constructor builds a title from the kid name, a
 * type code and the first entry of a week list. It also builds a school display name from the
 * Parse object's school field, and the getters return these stored values. The class name and
 * object id are fixed literals rather than values taken from the object; subtitle and both
 * connections are null, and color is -1.
 */
package milenex.origins;

import android.content.Context;

import check_in_out.UserInterface;

import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.List;

import model.UserRole;

import milenex.Origin;

import se.weltalor.android.tyra.R;

import user_role.RealmController;

import util.UIUtilsKotlinKt;

public class ScheduleOrigin implements Origin {

    private final String className = "Schedule";
    private final  String objectId = "random";
    private final   String kidName;
    private final    Context ctx;
    private String title;
    private String schoolDisplayName;
    /**
     * Only the entry at index 0 is read, and it is cast to String for types 0 and 1.
     */
    private final List<Object> weeks;

    public ScheduleOrigin(ParseObject object, Context ctx, String kidId, String kidName, List<Object> weeks, int type_def) {
        this.kidName = kidName;
        this.ctx = ctx;
        this.weeks = weeks;

        // Must run after kidName and weeks are assigned, because setActionTitle reads both fields.
        setActionTitle(ctx,kidId,type_def,object);
        // The school key is read only when it is present; otherwise null is passed to the lookup.
        setActionDisplayName(ctx,
                object.get("school") != null ? object.getString("school") : null);
    }


    /**
     * Builds the title in two steps. First, info names the subject: the checkName form for type 0,
     * the tyra_your string or the checkName form for type 1, the raw name for type 2, and "??" for
     * any other type. Then info fills a week template.
     */
    private void setActionTitle(Context ctx, String kidId, int type_def, ParseObject object) {

        String info;

        switch(type_def) {
            default: info = "??"; break;

            case 0: {
                info = checkName(ctx,this.kidName); break;
            }

            // Type 1 uses the tyra_your string when no Parse user is logged in, or when kidId
            // equals the user id of the current realm's first active role; otherwise it uses the
            // checkName form. kidId must be non-null once such a role is found.
            case 1: {
                if (ParseUser.getCurrentUser() != null) {
                    if(RealmController.INSTANCE.getCurrentRealm() != null) {
                        UserRole userRole = RealmController.INSTANCE.getCurrentRealm().getFirstActive();
                        if (userRole != null) {
                            if (kidId.equals(userRole.getUser().getObjectId())) {
                                info = ctx.getString(R.string.tyra_your);
                            } else {
                                info = checkName(ctx,this.kidName);
                            }
                        } else {
                            info = checkName(ctx,this.kidName);
                        }
                    } else {
                        info = checkName(ctx, this.kidName);
                    }
                } else {
                    info = ctx.getString(R.string.tyra_your);
                }
                break;
            }

            case 2: {
                info = this.kidName; break;
            }
        }

        // A null or empty week list, or an unknown type, shows "??" as the week; with a non-empty
        // list, type 2 uses the notice_tyra_copy_schedule template instead.
        if(weeks != null) {
            if(weeks.size() > 0) {

                switch (type_def) {
                    default: title = ctx.getString(R.string.notice_sched_first_title, info, ctx.getString(R.string.schedule_week_abr).toLowerCase(), "??"); break;

                    case 0: {
                        title = ctx.getString(R.string.notice_sched_first_title, info, ctx.getString(R.string.schedule_week_abr).toLowerCase(), (String)weeks.get(0));
                        break;
                    }

                    case 1: {
                        title = ctx.getString(R.string.notice_sched_first_title, info, ctx.getString(R.string.schedule_week_abr).toLowerCase(), (String)weeks.get(0));
                        break;
                    }

                    case 2: {
                        title = this.ctx.getString(R.string.notice_tyra_copy_schedule, info, weeks.get(0));
                    }
                }

            } else {
                title = ctx.getString(R.string.notice_sched_first_title, info, ctx.getString(R.string.schedule_week_abr).toLowerCase(), "??");
            }
        } else {
            title = ctx.getString(R.string.notice_sched_first_title, info, ctx.getString(R.string.schedule_week_abr).toLowerCase(), "??");
        }
    }

    /**
     * Takes the first word of the trimmed name and returns it as is when its last character equals
     * the tyra_owning_abr_swe_format string; otherwise it appends tyra_owning_abr. For " Anna
     * Berg" the word is "Anna", and "a" is compared. A null name stays null.
     */
    private String checkName(Context ctx, String name) {
        if(name != null) {
            String firstName = name.trim().split(" ")[0];

            String finalName = firstName.isEmpty() ? "" : firstName.substring(firstName.length()-1);
            if (finalName.equals(ctx.getString(R.string.tyra_owning_abr_swe_format)))
                return firstName;
            else
                return firstName + ctx.getString(R.string.tyra_owning_abr);
        } else {
            return name;
        }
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

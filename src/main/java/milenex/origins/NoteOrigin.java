/*
 * Builds a note notice whose title depends on the action code. One title is a new-note text with
 * the full kid name; the other is a comment text with a possessive form of the kid's first name.
 * The display name comes from school. The subtitle and both connection users are always null.
 */
package milenex.origins;

import android.content.Context;

import check_in_out.UserInterface;

import com.parse.ParseObject;

import milenex.Origin;

import se.weltalor.android.tyra.R;

import util.UIUtilsKotlinKt;

public class NoteOrigin implements Origin {

    private String title;
    private String schoolDisplayName;
    private final String className;
    private final String objectId;
    private final String kidName;
    private final Context ctx;

    /**
     * ctx is stored before setActionTitle, which formats its strings through the field.
     */
    public NoteOrigin(ParseObject object, Context ctx, String kidName, int action, String school) {
        this.className = object.getClassName();
        this.objectId = object.getObjectId();
        this.kidName = kidName;
        this.ctx = ctx;

        setActionTitle(ctx, action);
        setActionDisplayName(ctx, school);
    }

    private void setActionTitle(Context ctx, int action) {
        // Only 9 and 10 produce text; any other action leaves an empty title.
        switch (action){
            case 9:
                title = this.ctx.getString(R.string.notice_note_new_note, kidName);
                break;
            case 10:
                title = this.ctx.getString(R.string.notice_note_new_comment_note_first, checkName(ctx, kidName));
                break;
            default:
                title = "";
        }
    }

    private void setActionDisplayName(Context ctx, String schoolName) {
        schoolDisplayName = UIUtilsKotlinKt.getSchoolName(ctx, schoolName, true);
    }

    /**
     * Trims the name, splits it on single spaces and keeps the first word. If that word's last
     * character equals the tyra_owning_abr_swe_format string, the word is returned as is;
     * otherwise tyra_owning_abr is appended. A null name is returned as null. Example: "  Anna
     * Berg" trims and splits to "Anna" first, and the final "a" is compared with that string.
     */
    private String checkName(Context ctx, String kidName){
        if(kidName != null){
            String[] nameArr = kidName.trim().split(" ");
            // Leading spaces are ignored. An empty name gives an empty first word, which is
            // returned as is since it has no last character to check.
            String firstno = nameArr[0];
            if (firstno.isEmpty()) {
                return firstno;
            }
            String last = firstno.substring(firstno.length() -1);

            if(last.equals(ctx.getString(R.string.tyra_owning_abr_swe_format))) {
                return firstno;
            } else {
                return firstno + ctx.getString(R.string.tyra_owning_abr);
            }
        } else {
            return kidName;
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

    /**
     * Always null: a note notice carries only a title and a display name.
     */
    @Override
    public String getActionSubTitle() {
        return null;
    }
}

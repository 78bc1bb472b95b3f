/*
 * Static helpers for the notification list: marking notification rows read on the Parse backend,
 * accepting or declining a role invite attached to a Notice, building the Origin that describes
 * what a notification points at, translating relation labels and shortening preview text. Accept
 * and decline both go through UserRoleRepositoryKotlin and report back through SaveNoticeCallback.
 * When the repository reports the invite was not accepted or not deleted, they create a follow-up
 * notification and call sendPushFor. sendPushFor builds its payload from setInstallationsParams
 * and getPushQuery. Saves and pushes run in the background, and their outcomes are only logged.
 */
package milenex;

import android.content.Context;
import android.content.IntentFilter;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import model.BlogDoc;
import model.User;
import model.UserRole;

import milenex.origins.BloggCommentOrigin;
import milenex.origins.BloggOrigin;
import milenex.origins.BoxOrigin;
import milenex.origins.CheckInOutOrigin;
import milenex.origins.DocsOrigin;
import milenex.origins.DownloadCenterOrigin;
import milenex.origins.DownloadCenterOriginKt;
import milenex.origins.Events3Origin;
import milenex.origins.EventsOrigin;
import milenex.origins.GenericOrigin;
import milenex.origins.ManageOrigin;
import milenex.origins.NoteOrigin;
import milenex.origins.PortCommentOrigin;
import milenex.origins.PortOrigin;
import milenex.origins.ScheduleOrigin;
import milenex.origins.SickOrigin;
import milenex.origins.StaffLogOrigin;
import milenex.origins.UnknownOrigin;

import push.PDestType;
import push.PQKey;
import push.PQTable;
import push.PushHelper;

import repositories.NotificationRepository;
import repositories.UserRoleRepositoryKotlin;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import util.UIUtilsKotlinKt;

public class Helper {

    /**
     * Adds each given action to one new filter; called with no arguments, the filter holds no
     * actions.
     */
    public static IntentFilter getFilter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for(String action : actions)
            filter.addAction(action);
        return filter;
    }

    /**
     * Marks a batch of notifications read by building unfetched pointer objects in the
     * notifications class, each with readAt set to the current time, and saving them in one
     * background batch. The method returns before the save finishes and the outcome is only
     * logged, so callers get no success signal.
     */
    static void setNoticesRead(ArrayList<String> notices) throws ParseException {
        Timber.v("912288 DEBUG SET MANY READ OBJ IDS: %s", notices);

        ArrayList<ParseObject> updList = new ArrayList<>();
        for(String id : notices) {
            ParseObject obj = ParseObject.createWithoutData("notifications", id);
            obj.put("readAt", new Date());
            updList.add(obj);
        }
        // An empty id list skips the network call entirely.
        if(updList.size() > 0) {
            ParseObject.saveAllInBackground(updList, new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        Timber.v("SAVING NOTICES READ OK");
                    } else {
                        Timber.v("ERROR SAVING NOTICES: %s:%s", e.getCode(), e.toString());
                    }
                }
            });
        }
    }

    /**
     * Single-notice form of setNoticesRead: the same pointer-and-readAt update, saved in the
     * background with no callback, so a failed save goes unreported.
     */
    static void setNoticeRead(String objId) throws ParseException {
        ParseObject obj = ParseObject.createWithoutData("notifications", objId);
        obj.put("readAt", new Date());
        obj.saveInBackground();
    }

    /**
     * Result channel for accept and decline. isFinished is true only when the repository call
     * ended without error; action comes from the repository, and ur is null unless the repository
     * reported the invite accepted or deleted.
     */
    interface SaveNoticeCallback {
        void saved(boolean isFinished, boolean accepted, int action, UserRole ur, ParseException e);
    }

    /**
     * Accepts the invite role attached to the notice through the repository. With no origin role
     * the callback fires at once with isFinished false, accepted false, action 0 and no error. On
     * repository success the callback gets the repository's accepted flag and action; on error it
     * gets isFinished false and the exception.
     */
    static void acceptButtonPressed(final Context ctx, final Notice n, final SaveNoticeCallback callback) {
        if(n.getOriginUserRole() != null) {
            if(n.getOriginUserRole() instanceof UserRole) {
                final UserRole originRole = n.getOriginUserRole();
                new UserRoleRepositoryKotlin(ctx).acceptUserRoleInvite(ctx, true, originRole,
                        new Function4<Boolean, Integer, UserRole, ParseException, Unit>() {
                            @Override
                            public Unit invoke(Boolean accepted, Integer action, UserRole userRole, ParseException e) {
                                if(e == null) {
                                    callback.saved(true, accepted, action, accepted ? userRole : null, null);
                                    // When the repository reports the role as not accepted, a
                                    // notification is created for that role, addressed as teacher
                                    // if the role is staff and as parent otherwise, and a push is
                                    // sent with the accepted flag set to true.
                                    if(!accepted) {
                                        new NotificationRepository(ctx)
                                                .createNotification(originRole, originRole.getIsStaff() ?
                                                                PDestType.TEACHER.getValue() : PDestType.PARENT.getValue(),
                                                        true, false);
                                        sendPushFor(ctx, originRole, true);
                                    }
                                }
                                else {
                                    callback.saved(false, accepted, action, null, e);
                                }

                                return null;
                            }
                        }
                );
            }
            else {
                callback.saved(false, false, 0, null, null);
            }
        }
        else {
            callback.saved(false, false, 0, null, null);
        }
    }

    /**
     * Declines by deleting the invite role through the repository, following the same shape as
     * acceptButtonPressed: the same immediate callback when no role is attached, with the deleted
     * flag filling the accepted slot of the callback.
     */
    static void declineButtonPressed(final Context ctx, final Notice n, final SaveNoticeCallback callback) {
        if(n.getOriginUserRole() != null) {
            if(n.getOriginUserRole() instanceof UserRole) {
                final UserRole originRole = n.getOriginUserRole();
                new UserRoleRepositoryKotlin(ctx).deleteUserRole(ctx, true, originRole,
                        new Function4<Boolean, Integer, UserRole, ParseException, Unit>() {
                            @Override
                            public Unit invoke(Boolean deleted, Integer action, UserRole userRole, ParseException e) {
                                if(e == null) {
                                    callback.saved(true, deleted, action, deleted ? userRole : null, null);
                                    // If the repository reports no deletion, a notification goes
                                    // to the role (teacher or parent by its staff flag) and a push
                                    // is sent with the deleted title and more-info texts.
                                    if(!deleted) {
                                        new NotificationRepository(ctx)
                                                .createNotification(originRole, originRole.getIsStaff() ?
                                                                PDestType.TEACHER.getValue() : PDestType.PARENT.getValue(),
                                                        true, false);
                                        sendPushFor(ctx, originRole, false);
                                    }
                                }
                                else {
                                    // On error the deleted flag is reported as false whatever the
                                    // repository passed.
                                    callback.saved(false, false, action, null, e);
                                }

                                return null;
                            }
                        }
                );
            }
            else {
                callback.saved(false, false, 0, null, null);
            }
        }
        else {
            callback.saved(false, false, 0, null, null);
        }
    }

    /**
     * Maps a notification's action code to the Origin subclass that renders it, passing each one
     * the pieces it needs (creator id, sub objects, schedule, extra, school). Every branch except
     * 20–22 and 1000 reads from origin, so origin must be non-null for those codes. Any code that
     * matches no case, including the download center constant, falls to UnknownOrigin.
     */
    static Origin generateOrigin(Context ctx,
                                 ParseObject origin,
                                 String orgId,
                                 String originCreatorId,
                                 int originAction,
                                 int extra,
                                 List<Object> mSubObjects,
                                 ParseObject schedule,
                                 List<ParseObject> events) {
        // Stays empty unless a BlogDoc origin supplies notification text; the blog, portfolio and
        // comment origins receive it shortened to about ELLIPSIZE_MAX display width.
        String noteBody = "";
        switch(originAction) {
            case 31:
            case 32:
                return new StaffLogOrigin(origin, ctx, extra, schedule, origin.getString("school"));
            case 1:
                return new BoxOrigin(origin, ctx, originCreatorId, mSubObjects == null ? null : mSubObjects, origin.getString("school"));
            case 2:
                return new EventsOrigin(origin, ctx, extra, origin.getString("topic"), origin.getString("school"));
            case 3:
                if(origin instanceof BlogDoc) noteBody = ((BlogDoc)origin).getNotificationString();
                // Only a non-empty body is ellipsized; an empty body is passed through as is.
                return new BloggOrigin(origin, ctx, noteBody.length() > 0 ? ellipsize(noteBody, ELLIPSIZE_MAX) : noteBody, origin.getString("school"));
            case 4:
                if(origin instanceof BlogDoc) noteBody = ((BlogDoc)origin).getNotificationString();
                return new PortOrigin(origin, ctx, originCreatorId, noteBody.length() > 0 ? ellipsize(noteBody, ELLIPSIZE_MAX) : noteBody, origin.getString("school"));
            case 5:
            case 6:
            case 13:
                return new CheckInOutOrigin(origin, ctx, originCreatorId, originAction);
            case 7:
            case 8:
            case 14:
            case 40:
                return new SickOrigin(origin, ctx, originCreatorId, originAction, origin.getString("school"));
            case 9:
            case 10:
                return new NoteOrigin(origin, ctx, originCreatorId, originAction, origin.getString("school"));
            case 11:
                // Actions 11, 15 and 16 all build a ScheduleOrigin and differ only in the last
                // argument: 0, 1 and 2 respectively.
                return new ScheduleOrigin(origin, ctx, orgId, originCreatorId, mSubObjects == null ? null : mSubObjects, 0);
            case 15:
                return new ScheduleOrigin(origin, ctx, orgId, originCreatorId, mSubObjects == null ? null : mSubObjects, 1);
            case 16:
                return new ScheduleOrigin(origin, ctx, orgId, originCreatorId, mSubObjects == null ? null : mSubObjects, 2);
            case 17:
            case 18:
                // Uses the origin's name field when present, otherwise the localized document
                // module label.
                return new DocsOrigin(origin, ctx, extra, origin.get("name") != null ? origin.getString("name") : ctx.getString(R.string.tyra_doc_module), originAction);
            case 20:
            case 21:
            case 22:
                // The only origin built from the events list; it accepts a null origin by passing
                // a null school.
                return new Events3Origin(ctx, events, extra, origin != null ? origin.getString("school") : null, originAction, orgId, mSubObjects);
            case 53:
                // Comment notifications catch any failure while reading the BlogDoc text, so a
                // failing body still yields an origin with an empty preview.
                try {
                    if (origin instanceof BlogDoc) noteBody = ((BlogDoc) origin).getNotificationString();
                }
                catch(Exception e) {
                    // the note body stays empty
                }
                return new BloggCommentOrigin(origin, ctx, noteBody.length() > 0 ? ellipsize(noteBody, ELLIPSIZE_MAX) : noteBody, origin.getString("school"));
            case 54:
                try {
                    if (origin instanceof BlogDoc) noteBody = ((BlogDoc) origin).getNotificationString();
                }
                catch(Exception e) {
                    // the note body stays empty
                }
                return new PortCommentOrigin(origin, ctx, originCreatorId, noteBody.length() > 0 ? ellipsize(noteBody, ELLIPSIZE_MAX) : noteBody, origin.getString("school"));
            case 98:
            case 99:
                return new ManageOrigin(origin, ctx, originCreatorId, originAction, mSubObjects == null ? null : mSubObjects, extra, schedule, origin.getString("school"));
            // Matched against a constant defined in the download center origin's file rather than
            // a literal here.
            case DownloadCenterOriginKt.Module_DownloadCenter:
                return new DownloadCenterOrigin(origin, ctx, extra, schedule, origin.getString("school"));
            case 1000:
                // Generic notifications ignore origin and are built from the schedule and the sub
                // objects alone.
                return new GenericOrigin(ctx, schedule, mSubObjects);
            default:
                // Reached for any unmatched action; it still reads the school from origin.
                return new UnknownOrigin(ctx, origin, origin.getString("school"));
        }
    }

    /**
     * Replaces the four known relation labels with their localized strings. Any other non-null
     * value comes back unchanged, and null becomes an empty string.
     */
    public static String translate(Context ctx, String relation) {
        if(relation != null) {
            switch(relation) {
                case "Mamma":
                    relation = ctx.getString(R.string.tyra_mom);
                    break;
                case "Pappa":
                    relation = ctx.getString(R.string.tyra_dad);
                    break;
                case "Vårdnadshavare":
                    relation = ctx.getString(R.string.tyra_guardian);
                    break;
                case "Personal":
                    relation = ctx.getString(R.string.tyra_teacher);
                    break;
            }
            return relation;
        }
        else {
            return "";
        }
    }

    /**
     * Target preview width, measured with textWidth rather than by character count.
     */
    private static final int ELLIPSIZE_MAX = 20;
    /**
     * Matches every character that is not one of the thin glyphs i, I, l, 1, period, comma or
     * apostrophe.
     */
    private static final String NON_THIN = "[^iIl1\\.,']";
    /**
     * Approximate display width in which each thin character counts as half. Stripping all
     * non-thin characters leaves only the thin ones, and half their count, rounded down, is
     * subtracted from the length. For "ill" that gives 3 - 3/2 = 2.
     */
    private static int textWidth(String str) {
        return str.length() - (str.replaceAll(NON_THIN, "").length() / 2);
    }
    /**
     * Shortens text to roughly max width, cutting at a word boundary and appending "...". Example
     * with max 20 and "The quick brown fox jumps over" (width 30): the last space at or before
     * index 17 is at 15. The loop tries extending to the space at 19, but "The quick brown fox..."
     * has width 20, which is not below 20. The result is "The quick brown...".
     */
    private static String ellipsize(String text, int max) {
        if (textWidth(text) <= max) return text;
        // Start by chopping off at the word before max
        // This is an over-approximation due to thin-characters...
        int end = text.lastIndexOf(' ', max - 3);
        // Just one long word. Chop it off.
        if (end == -1) return text.substring(0, max-3) + "...";
        // Step forward as long as textWidth allows.
        int newEnd = end;
        // Each pass keeps the previous candidate cut and looks for the next space. The loop stops
        // at the first candidate whose width plus the ellipsis reaches max, so end holds the last
        // cut that fit. The first cut is at most max-3 characters long, so it always fits with the
        // ellipsis.
        do {
            end = newEnd;
            newEnd = text.indexOf(' ', end + 1);
            // No more spaces.
            if (newEnd == -1) newEnd = text.length();
        } while (textWidth(text.substring(0, newEnd) + "...") < max);
        return text.substring(0, end) + "...";
    }

    /**
     * Sends the invite status push to the role's user. The payload key array holds the
     * installation query entries, and pushData holds the message built by getPushQuery; the send
     * result is only logged.
     */
    private static void sendPushFor(Context ctx, UserRole ur, boolean accepted) {
        HashMap<String, Object> payload = new HashMap<>();
        List<List<Object>> queries;
        HashMap<String, Object> message;

        queries = setInstallationsParams(ur.getUser(), accepted);
        message = getPushQuery(ctx, ur, accepted);

        payload.put("array", queries);
        payload.put("pushData", message);

        PushHelper.sendPushInBackground(payload, new PushHelper.CloudSaveCallback() {
            @Override
            public void cloudCallback(ParseException e, String data) {
                if(e == null) {
                    Timber.v("WENT WELL");
                }
                else {
                    Timber.v("ERROR: %s %s", e.getCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * Builds a one-entry query list that targets installations whose currentUser equals the role's
     * user id. Each entry holds operator, column, value and table in that order; when user is null
     * a fixed id string is used as the value.
     */
    private static List<List<Object>> setInstallationsParams(User user, boolean accepted) {
        int opCode;

        opCode = PQKey.EQUALTO.getValue();

        List<List<Object>> qParams = new ArrayList<>();
        List<Object> entry = new ArrayList<>();

        // operator, column, value, table
        entry.add(opCode);
        entry.add("currentUser");
        entry.add(user != null ? user.getObjectId() : "1337");
        entry.add(PQTable.INSTALLATION.getValue());

        qParams.add(entry);

        return qParams;
    }

    /**
     * Assembles push text keys and data for an invite status change. accepted selects the active
     * title and regards body keys, otherwise the deleted title and more-info body keys. The body
     * gets one argument, the school display name, and the data map carries school id, name,
     * display name and the dest type taken from the staff flag.
     */
    private static HashMap<String, Object> getPushQuery(Context ctx, UserRole ur, boolean accepted) {
        ArrayList<Object> messageBodyArgs = new ArrayList<>();
        String mContent = accepted ? "PUSH_INVITE_ACTIVE_TITLE" : "PUSH_INVITE_DELETED_TITLE";
        ArrayList<Object> mTitle = null;
        String mTitleArg = null;
        String mBodyArg = accepted ? "PUSH_INVITE_REGARDS_BODY" : "PUSH_INVITE_MOREINFO_BODY";

        messageBodyArgs.add(UIUtilsKotlinKt.getSchoolName(ctx, ur.getSchool(), false));

        HashMap<String, Object> data = new HashMap<>();

        // getObjectId is called on the school pointer directly, so the role must carry one.
        data.put("school_id", ur.getSchoolPointer().getObjectId());
        data.put("school_name", ur.getSchool());
        data.put("school_display_name", UIUtilsKotlinKt.getSchoolName(ctx, ur.getSchool(), false));
        data.put("dest_type", ur.getIsStaff() ? PDestType.TEACHER.getValue() : PDestType.PARENT.getValue());

        return PushHelper.getPushQuery(null, "invite", mContent, mTitle, mBodyArg, messageBodyArgs, null, mTitleArg, data);
    }
}

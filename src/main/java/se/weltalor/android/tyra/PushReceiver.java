/*
 * Turns incoming Parse push broadcasts into app notifications and, in some cases, into direct
 * activity launches. onReceive drops payloads that are absent or "{}", and any push while no
 * active user is logged in; payloads with a "silent" key go to checkWhichSilent and the rest go to
 * the Parse base receiver, which calls onPushReceive and then getNotification. getNotification
 * parses the "com.parse.Data" JSON, then picks the title, body, large icon and tap target from its
 * "from" value. It may also start an activity at once when a stored preference flag is false.
 * Every preference read and write uses the one file named by PREFS_ID, which also controls whether
 * pushes show, sound, vibration and a school-name title prefix.
 */
package se.weltalor.android.tyra;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import app_controller.AppController;

import com.parse.ParsePushBroadcastReceiver;
import com.parse.ParseUser;

import model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import settings.screens.downloadcenter.DownloadCenterPush;

import timber.log.Timber;

import util.ImageUtilKt;

/**
 * Extends the Parse receiver and overrides four of its hooks; the only instance state is
 * destinationArgs, while everything else comes from the intent, SharedPreferences or
 * AppController.
 */
public class PushReceiver extends ParsePushBroadcastReceiver {
    /**
     * Extra key under which the event3 and event3_booking cases pass the payload's "id" value to
     * FirstPageActivity. It is public, so other classes can read the extra with the same key.
     */
    public static final String PUSH_EVENT3_EVENT_ID = "PUSH_EVENT3_EVENT_ID";
    /**
     * Name of the private SharedPreferences file behind every preference access in this receiver:
     * the show_push gate, the on_push_pause flag, sound and vibration settings, schools_count, and
     * the flags written by the blog and check cases.
     */
    private static final String PREFS_ID = "1002";
    /**
     * The title keys from here on are compared with the alert's "title-loc-key" string inside
     * getNotification. A key that matches none of a case's constants either falls to that case's
     * default branch or leaves the title unchanged, depending on the case.
     */
    private static final String PUSH_BOX_EMPTY_TITLE_2 = "PUSH_BOX_EMPTY_TITLE_2";
    private static final String PUSH_EVENT_ADD_TITLE_2 = "PUSH_EVENT_ADD_TITLE_2";
    private static final String PUSH_EVENT3_CREATED_TITLE = "PUSH_EVENT3_CREATED_TITLE";
    private static final String PUSH_EVENT3_CREATED_IMPORTANT_TITLE = "PUSH_EVENT3_CREATED_IMPORTANT_TITLE";
    private static final String PUSH_EVENT3_UPDATED_IMPORTANT_TITLE = "PUSH_EVENT3_UPDATED_IMPORTANT_TITLE";
    private static final String PUSH_EVENT3_ACCEPTED_BOOKING_TITLE = "PUSH_EVENT3_ACCEPTED_BOOKING_TITLE";
    private static final String PUSH_EVENT3_CREATED_BOOKING_TITLE = "PUSH_EVENT3_CREATED_BOOKING_TITLE";
    private static final String PUSH_EVENT3_BOOKING_UPDATED_TITLE = "PUSH_EVENT3_BOOKING_UPDATED_TITLE";
    private static final String PUSH_EVENT3_CANCELLED_BOOKING_TITLE = "PUSH_EVENT3_CANCELLED_BOOKING_TITLE";
    private static final String PUSH_EVENT3_COMMENT_TITLE = "PUSH_EVENT3_COMMENT_TITLE";
    private static final String PUSH_EVENT3_UPDATED_TITLE = "PUSH_EVENT3_UPDATED_TITLE";
    private static final String PUSH_NOTE_NEW_NOTE_TITLE_2 = "PUSH_NOTE_NEW_NOTE_TITLE_2";
    private static final String PUSH_NOTE_NEW_COMMENT_TITLE_2 = "PUSH_NOTE_NEW_COMMENT_TITLE_2";
    private static final String PUSH_SICK_TITLE_2 = "PUSH_SICK_TITLE_2";
    private static final String PUSH_SICK_UPD_TITLE_2 = "PUSH_SICK_UPD_TITLE_2";
    private static final String PUSH_CHECK_IN_TITLE_2 = "PUSH_CHECK_IN_TITLE_2";
    private static final String PUSH_CHECK_OUT_TITLE_2 = "PUSH_CHECK_OUT_TITLE_2";

    /**
     * Schedule title keys; the teacher key is checked only when "from" is "lansatro", and the
     * other two only when it is "kids_schedule".
     */
    private static final String PUSH_TEACHER_SCHEDULE_CHANGES_IN_WEEKS = "PUSH_TEACHER_SCHEDULE_CHANGES_IN_WEEKS";
    private static final String PUSH_SCHEDULE_COPY = "PUSH_SCHEDULE_COPY";
    private static final String PUSH_SCHEDULE_CHANGES_IN_WEEKS = "PUSH_SCHEDULE_CHANGES_IN_WEEKS";

    /**
     * When "from" is "documents", this key selects the signing title; any other non-null key gets
     * the generic document title.
     */
    private static final String PUSH_DOCUMENT_CREATE_SIGN_TITLE_2 = "PUSH_DOCUMENT_CREATE_SIGN_TITLE_2";

    /**
     * Invite title keys, checked only in the "invite" case; each maps to one string resource, and
     * two of them also get a fixed escaped character sequence appended after a space.
     */
    private static final String PUSH_INVITE_NEW_TITLE = "PUSH_INVITE_NEW_TITLE";
    private static final String PUSH_INVITE_PENDING_TITLE = "PUSH_INVITE_PENDING_TITLE";
    private static final String PUSH_INVITE_ACTIVE_TITLE = "PUSH_INVITE_ACTIVE_TITLE";
    private static final String PUSH_INVITE_PAUSED_TITLE = "PUSH_INVITE_PAUSED_TITLE";
    private static final String PUSH_INVITE_DELETED_TITLE = "PUSH_INVITE_DELETED_TITLE";
    private static final String PUSH_INVITE_REACTIVATED_TITLE = "PUSH_INVITE_REACTIVATED_TITLE";
    private static final String PUSH_INVITE_SELF_DELETED_TITLE = "PUSH_INVITE_SELF_DELETED_TITLE";

    /**
     * Invite body keys, compared with the alert's "loc-key" (held in desc); each one picks a
     * format string that is filled from the "loc-args" array.
     */
    private static final String PUSH_INVITE_NEW_BODY = "PUSH_INVITE_NEW_BODY";
    private static final String PUSH_INVITE_BETWEEN_BODY = "PUSH_INVITE_BETWEEN_BODY";
    private static final String PUSH_INVITE_MOREINFO_BODY = "PUSH_INVITE_MOREINFO_BODY";
    private static final String PUSH_INVITE_REGARDS_BODY = "PUSH_INVITE_REGARDS_BODY";

    /**
     * Preference key read with a default of true. When it is stored as false, most cases start an
     * activity straight from the receiver. Only while it is true are the sound and vibration
     * defaults added to the notification.
     */
    private static final String ON_PAUSE_PUSH = "on_push_pause";
    /**
     * Extra key; every direct activity launch in this receiver puts false under it.
     */
    private static final String APP_STATE = "app_state";
    /**
     * Preference key set to true on every "check" push, whether or not the push is an update.
     */
    private static final String CHECK_IN_OUT_ON_BACK = "check_on_back";
    /**
     * Preference key set to true by both the "blogg" and "blog_comment" cases before any activity
     * launch.
     */
    private static final String UPDATE_BLOG = "upd_blog";
    /**
     * Extra keys used only by the "note" case, carrying the payload's "kidId" and "id" values;
     * both are "" when the payload lacks them.
     */
    private static final String KID_OBJ_ID = "kid_obj_id";
    private static final String ID_OF_NOTE = "id_of_note";

    private static final int PUSH_IDS_MAX_SIZE = 10;
    private static final String UNIQUE_PUSH_IDS = "unique_push_ids_set";

    /**
     * Sound and vibration settings. They are consulted only while the on_push_pause flag is true,
     * and they only take effect when the key exists and is stored as true.
     */
    private static final String PUSH_NOTIFICATION_SOUND_SETTING = "push_notification_sound_setting";
    private static final String PUSH_NOTIFICATION_VIBRATE_SETTING = "push_notification_vibration_setting";

    /**
     * Extra key whose value tells the started activity which kind of push arrived; several cases
     * share a value, for example both port cases send "port".
     */
    private static final String INTENT_PUSH_EVENT = "push_event";
    /**
     * The payload's "dest" object. It is assigned only when "dest" is present and is never
     * cleared, so a reused instance keeps the previous value. It is later used for the school-name
     * title prefix.
     */
    private JSONObject destinationArgs;

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        // Gate on the "show_push" preference (default true). When it is stored as false, the base
        // receiver is never called, so no notification is built or posted for non-silent pushes.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
        if(prefs.getBoolean("show_push", true))
            super.onPushReceive(context, intent);
    }

    @Override
    protected NotificationCompat.Builder getNotification(Context context, Intent intent) {
        Timber.v("7272 getNotification called");
        Timber.v("7272 GET NOTIFICATION TRIGGERED");
        // Starting values matter: title stays "" whenever no case assigns it, from stays "" when
        // parsing fails and then routes to the default case, and desc stays null until an alert
        // "loc-key" is read.
        String title = "";
        String desc = null;
        String from = "";
        String update = "";
        String locKey = null;
        String idOfNote = "";
        String kidId = "";
        JSONArray localizedTitleArgs = null;
        JSONArray localizedBodyArgs = null;
        Bitmap image = null;

        // Extras can be absent, in which case jsonData stays null, no fields are parsed, and the
        // switch below takes the default branch.
        Bundle extras = intent.getExtras();
        String jsonData = null;
        if (extras != null) {
            jsonData = extras.getString("com.parse.Data");
        }
        Timber.v("7272 GET NOTIFICATION COM DATA IS: %s", jsonData);
        if (jsonData != null) {
            // Fields are read in order inside one try block, so a failure part way through keeps
            // whatever was already assigned. For example, a payload whose "from" is missing still
            // keeps the alert fields read before it, but it lands in the default case.
            try {
                JSONObject json = new JSONObject(jsonData);
                Timber.v("7272 DATA: %s", json);

                // Saved into the instance field rather than a local, so that the title prefix step
                // after the switch can read it.
                if (json.has("dest")) { //destination args
                    destinationArgs = json.getJSONObject("dest");
                }
                // getJSONObject throws when "alert" is missing or is not an object. The catch
                // below then skips everything after it, including "from", so such payloads always
                // get the default error notification.
                JSONObject alert = json.getJSONObject("alert");
                if (alert.has("title-loc-key")) {
                    locKey = alert.getString("title-loc-key");
                    Timber.v("787873 TITLE LOC KEY DATA: %s", locKey);
                }

                if (alert.has("title-loc-args")) {
                    localizedTitleArgs = alert.getJSONArray("title-loc-args");
                    Timber.v("787873 TITLE LOC ARGS: %s", localizedTitleArgs);
                }

                // desc first holds the raw body key. Most cases then replace it with text; the
                // cases that do not (for example "event", "port" and "documents") show whatever
                // value loc-key held, or no text if it was absent.
                if (alert.has("loc-key")) {
                    desc = alert.getString("loc-key");
                    Timber.v("787873 LOC KEY IS: %s", desc);
                }

                if (alert.has("loc-args")) {
                    localizedBodyArgs = alert.getJSONArray("loc-args");
                    Timber.v("787873 LOC ARGS DATA: %s", localizedBodyArgs);
                }

                // getString throws when "from" is missing, which, as with a missing alert, leaves
                // from at "" and sends the push to the default case.
                from = json.getString("from");

                // Only the presence of "update" counts, not its value; the "check" case reads this
                // marker to choose its update branch.
                if (json.has("update"))
                    update = "upd";

                if (json.has("id"))
                    idOfNote = json.getString("id");

                if (json.has("kidId"))
                    kidId = json.getString("kidId");

            } catch (JSONException e) {
                Timber.e("Error parsing json data %s", e.toString());
            }
        } else {
            Timber.w("cannot find notification data");
        }

        // The current time doubles as the PendingIntent request code; the int cast keeps only the
        // low 32 bits, and any int is a valid code.
        long when = System.currentTimeMillis();
        PendingIntent pendingIntent;

        // Builds the default tap target that most cases keep. It goes to FirstPageActivity when
        // AppController reports prevIsActive and to LoginActivity otherwise, and it carries all
        // incoming extras. The time-based action makes each intent distinct under Android's
        // PendingIntent matching, which ignores extras, so an earlier notification's PendingIntent
        // is not reused with stale extras. FLAG_IMMUTABLE exists only from API 23, hence the
        // version check.
        if (AppController.INSTANCE.prevIsActive())
            pendingIntent = PendingIntent.getActivity(context,
                    (int) when,
                    new Intent(context, FirstPageActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtras(intent.getExtras())
                            .setAction(String.valueOf(System.currentTimeMillis())),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE :0);
        else
            pendingIntent = PendingIntent.getActivity(context,
                    (int) when,
                    new Intent(context, LoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtras(intent.getExtras())
                            .setAction(String.valueOf(System.currentTimeMillis())),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE :0);

        SharedPreferences prefs = context.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
        // The stored on_push_pause flag. It defaults to true when never written, in which case no
        // case launches an activity directly, and the sound and vibration settings are applied.
        boolean isForeground = prefs.getBoolean(ON_PAUSE_PUSH, true);

        // Read once here and used by most cases as a second condition for the direct launch, so
        // that they start FirstPageActivity only when it is true.
        boolean activityInForeground = AppController.INSTANCE.prevIsActive();
        Timber.v("7272 FOREGROUND IN ONRECEIVER IS: %s", isForeground);

        // Each case sets the large icon, title and desc, and optionally replaces pendingIntent or
        // writes a preference flag. Most cases also start an activity at once when the stored flag
        // is false and prevIsActive is true; invite and the silent updateMulti path skip the
        // second condition.
        switch (from) {
            // The invite case differs from the rest in two ways: its direct launch needs only the
            // stored flag to be false, and it picks FirstPageActivity or LoginActivity by
            // prevIsActive instead of requiring it.
            case "invite":
                image = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.handlogo_push_android);
                // Any key outside the seven invite constants leaves title as "", while an absent
                // key sets the literal text "null".
                if (locKey != null) {
                    Timber.v("23445 LOC KEY IS: %s", desc);
                    switch (locKey) {
                        case PUSH_INVITE_NEW_TITLE:
                            title = context.getString(R.string.push_invite_new_invite_header_label) + " \uD83C\uDF89";
                            break;
                        case PUSH_INVITE_PENDING_TITLE:
                            title = context.getString(R.string.push_invite_user_accepted_header_label);
                            break;
                        case PUSH_INVITE_ACTIVE_TITLE:
                            title = context.getString(R.string.push_invite_your_user_has_been_activated_header_label) + " \uD83C\uDF89";
                            break;
                        case PUSH_INVITE_REACTIVATED_TITLE:
                            title = context.getString(R.string.push_invite_your_user_has_been_reactivated_header_label);
                            break;
                        case PUSH_INVITE_PAUSED_TITLE:
                            title = context.getString(R.string.push_invite_your_user_has_been_paused_header_label);
                            break;
                        case PUSH_INVITE_DELETED_TITLE:
                            title = context.getString(R.string.push_invite_your_user_has_been_deleted_header_label);
                            break;
                        case PUSH_INVITE_SELF_DELETED_TITLE:
                            title = context.getString(R.string.push_invite_user_deleted_self_header_label);
                            break;
                    }
                } else {
                    title = "null";
                }
                // Body outcomes: no loc-args gives the literal "null"; loc-args without a loc-key,
                // or with an unknown key, gives ""; a known key fills its format string. A missing
                // array index makes get throw JSONException, which empties desc. For example, the
                // between body needs three args, so a two-element array yields "".
                if (localizedBodyArgs != null) {
                    if (desc != null) {
                        switch (desc) {
                            case PUSH_INVITE_NEW_BODY:
                                try {
                                    desc = context.getString(R.string.push_invite_new_invite_body,
                                            localizedBodyArgs.get(0) != null ? localizedBodyArgs.get(0) : "null");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    desc = "";
                                }
                                break;
                            case PUSH_INVITE_BETWEEN_BODY:
                                try {
                                    desc = context.getString(R.string.push_invite_connection_between_body,
                                            localizedBodyArgs.get(0) != null ? localizedBodyArgs.get(0) : "null",
                                            localizedBodyArgs.get(1) != null ? localizedBodyArgs.get(1) : "null",
                                            localizedBodyArgs.get(2) != null ? localizedBodyArgs.get(2) : "null");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    desc = "";
                                }
                                break;
                            case PUSH_INVITE_MOREINFO_BODY:
                                try {
                                    desc = context.getString(R.string.push_invite_your_user_has_been_paused_or_deleted_body_label,
                                            localizedBodyArgs.get(0) != null ? localizedBodyArgs.get(0) : "null");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    desc = "";
                                }
                                break;
                            case PUSH_INVITE_REGARDS_BODY:
                                try {
                                    desc = context.getString(R.string.push_invite_your_user_has_been_activated_body_label,
                                            localizedBodyArgs.get(0) != null ? localizedBodyArgs.get(0) : "null");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    desc = "";
                                }
                                break;
                            default:
                                desc = "";
                        }
                    } else {
                        desc = "";
                    }
                } else {
                    desc = "null";
                }
                // Stored flag false: the activity is started from the receiver with NEW_TASK,
                // which is needed when starting from a non-activity context, plus SINGLE_TOP so
                // that an existing top instance is reused.
                if (!isForeground) {
                    Intent startActivity = new Intent(context, activityInForeground ? FirstPageActivity.class : LoginActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "invite");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }

                break;
            // The add key gets its own title, and any other non-null key gets the update title.
            // desc is not reassigned, so the notification body is whatever loc-key held.
            case "event":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_events_square_rounded);
                if (locKey != null) {
                    switch (locKey) {
                        case PUSH_EVENT_ADD_TITLE_2:
                            title = context.getString(R.string.push_receiver_event_alert_msg);
                            break;

                        default:
                            title = context.getString(R.string.push_receiver_event_upd_alert_msg);
                    }
                } else {
                    title = "null";
                }
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "event");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // Six "from" values share this case. The extra value sent to FirstPageActivity is
            // decided by the title key rather than by "from", and it starts as "event3" for keys
            // that do not set it.
            case "event3_booking_accept":
            case "event3_update":
            case "event3":
            case "event3_reminder":
            case "event3_comment":
            case "event3_reminder_booking":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_events_square_rounded);
                String value = "event3";
                if (locKey != null) {
                    switch (locKey) {
                        case PUSH_EVENT3_COMMENT_TITLE:
                            value = "event3_comment";
                            title = context.getString(R.string.push_receiver_event3_comment_alert_msg);
                            break;
                        case PUSH_EVENT3_CREATED_TITLE:
                            value = "event3";
                            title = context.getString(R.string.push_receiver_event3_created_alert_msg);
                            break;
                        case PUSH_EVENT3_CREATED_IMPORTANT_TITLE:
                            value = "event3";
                            title = context.getString(R.string.push_receiver_event3_created_important_alert_msg);
                            break;
                        case PUSH_EVENT3_UPDATED_TITLE:
                            value = "event3_update";
                            title = context.getString(R.string.push_receiver_event3_updated_alert_msg);
                            break;
                        case PUSH_EVENT3_UPDATED_IMPORTANT_TITLE:
                            value = "event3_update";
                            title = context.getString(R.string.push_receiver_event3_updated_alert_msg);
                            break;
                        case PUSH_EVENT3_ACCEPTED_BOOKING_TITLE:
                            value = "event3_update";
                            title = context.getString(R.string.push_receiver_event3_accept_booking_msg);
                            break;
                        case PUSH_EVENT3_BOOKING_UPDATED_TITLE:
                            value = "event3_reminder";
                            title = context.getString(R.string.push_receiver_event3_booking_updated_booking_msg);
                            break;
                        // Reminder keys choose the extra value by "from":
                        // "event3_reminder_booking" sends "event3_reminder", while every other
                        // "from" in this group sends "event3_reminder_booking".
                        case "EVENT_REMINDER_TITLE":
                            title = context.getString(R.string.push_receiver_event_reminder);
                            if (from.equals("event3_reminder_booking")) {
                                value = "event3_reminder";
                            } else {
                                value = "event3_reminder_booking";
                            }
                            break;

                        // An unknown title key sets the literal text "null" and keeps the value
                        // "event3".
                        default:
                            title = "null";

                    }
                } else {
                    title = "null";
                }
                // Besides the kind, the launch passes the payload "id", or "" if absent, under
                // PUSH_EVENT3_EVENT_ID.
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, value);
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.putExtra(PUSH_EVENT3_EVENT_ID, idOfNote);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // The two booking values share one case. Created and cancelled keys have their own
            // titles, and anything else gets "null". The launch always sends "event3_booking"
            // along with the payload id.
            case "event3_booking_cancel":
            case "event3_booking":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_events_square_rounded);
                if (locKey != null) {
                    switch (locKey) {
                        case PUSH_EVENT3_CREATED_BOOKING_TITLE:
                            title = context.getString(R.string.push_receiver_event3_created_booking_alert_msg);
                            break;
                        case PUSH_EVENT3_CANCELLED_BOOKING_TITLE:
                            title = context.getString(R.string.push_receiver_event3_canceled_booking_alert_msg);
                            break;

                        default:
                            title = "null";

                    }
                } else {
                    title = "null";
                }
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "event3_booking");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.putExtra(PUSH_EVENT3_EVENT_ID, idOfNote);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // Blog posts and blog comments differ only in title. Both write the blog update flag
            // with apply(), which stores it in memory at once and writes the file in the
            // background, and both send "blogg".
            case "blogg":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_blog_square_rounded);
                title = context.getString(R.string.push_receiver_blog_alert_msg);
                SharedPreferences.Editor blogEditor = context.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE).edit();
                blogEditor.putBoolean(UPDATE_BLOG, true).apply();
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "blogg");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            case "blog_comment":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_blog_square_rounded);
                title = context.getString(R.string.push_receiver_blog_comment_alert_msg);
                SharedPreferences.Editor blogCommentEditor = context.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE).edit();
                blogCommentEditor.putBoolean(UPDATE_BLOG, true).apply();
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "blogg");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // The raw title key becomes the visible title, and a missing body key becomes "". The
            // tap target is rebuilt without the incoming extras, still with a time-based code and
            // action, and still choosing its activity by prevIsActive.
            case "generic":
                if (locKey != null) {
                    title = locKey;
                }
                if (desc == null) {
                    desc = "";
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent = PendingIntent.getActivity(context,
                            (int) when,
                            new Intent(context, activityInForeground ? FirstPageActivity.class : LoginActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .setAction(String.valueOf(System.currentTimeMillis())),
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE :0);
                } else {
                    pendingIntent = PendingIntent.getActivity(context,
                            (int) when,
                            new Intent(context, activityInForeground ? FirstPageActivity.class : LoginActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .setAction(String.valueOf(System.currentTimeMillis())),
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE :0);
                }
                break;
            case "gplay":
                image = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.handlogo_push_android);
                if (!isForeground && activityInForeground) {
                    Intent launch_gplay = new Intent(Intent.ACTION_VIEW);
                    launch_gplay.setData(Uri.parse("market://details?id=se.weltalor.android.tyra"));
                    launch_gplay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntent = PendingIntent.getActivity(context,
                                0,
                                launch_gplay,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE :0);
                    } else {
                        pendingIntent = PendingIntent.getActivity(context,
                                0,
                                launch_gplay,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE :0);
                    }
                }
                desc = "";
                break;
            // Note titles need both the key and the title args; the new note, new comment and
            // default shared templates each take the first arg as the name.
            case "note":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_notes_square_rounded);
                if (locKey != null && localizedTitleArgs != null) {
                    switch (locKey) {
                        case PUSH_NOTE_NEW_NOTE_TITLE_2:
                            try {
                                title = context.getString(R.string.push_notes_new_note,
                                        localizedTitleArgs.get(0) != null ? String.valueOf(localizedTitleArgs.get(0)) : "null");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case PUSH_NOTE_NEW_COMMENT_TITLE_2:
                            try {
                                // The second format arg is a possessive suffix: the owning
                                // abbreviation string is passed when the name's last character is
                                // not "s", and "" when it is. For example, "Ab" ends in "b", so it
                                // gets the abbreviation, while "Abs" gets "".
                                title = context.getString(R.string.push_notes_new_comment,
                                        (localizedTitleArgs.get(0) != null ? String.valueOf(localizedTitleArgs.get(0)) : "null"),
                                        (localizedTitleArgs.get(0) != null && !localizedTitleArgs.get(0).toString().substring(localizedTitleArgs.get(0).toString().length() - 1).equals("s")) ?
                                                context.getString(R.string.tyra_owning_abr) : "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            try {
                                title = context.getString(R.string.push_notes_shared,
                                        localizedTitleArgs.get(0) != null ? String.valueOf(localizedTitleArgs.get(0)) : "null");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    }
                } else {
                    title = "null";
                }
                // desc comes from the sender name and relation in loc-args. The launch also
                // carries the kid id and note id, each "" when the payload lacks them.
                desc = getTranslatedCommonFromWho(context, localizedBodyArgs);
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "note");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.putExtra(KID_OBJ_ID, kidId);
                    startActivity.putExtra(ID_OF_NOTE, idOfNote);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }

                break;
            // The empty-box key selects the "none" template, and every other key the "some"
            // template. Both take the name, the possessive suffix and the item from args 0 and 1,
            // with the item run through getBoxItem.
            case "box":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_box_square_rounded);
                if (locKey != null && localizedTitleArgs != null) {
                    if (locKey.equals(PUSH_BOX_EMPTY_TITLE_2)) {
                        try {
                            title = context.getString(R.string.push_box_alert_none,
                                    localizedTitleArgs.get(0) != null ? String.valueOf(localizedTitleArgs.get(0)) : "null",
                                    (localizedTitleArgs.get(0) != null &&
                                            !localizedTitleArgs.get(0).toString().substring(localizedTitleArgs.get(0).toString().length() - 1).equals("s")) ?
                                            context.getString(R.string.tyra_owning_abr) : "",
                                    localizedTitleArgs.get(1) != null ?
                                            getBoxItem(context, String.valueOf(localizedTitleArgs.get(1))) : "null");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            title = context.getString(R.string.push_box_alert_some,
                                    localizedTitleArgs.get(0) != null ? String.valueOf(localizedTitleArgs.get(0)) : "null",
                                    (localizedTitleArgs.get(0) != null &&
                                            !localizedTitleArgs.get(0).toString().substring(localizedTitleArgs.get(0).toString().length() - 1).equals("s")) ?
                                            context.getString(R.string.tyra_owning_abr) : "",
                                    localizedTitleArgs.get(1) != null ?
                                            getBoxItem(context, String.valueOf(localizedTitleArgs.get(1))) : "null");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    title = "null";
                }
                // The box body is always the fixed refill string, whatever loc-key held.
                desc = context.getString(R.string.box_time_to_refill);
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "box");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // Portfolio posts and portfolio comments differ only in title; both send "port".
            case "port":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_portfolio_square_rounded);
                title = context.getString(R.string.push_receiver_port_alert_msg);
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "port");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            case "port_comment":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_portfolio_square_rounded);
                title = context.getString(R.string.push_receiver_port_comment_alert_msg);
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "port");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // Unlike most cases, there is no else branch here, so a missing key or missing title
            // args leaves title as "". Sick and updated-sick keys fill two args, and any other key
            // fills one into the not-sick template.
            case "sick":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_absense_square_rounded);
                if (locKey != null && localizedTitleArgs != null) {
                    switch (locKey) {
                        case PUSH_SICK_TITLE_2:
                            try {
                                title = context.getString(R.string.push_sick,
                                        localizedTitleArgs.get(0) != null ? String.valueOf(localizedTitleArgs.get(0)) : "null",
                                        localizedTitleArgs.get(1) != null ? String.valueOf(localizedTitleArgs.get(1)) : "null");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case PUSH_SICK_UPD_TITLE_2:
                            try {
                                title = context.getString(R.string.push_upd_sick,
                                        localizedTitleArgs.get(0) != null ? String.valueOf(localizedTitleArgs.get(0)) : "null",
                                        localizedTitleArgs.get(1) != null ? String.valueOf(localizedTitleArgs.get(1)) : "null");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            try {
                                title = context.getString(R.string.push_not_sick,
                                        localizedTitleArgs.get(0) != null ? String.valueOf(localizedTitleArgs.get(0)) : "null");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    }
                }
                desc = getTranslatedCommonFromWho(context, localizedBodyArgs);
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "sick");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // Only the reminder key sets a title, from two args. Any other key leaves title as "",
            // and the direct launch sends "absence_reminder".
            case "absence_reminder":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_absense_square_rounded);
                if (locKey != null && localizedTitleArgs != null) {
                    if ("PUSH_ABSENCE_REMINDER_TITLE".equals(locKey)) {
                        try {
                            title = context.getString(R.string.push_sick_reminder,
                                    localizedTitleArgs.get(0) != null ? String.valueOf(localizedTitleArgs.get(0)) : "null",
                                    localizedTitleArgs.get(1) != null ? String.valueOf(localizedTitleArgs.get(1)) : "null");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                desc = getTranslatedCommonFromWho(context, localizedBodyArgs);
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "absence_reminder");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // The title is set only for the confirmed key. The launch sends "absence_reminder",
            // the same kind as the reminder case.
            case "absence_confirmation":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_absense_square_rounded);
                if (locKey != null && localizedTitleArgs != null) {
                    if ("PUSH_ABSENCE_CONFIRMED_TITLE".equals(locKey)) {
                        try {
                            title = context.getString(R.string.push_confirmed_absence,
                                    localizedTitleArgs.get(0) != null ? String.valueOf(localizedTitleArgs.get(0)) : "null");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The body is the "by" string, a space and the first body arg; no args gives the
                // literal "null", and an empty array makes get throw, which leaves "".
                if (localizedBodyArgs != null) {
                    try {
                        desc = context.getString(R.string.tyra_base_by) + " " + (localizedBodyArgs.get(0) != null ? localizedBodyArgs.get(0) : "null");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        desc = "";
                    }
                } else {
                    desc = "null";
                }
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "absence_reminder");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // The signing key gets the sign title, any other key the general document title, and
            // an absent key "null".
            case "documents":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_documents_square_rounded);
                if (locKey != null) {
                    if (locKey.equals(PUSH_DOCUMENT_CREATE_SIGN_TITLE_2)) {
                        title = context.getString(R.string.notice_doc_sign_string);
                    } else {
                        title = context.getString(R.string.push_receiver_doc_alert_msg);
                    }
                } else {
                    title = "null";
                }
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "documents");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // Only the unread and unsigned reminder keys set a title; other non-null keys leave it
            // as "". The direct launch sends "documents", the same kind as the case above.
            case "document_reminder":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_documents_square_rounded);
                if (locKey != null) {
                    if (locKey.equals("DOCUMENT_REMINDER_TITLE_UNREAD")) {
                        title = context.getString(R.string.push_receiver_document_reminder_unread);
                    } else if (locKey.equals("DOCUMENT_REMINDER_TITLE_UNSIGNED")) {
                        title = context.getString(R.string.push_receiver_document_reminder_unsigned);
                    }
                } else {
                    title = "null";
                }
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "documents");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // Teacher schedule pushes fill the shared schedule templates with the "your" string in
            // the first slot and "" for the possessive slot. Missing week args become "??". The
            // launch sends "kids_schedule".
            case "lansatro":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_schedule_square_rounded);
                if (locKey != null && localizedTitleArgs != null) {
                    if (locKey.equals(PUSH_TEACHER_SCHEDULE_CHANGES_IN_WEEKS)) {
                        try {
                            title = context.getString(R.string.push_schedule_weeks,
                                    context.getString(R.string.tyra_your),
                                    "",
                                    localizedTitleArgs.get(0) != null ? localizedTitleArgs.get(0) : "??",
                                    localizedTitleArgs.get(1) != null ? localizedTitleArgs.get(1) : "??");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            title = context.getString(R.string.push_schedule_week,
                                    context.getString(R.string.tyra_your),
                                    "",
                                    localizedTitleArgs.get(0) != null ? localizedTitleArgs.get(0) : "??");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    title = "null";
                }
                desc = getTranslatedCommonFromWho(context, localizedBodyArgs);
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "kids_schedule");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // The copy key fills two args. The weeks key takes a name, a possessive suffix (worked
            // as in the note case) and two week args. Any other key takes a name, the suffix and
            // one week arg, and missing week args become "??".
            case "kids_schedule":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_schedule_square_rounded);
                if (locKey != null && localizedTitleArgs != null) {
                    switch (locKey) {
                        case PUSH_SCHEDULE_COPY:
                            try {
                                title = context.getString(R.string.notice_tyra_copy_schedule,
                                localizedTitleArgs.get(0) != null ? String.valueOf(localizedTitleArgs.get(0)) : "null",
                                localizedTitleArgs.get(1) != null ? localizedTitleArgs.get(1) : "null");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case PUSH_SCHEDULE_CHANGES_IN_WEEKS:
                            try {
                                title = context.getString(R.string.push_schedule_weeks,
                                        localizedTitleArgs.get(0) != null ? String.valueOf(localizedTitleArgs.get(0)) : "null",
                                        (localizedTitleArgs.get(0) != null && !localizedTitleArgs.get(0).toString().substring(localizedTitleArgs.get(0).toString().length() - 1).equals("s")) ?
                                                context.getString(R.string.tyra_owning_abr) : "",
                                        localizedTitleArgs.get(1) != null ? localizedTitleArgs.get(1) : "??",
                                        localizedTitleArgs.get(2) != null ? localizedTitleArgs.get(2) : "??");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            try {
                                title = context.getString(R.string.push_schedule_week,
                                        localizedTitleArgs.get(0) != null ? String.valueOf(localizedTitleArgs.get(0)) : "null",
                                        (localizedTitleArgs.get(0) != null && !localizedTitleArgs.get(0).toString().substring(localizedTitleArgs.get(0).toString().length() - 1).equals("s")) ?
                                                    context.getString(R.string.tyra_owning_abr) : "",
                                        localizedTitleArgs.get(1) != null ? localizedTitleArgs.get(1) : "??");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    }
                } else {
                    title = "null";
                }
                desc = getTranslatedCommonFromWho(context, localizedBodyArgs);
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "kids_schedule");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // Title and body come from DownloadCenterPush, which receives the raw keys and args,
            // including a null key or null args when the payload lacks them.
            case "file_export":
                image = ImageUtilKt.getBitmapFromVectorRes(context, DownloadCenterPush.PUSH_IMAGE_RES);
                title = DownloadCenterPush.getTitle(context, locKey, localizedTitleArgs);
                desc = DownloadCenterPush.getBody(context, desc, localizedBodyArgs);
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "file_export");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // Only the reminder key sets a title, so other keys leave it as "". The launch sends
            // "event", the same kind as the "event" case.
            case "event_reminder":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_events_square_rounded);
                if (locKey != null) {
                    switch (locKey) {
                        case "EVENT_REMINDER_TITLE":
                            title = context.getString(R.string.push_receiver_event_reminder);
                            break;
                    }
                } else {
                    title = "null";
                }
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "event");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // Pushes marked with "update" get the logo icon and an empty body, and title stays "".
            // Otherwise the key picks the check-out, check-in or change icon and template. Without
            // a key or args, title is "null" and image stays null, so no large icon is set.
            case "check":
                if (update.equals("upd")) {
                    image = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.handlogo_push_android);
                    desc = "";
                } else {
                    if (locKey != null && localizedTitleArgs != null) {
                        switch (locKey) {
                            case PUSH_CHECK_OUT_TITLE_2:
                                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_kidchecking_out_circle);
                                try {
                                    title = context.getString(R.string.push_check_out,
                                            localizedTitleArgs.get(0) != null ?
                                                    String.valueOf(localizedTitleArgs.get(0)) : "null",
                                            localizedTitleArgs.get(1) != null ?
                                                    String.valueOf(localizedTitleArgs.get(1)) : "null");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case PUSH_CHECK_IN_TITLE_2:
                                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_kidchecking_in_circle);
                                try {
                                    title = context.getString(R.string.push_check_in,
                                            localizedTitleArgs.get(0) != null ?
                                                    String.valueOf(localizedTitleArgs.get(0)) : "null",
                                            localizedTitleArgs.get(1) != null ?
                                                    String.valueOf(localizedTitleArgs.get(1)) : "null");
                                }catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_kidchecking_change_circle);
                                try {
                                    title = context.getString(R.string.push_check_upd,
                                            localizedTitleArgs.get(0) != null ?
                                                    String.valueOf(localizedTitleArgs.get(0)) : "null");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                        }
                    } else {
                        title = "null";
                    }
                    desc = getTranslatedCommonFromWho(context, localizedBodyArgs);
                }
                // Written true for every check push, in either branch, before the optional direct
                // launch.
                SharedPreferences.Editor checkOutEditor = context.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE).edit();
                checkOutEditor.putBoolean(CHECK_IN_OUT_ON_BACK, true).apply();
                if (!isForeground && activityInForeground) {
                    Timber.v("APP IS IN FOREGROUND RUN CHECK!!");
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "check");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            // Each known staff key sets its own in or out icon and title. An unknown key keeps the
            // staffchecking icon set first and leaves title as "". The self keys set selfCheck,
            // which later suppresses the "by" line.
            case "staff_check":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_staffchecking_circle);
                // Self check-ins/outs get no "by" line in the body
                boolean selfCheck = false;

                if (locKey != null) {
                    switch (locKey) {
                        case "PUSH_STAFF_CHECK_IN_TITLE_2":
                            image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_kidchecking_in_circle);
                            title = context.getString(R.string.push_check_in,
                                    localizedTitleArgs.optString(0),
                                    localizedTitleArgs.optString(1)
                            );
                            break;
                        case "PUSH_STAFF_CHECK_OUT_TITLE_2":
                            image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_kidchecking_out_circle);
                            title = context.getString(R.string.push_check_out,
                                    localizedTitleArgs.optString(0),
                                    localizedTitleArgs.optString(1)
                            );
                            break;
                        case "PUSH_STAFF_SELF_CHECK_IN_TITLE_2":
                            selfCheck = true;
                            image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_kidchecking_in_circle);
                            title = context.getString(R.string.push_check_in_self,
                                    localizedTitleArgs.optString(0),
                                    localizedTitleArgs.optString(1)
                            );
                            break;
                        case "PUSH_STAFF_SELF_CHECK_OUT_TITLE_2":
                            selfCheck = true;
                            image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_kidchecking_out_circle);
                            title = context.getString(R.string.push_check_out_self,
                                    localizedTitleArgs.optString(0),
                                    localizedTitleArgs.optString(1)
                            );
                            break;
                    }
                } else {
                    image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_staffchecking_circle);
                }

                // The "by" line appears only when the push is not a self check, the body key
                // equals "PUSH_COMMON_FROM_USER", and the sender in loc-args differs from the
                // first title arg. For example, a sender of "X" with a first title arg of "X"
                // gives "".
                if (!selfCheck && "PUSH_COMMON_FROM_USER".equals(desc)) {
                    final String fromWho = localizedBodyArgs.optString(0);
                    final String title_kidsName = localizedTitleArgs.optString(0);

                    if (!fromWho.equals(title_kidsName)) {
                        desc = context.getString(R.string.tyra_base_by) + " " + fromWho;
                    } else {
                        desc = "";
                    }
                } else {
                    desc = "";
                }

                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "staff_check");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }

                break;
            // Only the edit key sets a title; the body is always empty.
            case "staff_check_edit":
                image = ImageUtilKt.getBitmapFromVectorRes(context, R.drawable.icon_ux_staffchecking_circle);

                if ("PUSH_STAFF_CHECK_EDIT_TITLE".equals(locKey)) {
                    title = context.getString(R.string.staff_log_notification_edit);
                }

                desc = "";

                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "staff_check_edit");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }

                break;
            // Reached for any unknown "from", and also when parsing left from at "". The error
            // title and body are shown, and the tap target opens the app's store page with request
            // code 0.
            default:
                image = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.handlogo_push_android);
                title = context.getString(R.string.error_notification_no_from_title);
                desc = context.getString(R.string.error_notification_no_from_body);
                Intent launch_gplay = new Intent(Intent.ACTION_VIEW);
                launch_gplay.setData(Uri.parse("market://details?id=se.weltalor.android.tyra"));
                launch_gplay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent = PendingIntent.getActivity(context,
                            0,
                            launch_gplay,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE :0);
                } else {
                    pendingIntent = PendingIntent.getActivity(context,
                            0,
                            launch_gplay,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE :0);
                }
        }

        // A title prefix is added only when the stored schools_count exceeds 1. org.json's get
        // throws when "school_display_name" is missing, and the catch then leaves the title
        // unchanged. For example, "North" turns title "T" into "[North] T".
        if (destinationArgs != null) {
            try {
                SharedPreferences schoolPrefs = context.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
                if (schoolPrefs.contains("schools_count") && schoolPrefs.getInt("schools_count", 0) > 1)
                    // Prepend school display name to push title if argument is present
                    title = (destinationArgs.get("school_display_name") != null ?
                            getFormatedSchoolDisplayName(destinationArgs.getString("school_display_name")) : "") +
                            title;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        NotificationCompat.Builder mBuilder;
        // From API 26 the builder is tied to the "push_notification_channel" id. Older versions
        // use the channel-less constructor. Both set the same fields, and auto-cancel removes the
        // notification when it is tapped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Timber.v("7272 NOTIFICATION >= Oreo");
            mBuilder = new NotificationCompat.Builder(context, "push_notification_channel")
                    .setSmallIcon(R.drawable.noti_icon_tyra_hand)
                    .setLargeIcon(image)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setContentIntent(pendingIntent)
                    .setTicker(title)
                    .setAutoCancel(true);
        } else {
            Timber.v("7272 NOTIFICATION < Oreo");
            mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.noti_icon_tyra_hand)
                    .setLargeIcon(image)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setContentIntent(pendingIntent)
                    .setTicker(title)
                    .setAutoCancel(true);
        }

        // Sound and vibration defaults are considered only while the stored flag is true, which is
        // its default.
        if(isForeground){
            SharedPreferences notificationPrefs = context.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
            int defaults = 0;

            // The sound setting counts only if the key exists and is true, in which case defaults
            // becomes DEFAULT_SOUND (1).
            if (notificationPrefs.contains(PUSH_NOTIFICATION_SOUND_SETTING)) {
                if (notificationPrefs.getBoolean(PUSH_NOTIFICATION_SOUND_SETTING, false)) {
                    defaults = Notification.DEFAULT_SOUND;
                }
            }

            boolean vibrate = false;
            // Vibration also requires a vibrator service that reports hardware. With both settings
            // on, defaults is 1 | DEFAULT_VIBRATE (2) = 3.
            Vibrator vb = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vb != null && vb.hasVibrator() && notificationPrefs.contains(PUSH_NOTIFICATION_VIBRATE_SETTING)) {
                vibrate = notificationPrefs.getBoolean(PUSH_NOTIFICATION_VIBRATE_SETTING, false);
            }

            if (vibrate) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }

            // With defaults at 0, setDefaults is never called, so the builder keeps its own
            // defaults.
            if (defaults != 0) {
                mBuilder.setDefaults(defaults);
            }
        }

        // The base receiver builds and posts the notification from this builder.
        return mBuilder;
    }

    /**
     * Wraps the name in square brackets and adds a trailing space, so it reads as a prefix, for
     * example "[North] ".
     */
    private String getFormatedSchoolDisplayName(String schoolDisplayName) {
        return "[" + schoolDisplayName + "] ";
    }

    /**
     * Maps known item keys from the push to localized string resources, with two spellings sharing
     * the pants resource. Any other key is returned unchanged, so the title still shows the raw
     * item.
     */
    private String getBoxItem(Context context, String key) {
        switch (key) {
            case "Underkläder":
                return context.getString(R.string.admin_extra_undies);
            case "Extra byxor":
                return context.getString(R.string.admin_extra_pants);
            case "Extrabyxor":
                return context.getString(R.string.admin_extra_pants);
            case "Strumpor":
                return context.getString(R.string.admin_extra_socks);
            default:
                return key;
        }
    }

    /**
     * Handles the base receiver's open callback by starting FirstPageActivity in a new task with
     * the opened intent's extras, when there are any.
     */
    @Override
    protected void onPushOpen(Context context, Intent intent) {
        Timber.v("onPushOpen called");
        Intent startActivityIntent = new Intent(context, FirstPageActivity.class);
        if (intent != null && intent.getExtras() != null)
            startActivityIntent.putExtras(intent.getExtras());
        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startActivityIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.v("onReceive Called");

        // AppController is told to start running before any filtering, so this call happens even
        // for pushes that are later dropped.
        AppController.INSTANCE.startRunning();

        Bundle extras = intent.getExtras();

        String notificationData = null;

        if (extras != null) {
            notificationData = extras.getString("com.parse.Data");
        }

        Timber.v("7272 COM DATA IS: %s", notificationData);

        if(notificationData != null){
            // An empty JSON object is treated the same as absent data, so nothing is shown or
            // launched.
            if(!notificationData.equals("{}")){
                try{
                    JSONObject pushData = new JSONObject(notificationData);

                    String silent = null;
                    String from;

                    if (pushData.has("silent")) {
                        silent = pushData.getString("silent");
                    }

                    Timber.v("7272 SILENT IS: %s", silent);
                    // Only a logged-in user whose User object reports isActive gets either path;
                    // otherwise the push is dropped without logging. The cast assumes the current
                    // user object is a User.
                    if(ParseUser.getCurrentUser() != null && ((User) ParseUser.getCurrentUser()).isActive()){
                        // Only the presence of "silent" matters. Silent pushes read "from", and a
                        // missing "from" throws into the catch, so nothing happens; non-silent
                        // pushes go through the base receiver, which reaches onPushReceive.
                        if(silent != null){
                            Timber.v("7272 SILENT PUSH");
                            from = pushData.getString("from");
                            checkWhichSilent(context, from);
                        } else {
                            Timber.v("7272 SILENT PUSH NOT");
                            super.onReceive(context, intent);
                        }
                    }
                } catch (JSONException e){
                    Timber.e("7272 Error parsing json data %s", e.toString());
                }
            } else {
                Timber.w("7272 cannot find notification data");
            }
        } else {
            Timber.v("7272 jsondata is null do not do anything!");
        }
    }

    /**
     * Handles silent pushes without a notification. It uses the same stored flag and prevIsActive
     * checks as getNotification and always sends the "silent_push" kind.
     */
    private void checkWhichSilent(Context context, String from){
        SharedPreferences prefs = context.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
        boolean isForeground = prefs.getBoolean(ON_PAUSE_PUSH, true);
        boolean activityInForeground = AppController.INSTANCE.prevIsActive();
        switch (from) {
            // "updateMulti" launches whenever the stored flag is false, picking FirstPageActivity
            // or LoginActivity by prevIsActive. Any other value launches only FirstPageActivity,
            // and only when prevIsActive holds.
            case "updateMulti":
                if (!isForeground) {
                    Intent startActivity = new Intent(context, AppController.INSTANCE.prevIsActive() ? FirstPageActivity.class : LoginActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "silent_push");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
                break;
            default:
                if (!isForeground && activityInForeground) {
                    Intent startActivity = new Intent(context, FirstPageActivity.class);
                    startActivity.putExtra(INTENT_PUSH_EVENT, "silent_push");
                    startActivity.putExtra(APP_STATE, false);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(startActivity);
                }
        }
    }

    //Relation values in push data, translated for display. Ex: Personal -> Teacher.
    private static final String VARDNADSHAVARE = "Vårdnadshavare";
    private static final String MAMMA ="Mamma";
    private static final String PAPPA = "Pappa";
    private static final String PERSONAL = "Personal";

    /**
     * Builds the common "from who" body from the sender name at index 0 and the translated
     * relation at index 1, with "?" for a missing entry. A null array or any exception while
     * formatting gives the literal "null", and the exception is logged.
     */
    private String getTranslatedCommonFromWho(Context context, JSONArray body) {
        if (body != null) {
            try {
                return context.getString(R.string.push_common_from_who,
                        body.optString(0, "?"),
                        translateRelation(context, body.optString(1, "?"))
                );
            } catch (Exception exception) {
                Timber.e(exception);
                return "null";
            }
        } else {
            return "null";
        }
    }

    /**
     * Known relation values map to localized resources, and anything else, including the "?"
     * fallback, is returned unchanged. For example, the relation "Pappa" becomes the tyra_dad
     * string.
     */
    private String translateRelation(Context context, String relation) {
        switch (relation) {
            case VARDNADSHAVARE :
                return context.getString(R.string.tyra_guardian);
            case MAMMA:
                return context.getString(R.string.tyra_mom);
            case PAPPA:
                return context.getString(R.string.tyra_dad);
            case PERSONAL:
                return context.getString(R.string.tyra_teacher);
            default:
                return relation;
        }
    }
}

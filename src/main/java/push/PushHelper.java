/*
 * Builds push request maps and sends them through the Parse cloud function "ur_push", and creates
 * an Android notification channel. getPushQuery assembles a map with an alert sub-map, the id, the
 * sender and optional extras. sendPushInBackground hands that map to the cloud function and passes
 * the outcome to an optional CloudSaveCallback.
 */
package push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class PushHelper {

    /**
     * Channel id string that callers can pass to createPushChannel.
     */
    public static final String PUSH_NOTIFICATION_CHANNEL = "push_notification_channel";

    /**
     * Returns at once; Parse runs the function in the background and later calls done with either
     * an exception or the result string.
     */
    public static void sendPushInBackground(HashMap<String, Object> pushQuery,
                                            final CloudSaveCallback callback) {
        ParseCloud.callFunctionInBackground("ur_push", pushQuery, new FunctionCallback<String>() {
            @Override
            public void done(String result, ParseException e) {
                if (e != null) {
                    // Failures are only logged with their Parse error code here; the exception is
                    // still handed to the caller's callback below.
                    Timber.v("DEBUG ERROR: %s: %s ", e.getCode(), e.toString());
                } else {
                    Timber.v("ALL GOOD SENDING PUSH");
                }
                // The callback runs on both success and failure, and a null callback is allowed
                // and skipped.
                if (callback != null) callback.cloudCallback(e, result);
            }
        });
    }

    private static void checkDebugStatusExists(HashMap<String, Object> pushQuery) {
        List<List<Object>> aArr = (List<List<Object>>)pushQuery.get("array");
        boolean status = false;
        for (List<Object> arr : aArr) {
            Timber.v("9921122 KEY IN INNER ARR IS: %s", arr.get(1).toString());
            if (arr.get(1).toString().equals("status")) {
                status = true; break;
            }
        }
        if (!status) {
            HashMap<String, Object> innerPush = (HashMap<String, Object>)pushQuery.get("pushData");
            Set<Map.Entry<String, Object>> key =  innerPush.entrySet();
            for (Map.Entry<String, Object> e : key) {
                String keyString = e.getKey();
                Timber.v("9921122 KEY EQUALS: %s", keyString);
                if (keyString.equals("alert")) {
                    HashMap<String, Object> inner = (HashMap<String, Object>)e.getValue();
                    Set<Map.Entry<String, Object>> innerKeys =  inner.entrySet();
                    for (Map.Entry<String, Object> i : innerKeys) {
                        String innerKey = i.getKey();
                        String theValue = String.valueOf(i.getValue());
                        if (innerKey.equals("title-loc-key")) {
                            Timber.v("9921122 VALUE IN TITLE LOC KEY IS: %s", theValue);
                            if (checkOverridePushLocTitles(theValue)) {
                                status = true;
                                break;
                            }
                        }
                        if (innerKey.equals("loc-key")) {
                            Timber.v("9921122 VALUE IN LOC KEY IS: %s", theValue);
                        }

                    }
                }
            }
        }
        if (aArr.size() == 2 && aArr.get(0).get(1).equals("currentMultiUser") &&
                aArr.get(0).get(2).toString().length() == 10) status = true;

        if (!status) throw new AssertionError("STATUS IS NEEDED TO SEND PUSH. GET FROM UserRoleStatus ENUM");
    }

    private static boolean checkOverridePushLocTitles(String theValue) {
        return (theValue.equals("PUSH_INVITE_DELETED_TITLE") ||
                theValue.equals("PUSH_INVITE_PAUSED_TITLE") ||
                theValue.equals("PUSH_INVITE_REACTIVATED_TITLE") ||
                theValue.equals("PUSH_INVITE_ACTIVE_TITLE"));
    }

    /**
     * Puts each optional key only when it has a value. A null or empty list is left out the same
     * way, as is an empty dest map.
     */
    public static HashMap<String, Object> getPushQuery(String id,
                                                       String from,
                                                       String titleLocKey,
                                                       ArrayList<Object> titleLocArgs,
                                                       String locKey,
                                                       ArrayList<Object> locArgs,
                                                       ArrayList<String> kidIds,
                                                       String silent,
                                                       HashMap<String, Object> dest) {

        HashMap<String, Object> pushQuery = new HashMap<>();
        HashMap<String, Object> push = new HashMap<>();
        if (locKey != null) push.put("loc-key", locKey);
        if (locArgs != null && locArgs.size() > 0) push.put("loc-args", locArgs);
        if (titleLocKey != null) push.put("title-loc-key", titleLocKey);
        if (titleLocArgs != null && titleLocArgs.size() > 0) push.put("title-loc-args", titleLocArgs);
        // Without a silent value the push gets badge "Increment" and mutable-content 1. With one,
        // only "silent" is set and no badge key is added.
        if (silent == null) {
            pushQuery.put("badge", "Increment");
            pushQuery.put("mutable-content", 1);
        } else {
            pushQuery.put("silent", silent);
        }
        // The alert map is always added, even when no localisation keys were given, in which case
        // it is empty.
        pushQuery.put("alert", push);
        pushQuery.put("id", id);
        pushQuery.put("from", from);
        if (kidIds != null && kidIds.size() > 0) pushQuery.put("kidIdArray", kidIds);
        if (dest != null && dest.size() > 0) pushQuery.put("dest", dest);
        return pushQuery;
    }

    public static void createPushChannel(String channelId, String channelName, Context context) {

        // Notification channels exist only from API 26 on; on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel mChannel = mNotificationManager.getNotificationChannel(channelId);
            // An existing channel with this id is left untouched, so its name and settings stay as
            // first created and a later call with a new name changes nothing.
            if (mChannel != null) return;

            // High importance; with lights off, vibration on and secret lock-screen visibility,
            // the notification is hidden on a secure lock screen.
            mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            mChannel.enableLights(false);
            mChannel.enableVibration(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }


    /**
     * Receives the Parse exception, which is null on success, and the string result of the cloud
     * function.
     */
    public interface CloudSaveCallback {
        void cloudCallback(ParseException e, String result);
    }
}

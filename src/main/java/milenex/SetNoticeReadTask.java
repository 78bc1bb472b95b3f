/*
 * Marks one notice read on the server in the background, then tells NotificationsCenterModule
 * through a NOTIFICATION_READ_CHANGE local broadcast. Only the first id passed to execute is used.
 */
package milenex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.parse.ParseException;

import timber.log.Timber;

class SetNoticeReadTask extends AsyncTask<String, Integer, String> {

    private Context context;

    SetNoticeReadTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            Helper.setNoticeRead(params[0]);
            return params[0];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String objectId) {
        super.onPostExecute(objectId);

        Intent i = new Intent();
        i.setAction(NotificationsCenterModule.NOTIFICATION_READ_CHANGE);
        // On a ParseException, doInBackground returns null and the broadcast goes out without
        // "objectId", which the receiver ignores.
        if (objectId != null) {
            i.putExtra("objectId", objectId);
        } else {
            Timber.v("DO NOTHING");
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }
}

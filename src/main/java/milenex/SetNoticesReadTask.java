/*
 * Marks a list of notices read on the server in the background, then reports the ids in one of two
 * ways. With fromNotice set, it sends NOTIFICATIONS_READ_CHANGE for the notices screen to handle.
 * Otherwise it updates NoticeController directly.
 */
package milenex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.parse.ParseException;

import java.util.ArrayList;

public class SetNoticesReadTask extends AsyncTask<ArrayList<String>, Void, ArrayList<String>> {

    private Context context;
    private boolean readAll;
    private boolean fromNotice;

    public SetNoticesReadTask(Context context, boolean fromNotice, boolean readAll) {
        this.context = context;
        this.fromNotice = fromNotice;
        this.readAll = readAll;
    }

    @Override
    protected ArrayList<String> doInBackground(ArrayList<String>... params) {
        try {
            ArrayList<String> objectIds = params[0];
            Helper.setNoticesRead(objectIds);
            return objectIds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(final ArrayList<String> objectIds) {
        super.onPostExecute(objectIds);

        // On a ParseException, doInBackground returns null and nothing is reported, so local read
        // states stay unchanged.
        if (objectIds != null) {
            if (fromNotice) {
                Intent intent = new Intent();
                intent.setAction(NotificationsCenterModule.NOTIFICATIONS_READ_CHANGE);
                intent.putExtra("objectIds", objectIds);
                // The receiver only tests whether "readAll" is present, not its value, and then
                // skips lowering the total count.
                if (readAll) {
                    intent.putExtra("readAll", "true");
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                NoticeController.getDefaultController(context).setNoticesRead(objectIds);
            }
        }
    }
}

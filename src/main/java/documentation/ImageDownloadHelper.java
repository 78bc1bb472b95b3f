/*
 * Downloads one image or video URL into the public Downloads folder on a background thread and
 * reports progress through a single notification. AsyncTask drives the order: onPreExecute creates
 * the builder and posts an indeterminate notification, doInBackground publishes a string resource
 * id and downloads, onProgressUpdate changes the text, and onPostExecute either removes the
 * notification or turns it into a tappable "downloaded" entry. mBuilder is created in onPreExecute
 * and reused by both later callbacks, so it must exist before they run. The static downloadFileTo
 * can also be called on its own and retries failed transfers.
 */
package documentation;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import androidx.core.app.NotificationCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

public class ImageDownloadHelper extends AsyncTask<String, Integer, File> {

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private int mId;

    private final String mItemName;
    private Context mContext;
    private final ImageAction mAction;

    public ImageDownloadHelper(Context context, String itemName, ImageAction action) {
        this.mContext = context;
        this.mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.mItemName = itemName;
        // Every notify and cancel call uses this id, so each update replaces the same notification
        // instead of posting a new one.
        this.mId = NotificationIdGenerator.generate();
        this.mAction = action;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A maximum of 100, progress 0 and indeterminate true show a spinning bar while nothing is
        // measured yet.
        mBuilder = new NotificationCompat.Builder(mContext, "push_notification_channel");
        mBuilder.setContentTitle(mItemName)
                .setContentText(this.mContext.getString(R.string.portfolio_building_pdf))
                .setSmallIcon(R.drawable.down_arrow)
                .setProgress(100, 0, true);
        this.mNotificationManager.notify(mId, mBuilder.build());
    }

    @Override
    protected File doInBackground(String... fileUrl) {
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The progress values carry a string resource id, not a percentage; onProgressUpdate reads
        // values[0] as that id.
        int textResId = mAction == ImageAction.VIDEO ? R.string.portfolio_downloading_video : R.string.portfolio_downloading_image;
        File photoPath = null;
        try {
            publishProgress(textResId);
            // Only the first URL passed to execute is downloaded.
            photoPath = downloadFileTo(fileUrl[0], root);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException leaves this null, which onPostExecute treats as a failure.
        return photoPath;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        mBuilder.setContentText(this.mContext.getString(values[0]));
        mNotificationManager.notify(mId, mBuilder.build());
    }

    @Override
    protected void onPostExecute(File photo) {
        super.onPostExecute(photo);
        // On failure the notification is removed entirely.
        if (photo == null) {
            mNotificationManager.cancel(mId);
            return;
        }
        if (photo != null) {
            justScanFile(photo.getAbsolutePath());
        }
        String mediaIntentType = mAction == ImageAction.VIDEO ? "video/*" : "image/*";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(photo), mediaIntentType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // FLAG_IMMUTABLE is added only from API 23, where it is available.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT) :
                PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        String downloadedText = mAction == ImageAction.VIDEO ?
                mContext.getString(R.string.portfolio_video_downloaded) :
                mContext.getString(R.string.portfolio_image_downloaded);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setContentText(downloadedText);
        // Zero values with indeterminate false remove the progress bar. Auto-cancel dismisses the
        // notification when it is tapped.
        mBuilder.setProgress(0, 0, false);
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(mId, mBuilder.build());
    }

    private void justScanFile(String imagePath) {
        // The scan adds the file to the media store so gallery apps can list it; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(mContext.getApplicationContext(), new String[]{imagePath},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    public static File downloadFileTo(String fileUrl, File file) throws IOException {
        return downloadFileTo(fileUrl, file, 0);
    }

    private static File downloadFileTo(String fileUrl, File file, int attempts) throws IOException {
        // The file name is everything after the last slash, so ".../media/pic.jpg" becomes
        // "pic.jpg", and a query string stays part of the name.
        String imageName = fileUrl.split("/")[fileUrl.split("/").length - 1];
        File photo = new File(file.getAbsolutePath(), imageName);
        // An existing file with that name is returned without any network access.
        if (photo.exists()) {
            return photo;
        }
        OutputStream output = null;
        InputStream input = null;
        try {
            URL url = new URL(fileUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            // download the file
            input = new BufferedInputStream(url.openStream(), 8192);
            // Output stream
            output = new FileOutputStream(photo);

            byte data[] = new byte[1024];

            int count;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }


        } catch (Exception exception) {
            // attempts starts at 0 and grows by one per failure, so the call at attempts 11
            // rethrows, after 12 tries in total. The rethrow comes out of each enclosing catch
            // block and reaches the first caller.
            if (attempts > 10) {
                Timber.e(exception);
                // The file is deleted only if the output stream was opened, since only then can a
                // partial file exist.
                if (output != null) {
                    photo.delete();
                }
                throw exception;
            }
            // Drop the partly written file so the retry downloads it again
            if (output != null) {
                photo.delete();
            }
            photo = downloadFileTo(fileUrl, file, ++attempts);
        } finally {
            // Runs on success and on failure, flushing and closing the output before the input.
            if (output != null) {
                output.flush();
                output.close();
            }
            if (input != null) {
                input.close();
            }
        }
        return photo;
    }
}

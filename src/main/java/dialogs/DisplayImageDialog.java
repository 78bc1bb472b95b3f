/*
 * Shows one picture in a dialog with a transparent window background, loaded by Picasso from a URL
 * or, when there is none, from the blank_user drawable. A factory method packs the width, an
 * optional height and the URL into the fragment arguments. onCreate reads them back into fields,
 * and onCreateView then sizes the image view and starts the load. The height only changes the size
 * of the loaded bitmap, never the size of the view.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import se.weltalor.android.tyra.R;

public class DisplayImageDialog extends DialogFragment {

    /**
     * Argument keys; SCREEN_HEIGHT is present only when the three-argument factory was used.
     */
    private static final String SCREEN_WIDTH = "screen_width";
    private static final String SCREEN_HEIGHT = "screen_height"; //optional

    private static final String PIC_URL = "pic_url";

    private int mWidth;
    /**
     * Stays 0 when no height was passed, which later makes the width serve as the bitmap height
     * too.
     */
    private int mHeight; //optional

    private String mPicUrl;

    public static DisplayImageDialog newInstance(int width, String picUrl) {
        DisplayImageDialog fragment = new DisplayImageDialog();
        Bundle args = new Bundle();
        args.putInt(SCREEN_WIDTH, width);
        args.putString(PIC_URL, picUrl);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the width-only factory, but also stores a height that is used only for the Picasso
     * resize, not for the view's layout size.
     */
    public static DisplayImageDialog newInstance(int width, int height, String picUrl) {
        DisplayImageDialog fragment = new DisplayImageDialog();
        Bundle args = new Bundle();
        args.putInt(SCREEN_WIDTH, width);
        args.putInt(SCREEN_HEIGHT, height);
        args.putString(PIC_URL, picUrl);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar);

        if (getArguments() != null) {
            mWidth = getArguments().getInt(SCREEN_WIDTH);
            mPicUrl = getArguments().getString(PIC_URL);

            // Read only if the key exists, so a dialog built without a height keeps mHeight at 0.
            if (getArguments().containsKey(SCREEN_HEIGHT))
                mHeight = getArguments().getInt(SCREEN_HEIGHT, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.show_lrg_image_dialog, container);

        // The transparent background leaves only the inflated layout visible instead of the
        // theme's dialog background.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Takes 40 px off the passed width before sizing; e.g. 1080 gives a 1040 by 1040 square
        // view.
        mWidth -= 40;
        ImageView imageV = (ImageView) v.findViewById(R.id.show_lrg_image_dialog_image_view);
        imageV.setLayoutParams(new RelativeLayout.LayoutParams(
                mWidth, mWidth));

        // With a URL the bitmap is resized to width by height, or to a square when height is 0;
        // e.g. width 1040 and height 800 loads a 1040 by 800 bitmap into the 1040 square view.
        if (mPicUrl != null) {
            Picasso.get()
                    .load(Uri.parse(mPicUrl))
                    .resize(mWidth,
                            mHeight > 0 ? mHeight : mWidth)
                    .into(imageV);
        } else {
            // With no URL, the bundled blank_user drawable is shown at the same size instead.
            Picasso.get()
                    .load(R.drawable.blank_user)
                    .resize(mWidth,
                            mHeight > 0 ? mHeight : mWidth)
                    .into(imageV);
        }


        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setView(v);

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}

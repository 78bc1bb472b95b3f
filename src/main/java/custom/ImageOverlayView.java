/*
 * Overlay drawn over an image, inflated from a fixed layout that holds a description text, a
 * picture count label, a close control and a download icon. Each constructor calls init, so the
 * child views are looked up before any setter or getter runs. Callers fill the description and
 * reach the other views through the getters.
 */
package custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import se.weltalor.android.tyra.R;

public class ImageOverlayView extends RelativeLayout {

	private TextView tvDescription;
	private TextView picCountLabel;
	private TextView closeBtn;
	private ImageView downloadBtn;

	public ImageOverlayView(Context context) {
		super(context);
		init();
	}

	public ImageOverlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ImageOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Fails if the layout has no view with this id, because findViewById then left the field null.
	 */
	public void setDescription(String description) {
		tvDescription.setText(description);
	}

	private void init() {
        // With this as the root, inflate attaches the layout to this view, so v is this overlay
        // itself.
        View v = inflate(getContext(), R.layout.view_image_overlay, this);
		tvDescription = (TextView) v.findViewById(R.id.tvDescription);
		picCountLabel = (TextView) v.findViewById(R.id.image_overlay_pic_count_label_view);
		closeBtn = (TextView) v.findViewById(R.id.image_overlay_close_btn);
		downloadBtn = (ImageView) v.findViewById(R.id.image_overlay_download_icon);
	}

	public TextView getCloseBtn() {
		return closeBtn;
	}

	public ImageView getDownloadBtn() {
		return downloadBtn;
	}

	public TextView getPicCountLabel() {
		return picCountLabel;
	}

	/**
	 * Replaces only the stored reference; the view already in the layout stays where it is.
	 */
	public void setCloseBtn(TextView closeBtn) {
		this.closeBtn = closeBtn;
	}

}

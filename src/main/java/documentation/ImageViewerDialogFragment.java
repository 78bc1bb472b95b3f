/*
 * Shows a list of media items as a full-screen swipeable viewer dialog built with the Fresco image
 * viewer library, with an overlay that holds a close button, a download button and an "n/m" page
 * counter. Arguments packed by newInstance are read back in onCreateDialog, and the image change
 * listener keeps mPosition current so that onSaveInstanceState can restore the page. Download
 * clicks go to the host activity through CheckDownloadImagePermission, and saveTheImage hands the
 * chosen URL to the view model. Closing by the back key, the close button or the viewer's own
 * dismiss also finishes the host activity.
 */
package documentation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.stfalcon.frescoimageviewer.ImageViewerView;

import custom.ImageOverlayView;

import enums.FileType;

import java.util.ArrayList;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import util.PermissionHelper;
import util.ViewModelUtilKt;

public class ImageViewerDialogFragment extends DialogFragment {

    public static final String ARG_POSITION = "arg_position";
    public static final String ARG_ITEMS = "arg_items";
    public static final String ARG_ACTION = "arg_action";
    private static final String ARG_IS_STAFF = "arg_is_staff";
    private static final String ARG_NOTIFICATION_NAME = "arg_notification_name";
    /**
     * Index of the page on screen. It starts from the saved state or the argument and is updated
     * on each page change so that it can be saved.
     */
    private int mPosition = 0;
    private ArrayList<MediaDisplayItem> mMediaDisplayItems = new ArrayList<>();
    private ImageViewerView imageViewer;
    private ImageOverlayView mImageOverlayView;
    private Typeface mTf;
    /**
     * Created in onCreate; saveTheImage relies on it being set before any download.
     */
    private ImageViewerDialogViewModel mViewModel;
    private Action mAction;
    private String mNotificationName;
    private boolean mIsStaff;

    /**
     * The host activity, cast in onAttach; it receives each download request from the overlay.
     */
    private CheckDownloadImagePermission mCheckDownloadImagePermission;

    /**
     * Packs all viewer inputs into arguments so they survive fragment re-creation; onCreateDialog
     * reads them back under the same keys.
     */
    public static ImageViewerDialogFragment newInstance(ArrayList<MediaDisplayItem> mediaUrls, int startPosition,
                                                        Action action, boolean isStaff, String notificationName) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, startPosition);
        args.putParcelableArrayList(ARG_ITEMS, mediaUrls);
        args.putSerializable(ARG_ACTION, action);
        args.putBoolean(ARG_IS_STAFF, isStaff);
        args.putString(ARG_NOTIFICATION_NAME, notificationName);
        ImageViewerDialogFragment fragment = new ImageViewerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("On Create " + savedInstanceState);
        mViewModel =
                ViewModelUtilKt.getViewModel(this, ImageViewerDialogViewModel.class, new ImageViewerDialogViewModelFactory(requireContext()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Loads the overlay font from the assets folder, with the file name taken from a string
        // resource.
        final String fontPath = "fonts/" + context.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(context.getAssets(), fontPath);

        try {
            // The host must implement CheckDownloadImagePermission, or attaching fails with a
            // ClassCastException that names the host.
            mCheckDownloadImagePermission = (CheckDownloadImagePermission) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ImageViewerDialogFragment.CheckDownloadImagePermission");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        // Starts from an empty list so that the size check below still works when no arguments
        // were set.
        mMediaDisplayItems = new ArrayList<>();
        if (arg != null) {
            mMediaDisplayItems = arg.getParcelableArrayList(ARG_ITEMS);
            // A saved position takes precedence over the argument position, so a re-created dialog
            // reopens on the page last shown. For example, with a start of 0 and a swipe to page
            // 3, a re-created dialog opens on page 3.
            mPosition = (savedInstanceState != null ? savedInstanceState : arg).getInt(ARG_POSITION, 0);
            // The action later decides, in checkVisibilityForDownload, whether downloading is
            // offered.
            mAction = (Action) arg.getSerializable(ARG_ACTION);
            mIsStaff = arg.getBoolean(ARG_IS_STAFF, false);
            mNotificationName = arg.getString(ARG_NOTIFICATION_NAME, null);
        }

        mImageOverlayView = new ImageOverlayView(getActivity());
        // A counter is pointless for zero or one item, so its label is hidden from the start.
        if (mMediaDisplayItems.size() <= 1) {
            mImageOverlayView.getPicCountLabel().setVisibility(View.INVISIBLE);
        }
        // MediaViewerAdapter gives video items a player page. The formatter turns each item into
        // the address the viewer loads, here its thumbnail URL.
        Dialog imageDialog = new ImageViewer.Builder<>(getActivity(), mMediaDisplayItems)
                .setStartPosition(mPosition)
                .setViewerAdapter(new MediaViewerAdapter(getActivity(), null, null,
                        null))
                .hideStatusBar(false)
                .setImageMargin(getActivity(), R.dimen.image_margin)
                .setImageChangeListener(getImageChangeListener(mMediaDisplayItems))
                .setOnDismissListener(getDismissListener())
                .setCustomDraweeHierarchyBuilder(getHierarchyBuilder())
                .setOverlayView(mImageOverlayView)
                .setFormatter(new ImageViewer.Formatter<MediaDisplayItem>() {
                    @Override
                    public String format(MediaDisplayItem customImage) {
                        return customImage.getMediaThumbnailUrl();
                    }
                })
                .createDialog();


        // Back closes the viewer and also finishes the host activity; the key is consumed so the
        // dialog's default handling does not run.
        imageDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
        return imageDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Finds the viewer view inside the dialog and tells its adapter to resume, which lets a
        // video page pick up its playback again.
        if (getDialog() != null) {
            imageViewer = getDialog().findViewById(R.id.image_viewer);
            if (imageViewer != null) {
                imageViewer.getAdapter().notifyResume();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.d("On Save instance state");
        // Stores the current page under the argument key, which onCreateDialog reads from the
        // saved state first.
        outState.putInt(ARG_POSITION, mPosition);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog != null) {
            // Only an AlertDialog is searched for the viewer view. Its adapter is then told to
            // destroy, so that video pages release their players.
            if (dialog instanceof AlertDialog) {
                imageViewer = ((AlertDialog) dialog).findViewById(R.id.image_viewer);
                if (imageViewer != null) {
                    imageViewer.getAdapter().notifyDestroy();
                }
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Builds the listener run on each page change. It rebinds the overlay for the page shown,
     * using the same list the viewer was built with.
     */
    private ImageViewer.OnImageChangeListener getImageChangeListener(final ArrayList<MediaDisplayItem> medias) {
        return new ImageViewer.OnImageChangeListener() {
            @Override public void onImageChange(int position) {
                // The close button is set up again on every change; clicking it dismisses the
                // dialog and finishes the host activity.
                mImageOverlayView.getCloseBtn().setText("X");
                if (mTf != null) {
                    mImageOverlayView.getCloseBtn().setTypeface(mTf, Typeface.BOLD);
                }
                mImageOverlayView.getCloseBtn().setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        Timber.v("CLOSE ACTIVITY");
                        dismiss();
                        getActivity().finish();
                    }
                });
                final MediaDisplayItem mediaDisplayItem = medias.get(position);

                // Whether downloading is offered depends only on the action and the staff flag,
                // not on the item.
                final boolean btnVisibility = checkVisibilityForDownload();
                final ImageView downloadBtn = mImageOverlayView.getDownloadBtn();
                if (btnVisibility) {
                    downloadBtn.setVisibility(View.VISIBLE);
                    downloadBtn.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            // The item captured for this page sets the file type that is sent to
                            // the host together with its full media URL.
                            final FileType fileType = mediaDisplayItem.isVideo() ? FileType.VIDEO : FileType.IMAGE;
                            mCheckDownloadImagePermission.downloadImagePermissionCheck(PermissionHelper.PermissionCheckEnum
                                    .SINGLE_IMAGE_DOWNLOAD, mediaDisplayItem.getMediaUrl(), fileType);
                        }
                    });
                } else {
                    downloadBtn.setVisibility(View.INVISIBLE);
                }

                // Remembered so that onSaveInstanceState can store it.
                ImageViewerDialogFragment.this.mPosition = position;
                if (medias.size() > 1) {
                    // Page numbers shown start at 1, so position 2 of 5 items reads "3/5".
                    final String pictureCount = (position + 1) + "/" + medias.size();
                    mImageOverlayView.getPicCountLabel().setText(pictureCount);
                } else {
                    mImageOverlayView.getPicCountLabel().setVisibility(View.GONE);
                }
                if (mTf != null) {
                    mImageOverlayView.getPicCountLabel().setTypeface(mTf, Typeface.BOLD);
                }
            }
        };
    }

    /**
     * Shows a short notice, then asks the view model to download the URL along with the action and
     * notification name from the arguments.
     */
    public void saveTheImage(String url, FileType fileType) {
        Toast.makeText(getContext(), getString(R.string.tyra_saving_one), Toast.LENGTH_SHORT).show();
        mViewModel.downloadMediaFile(url, fileType, mAction, mNotificationName);
    }

    /**
     * Download is offered to staff only for SKA and BLOG, to everyone for PORT, and to no one for
     * any other action.
     */
    private boolean checkVisibilityForDownload() {
        switch (mAction) {
            case SKA:
            case BLOG:
                return mIsStaff;
            case PORT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Runs when the viewer closes itself. A dismiss that fails with IllegalStateException, such as
     * one made after the state was saved, is logged instead of thrown, and the host is finished
     * only while it is still attached.
     */
    private ImageViewer.OnDismissListener getDismissListener() {
        return new ImageViewer.OnDismissListener() {
            @Override
            public void onDismiss() {
                try {
                    dismiss();
                } catch (IllegalStateException e) {
                    Timber.e(e);
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        };
    }

    /**
     * Returns a default hierarchy built from the fragment's resources.
     */
    private GenericDraweeHierarchyBuilder getHierarchyBuilder() {
        final RoundingParams roundingParams = new RoundingParams().setRoundAsCircle(true);
        return GenericDraweeHierarchyBuilder.newInstance(getResources());
    }

    /**
     * Implemented by the host activity, which receives each download request with its permission
     * kind, URL and file type.
     */
    public interface CheckDownloadImagePermission {
        void downloadImagePermissionCheck(Enum<PermissionHelper.PermissionCheckEnum> permissionEnum, String url, FileType fileType);
    }
}

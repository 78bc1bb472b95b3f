// Stand-in for com.stfalcon.frescoimageviewer (not served by any registry here): only what the app calls.
package com.stfalcon.frescoimageviewer;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.List;

/** Full-screen viewer of a list of images, one page per image, built with ImageViewer.Builder. */
public final class ImageViewer {

    private ImageViewer() {
    }

    /** Gives the address of the image to show for an item. */
    public interface Formatter<T> {
        String format(T t);
    }

    public interface OnImageChangeListener {
        void onImageChange(int position);
    }

    /** Called when the viewer is swiped away. */
    public interface OnDismissListener {
        void onDismiss();
    }

    /** The items of the viewer and how to get an image address from each. */
    public static class DataSet<T> {
        private final List<T> data;
        private final Formatter<T> formatter;

        public DataSet(List<T> data, Formatter<T> formatter) {
            this.data = data;
            this.formatter = formatter;
        }

        public List<T> getData() {
            return data;
        }

        public String format(int position) {
            T item = data.get(position);
            if (formatter != null) {
                return formatter.format(item);
            }
            return item == null ? null : item.toString();
        }
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> data;
        private Formatter<T> formatter;
        private int startPosition = 0;
        private ImageViewerAdapter<T> adapter;
        private boolean hideStatusBar = true;
        private int imageMargin = 0;
        private OnImageChangeListener imageChangeListener;
        private OnDismissListener onDismissListener;
        private GenericDraweeHierarchyBuilder hierarchyBuilder;
        private View overlayView;

        public Builder(Context context, List<T> data) {
            this.context = context;
            this.data = data;
        }

        public Builder<T> setStartPosition(int position) {
            startPosition = position;
            return this;
        }

        public Builder<T> setViewerAdapter(ImageViewerAdapter<T> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder<T> hideStatusBar(boolean hide) {
            hideStatusBar = hide;
            return this;
        }

        /** Space between pages, from a dimension resource. */
        public Builder<T> setImageMargin(Context context, int dimenRes) {
            imageMargin = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder<T> setImageChangeListener(OnImageChangeListener listener) {
            imageChangeListener = listener;
            return this;
        }

        public Builder<T> setOnDismissListener(OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        public Builder<T> setCustomDraweeHierarchyBuilder(GenericDraweeHierarchyBuilder builder) {
            hierarchyBuilder = builder;
            return this;
        }

        public Builder<T> setOverlayView(View view) {
            overlayView = view;
            return this;
        }

        public Builder<T> setFormatter(Formatter<T> formatter) {
            this.formatter = formatter;
            return this;
        }

        /** A full-screen dialog holding the viewer, not shown yet. */
        public AlertDialog createDialog() {
            DataSet<T> dataSet = new DataSet<>(data, formatter);
            ImageViewerAdapter<T> viewerAdapter = adapter != null
                    ? adapter : new ImageViewerAdapter<T>(context, dataSet, null, hierarchyBuilder);
            viewerAdapter.setDataSet(dataSet);
            if (hierarchyBuilder != null) {
                viewerAdapter.setHierarchyBuilder(hierarchyBuilder);
            }

            final ImageViewerView viewerView = new ImageViewerView(context);
            viewerView.setId(se.weltalor.android.tyra.R.id.image_viewer);
            viewerView.setPageMargin(imageMargin);
            if (overlayView != null) {
                viewerView.setOverlayView(overlayView);
            }

            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(viewerView)
                    .create();
            // Once a dismiss listener is set, a swipe here only calls it and leaves the dialog
            // open, and closing the dialog in any other way (such as with the back key) never
            // calls it. The library instead always closes the dialog on a swipe, and calls the
            // listener whenever the dialog goes away.
            viewerView.setOnSwipeDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            viewerView.setAdapter(viewerAdapter, startPosition, imageChangeListener);

            final boolean fullScreen = hideStatusBar;
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface shown) {
                    fillScreen(dialog.getWindow(), fullScreen);
                }
            });
            fillScreen(dialog.getWindow(), fullScreen);
            return dialog;
        }

        private static void fillScreen(Window window, boolean hideStatusBar) {
            if (window == null) {
                return;
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (hideStatusBar) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
}

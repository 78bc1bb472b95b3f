// Stand-in for com.github.barteksc.pdfviewer (not served by any registry here): only what the app calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.shockwave.pdfium.PdfPasswordException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pages of a PDF one below the other in a vertical scroll, rendered with Android's
 * PdfRenderer on a background thread at the width of the view.
 */
public class PDFView extends FrameLayout {

    private static final String TAG = "PDFView";

    private final LinearLayout pages;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Raised by every load, so the pages of an older load are dropped. */
    private int loadGeneration = 0;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scroll = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null, null);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(null, uri, null);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(null, null, bytes);
    }

    /** Settings of one load; load() starts it. */
    public class Configurator {
        private final File file;
        private final Uri uri;
        private final byte[] bytes;
        private String password;
        private boolean annotationRendering = false;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        private Configurator(File file, Uri uri, byte[] bytes) {
            this.file = file;
            this.uri = uri;
            this.bytes = bytes;
        }

        /** Kept for the caller; PdfRenderer draws the annotations meant for display in any case. */
        public Configurator enableAnnotationRendering(boolean enabled) {
            annotationRendering = enabled;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public void load() {
            final int generation = ++loadGeneration;
            pages.removeAllViews();
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Every page is rendered up front to a bitmap at most 2048 pixels wide, and all of
            // them are kept until the next load; the library's PDFView renders only the visible
            // parts on demand and lets the user zoom.
            final int renderWidth = Math.max(1, Math.min(width, 2048));
            final Context context = getContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<Bitmap> bitmaps = render(context, renderWidth);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (generation != loadGeneration) {
                                    return;
                                }
                                showPages(bitmaps);
                                if (onLoad != null) {
                                    onLoad.loadComplete(bitmaps.size());
                                }
                            }
                        });
                    } catch (final Throwable t) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (generation != loadGeneration) {
                                    return;
                                }
                                if (onError != null) {
                                    onError.onError(t);
                                } else {
                                    Log.e(TAG, "Cannot open PDF", t);
                                }
                            }
                        });
                    }
                }
            }, TAG).start();
        }

        private List<Bitmap> render(Context context, int renderWidth) throws IOException {
            File temp = null;
            ParcelFileDescriptor descriptor;
            if (file != null) {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } else if (uri != null) {
                descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                if (descriptor == null) {
                    throw new IOException("Cannot open " + uri);
                }
            } else if (bytes != null) {
                temp = File.createTempFile("pdfview", ".pdf", context.getCacheDir());
                FileOutputStream out = new FileOutputStream(temp);
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
                descriptor = ParcelFileDescriptor.open(temp, ParcelFileDescriptor.MODE_READ_ONLY);
            } else {
                throw new IOException("No PDF given");
            }
            try {
                PdfRenderer renderer;
                try {
                    renderer = new PdfRenderer(descriptor);
                } catch (SecurityException e) {
                    if (password == null) {
                        throw new PdfPasswordException("The PDF is protected by a password");
                    }
                    // A given password is never used, so a protected PDF fails here even with the
                    // right one, while the library passes the password to Pdfium to open the
                    // document.
                    throw new IOException("Password-protected PDF files cannot be opened here", e);
                }
                List<Bitmap> result = new ArrayList<>();
                try {
                    for (int i = 0; i < renderer.getPageCount(); i++) {
                        PdfRenderer.Page page = renderer.openPage(i);
                        try {
                            int height = Math.max(1, Math.round((float) renderWidth * page.getHeight() / page.getWidth()));
                            Bitmap bitmap = Bitmap.createBitmap(renderWidth, height, Bitmap.Config.ARGB_8888);
                            bitmap.eraseColor(Color.WHITE);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            result.add(bitmap);
                        } finally {
                            page.close();
                        }
                    }
                } finally {
                    renderer.close();
                }
                return result;
            } finally {
                descriptor.close();
                if (temp != null) {
                    temp.delete();
                }
            }
        }
    }

    private void showPages(List<Bitmap> bitmaps) {
        pages.removeAllViews();
        int gap = (int) (4f * getResources().getDisplayMetrics().density);
        for (Bitmap bitmap : bitmaps) {
            ImageView page = new ImageView(getContext());
            page.setAdjustViewBounds(true);
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.setImageBitmap(bitmap);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = gap;
            pages.addView(page, params);
        }
    }
}

/*
 * Binds the pdf_viewer_fragment layout: a ConstraintLayout root containing a PDFView and a
 * ProgressWheel. inflate builds the tree and hands it to bind. bind looks up the two children,
 * throws naming the first missing id, and otherwise returns a binding whose fields stay fixed.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class PdfViewerFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PDFView pdfView;

    @NonNull
    public final ProgressWheel pdfViewerProgressWheel;

    /**
     * Refers to the same object as rootView. findChildViewById only searches below the root, so
     * bind obtains the root by casting rootView directly rather than by an id lookup.
     */
    @NonNull
    public final ConstraintLayout root;

    private PdfViewerFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull PDFView pdfView,
                                     @NonNull ProgressWheel pdfViewerProgressWheel,
                                     @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.pdfView = pdfView;
        this.pdfViewerProgressWheel = pdfViewerProgressWheel;
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdfViewerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdfViewerFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so that root is the layout root, with LayoutParams derived
        // from parent; when attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.pdf_viewer_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdfViewerFragmentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.pdfView;
            PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
            if (pdfView == null) {
                break missingId;
            }

            id = R.id.pdf_viewer_progress_wheel;
            ProgressWheel pdfViewerProgressWheel = ViewBindings.findChildViewById(rootView, id);
            if (pdfViewerProgressWheel == null) {
                break missingId;
            }

            // Cast rather than looked up, since the root itself is never matched by
            // findChildViewById; this throws a ClassCastException if the tree's root is not a
            // ConstraintLayout.
            ConstraintLayout root = (ConstraintLayout) rootView;

            return new PdfViewerFragmentBinding((ConstraintLayout) rootView, pdfView,
                    pdfViewerProgressWheel, root);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

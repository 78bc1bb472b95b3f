/*
 * Binds the fragment_pdf_view layout to typed fields for eight child views: a Barrier, a plain
 * View, a card, a PDFView, a ProgressBar, a TextView and two ExtendedFloatingActionButtons.
 * inflate creates the tree from the layout resource and hands it to bind. bind resolves each id in
 * field order and either builds an immutable holder or throws, naming the first id it could not
 * find. Each instance holds references into exactly one view tree.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import se.weltalor.android.tyra.R;

public final class FragmentPdfViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier buttonBarrier;

  /**
   * This field is typed as plain View, so any view class found under button_spacer is accepted and
   * callers get no subclass methods.
   */
  @NonNull
  public final View buttonSpacer;

  @NonNull
  public final ExtendedFloatingActionButton overviewButton;

  @NonNull
  public final MaterialCardView pdfHolder;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView signedLabel;

  @NonNull
  public final ExtendedFloatingActionButton signingButton;

  private FragmentPdfViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier buttonBarrier, @NonNull View buttonSpacer,
      @NonNull ExtendedFloatingActionButton overviewButton,
      @NonNull MaterialCardView pdfHolder, @NonNull PDFView pdfView,
      @NonNull ProgressBar progressBar, @NonNull TextView signedLabel,
      @NonNull ExtendedFloatingActionButton signingButton) {
    this.rootView = rootView;
    this.buttonBarrier = buttonBarrier;
    this.buttonSpacer = buttonSpacer;
    this.overviewButton = overviewButton;
    this.pdfHolder = pdfHolder;
    this.pdfView = pdfView;
    this.progressBar = progressBar;
    this.signedLabel = signedLabel;
    this.signingButton = signingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This is a shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdfViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below, so that bind always gets the inflated root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_pdf_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdfViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // Lookups stop at the first miss. For example, if the first five views are found and
    // progress_bar is absent, the break leaves id at R.id.progress_bar, and signed_label and
    // signing_button are never searched.
    missingId: {
      id = R.id.button_barrier;
      // findChildViewById returns the match cast to the assigned type. A view of the wrong class
      // under this id therefore fails with ClassCastException, not with the missing-view
      // exception.
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.button_spacer;
      View buttonSpacer = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpacer == null) {
        break missingId;
      }

      id = R.id.overview_button;
      ExtendedFloatingActionButton overviewButton = ViewBindings.findChildViewById(rootView, id);
      if (overviewButton == null) {
        break missingId;
      }

      id = R.id.pdf_holder;
      MaterialCardView pdfHolder = ViewBindings.findChildViewById(rootView, id);
      if (pdfHolder == null) {
        break missingId;
      }

      id = R.id.pdf_view;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.signed_label;
      TextView signedLabel = ViewBindings.findChildViewById(rootView, id);
      if (signedLabel == null) {
        break missingId;
      }

      id = R.id.signing_button;
      ExtendedFloatingActionButton signingButton = ViewBindings.findChildViewById(rootView, id);
      if (signingButton == null) {
        break missingId;
      }

      // The root cast happens only here, after every child was found, and it fails if the inflated
      // root is not a ConstraintLayout.
      return new FragmentPdfViewBinding((ConstraintLayout) rootView, buttonBarrier, buttonSpacer,
          overviewButton, pdfHolder, pdfView, progressBar, signedLabel, signingButton);
    }
    // The message uses the full package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_document_report_old layout, which has a
 * RelativeLayout root rather than a ConstraintLayout. The layout has two required children: a
 * ProgressWheel and a RecyclerView. inflate creates the tree and forwards it to bind, which either
 * returns a complete holder or throws, naming the first child it could not find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class FragmentDocumentReportOldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressWheel documentReportProgWheel;

  @NonNull
  public final RecyclerView rvDocumentReport;

  private FragmentDocumentReportOldBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressWheel documentReportProgWheel, @NonNull RecyclerView rvDocumentReport) {
    this.rootView = rootView;
    this.documentReportProgWheel = documentReportProgWheel;
    this.rvDocumentReport = rvDocumentReport;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentReportOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentReportOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds to the parent by hand. attachToParent true therefore
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_document_report_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentReportOldBinding bind(@NonNull View rootView) {
    int id;
    // If document_report_prog_wheel is missing, id still holds it at the break, and the message
    // names that view rather than rv_document_report.
    missingId: {
      id = R.id.document_report_prog_wheel;
      ProgressWheel documentReportProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (documentReportProgWheel == null) {
        break missingId;
      }

      id = R.id.rv_document_report;
      RecyclerView rvDocumentReport = ViewBindings.findChildViewById(rootView, id);
      if (rvDocumentReport == null) {
        break missingId;
      }

      // This cast requires the inflated root to be a RelativeLayout. A different root type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentDocumentReportOldBinding((RelativeLayout) rootView,
          documentReportProgWheel, rvDocumentReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_emote_summary layout, a CardView that holds a RecyclerView and a ProgressBar.
 * inflate creates the tree and passes it to bind. bind fetches both children and, if either lookup
 * fails, throws with the missing id's resource name.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class DialogEmoteSummaryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView emoteSummaryRecycler;

  @NonNull
  public final ProgressBar progress;

  private DialogEmoteSummaryBinding(@NonNull CardView rootView,
      @NonNull RecyclerView emoteSummaryRecycler, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.emoteSummaryRecycler = emoteSummaryRecycler;
    this.progress = progress;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEmoteSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attach, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEmoteSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_emote_summary, parent, false);
    // The attach happens only on request, and parent must then be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEmoteSummaryBinding bind(@NonNull View rootView) {
    int id;
    // If emoteSummaryRecycler is absent, the break happens before progress is looked up, so only
    // the first missing view is reported.
    missingId: {
      id = R.id.emoteSummaryRecycler;
      RecyclerView emoteSummaryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (emoteSummaryRecycler == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // A root that is not a CardView fails this cast with a ClassCastException.
      return new DialogEmoteSummaryBinding((CardView) rootView, emoteSummaryRecycler, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

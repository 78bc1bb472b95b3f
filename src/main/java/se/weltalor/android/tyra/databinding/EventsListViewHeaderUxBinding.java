/*
 * Wraps a header layout with a ConstraintLayout root and one label, exposing the label and the
 * root container as typed fields. inflate builds the view from its layout and passes it to bind.
 * bind resolves the label by ID and reuses the root as the container, throwing a
 * NullPointerException that names the label's ID when the label is missing.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class EventsListViewHeaderUxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eventsHeaderLabel;

  /**
   * Holds the same object as rootView despite the RelativeLayout-style name, since bind assigns
   * the root to it.
   */
  @NonNull
  public final ConstraintLayout stickyHeaderRelLay;

  private EventsListViewHeaderUxBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView eventsHeaderLabel, @NonNull ConstraintLayout stickyHeaderRelLay) {
    this.rootView = rootView;
    this.eventsHeaderLabel = eventsHeaderLabel;
    this.stickyHeaderRelLay = stickyHeaderRelLay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsListViewHeaderUxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsListViewHeaderUxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root to parent when asked. A null parent
    // combined with attachToParent set to true fails in addView.
    View root = inflater.inflate(R.layout.events_list_view_header_ux, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsListViewHeaderUxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.events_header_label;
      TextView eventsHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventsHeaderLabel == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so it cannot be missing. A root that is not
      // a ConstraintLayout fails this cast with ClassCastException.
      ConstraintLayout stickyHeaderRelLay = (ConstraintLayout) rootView;

      return new EventsListViewHeaderUxBinding((ConstraintLayout) rootView, eventsHeaderLabel,
          stickyHeaderRelLay);
    }
    // Only the label lookup can break out of the block above, so the message always names
    // events_header_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

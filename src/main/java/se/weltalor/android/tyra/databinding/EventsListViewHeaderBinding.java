/*
 * Wraps the list header layout, a RelativeLayout holding one label, and gives typed access to the
 * label and to the root container. The inflate overloads inflate the header layout and hand the
 * result to bind. bind looks up the label by ID and throws a NullPointerException naming it if it
 * is absent.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class EventsListViewHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView eventsHeaderLabel;

  /**
   * Refers to the same RelativeLayout object as rootView, because bind takes it from the root
   * itself rather than from a child lookup.
   */
  @NonNull
  public final RelativeLayout stickyHeaderRelLay;

  private EventsListViewHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView eventsHeaderLabel, @NonNull RelativeLayout stickyHeaderRelLay) {
    this.rootView = rootView;
    this.eventsHeaderLabel = eventsHeaderLabel;
    this.stickyHeaderRelLay = stickyHeaderRelLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsListViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsListViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; attaching happens by hand just below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.events_list_view_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsListViewHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.events_header_label;
      TextView eventsHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventsHeaderLabel == null) {
        break missingId;
      }

      // The container is the root view itself, so it needs no lookup and can never be missing.
      // Only the label can lead to the exception below.
      RelativeLayout stickyHeaderRelLay = (RelativeLayout) rootView;

      return new EventsListViewHeaderBinding((RelativeLayout) rootView, eventsHeaderLabel,
          stickyHeaderRelLay);
    }
    // Reached only after the label lookup fails, so id is always R.id.events_header_label here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a ConstraintLayout header holding one TextView label, with the root also exposed as a
 * sticky-header field. bind looks up the label, casts the root for both roles, and throws a
 * NullPointerException naming the ID if the label is absent.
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

@SuppressWarnings("all")
public final class ListHeaderBackgroundLightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eventsHeaderLabel;

  @NonNull
  public final ConstraintLayout stickyHeaderRelLay;

  private ListHeaderBackgroundLightBinding(@NonNull ConstraintLayout rootView,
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
  public static ListHeaderBackgroundLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderBackgroundLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. When attachToParent is true the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.list_header_background_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderBackgroundLightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The label lookup runs before the root cast, so a missing label is reported by name even
      // when the root type is also wrong. A root that is not a ConstraintLayout raises
      // ClassCastException only when the label is present.
      id = R.id.events_header_label;
      TextView eventsHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventsHeaderLabel == null) {
        break missingId;
      }

      // The root layout doubles as the sticky header
      ConstraintLayout stickyHeaderRelLay = (ConstraintLayout) rootView;

      // rootView and stickyHeaderRelLay receive the same object, so getRoot and the field are
      // interchangeable.
      return new ListHeaderBackgroundLightBinding((ConstraintLayout) rootView, eventsHeaderLabel,
          stickyHeaderRelLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

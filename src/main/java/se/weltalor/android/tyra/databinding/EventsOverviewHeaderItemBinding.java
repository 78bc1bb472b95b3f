/*
 * Binds the events_overview_header_item layout, a ConstraintLayout root holding departmentName and
 * userDataCount text views, to typed fields. inflate passes the new root to bind, which looks up
 * both ids in order and throws a NullPointerException naming the first one it cannot find.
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

public final class EventsOverviewHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView departmentName;

  @NonNull
  public final TextView userDataCount;

  private EventsOverviewHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView departmentName, @NonNull TextView userDataCount) {
    this.rootView = rootView;
    this.departmentName = departmentName;
    this.userDataCount = userDataCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsOverviewHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsOverviewHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item root itself, which bind needs; the
    // parent, when given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.events_overview_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsOverviewHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // If department_name is missing, the break skips the user_data_count lookup, so only the first
    // absent id is reported.
    missingId: {
      id = R.id.department_name;
      TextView departmentName = ViewBindings.findChildViewById(rootView, id);
      if (departmentName == null) {
        break missingId;
      }

      id = R.id.user_data_count;
      TextView userDataCount = ViewBindings.findChildViewById(rootView, id);
      if (userDataCount == null) {
        break missingId;
      }

      // Cast after both lookups; a root that is not a ConstraintLayout throws ClassCastException.
      return new EventsOverviewHeaderItemBinding((ConstraintLayout) rootView, departmentName,
          userDataCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

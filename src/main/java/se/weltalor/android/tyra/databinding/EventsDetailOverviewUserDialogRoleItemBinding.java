/*
 * Binds the four child views of the events_detail_overview_user_dialog_role_item layout, whose
 * root is a ConstraintLayout, to typed fields. inflate creates the tree and defers to bind. bind
 * looks up department, image, name and role in that order and returns an instance only when all
 * four exist, otherwise throwing with the first missing id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * @noinspection ALL
 */
public final class EventsDetailOverviewUserDialogRoleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView department;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView role;

  /**
   * Reachable only through bind, so every field is non-null once an instance exists.
   */
  private EventsDetailOverviewUserDialogRoleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView department, @NonNull ImageView image, @NonNull TextView name,
      @NonNull TextView role) {
    this.rootView = rootView;
    this.department = department;
    this.image = image;
    this.name = name;
    this.role = role;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root has no layout params from a container until the caller adds it
   * somewhere; the three-argument form applies the parent's params instead.
   */
  @NonNull
  public static EventsDetailOverviewUserDialogRoleItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsDetailOverviewUserDialogRoleItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false even when a parent is given, so the value is the item root
    // rather than the parent; the explicit addView below then attaches it when requested.
    View root = inflater.inflate(R.layout.events_detail_overview_user_dialog_role_item, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsDetailOverviewUserDialogRoleItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If role is the only missing view, the first three lookups succeed, id ends as R.id.role, and
    // the exception below names role.
    missingId: {
      id = R.id.department;
      TextView department = ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.role;
      TextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new EventsDetailOverviewUserDialogRoleItemBinding((ConstraintLayout) rootView,
          department, image, name, role);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

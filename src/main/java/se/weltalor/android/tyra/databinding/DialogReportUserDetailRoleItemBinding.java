/*
 * Gives typed access to one role row of the user detail dialog: its department, image, name and
 * role views. Callers get an instance from inflate, which inflates the row layout and passes the
 * result to bind, or call bind themselves on an existing row view. bind accepts the view only if
 * all four children are present and throws otherwise, so the fields can be used without null
 * checks.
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
 * View binding for dialog_report_user_detail_role_item: one role row with picture, name, role and
 * department.
 */
public final class DialogReportUserDetailRoleItemBinding implements ViewBinding {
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
   * Reached only from bind, which has already rejected any missing view.
   */
  private DialogReportUserDetailRoleItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView department, @NonNull ImageView image, @NonNull TextView name, @NonNull TextView role) {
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

  @NonNull
  public static DialogReportUserDetailRoleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating a detached row; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportUserDetailRoleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the explicit addView below does the
    // attaching, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_report_user_detail_role_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportUserDetailRoleItemBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    // The four ids are checked alphabetically: department, image, name, role; e.g. with image
    // missing, only department has been found when the break leaves id at R.id.image.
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

      // Succeeds only if the row layout's root is a ConstraintLayout; another root type throws
      // ClassCastException.
      return new DialogReportUserDetailRoleItemBinding((ConstraintLayout) rootView, department, image, name, role);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as NullPointerException rather than returning null, so callers never
    // get a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

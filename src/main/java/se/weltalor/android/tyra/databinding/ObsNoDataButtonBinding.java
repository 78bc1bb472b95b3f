/*
 * Binds the obs_no_data_button layout. inflate passes the top view to bind, which requires two
 * ImageView children, border and icon, below a ConstraintLayout root. If either child is missing,
 * bind throws a NullPointerException naming that ID.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ObsNoDataButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView border;

  @NonNull
  public final ImageView icon;

  private ObsNoDataButtonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView border,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.border = border;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObsNoDataButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObsNoDataButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attaching is requested, the addView call below does it
    // instead, so bind and getRoot both get the inflated top view.
    View root = inflater.inflate(R.layout.obs_no_data_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search under rootView through ViewBindings.findChildViewById. border is checked first,
   * so if both children are absent, only border is reported.
   */
  @NonNull
  public static ObsNoDataButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.border;
      ImageView border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new ObsNoDataButtonBinding((ConstraintLayout) rootView, border, icon);
    }
    // Reached only when a lookup broke out of the block; id still holds the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

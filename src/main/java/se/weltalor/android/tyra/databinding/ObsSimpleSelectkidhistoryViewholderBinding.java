/*
 * Binds a small row layout holding one image and one name text, rooted in a ConstraintLayout. Both
 * inflate overloads inflate the layout and hand the result to bind. bind looks up the image first
 * and then the name, and fails with the first id it cannot find.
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
 * Holds the two child views and the root, all fixed once bind returns.
 */
public final class ObsSimpleSelectkidhistoryViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView obsSimpleSelectkidhistoryViewholderImage;

  @NonNull
  public final TextView obsSimpleSelectkidhistoryViewholderName;

  private ObsSimpleSelectkidhistoryViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView obsSimpleSelectkidhistoryViewholderImage,
      @NonNull TextView obsSimpleSelectkidhistoryViewholderName) {
    this.rootView = rootView;
    this.obsSimpleSelectkidhistoryViewholderImage = obsSimpleSelectkidhistoryViewholderImage;
    this.obsSimpleSelectkidhistoryViewholderName = obsSimpleSelectkidhistoryViewholderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObsSimpleSelectkidhistoryViewholderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObsSimpleSelectkidhistoryViewholderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. If attachToParent is true, parent must
    // be non-null for the addView call below.
    View root = inflater.inflate(R.layout.obs_simple_selectkidhistory_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObsSimpleSelectkidhistoryViewholderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Breaking out leaves id set to the lookup that failed, so only the first missing view is
    // reported even if both are absent.
    missingId: {
      id = R.id.obs_simple_selectkidhistory_viewholder_image;
      ImageView obsSimpleSelectkidhistoryViewholderImage = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleSelectkidhistoryViewholderImage == null) {
        break missingId;
      }

      id = R.id.obs_simple_selectkidhistory_viewholder_name;
      TextView obsSimpleSelectkidhistoryViewholderName = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleSelectkidhistoryViewholderName == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws a ClassCastException after both
      // lookups have already succeeded.
      return new ObsSimpleSelectkidhistoryViewholderBinding((ConstraintLayout) rootView,
          obsSimpleSelectkidhistoryViewholderImage, obsSimpleSelectkidhistoryViewholderName);
    }
    // The resource name, not the raw integer, goes into the message, e.g. an entry of
    // obs_simple_selectkidhistory_viewholder_name when the text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

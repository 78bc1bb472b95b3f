/*
 * Binds the fragment_obs_kid_settings layout. Either inflate method inflates it and passes the new
 * view to bind. bind finds seven required children by id and wraps them, together with the top
 * ConstraintLayout, in one object whose fields never change. It stops at the first absent id and
 * throws NullPointerException naming that id, so a binding that is returned always has every field
 * set.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class FragmentObsKidSettingsBinding implements ViewBinding {
  /**
   * Top view of the tree, returned by getRoot; bind casts its argument to ConstraintLayout, so a
   * tree with another kind of top view throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView obsSettingsEmptyListImage;

  @NonNull
  public final TextView obsSettingsEmptyListLabel;

  @NonNull
  public final ConstraintLayout obsSettingsEmptyListLayout;

  @NonNull
  public final ConstraintLayout obsSettingsProgress;

  @NonNull
  public final ProgressBar obsSettingsProgressWheel;

  @NonNull
  public final RecyclerView obsSettingsRecyclerview;

  @NonNull
  public final FrameLayout searchContainer;

  private FragmentObsKidSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView obsSettingsEmptyListImage, @NonNull TextView obsSettingsEmptyListLabel,
      @NonNull ConstraintLayout obsSettingsEmptyListLayout,
      @NonNull ConstraintLayout obsSettingsProgress,
      @NonNull ProgressBar obsSettingsProgressWheel,
      @NonNull RecyclerView obsSettingsRecyclerview, @NonNull FrameLayout searchContainer) {
    this.rootView = rootView;
    this.obsSettingsEmptyListImage = obsSettingsEmptyListImage;
    this.obsSettingsEmptyListLabel = obsSettingsEmptyListLabel;
    this.obsSettingsEmptyListLayout = obsSettingsEmptyListLayout;
    this.obsSettingsProgress = obsSettingsProgress;
    this.obsSettingsProgressWheel = obsSettingsProgressWheel;
    this.obsSettingsRecyclerview = obsSettingsRecyclerview;
    this.searchContainer = searchContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObsKidSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the result is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObsKidSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params and leaves attaching to the addView below, so root
    // stays the inflated view; attachToParent true with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.fragment_obs_kid_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentObsKidSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.obs_settings_empty_list_image;
      ImageView obsSettingsEmptyListImage = ViewBindings.findChildViewById(rootView, id);
      if (obsSettingsEmptyListImage == null) {
        break missingId;
      }

      id = R.id.obs_settings_empty_list_label;
      TextView obsSettingsEmptyListLabel = ViewBindings.findChildViewById(rootView, id);
      if (obsSettingsEmptyListLabel == null) {
        break missingId;
      }

      id = R.id.obs_settings_empty_list_layout;
      ConstraintLayout obsSettingsEmptyListLayout = ViewBindings.findChildViewById(rootView, id);
      if (obsSettingsEmptyListLayout == null) {
        break missingId;
      }

      id = R.id.obs_settings_progress;
      ConstraintLayout obsSettingsProgress = ViewBindings.findChildViewById(rootView, id);
      if (obsSettingsProgress == null) {
        break missingId;
      }

      id = R.id.obs_settings_progress_wheel;
      ProgressBar obsSettingsProgressWheel = ViewBindings.findChildViewById(rootView, id);
      if (obsSettingsProgressWheel == null) {
        break missingId;
      }

      id = R.id.obs_settings_recyclerview;
      RecyclerView obsSettingsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (obsSettingsRecyclerview == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      // searchContainer is the last check; the constructor runs only after it passes.
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      return new FragmentObsKidSettingsBinding((ConstraintLayout) rootView,
          obsSettingsEmptyListImage, obsSettingsEmptyListLabel, obsSettingsEmptyListLayout,
          obsSettingsProgress, obsSettingsProgressWheel, obsSettingsRecyclerview, searchContainer);
    }
    // Runs only after a break; getResourceName gives the readable package:type/entry name of the
    // id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

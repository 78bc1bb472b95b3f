/*
 * Holds references to the five required views of the fragment_obs_simple_select_kid_history layout
 * under a ConstraintLayout root: an empty-list layout with its image and label, a progress bar,
 * and a RecyclerView. Both inflate overloads end in bind. bind finds each view by id, throws
 * naming the first missing id, and only then builds the binding, so every public field is
 * non-null.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentObsSimpleSelectKidHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView obsSimpleSelectKidHistoryEmptyListImage;

  @NonNull
  public final TextView obsSimpleSelectKidHistoryEmptyListLabel;

  @NonNull
  public final ConstraintLayout obsSimpleSelectKidHistoryEmptyListLayout;

  @NonNull
  public final ProgressBar obsSimpleSelectkidhistoryProgressBar;

  @NonNull
  public final RecyclerView obsSimpleSelectkidhistoryRecyclerview;

  /**
   * Private so instances come only from bind, after every lookup has succeeded. The arguments are
   * stored as given, with no further checks.
   */
  private FragmentObsSimpleSelectKidHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView obsSimpleSelectKidHistoryEmptyListImage,
      @NonNull TextView obsSimpleSelectKidHistoryEmptyListLabel,
      @NonNull ConstraintLayout obsSimpleSelectKidHistoryEmptyListLayout,
      @NonNull ProgressBar obsSimpleSelectkidhistoryProgressBar,
      @NonNull RecyclerView obsSimpleSelectkidhistoryRecyclerview) {
    this.rootView = rootView;
    this.obsSimpleSelectKidHistoryEmptyListImage = obsSimpleSelectKidHistoryEmptyListImage;
    this.obsSimpleSelectKidHistoryEmptyListLabel = obsSimpleSelectKidHistoryEmptyListLabel;
    this.obsSimpleSelectKidHistoryEmptyListLayout = obsSimpleSelectKidHistoryEmptyListLayout;
    this.obsSimpleSelectkidhistoryProgressBar = obsSimpleSelectkidhistoryProgressBar;
    this.obsSimpleSelectkidhistoryRecyclerview = obsSimpleSelectkidhistoryRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObsSimpleSelectKidHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObsSimpleSelectKidHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned and bound. With attachToParent true,
    // the parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_obs_simple_select_kid_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentObsSimpleSelectKidHistoryBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing leaves the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null. If both the image and the
      // RecyclerView are absent, the error names the image's id.
      id = R.id.obs_simple_select_kid_history_empty_list_image;
      ImageView obsSimpleSelectKidHistoryEmptyListImage = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleSelectKidHistoryEmptyListImage == null) {
        break missingId;
      }

      id = R.id.obs_simple_select_kid_history_empty_list_label;
      TextView obsSimpleSelectKidHistoryEmptyListLabel = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleSelectKidHistoryEmptyListLabel == null) {
        break missingId;
      }

      id = R.id.obs_simple_select_kid_history_empty_list_layout;
      ConstraintLayout obsSimpleSelectKidHistoryEmptyListLayout = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleSelectKidHistoryEmptyListLayout == null) {
        break missingId;
      }

      // This id and the next spell the name as selectkidhistory, while the empty-list ids use
      // select_kid_history. Each R.id name must match the layout exactly.
      id = R.id.obs_simple_selectkidhistory_progressBar;
      ProgressBar obsSimpleSelectkidhistoryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleSelectkidhistoryProgressBar == null) {
        break missingId;
      }

      id = R.id.obs_simple_selectkidhistory_recyclerview;
      RecyclerView obsSimpleSelectkidhistoryRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleSelectkidhistoryRecyclerview == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups. A root that is not a ConstraintLayout
      // raises ClassCastException instead of the missing-view message.
      return new FragmentObsSimpleSelectKidHistoryBinding((ConstraintLayout) rootView,
          obsSimpleSelectKidHistoryEmptyListImage, obsSimpleSelectKidHistoryEmptyListLabel,
          obsSimpleSelectKidHistoryEmptyListLayout, obsSimpleSelectkidhistoryProgressBar,
          obsSimpleSelectkidhistoryRecyclerview);
    }
    // The full resource name, in package:id/name form, makes the message point at the layout id
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

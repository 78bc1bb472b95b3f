/*
 * Binds the fragment_obs_log layout to typed fields, so callers reach its ten required child views
 * without findViewById. The inflate methods produce the view tree and pass it to bind. bind looks
 * up each child in a fixed order, leaves its labeled block at the first absent one and throws
 * NullPointerException with that id's resource name. When all ten are present, the private
 * constructor stores them along with the top ConstraintLayout, which getRoot returns. The fields
 * are final and set once, so a binding keeps pointing at the same views.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import se.weltalor.android.tyra.R;

public final class FragmentObsLogBinding implements ViewBinding {
  /**
   * Top view of the tree; bind casts its argument to ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView obsSimpleLogEmptyImage;

  @NonNull
  public final TextView obsSimpleLogEmptyLabel;

  @NonNull
  public final ConstraintLayout obsSimpleLogEmptyListLayout;

  /**
   * Typed as ConstraintLayout; the ProgressBar widget itself is the separate field
   * obsSimpleLogProgressBarView.
   */
  @NonNull
  public final ConstraintLayout obsSimpleLogProgressBar;

  @NonNull
  public final ProgressBar obsSimpleLogProgressBarView;

  @NonNull
  public final RecyclerView obsSimpleLogRecyclerview;

  /**
   * bind looks this SwipeRefreshLayout up by its own id, separately from obsSimpleLogRecyclerview.
   */
  @NonNull
  public final SwipeRefreshLayout obsSimpleLogRecyclerviewRefreshLayout;

  @NonNull
  public final TabLayout obsSimpleLogTablayout;

  @NonNull
  public final CardView obsSimpleLogTablayoutCard;

  @NonNull
  public final FrameLayout searchContainer;

  private FragmentObsLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView obsSimpleLogEmptyImage, @NonNull TextView obsSimpleLogEmptyLabel,
      @NonNull ConstraintLayout obsSimpleLogEmptyListLayout,
      @NonNull ConstraintLayout obsSimpleLogProgressBar,
      @NonNull ProgressBar obsSimpleLogProgressBarView,
      @NonNull RecyclerView obsSimpleLogRecyclerview,
      @NonNull SwipeRefreshLayout obsSimpleLogRecyclerviewRefreshLayout,
      @NonNull TabLayout obsSimpleLogTablayout, @NonNull CardView obsSimpleLogTablayoutCard,
      @NonNull FrameLayout searchContainer) {
    this.rootView = rootView;
    this.obsSimpleLogEmptyImage = obsSimpleLogEmptyImage;
    this.obsSimpleLogEmptyLabel = obsSimpleLogEmptyLabel;
    this.obsSimpleLogEmptyListLayout = obsSimpleLogEmptyListLayout;
    this.obsSimpleLogProgressBar = obsSimpleLogProgressBar;
    this.obsSimpleLogProgressBarView = obsSimpleLogProgressBarView;
    this.obsSimpleLogRecyclerview = obsSimpleLogRecyclerview;
    this.obsSimpleLogRecyclerviewRefreshLayout = obsSimpleLogRecyclerviewRefreshLayout;
    this.obsSimpleLogTablayout = obsSimpleLogTablayout;
    this.obsSimpleLogTablayoutCard = obsSimpleLogTablayoutCard;
    this.searchContainer = searchContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObsLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the result is detached until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObsLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only supplies layout params, and attaching is done
    // by the addView below so the return value stays the inflated view.
    View root = inflater.inflate(R.layout.fragment_obs_log, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentObsLogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.obs_simple_log_empty_image;
      ImageView obsSimpleLogEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogEmptyImage == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_empty_label;
      TextView obsSimpleLogEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogEmptyLabel == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_empty_list_layout;
      ConstraintLayout obsSimpleLogEmptyListLayout = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogEmptyListLayout == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_progressBar;
      ConstraintLayout obsSimpleLogProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogProgressBar == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_progressBar_view;
      ProgressBar obsSimpleLogProgressBarView = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogProgressBarView == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_recyclerview;
      RecyclerView obsSimpleLogRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogRecyclerview == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_recyclerview_refresh_layout;
      // The result is cast to SwipeRefreshLayout, so a view of another type under this id throws
      // ClassCastException rather than being reported as missing.
      SwipeRefreshLayout obsSimpleLogRecyclerviewRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogRecyclerviewRefreshLayout == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_tablayout;
      TabLayout obsSimpleLogTablayout = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogTablayout == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_tablayout_card;
      CardView obsSimpleLogTablayoutCard = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogTablayoutCard == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // All ten lookups succeeded here; the cast of rootView to ConstraintLayout can still throw
      // ClassCastException if the tree's top view is another type.
      return new FragmentObsLogBinding((ConstraintLayout) rootView, obsSimpleLogEmptyImage,
          obsSimpleLogEmptyLabel, obsSimpleLogEmptyListLayout, obsSimpleLogProgressBar,
          obsSimpleLogProgressBarView, obsSimpleLogRecyclerview, obsSimpleLogRecyclerviewRefreshLayout,
          obsSimpleLogTablayout, obsSimpleLogTablayoutCard, searchContainer);
    }
    // getResourceName maps the failing id to its name, so the message shows a resource name rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated fragment_event_bookings layout, whose root must be a ConstraintLayout, and
 * holds typed references to three children: an EmptyResultView, a RecyclerView and a ProgressBar.
 * Either inflate overload ends in bind. bind looks the three up in order and throws, naming the
 * first ID that is missing.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentEventBookingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView empty;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar loadingBar;

  private FragmentEventBookingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView empty, @NonNull RecyclerView list, @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventBookingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventBookingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Passing attachToParent true also needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_event_bookings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventBookingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // Checked in the order empty, list, loading_bar. If list and loading_bar are both absent, the
    // error names list, because the block exits at the first failure.
    missingId: {
      id = R.id.empty;
      EmptyResultView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout; a root of another
      // class throws ClassCastException.
      return new FragmentEventBookingsBinding((ConstraintLayout) rootView, empty, list,
          loadingBar);
    }
    // At this point id still holds the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the super_lock_schedule_fragment layout's two required children, a FrameLayout and a
 * RecyclerView, to fields under a ConstraintLayout root. Callers inflate through either inflate
 * overload or pass an existing root to bind. bind looks both children up in order and throws a
 * NullPointerException naming the first missing ID instead of returning a partial binding.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class SuperLockScheduleFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed FrameLayout; bind fails with ClassCastException if the view under R.id.progress is
   * another class.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView recycler;

  private SuperLockScheduleFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout progress, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.progress = progress;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperLockScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperLockScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root; parent only shapes its
    // layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.super_lock_schedule_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperLockScheduleFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID kept for the error below.
    int id;
    missingId: {
      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root cast is unchecked: a non-ConstraintLayout root throws ClassCastException even
      // when both children exist.
      return new SuperLockScheduleFragmentBinding((ConstraintLayout) rootView, progress, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated fragment_event_filter layout, whose root must be a RelativeLayout, and keeps
 * typed references to a ProgressWheel and a RecyclerView found under it. Both inflate overloads
 * funnel into bind. bind fails with a NullPointerException naming the first absent ID.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class FragmentEventFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressWheel eventFilterProgWheel;

  @NonNull
  public final RecyclerView eventFilterRecyclerView;

  private FragmentEventFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressWheel eventFilterProgWheel,
      @NonNull RecyclerView eventFilterRecyclerView) {
    this.rootView = rootView;
    this.eventFilterProgWheel = eventFilterProgWheel;
    this.eventFilterRecyclerView = eventFilterRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. Attaching also
    // requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_event_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // The progress wheel is looked up first, then the recycler view. A missing wheel is reported
    // even if the list is missing too.
    missingId: {
      id = R.id.event_filter_prog_wheel;
      // A view with this ID but of a class other than ProgressWheel throws ClassCastException at
      // this assignment.
      ProgressWheel eventFilterProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (eventFilterProgWheel == null) {
        break missingId;
      }

      id = R.id.event_filter_recycler_view;
      RecyclerView eventFilterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventFilterRecyclerView == null) {
        break missingId;
      }

      // Cast to RelativeLayout; a different root class fails here, after both children were found.
      return new FragmentEventFilterBinding((RelativeLayout) rootView, eventFilterProgWheel,
          eventFilterRecyclerView);
    }
    // Converts the failed ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

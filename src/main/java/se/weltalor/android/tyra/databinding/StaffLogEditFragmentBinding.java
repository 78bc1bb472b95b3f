/*
 * Wraps the staff_log_edit_fragment layout in a typed holder: inflate builds the view tree and
 * hands its root to bind, which looks up the single required child, the RecyclerView with id
 * logRecycler, and returns a binding of root and list, or throws if that child is absent.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class StaffLogEditFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView logRecycler;

  private StaffLogEditFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView logRecycler) {
    this.rootView = rootView;
    this.logRecycler = logRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StaffLogEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaffLogEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, because with attach set it would return the parent instead
    // of the new root; when attachToParent is true the root is added by hand, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.staff_log_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaffLogEditFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.logRecycler;
      RecyclerView logRecycler = ViewBindings.findChildViewById(rootView, id);
      if (logRecycler == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new StaffLogEditFragmentBinding((ConstraintLayout) rootView, logRecycler);
    }
    // Reached only through the break, so id names the view that was not found and the message ends
    // in id/logRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

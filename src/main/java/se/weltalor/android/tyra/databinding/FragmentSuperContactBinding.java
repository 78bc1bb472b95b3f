/*
 * Binds the fragment_super_contact layout, a RelativeLayout root holding a FloatingActionButton, a
 * ProgressWheel and a RecyclerView. Both inflate overloads finish in bind. bind fetches the three
 * children by id in field order and returns them with the root, or throws a NullPointerException
 * naming the first one missing.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class FragmentSuperContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton superContactFab;

  @NonNull
  public final ProgressWheel superContactProgWheel;

  @NonNull
  public final RecyclerView superContactRecyclerview;

  /**
   * The constructor is private, so only bind creates instances, and it does so after confirming
   * all three children are non-null.
   */
  private FragmentSuperContactBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton superContactFab,
      @NonNull ProgressWheel superContactProgWheel,
      @NonNull RecyclerView superContactRecyclerview) {
    this.rootView = rootView;
    this.superContactFab = superContactFab;
    this.superContactProgWheel = superContactProgWheel;
    this.superContactRecyclerview = superContactRecyclerview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuperContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root because false is passed. When attachToParent is true,
    // the root is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_super_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperContactBinding bind(@NonNull View rootView) {
    // Tracks the id being searched for, so the message after the block can name the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.super_contact_fab;
      FloatingActionButton superContactFab = ViewBindings.findChildViewById(rootView, id);
      if (superContactFab == null) {
        break missingId;
      }

      id = R.id.super_contact_prog_wheel;
      ProgressWheel superContactProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (superContactProgWheel == null) {
        break missingId;
      }

      id = R.id.super_contact_recyclerview;
      RecyclerView superContactRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (superContactRecyclerview == null) {
        break missingId;
      }

      // The cast to RelativeLayout is not checked against an id. A root of any other type fails
      // here with a ClassCastException once all three lookups have passed.
      return new FragmentSuperContactBinding((RelativeLayout) rootView, superContactFab,
          superContactProgWheel, superContactRecyclerview);
    }
    // For example, if the fab and the progress wheel are found but super_contact_recyclerview is
    // not, id holds that id and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the contacts_subs_fragment layout to typed references. These are an add button, a list, a
 * progress bar, and an empty-state ConstraintLayout with an image and a label. The inflate
 * overloads inflate the layout and pass the root to bind. bind finds each child by id and either
 * builds the binding through the private constructor or throws, naming the first id that is
 * absent. References are final and set once, so one binding serves one inflated tree for its whole
 * life.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import se.weltalor.android.tyra.R;

public final class ContactsSubsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addSubsFab;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyLabel;

  /**
   * A ConstraintLayout below the root, found by id like the other children, so it is never the
   * same object as rootView.
   */
  @NonNull
  public final ConstraintLayout emptyViewGroup;

  @NonNull
  public final ProgressBar subsProgressBar;

  @NonNull
  public final RecyclerView subsRecyclerView;

  private ContactsSubsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addSubsFab, @NonNull ImageView emptyImage,
      @NonNull TextView emptyLabel, @NonNull ConstraintLayout emptyViewGroup,
      @NonNull ProgressBar subsProgressBar, @NonNull RecyclerView subsRecyclerView) {
    this.rootView = rootView;
    this.addSubsFab = addSubsFab;
    this.emptyImage = emptyImage;
    this.emptyLabel = emptyLabel;
    this.emptyViewGroup = emptyViewGroup;
    this.subsProgressBar = subsProgressBar;
    this.subsRecyclerView = subsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsSubsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters during inflation. The root is added to it afterwards
   * when attachToParent is true, which therefore needs a non-null parent.
   */
  @NonNull
  public static ContactsSubsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contacts_subs_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsSubsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from the add button to the list. Each sets id before searching, so a break
    // leaves the failing id in place for the exception below.
    missingId: {
      id = R.id.add_subs_fab;
      FloatingActionButton addSubsFab = ViewBindings.findChildViewById(rootView, id);
      if (addSubsFab == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_label;
      TextView emptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel == null) {
        break missingId;
      }

      id = R.id.empty_view_group;
      ConstraintLayout emptyViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewGroup == null) {
        break missingId;
      }

      id = R.id.subs_progress_bar;
      ProgressBar subsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (subsProgressBar == null) {
        break missingId;
      }

      id = R.id.subs_recycler_view;
      RecyclerView subsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subsRecyclerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root happens only here. A root of another type ends in
      // ClassCastException instead of the missing-view message.
      return new ContactsSubsFragmentBinding((ConstraintLayout) rootView, addSubsFab, emptyImage,
          emptyLabel, emptyViewGroup, subsProgressBar, subsRecyclerView);
    }
    // Converts the int id into its resource name, so the message names the view rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

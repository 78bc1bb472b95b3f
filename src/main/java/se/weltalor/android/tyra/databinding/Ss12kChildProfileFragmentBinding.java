/*
 * Binds the views of the ss12k_child_profile_fragment layout to typed final fields kept for the
 * life of the binding. Both inflate methods build the view tree and pass its root to bind, and
 * bind can also be called on a root inflated elsewhere. bind checks each required child in a fixed
 * order and constructs the object only when all of them are found. Otherwise it throws with the
 * name of the first absent ID.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class Ss12kChildProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 childProfilePager;

  @NonNull
  public final TabLayout childProfileTabLayout;

  @NonNull
  public final TextView newChildNameHeaderLabel;

  /**
   * Typed as custom.EmptyResultView, so the layout's view with this ID must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final EmptyResultView newChildNoContactImage;

  @NonNull
  public final TextView newChildPersIdNumHeaderLabel;

  @NonNull
  public final MaterialButton placeButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialCardView thumbCardView;

  /**
   * Reached only from bind, after every lookup has returned a non-null view, so none of the fields
   * can hold null.
   */
  private Ss12kChildProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 childProfilePager, @NonNull TabLayout childProfileTabLayout,
      @NonNull TextView newChildNameHeaderLabel,
      @NonNull EmptyResultView newChildNoContactImage,
      @NonNull TextView newChildPersIdNumHeaderLabel, @NonNull MaterialButton placeButton,
      @NonNull ProgressBar progressBar, @NonNull MaterialCardView thumbCardView) {
    this.rootView = rootView;
    this.childProfilePager = childProfilePager;
    this.childProfileTabLayout = childProfileTabLayout;
    this.newChildNameHeaderLabel = newChildNameHeaderLabel;
    this.newChildNoContactImage = newChildNoContactImage;
    this.newChildPersIdNumHeaderLabel = newChildPersIdNumHeaderLabel;
    this.placeButton = placeButton;
    this.progressBar = progressBar;
    this.thumbCardView = thumbCardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ss12kChildProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout_ attributes yield no LayoutParams until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kChildProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so this call returns the inflated root rather than the parent.
    // The parent still supplies LayoutParams for the root, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.ss12k_child_profile_fragment, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kChildProfileFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with id holding that view's ID.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. A view that exists under this ID but
      // has a different class throws ClassCastException at the assignment instead.
      id = R.id.child_profile_pager;
      ViewPager2 childProfilePager = ViewBindings.findChildViewById(rootView, id);
      if (childProfilePager == null) {
        break missingId;
      }

      id = R.id.child_profile_tab_layout;
      TabLayout childProfileTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (childProfileTabLayout == null) {
        break missingId;
      }

      id = R.id.new_child_name_header_label;
      TextView newChildNameHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (newChildNameHeaderLabel == null) {
        break missingId;
      }

      id = R.id.new_child_no_contact_image;
      EmptyResultView newChildNoContactImage = ViewBindings.findChildViewById(rootView, id);
      if (newChildNoContactImage == null) {
        break missingId;
      }

      id = R.id.new_child_pers_id_num_header_label;
      TextView newChildPersIdNumHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (newChildPersIdNumHeaderLabel == null) {
        break missingId;
      }

      id = R.id.place_button;
      MaterialButton placeButton = ViewBindings.findChildViewById(rootView, id);
      if (placeButton == null) {
        break missingId;
      }

      // R.id.progress_bar is the same constant other layouts use, but the search starts at this
      // rootView, so it finds the progress bar inside this layout's tree.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Example: if every earlier view is found but thumb_card_view is absent, id already holds
      // that ID when the block is left, so the message names thumb_card_view.
      id = R.id.thumb_card_view;
      MaterialCardView thumbCardView = ViewBindings.findChildViewById(rootView, id);
      if (thumbCardView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Another root type throws ClassCastException here even
      // after all children were found.
      return new Ss12kChildProfileFragmentBinding((ConstraintLayout) rootView, childProfilePager,
          childProfileTabLayout, newChildNameHeaderLabel, newChildNoContactImage,
          newChildPersIdNumHeaderLabel, placeButton, progressBar, thumbCardView);
    }
    // Turns the numeric ID into its package:type/entry name, so the thrown message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

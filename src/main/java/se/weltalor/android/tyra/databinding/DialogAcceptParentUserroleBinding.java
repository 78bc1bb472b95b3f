/*
 * Wraps the views of the dialog_accept_parent_userrole layout in one object, with a typed field
 * for each button, text view, image and container, so callers reach them without looking them up
 * by id. Either inflate overload loads the layout and hands its root to bind. bind finds each
 * required child by id, then either builds the binding or throws an exception that names the first
 * id it could not find. Instances come only from bind, through the private constructor, so every
 * field is non-null once a binding exists.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

/**
 * Holds nothing but final view references set once, so a binding stays tied to the one view tree
 * it was built from.
 */
public final class DialogAcceptParentUserroleBinding implements ViewBinding {
  /**
   * The top-level view of the layout; bind casts the view it is given to ConstraintLayout, so the
   * layout's root must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton approveButton;

  @NonNull
  public final MaterialButton blogButton;

  @NonNull
  public final ConstraintLayout blogButtonsContainer;

  @NonNull
  public final MaterialButton blogDeclineButton;

  @NonNull
  public final TextView blogTv;

  @NonNull
  public final MaterialButton classListButton;

  @NonNull
  public final ConstraintLayout classListButtonsContainer;

  @NonNull
  public final MaterialButton classListDeclineButton;

  @NonNull
  public final TextView classListTv;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  /**
   * Private so that bind is the only way in; it stores the references as given and checks nothing,
   * because bind has already rejected any null.
   */
  private DialogAcceptParentUserroleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton approveButton, @NonNull MaterialButton blogButton,
      @NonNull ConstraintLayout blogButtonsContainer, @NonNull MaterialButton blogDeclineButton,
      @NonNull TextView blogTv, @NonNull MaterialButton classListButton,
      @NonNull ConstraintLayout classListButtonsContainer,
      @NonNull MaterialButton classListDeclineButton, @NonNull TextView classListTv,
      @NonNull ConstraintLayout headerContainer, @NonNull ImageView image, @NonNull TextView name) {
    this.rootView = rootView;
    this.approveButton = approveButton;
    this.blogButton = blogButton;
    this.blogButtonsContainer = blogButtonsContainer;
    this.blogDeclineButton = blogDeclineButton;
    this.blogTv = blogTv;
    this.classListButton = classListButton;
    this.classListButtonsContainer = classListButtonsContainer;
    this.classListDeclineButton = classListDeclineButton;
    this.classListTv = classListTv;
    this.headerContainer = headerContainer;
    this.image = image;
    this.name = name;
  }

  /**
   * Returns the same root view that was handed to bind, which is the view to place in a dialog or
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attachment, so the root gets no
   * layout params from a parent.
   */
  @NonNull
  public static DialogAcceptParentUserroleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAcceptParentUserroleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachment is wanted, so the parent only supplies
    // layout params and the view is added below; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_accept_parent_userrole, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks every required child, so a layout lacking any of the ids fails here rather than
    // at a later field access.
    return bind(root);
  }

  @NonNull
  public static DialogAcceptParentUserroleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so when a break leaves the block, id still
    // holds the id that was missing and the code below can name it. The lookups run in a fixed
    // order, which decides which id is reported when several are absent.
    missingId: {
      id = R.id.approve_button;
      // findChildViewById searches the views below rootView, so the root itself never counts as a
      // match for these ids.
      MaterialButton approveButton = ViewBindings.findChildViewById(rootView, id);
      if (approveButton == null) {
        break missingId;
      }

      id = R.id.blog_button;
      MaterialButton blogButton = ViewBindings.findChildViewById(rootView, id);
      if (blogButton == null) {
        break missingId;
      }

      id = R.id.blog_buttons_container;
      ConstraintLayout blogButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (blogButtonsContainer == null) {
        break missingId;
      }

      id = R.id.blog_decline_button;
      MaterialButton blogDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (blogDeclineButton == null) {
        break missingId;
      }

      id = R.id.blog_tv;
      TextView blogTv = ViewBindings.findChildViewById(rootView, id);
      if (blogTv == null) {
        break missingId;
      }

      id = R.id.class_list_button;
      MaterialButton classListButton = ViewBindings.findChildViewById(rootView, id);
      if (classListButton == null) {
        break missingId;
      }

      id = R.id.class_list_buttons_container;
      ConstraintLayout classListButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (classListButtonsContainer == null) {
        break missingId;
      }

      id = R.id.class_list_decline_button;
      MaterialButton classListDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (classListDeclineButton == null) {
        break missingId;
      }

      id = R.id.class_list_tv;
      TextView classListTv = ViewBindings.findChildViewById(rootView, id);
      if (classListTv == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new DialogAcceptParentUserroleBinding((ConstraintLayout) rootView, approveButton,
          blogButton, blogButtonsContainer, blogDeclineButton, blogTv, classListButton,
          classListButtonsContainer, classListDeclineButton, classListTv, headerContainer, image,
          name);
    }
    // Turns the numeric id left by the failed step into its resource name, for example the name of
    // blog_tv when that view is absent, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

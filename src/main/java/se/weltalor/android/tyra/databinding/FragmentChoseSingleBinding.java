/*
 * Binds the fragment_chose_single layout to typed fields: a list, a header layout with two labels
 * and an image, and the top layout. inflate builds the layout from its resource and hands the top
 * view to bind. bind looks up each required child in turn and throws on the first that is missing,
 * so a returned binding never holds a null view. getRoot and the public root field both give the
 * same top ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class FragmentChoseSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView drawerRecyclerView;

  @NonNull
  public final ConstraintLayout navHeader;

  @NonNull
  public final TextView navHeaderHeaderLabel;

  @NonNull
  public final ImageView navHeaderImage;

  @NonNull
  public final TextView navHeaderSubLabel;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Reached only through bind, which passes the top view as both rootView and root.
   */
  private FragmentChoseSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView drawerRecyclerView, @NonNull ConstraintLayout navHeader,
      @NonNull TextView navHeaderHeaderLabel, @NonNull ImageView navHeaderImage,
      @NonNull TextView navHeaderSubLabel, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.drawerRecyclerView = drawerRecyclerView;
    this.navHeader = navHeader;
    this.navHeaderHeaderLabel = navHeaderHeaderLabel;
    this.navHeaderImage = navHeaderImage;
    this.navHeaderSubLabel = navHeaderSubLabel;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChoseSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the top view no container layout parameters and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChoseSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching. A parent is used for layout parameters and
    // is attached by hand below only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_chose_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChoseSingleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run in field order. If nav_header and nav_header_image are both absent, the
    // error names nav_header, because the block is left at the first failure.
    missingId: {
      id = R.id.drawer_recycler_view;
      RecyclerView drawerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (drawerRecyclerView == null) {
        break missingId;
      }

      id = R.id.nav_header;
      ConstraintLayout navHeader = ViewBindings.findChildViewById(rootView, id);
      if (navHeader == null) {
        break missingId;
      }

      id = R.id.nav_header_header_label;
      TextView navHeaderHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderHeaderLabel == null) {
        break missingId;
      }

      id = R.id.nav_header_image;
      // findChildViewById is generic, so a view found under this id that is not an ImageView fails
      // with ClassCastException at this assignment instead of returning null.
      ImageView navHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderImage == null) {
        break missingId;
      }

      id = R.id.nav_header_sub_label;
      TextView navHeaderSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderSubLabel == null) {
        break missingId;
      }

      // The top view itself is not searched for. It is cast, which throws ClassCastException if
      // the layout's top view is some other type.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentChoseSingleBinding((ConstraintLayout) rootView, drawerRecyclerView,
          navHeader, navHeaderHeaderLabel, navHeaderImage, navHeaderSubLabel, root);
    }
    // The resource name comes from the same id that caused the exit, so the message points at the
    // exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

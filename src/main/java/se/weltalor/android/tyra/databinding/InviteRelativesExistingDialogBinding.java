/*
 * Binds the invite_relatives_existing_dialog layout, a CoordinatorLayout root holding three text
 * views, an image view, a RecyclerView, a search field inside its TextInputLayout, and a progress
 * bar. The inflate methods inflate the layout and end in bind, which can also take an already
 * inflated root. bind resolves each child by ID in a fixed order and builds the instance only when
 * every child is present. Unlike the other views, the root is exposed twice, through getRoot and
 * through inviteCoordinatorLayout.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class InviteRelativesExistingDialogBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the same object as rootView; bind assigns it from the root without a lookup.
   */
  @NonNull
  public final CoordinatorLayout inviteCoordinatorLayout;

  @NonNull
  public final TextView inviteExistingUsersLabel;

  @NonNull
  public final TextView inviteKidDep;

  @NonNull
  public final ImageView inviteKidImage;

  @NonNull
  public final TextView inviteKidName;

  @NonNull
  public final RecyclerView inviteRelativesRecyclerView;

  /**
   * The edit text and its TextInputLayout are looked up separately by their own IDs, so if either
   * is missing, the bind is aborted.
   */
  @NonNull
  public final TextInputEditText inviteSearchEditText;

  @NonNull
  public final TextInputLayout inviteSearchTextInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  private InviteRelativesExistingDialogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout inviteCoordinatorLayout,
      @NonNull TextView inviteExistingUsersLabel, @NonNull TextView inviteKidDep,
      @NonNull ImageView inviteKidImage, @NonNull TextView inviteKidName,
      @NonNull RecyclerView inviteRelativesRecyclerView,
      @NonNull TextInputEditText inviteSearchEditText,
      @NonNull TextInputLayout inviteSearchTextInputLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.inviteCoordinatorLayout = inviteCoordinatorLayout;
    this.inviteExistingUsersLabel = inviteExistingUsersLabel;
    this.inviteKidDep = inviteKidDep;
    this.inviteKidImage = inviteKidImage;
    this.inviteKidName = inviteKidName;
    this.inviteRelativesRecyclerView = inviteRelativesRecyclerView;
    this.inviteSearchEditText = inviteSearchEditText;
    this.inviteSearchTextInputLayout = inviteSearchTextInputLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteRelativesExistingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteRelativesExistingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below rather than by the inflater, so attachToParent true
    // with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.invite_relatives_existing_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteRelativesExistingDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is used directly instead of being searched for, so a root that is not a
      // CoordinatorLayout throws a ClassCastException here, before any child lookup.
      CoordinatorLayout inviteCoordinatorLayout = (CoordinatorLayout) rootView;

      // Each ID is stored in id before its lookup, so a break leaves id on the first missing view;
      // for instance, if invite_kid_dep is absent, the message names invite_kid_dep and no later
      // view is looked up.
      id = R.id.invite_existing_users_label;
      TextView inviteExistingUsersLabel = ViewBindings.findChildViewById(rootView, id);
      if (inviteExistingUsersLabel == null) {
        break missingId;
      }

      id = R.id.invite_kid_dep;
      TextView inviteKidDep = ViewBindings.findChildViewById(rootView, id);
      if (inviteKidDep == null) {
        break missingId;
      }

      id = R.id.invite_kid_image;
      ImageView inviteKidImage = ViewBindings.findChildViewById(rootView, id);
      if (inviteKidImage == null) {
        break missingId;
      }

      id = R.id.invite_kid_name;
      TextView inviteKidName = ViewBindings.findChildViewById(rootView, id);
      if (inviteKidName == null) {
        break missingId;
      }

      id = R.id.invite_relatives_recycler_view;
      RecyclerView inviteRelativesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (inviteRelativesRecyclerView == null) {
        break missingId;
      }

      id = R.id.invite_search_edit_text;
      TextInputEditText inviteSearchEditText = ViewBindings.findChildViewById(rootView, id);
      if (inviteSearchEditText == null) {
        break missingId;
      }

      id = R.id.invite_search_text_input_layout;
      TextInputLayout inviteSearchTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteSearchTextInputLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; both casts act on the same object,
      // so the second cannot fail once the first has passed.
      return new InviteRelativesExistingDialogBinding((CoordinatorLayout) rootView,
          inviteCoordinatorLayout, inviteExistingUsersLabel, inviteKidDep, inviteKidImage,
          inviteKidName, inviteRelativesRecyclerView, inviteSearchEditText,
          inviteSearchTextInputLayout, progressBar);
    }
    // getResourceName turns the failing numeric ID into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the three required children of the fragment_invite_relatives_list layout, under a
 * ConstraintLayout root, into public final fields. Either inflate overload loads the layout and
 * passes it to bind, which looks up each child in turn, throws a NullPointerException naming the
 * first missing one, and otherwise returns the holder.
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

import custom.EmptyResultView;
import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class FragmentInviteRelativesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView inviteRelativesListRecyclerView;

  @NonNull
  public final ProgressWheel loader;

  @NonNull
  public final EmptyResultView noContactImage;

  /**
   * Private; instances come only from bind, after all three views were found.
   */
  private FragmentInviteRelativesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView inviteRelativesListRecyclerView, @NonNull ProgressWheel loader,
      @NonNull EmptyResultView noContactImage) {
    this.rootView = rootView;
    this.inviteRelativesListRecyclerView = inviteRelativesListRecyclerView;
    this.loader = loader;
    this.noContactImage = noContactImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteRelativesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because it is then used to add the view.
   */
  @NonNull
  public static FragmentInviteRelativesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_invite_relatives_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout; the cast happens only after the three lookups pass.
   */
  @NonNull
  public static FragmentInviteRelativesListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.inviteRelativesListRecyclerView;
      RecyclerView inviteRelativesListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (inviteRelativesListRecyclerView == null) {
        break missingId;
      }

      // ProgressWheel is the view's declared type here; a view of another class under this id
      // fails with ClassCastException.
      id = R.id.loader;
      ProgressWheel loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.no_contact_image;
      EmptyResultView noContactImage = ViewBindings.findChildViewById(rootView, id);
      if (noContactImage == null) {
        break missingId;
      }

      return new FragmentInviteRelativesListBinding((ConstraintLayout) rootView,
          inviteRelativesListRecyclerView, loader, noContactImage);
    }
    // Example: with the recycler view and loader found but no_contact_image missing, id holds
    // R.id.no_contact_image, so the message ends in its package:id/no_contact_image name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_chose_multi layout to typed fields, so callers reach its two text views and
 * two lists without looking them up. The inflate methods build the layout and pass its top view to
 * bind. A view that already holds this layout can go straight to bind. bind checks each required
 * child before it builds the object, so an instance either has every field set or is never made.
 * The top view is held twice: as the private rootView that getRoot returns, and as the public root
 * field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class FragmentChoseMultiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView multiChosenUser;

  @NonNull
  public final RecyclerView multiUserDepList;

  @NonNull
  public final TextView multiUserEmpty;

  @NonNull
  public final RecyclerView multiUserRealmsList;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Private, so instances come only from bind and only after each lookup has returned a non-null
   * view.
   */
  private FragmentChoseMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView multiChosenUser, @NonNull RecyclerView multiUserDepList,
      @NonNull TextView multiUserEmpty, @NonNull RecyclerView multiUserRealmsList,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.multiChosenUser = multiChosenUser;
    this.multiUserDepList = multiUserDepList;
    this.multiUserEmpty = multiUserEmpty;
    this.multiUserRealmsList = multiUserRealmsList;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChoseMultiBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater takes no layout parameters from a container for the top
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChoseMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so a parent only supplies layout parameters and attaching is
    // done by hand below. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_chose_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChoseMultiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.multi_chosen_user;
      TextView multiChosenUser = ViewBindings.findChildViewById(rootView, id);
      if (multiChosenUser == null) {
        break missingId;
      }

      id = R.id.multi_user_dep_list;
      RecyclerView multiUserDepList = ViewBindings.findChildViewById(rootView, id);
      if (multiUserDepList == null) {
        break missingId;
      }

      id = R.id.multi_user_empty;
      TextView multiUserEmpty = ViewBindings.findChildViewById(rootView, id);
      if (multiUserEmpty == null) {
        break missingId;
      }

      id = R.id.multi_user_realms_list;
      RecyclerView multiUserRealmsList = ViewBindings.findChildViewById(rootView, id);
      if (multiUserRealmsList == null) {
        break missingId;
      }

      // The top view is cast rather than looked up, so root and rootView end up the same object.
      // If the layout's top view is not a ConstraintLayout, this cast throws ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentChoseMultiBinding((ConstraintLayout) rootView, multiChosenUser,
          multiUserDepList, multiUserEmpty, multiUserRealmsList, root);
    }
    // Example: if only multi_user_empty is absent, id still holds R.id.multi_user_empty when the
    // block is left. The message then ends with that name in getResourceName's
    // package:id/multi_user_empty form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

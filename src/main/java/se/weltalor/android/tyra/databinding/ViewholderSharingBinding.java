/*
 * Binds the viewholder_sharing layout: a ConstraintLayout root holding two ImageViews, two
 * TextViews and a nested RecyclerView. inflate creates the views and passes the root to bind,
 * which resolves all five ids beneath it. The binding is constructed only when none is missing;
 * otherwise bind throws a NullPointerException naming the first missing id.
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

/**
 * View binding for viewholder_sharing: a person row with portrait, name, place, check mark and a
 * list of their roles.
 */
public final class ViewholderSharingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkMark;

  /**
   * Only the view reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView portrait;

  private ViewholderSharingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkMark, @NonNull RecyclerView list, @NonNull TextView location, @NonNull TextView name, @NonNull ImageView portrait) {
    this.rootView = rootView;
    this.checkMark = checkMark;
    this.list = list;
    this.location = location;
    this.name = name;
    this.portrait = portrait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderSharingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left unattached and its layout_ attributes have no
    // parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the call returns the new root for bind; attaching is then done with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSharingBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    // Lookups run in the order check_mark, list, location, name, portrait; when location and
    // portrait are both absent the error names location.
    missingId: {
      id = R.id.check_mark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.portrait;
      ImageView portrait = ViewBindings.findChildViewById(rootView, id);
      if (portrait == null) {
        break missingId;
      }

      // A root element of any type other than ConstraintLayout makes this cast throw
      // ClassCastException.
      return new ViewholderSharingBinding((ConstraintLayout) rootView, checkMark, list, location, name, portrait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the viewholder_specific_person_single layout, a MaterialCardView root with one ImageView
 * and one TextView. inflate creates the views and bind fetches both by id beneath the card,
 * returning the binding or throwing a NullPointerException for the first absent one.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * View binding for viewholder_specific_person_single: a person card with picture and name.
 */
public final class ViewholderSpecificPersonSingleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  /**
   * Private, so only bind, after its null checks, can create an instance.
   */
  private ViewholderSpecificPersonSingleBinding(@NonNull MaterialCardView rootView, @NonNull ImageView image, @NonNull TextView name) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderSpecificPersonSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the card is unattached and its layout_ attributes go unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSpecificPersonSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the card itself for bind; the later addView requires parent to be non-null.
    View root = inflater.inflate(R.layout.viewholder_specific_person_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSpecificPersonSingleBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      // Checked before name; if both are missing, image is the one reported.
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

      // Throws ClassCastException if the layout's root element is not a MaterialCardView.
      return new ViewholderSpecificPersonSingleBinding((MaterialCardView) rootView, image, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

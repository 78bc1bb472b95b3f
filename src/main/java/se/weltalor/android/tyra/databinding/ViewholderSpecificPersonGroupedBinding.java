/*
 * Binds the viewholder_specific_person_grouped layout: a MaterialCardView root holding an
 * ImageView, two TextViews and a nested RecyclerView. inflate builds the tree and passes the root
 * to bind, which finds the four children by id beneath it. The binding is constructed only when
 * all are present; otherwise bind throws a NullPointerException naming the first missing id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * View binding for viewholder_specific_person_grouped: a person card with picture, name and the
 * list of people under them.
 */
public final class ViewholderSpecificPersonGroupedBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView emptyLabel;

  @NonNull
  public final ImageView image;

  /**
   * Held as found; no adapter or layout manager is attached by this class.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView name;

  private ViewholderSpecificPersonGroupedBinding(@NonNull MaterialCardView rootView, @NonNull TextView emptyLabel, @NonNull ImageView image, @NonNull RecyclerView list, @NonNull TextView name) {
    this.rootView = rootView;
    this.emptyLabel = emptyLabel;
    this.image = image;
    this.list = list;
    this.name = name;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderSpecificPersonGroupedBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the card is left unattached and its own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSpecificPersonGroupedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the card itself as the return value; attaching through addView needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.viewholder_specific_person_grouped, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSpecificPersonGroupedBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    // The order is empty_label, image, list, name, so a layout lacking both list and name is
    // reported as missing list.
    missingId: {
      id = R.id.empty_label;
      TextView emptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root element must be a MaterialCardView; any other type throws ClassCastException
      // here.
      return new ViewholderSpecificPersonGroupedBinding((MaterialCardView) rootView, emptyLabel, image, list, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives the manuals picker dialog layout typed access to its image, its list and the list's header
 * label. inflate reads the layout and passes the view to bind, which finds the three children in a
 * fixed order and builds an immutable holder. The first missing child ends the lookup with an
 * exception that names its id.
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

public final class FragmentManualsPickerDialogBinding implements ViewBinding {
  /**
   * The root is a MaterialCardView. bind casts the given view to it only after all three children
   * are found, so a wrong root type shows up as a ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView manualsPickerImageView;

  @NonNull
  public final RecyclerView manualsPickerRecyclerView;

  @NonNull
  public final TextView manualsPickerRecyclerViewHeaderLabel;

  private FragmentManualsPickerDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView manualsPickerImageView,
      @NonNull RecyclerView manualsPickerRecyclerView,
      @NonNull TextView manualsPickerRecyclerViewHeaderLabel) {
    this.rootView = rootView;
    this.manualsPickerImageView = manualsPickerImageView;
    this.manualsPickerRecyclerView = manualsPickerRecyclerView;
    this.manualsPickerRecyclerViewHeaderLabel = manualsPickerRecyclerViewHeaderLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualsPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualsPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added afterwards, so a given parent shapes layout
    // parameters whether or not the view is attached. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_manuals_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualsPickerDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = R.id.manuals_picker_image_view;
      ImageView manualsPickerImageView = ViewBindings.findChildViewById(rootView, id);
      if (manualsPickerImageView == null) {
        break missingId;
      }

      id = R.id.manuals_picker_recycler_view;
      RecyclerView manualsPickerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (manualsPickerRecyclerView == null) {
        break missingId;
      }

      id = R.id.manuals_picker_recycler_view_header_label;
      TextView manualsPickerRecyclerViewHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (manualsPickerRecyclerViewHeaderLabel == null) {
        break missingId;
      }

      // No separate root field is kept here; callers reach the card through getRoot.
      return new FragmentManualsPickerDialogBinding((MaterialCardView) rootView,
          manualsPickerImageView, manualsPickerRecyclerView, manualsPickerRecyclerViewHeaderLabel);
    }
    // id is the one whose lookup returned null, for example manuals_picker_recycler_view if the
    // list is absent. It is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

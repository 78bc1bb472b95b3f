/*
 * Binds the fragment_curriculums_picker_dialog layout to typed fields: an image view, a list and a
 * header label under a MaterialCardView top view. inflate builds the layout from its resource and
 * passes the top view to bind. bind looks up the three children by id in order and returns a
 * binding only when all are present. Otherwise it throws naming the first missing id. getRoot is
 * the only way to the top view, which is typed as MaterialCardView.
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

public final class FragmentCurriculumsPickerDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView curriculumsPickerImageView;

  @NonNull
  public final RecyclerView curriculumsPickerRecyclerView;

  @NonNull
  public final TextView curriculumsPickerRecyclerViewHeaderLabel;

  /**
   * Private, so each instance comes from bind with all three children already confirmed non-null.
   */
  private FragmentCurriculumsPickerDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView curriculumsPickerImageView,
      @NonNull RecyclerView curriculumsPickerRecyclerView,
      @NonNull TextView curriculumsPickerRecyclerViewHeaderLabel) {
    this.rootView = rootView;
    this.curriculumsPickerImageView = curriculumsPickerImageView;
    this.curriculumsPickerRecyclerView = curriculumsPickerRecyclerView;
    this.curriculumsPickerRecyclerViewHeaderLabel = curriculumsPickerRecyclerViewHeaderLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the MaterialCardView type, so callers can use card features without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentCurriculumsPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the top view gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurriculumsPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and adding to parent happens by hand. That means
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_curriculums_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurriculumsPickerDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With three lookups in order, if the image view is present but the list is absent, the error
    // names curriculums_picker_recycler_view and the label is never looked up.
    missingId: {
      id = R.id.curriculums_picker_image_view;
      ImageView curriculumsPickerImageView = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsPickerImageView == null) {
        break missingId;
      }

      id = R.id.curriculums_picker_recycler_view;
      RecyclerView curriculumsPickerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsPickerRecyclerView == null) {
        break missingId;
      }

      id = R.id.curriculums_picker_recycler_view_header_label;
      TextView curriculumsPickerRecyclerViewHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsPickerRecyclerViewHeaderLabel == null) {
        break missingId;
      }

      // The top view is cast here, and a layout whose top view is not a MaterialCardView throws
      // ClassCastException.
      return new FragmentCurriculumsPickerDialogBinding((MaterialCardView) rootView,
          curriculumsPickerImageView, curriculumsPickerRecyclerView, curriculumsPickerRecyclerViewHeaderLabel);
    }
    // getResourceName turns the failing id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

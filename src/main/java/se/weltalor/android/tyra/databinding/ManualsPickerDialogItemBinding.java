/*
 * Binds the manuals_picker_dialog_item layout, a ConstraintLayout holding a plain View, a Button
 * and an ImageView, to typed final fields. Both inflate methods go through bind. bind checks the
 * three ids in order and throws, naming the first one it cannot find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ManualsPickerDialogItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so no subclass methods are reachable through this field. bind still fails
   * if it is absent, even though nothing else in this class uses it.
   */
  @NonNull
  public final View dummyView;

  @NonNull
  public final Button manualsPickerItemBtn;

  @NonNull
  public final ImageView manualsPickerSelectedImage;

  private ManualsPickerDialogItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dummyView, @NonNull Button manualsPickerItemBtn,
      @NonNull ImageView manualsPickerSelectedImage) {
    this.rootView = rootView;
    this.dummyView = dummyView;
    this.manualsPickerItemBtn = manualsPickerItemBtn;
    this.manualsPickerSelectedImage = manualsPickerSelectedImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualsPickerDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only shapes the layout params unless attachToParent is true. In that case the root is
   * added to parent, which must then be non-null.
   */
  @NonNull
  public static ManualsPickerDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manuals_picker_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualsPickerDialogItemBinding bind(@NonNull View rootView) {
    // Returns from inside the block once every view is found; otherwise id holds the first missing one.
    int id;
    missingId: {
      // The order decides which id is reported: with both dummy_view and the button missing, the
      // message names dummy_view.
      id = R.id.dummy_view;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.manuals_picker_item_btn;
      Button manualsPickerItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (manualsPickerItemBtn == null) {
        break missingId;
      }

      id = R.id.manuals_picker_selected_image;
      ImageView manualsPickerSelectedImage = ViewBindings.findChildViewById(rootView, id);
      if (manualsPickerSelectedImage == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after the lookups, so a root of another type is rejected
      // here rather than by the missing-view path.
      return new ManualsPickerDialogItemBinding((ConstraintLayout) rootView, dummyView,
          manualsPickerItemBtn, manualsPickerSelectedImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

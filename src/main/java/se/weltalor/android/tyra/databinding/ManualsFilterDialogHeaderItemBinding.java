/*
 * Holds the four child views of the manuals_filter_dialog_header_item layout, whose root is a
 * ConstraintLayout: an arrow image, a main text, a sub text and an inner ConstraintLayout. The
 * inflate methods create the layout and hand its root to bind. bind resolves each id in order and
 * either builds the object or throws with the resource name of the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ManualsFilterDialogHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView manualsFilterHeaderItemArrow;

  @NonNull
  public final TextView manualsFilterHeaderItemSubText;

  @NonNull
  public final TextView manualsFilterHeaderItemText;

  /**
   * A nested ConstraintLayout, separate from the root; getRoot returns the outer one, not this.
   */
  @NonNull
  public final ConstraintLayout manualsHeaderTextLay;

  private ManualsFilterDialogHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView manualsFilterHeaderItemArrow,
      @NonNull TextView manualsFilterHeaderItemSubText,
      @NonNull TextView manualsFilterHeaderItemText,
      @NonNull ConstraintLayout manualsHeaderTextLay) {
    this.rootView = rootView;
    this.manualsFilterHeaderItemArrow = manualsFilterHeaderItemArrow;
    this.manualsFilterHeaderItemSubText = manualsFilterHeaderItemSubText;
    this.manualsFilterHeaderItemText = manualsFilterHeaderItemText;
    this.manualsHeaderTextLay = manualsHeaderTextLay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params and stays detached until the caller
   * adds it.
   */
  @NonNull
  public static ManualsFilterDialogHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that the root itself comes back, then adds it to parent
   * only when asked. Passing attachToParent true requires parent to be non-null.
   */
  @NonNull
  public static ManualsFilterDialogHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manuals_filter_dialog_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. The cast runs only after all four lookups succeed, so a
   * wrong root type with every id present fails with ClassCastException, not with the missing-view
   * error.
   */
  @NonNull
  public static ManualsFilterDialogHeaderItemBinding bind(@NonNull View rootView) {
    // Returns from inside the block once every view is found; otherwise id holds the first missing one.
    int id;
    missingId: {
      // Checked in the order arrow, sub text, text, inner layout. If both texts were absent, the
      // error names manuals_filter_header_item_sub_text, because it comes first.
      id = R.id.manuals_filter_header_item_arrow;
      ImageView manualsFilterHeaderItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (manualsFilterHeaderItemArrow == null) {
        break missingId;
      }

      id = R.id.manuals_filter_header_item_sub_text;
      TextView manualsFilterHeaderItemSubText = ViewBindings.findChildViewById(rootView, id);
      if (manualsFilterHeaderItemSubText == null) {
        break missingId;
      }

      id = R.id.manuals_filter_header_item_text;
      TextView manualsFilterHeaderItemText = ViewBindings.findChildViewById(rootView, id);
      if (manualsFilterHeaderItemText == null) {
        break missingId;
      }

      id = R.id.manuals_header_text_lay;
      ConstraintLayout manualsHeaderTextLay = ViewBindings.findChildViewById(rootView, id);
      if (manualsHeaderTextLay == null) {
        break missingId;
      }

      return new ManualsFilterDialogHeaderItemBinding((ConstraintLayout) rootView,
          manualsFilterHeaderItemArrow, manualsFilterHeaderItemSubText, manualsFilterHeaderItemText,
          manualsHeaderTextLay);
    }
    // Turns the int id into a name such as package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the ux_dialog_footer layout, two buttons and a time picker, to final typed fields. inflate
 * creates the tree, optionally adds it to a parent, and passes it to bind. bind looks up the three
 * ids in order, throws naming the first one missing, and otherwise builds the holder through the
 * private constructor.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class UxDialogFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button footerCheckButton;

  @NonNull
  public final Button footerUpdButton;

  @NonNull
  public final TimePicker uxCheckInTimePicker;

  private UxDialogFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button footerCheckButton, @NonNull Button footerUpdButton,
      @NonNull TimePicker uxCheckInTimePicker) {
    this.rootView = rootView;
    this.footerCheckButton = footerCheckButton;
    this.footerUpdButton = footerUpdButton;
    this.uxCheckInTimePicker = uxCheckInTimePicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UxDialogFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is called without attaching, so parent only supplies layout parameters. If
   * attachToParent is true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static UxDialogFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ux_dialog_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UxDialogFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id being looked up at each step, so a break out of this block leaves the
    // failing one for the message. For example, if only ux_check_in_time_picker is missing, both
    // buttons are found first and the message ends with id/ux_check_in_time_picker.
    missingId: {
      id = R.id.footer_check_button;
      Button footerCheckButton = ViewBindings.findChildViewById(rootView, id);
      if (footerCheckButton == null) {
        break missingId;
      }

      id = R.id.footer_upd_button;
      Button footerUpdButton = ViewBindings.findChildViewById(rootView, id);
      if (footerUpdButton == null) {
        break missingId;
      }

      id = R.id.ux_check_in_time_picker;
      TimePicker uxCheckInTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (uxCheckInTimePicker == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a layout whose top element is another type
      // throws ClassCastException even when all children were found.
      return new UxDialogFooterBinding((ConstraintLayout) rootView, footerCheckButton,
          footerUpdButton, uxCheckInTimePicker);
    }
    // Runs only after a break. getResourceName gives the full name for the message, or throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

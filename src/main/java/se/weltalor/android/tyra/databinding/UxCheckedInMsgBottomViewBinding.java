/*
 * Binds the small ux_checked_in_msg_bottom_view layout to typed fields. inflate creates the tree
 * and passes it to bind, which finds three child views by id and throws naming the first one
 * missing. The root is exposed both through getRoot and through checkedInMsgBottomViewBaseRelLay,
 * which refer to one object.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class UxCheckedInMsgBottomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button checkInMsgBottomViewMsgProgButton;

  @NonNull
  public final TimePicker checkOutKidDialogTimePicker;

  /**
   * The same object as the root, since bind assigns it from rootView instead of a lookup.
   */
  @NonNull
  public final ConstraintLayout checkedInMsgBottomViewBaseRelLay;

  @NonNull
  public final TextView textView15;

  /**
   * Called only by bind after the three lookups succeed.
   */
  private UxCheckedInMsgBottomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button checkInMsgBottomViewMsgProgButton,
      @NonNull TimePicker checkOutKidDialogTimePicker,
      @NonNull ConstraintLayout checkedInMsgBottomViewBaseRelLay, @NonNull TextView textView15) {
    this.rootView = rootView;
    this.checkInMsgBottomViewMsgProgButton = checkInMsgBottomViewMsgProgButton;
    this.checkOutKidDialogTimePicker = checkOutKidDialogTimePicker;
    this.checkedInMsgBottomViewBaseRelLay = checkedInMsgBottomViewBaseRelLay;
    this.textView15 = textView15;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UxCheckedInMsgBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters, because the inflater does not attach. attachToParent
   * true with a null parent makes addView throw NullPointerException, and the root is added before
   * bind can fail.
   */
  @NonNull
  public static UxCheckedInMsgBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ux_checked_in_msg_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UxCheckedInMsgBottomViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, with id updated first so a break leaves the failing id in
    // place. For example, a missing textView15 is reported only after the button and time picker
    // were found.
    missingId: {
      id = R.id.check_in_msg_bottom_view_msg_prog_button;
      Button checkInMsgBottomViewMsgProgButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInMsgBottomViewMsgProgButton == null) {
        break missingId;
      }

      id = R.id.check_out_kid_dialog_time_picker;
      TimePicker checkOutKidDialogTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (checkOutKidDialogTimePicker == null) {
        break missingId;
      }

      // No lookup here: findChildViewById searches only descendants, so the root view must be
      // taken directly.
      ConstraintLayout checkedInMsgBottomViewBaseRelLay = (ConstraintLayout) rootView;

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      return new UxCheckedInMsgBottomViewBinding((ConstraintLayout) rootView,
          checkInMsgBottomViewMsgProgButton, checkOutKidDialogTimePicker,
          checkedInMsgBottomViewBaseRelLay, textView15);
    }
    // Reached only after a break. Resolves the failing id to its resource name, or throws
    // Resources.NotFoundException if the resources do not know it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

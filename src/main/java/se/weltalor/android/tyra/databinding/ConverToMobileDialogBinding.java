/*
 * Binds the conver_to_mobile_dialog layout, whose top view is a ScrollView, to typed fields. These
 * cover a CountryCodePicker, two EditTexts, an info label, two buttons, a LinearLayout and a
 * ConstraintLayout named root. inflate passes the inflated view to bind, which looks each child up
 * by id and stops at the first one missing. Two fields, rootView and rootScroll, hold the same
 * ScrollView object, because the top view is taken directly rather than searched for.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.CountryCodePicker;

import se.weltalor.android.tyra.R;

public final class ConverToMobileDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final EditText codeEditTxt;

  @NonNull
  public final EditText editTextCarrierNumber;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final Button otherNum;

  @NonNull
  public final LinearLayout phoneLayout;

  /**
   * A child ConstraintLayout found by id, not the binding's top view. getRoot returns the
   * ScrollView in rootView instead.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ScrollView rootScroll;

  @NonNull
  public final Button saveButton;

  private ConverToMobileDialogBinding(@NonNull ScrollView rootView, @NonNull CountryCodePicker ccp,
      @NonNull EditText codeEditTxt, @NonNull EditText editTextCarrierNumber,
      @NonNull TextView infoLabel, @NonNull Button otherNum, @NonNull LinearLayout phoneLayout,
      @NonNull ConstraintLayout root, @NonNull ScrollView rootScroll, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.ccp = ccp;
    this.codeEditTxt = codeEditTxt;
    this.editTextCarrierNumber = editTextCarrierNumber;
    this.infoLabel = infoLabel;
    this.otherNum = otherNum;
    this.phoneLayout = phoneLayout;
    this.root = root;
    this.rootScroll = rootScroll;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConverToMobileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only supplies layout parameters. When attachToParent is
   * true the view is added afterwards, which needs a non-null parent.
   */
  @NonNull
  public static ConverToMobileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conver_to_mobile_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConverToMobileDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so the exception after the block names whichever view
    // broke out first, from ccp through saveButton.
    missingId: {
      id = R.id.ccp;
      CountryCodePicker ccp = ViewBindings.findChildViewById(rootView, id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.codeEditTxt;
      EditText codeEditTxt = ViewBindings.findChildViewById(rootView, id);
      if (codeEditTxt == null) {
        break missingId;
      }

      id = R.id.editText_carrierNumber;
      EditText editTextCarrierNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextCarrierNumber == null) {
        break missingId;
      }

      id = R.id.infoLabel;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.otherNum;
      Button otherNum = ViewBindings.findChildViewById(rootView, id);
      if (otherNum == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // Taken from the root instead of by id, because findChildViewById searches only below the
      // given view and would never match the root's own id. No null check applies, and the cast
      // throws ClassCastException if the root is not a ScrollView.
      ScrollView rootScroll = (ScrollView) rootView;

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new ConverToMobileDialogBinding((ScrollView) rootView, ccp, codeEditTxt,
          editTextCarrierNumber, infoLabel, otherNum, phoneLayout, root, rootScroll, saveButton);
    }
    // Turns the failing int id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_pin_code layout to typed fields: PIN entry views, text and image views, a
 * LinearLayout, and the root. Both inflate overloads create the view tree from the layout resource
 * and pass it to bind. bind finds the eight children by id in a fixed order and then builds an
 * immutable holder. A missing child stops the lookups and raises an exception naming its id. The
 * same root view object is stored twice, in rootView and root.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;

import se.weltalor.android.tyra.R;

public final class FragmentPinCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IndicatorDots indicatorDots;

  @NonNull
  public final TextView pinCodeChangeUser;

  @NonNull
  public final ImageView pinCodeChangeUserImage;

  @NonNull
  public final LinearLayout pinCodeChangeUserLay;

  @NonNull
  public final ImageView pinCodeImage;

  @NonNull
  public final TextView pinCodeInfoText;

  @NonNull
  public final TextView pinCodeName;

  @NonNull
  public final PinLockView pinLockView;

  /**
   * This is identical to rootView, because both come from the single cast of bind's argument.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentPinCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull IndicatorDots indicatorDots, @NonNull TextView pinCodeChangeUser,
      @NonNull ImageView pinCodeChangeUserImage, @NonNull LinearLayout pinCodeChangeUserLay,
      @NonNull ImageView pinCodeImage, @NonNull TextView pinCodeInfoText,
      @NonNull TextView pinCodeName, @NonNull PinLockView pinLockView,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.indicatorDots = indicatorDots;
    this.pinCodeChangeUser = pinCodeChangeUser;
    this.pinCodeChangeUserImage = pinCodeChangeUserImage;
    this.pinCodeChangeUserLay = pinCodeChangeUserLay;
    this.pinCodeImage = pinCodeImage;
    this.pinCodeInfoText = pinCodeInfoText;
    this.pinCodeName = pinCodeName;
    this.pinLockView = pinLockView;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and no attachment, so no parent-derived layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root. Attaching by hand
    // afterwards keeps bind working on that root rather than on parent.
    View root = inflater.inflate(R.layout.fragment_pin_code, parent, false);
    // Calling with attachToParent true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // The labeled block gives every lookup one shared exit. For example, if the first four views
    // are found and pin_code_image is missing, the break leaves id at R.id.pin_code_image and the
    // last three lookups are skipped.
    missingId: {
      id = R.id.indicator_dots;
      // findChildViewById returns its match cast to IndicatorDots. A view of another class under
      // this id therefore throws ClassCastException, not the missing-view exception.
      IndicatorDots indicatorDots = ViewBindings.findChildViewById(rootView, id);
      if (indicatorDots == null) {
        break missingId;
      }

      id = R.id.pin_code_change_user;
      TextView pinCodeChangeUser = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeChangeUser == null) {
        break missingId;
      }

      id = R.id.pin_code_change_user_image;
      ImageView pinCodeChangeUserImage = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeChangeUserImage == null) {
        break missingId;
      }

      id = R.id.pin_code_change_user_lay;
      // A LinearLayout is expected under this id, and any other class fails at this assignment.
      LinearLayout pinCodeChangeUserLay = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeChangeUserLay == null) {
        break missingId;
      }

      id = R.id.pin_code_image;
      ImageView pinCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeImage == null) {
        break missingId;
      }

      id = R.id.pin_code_info_text;
      TextView pinCodeInfoText = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeInfoText == null) {
        break missingId;
      }

      id = R.id.pin_code_name;
      TextView pinCodeName = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeName == null) {
        break missingId;
      }

      id = R.id.pin_lock_view;
      PinLockView pinLockView = ViewBindings.findChildViewById(rootView, id);
      if (pinLockView == null) {
        break missingId;
      }

      // This cast runs only once all eight lookups succeed, and it throws ClassCastException if
      // the root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentPinCodeBinding((ConstraintLayout) rootView, indicatorDots, pinCodeChangeUser,
          pinCodeChangeUserImage, pinCodeChangeUserLay, pinCodeImage, pinCodeInfoText, pinCodeName,
          pinLockView, root);
    }
    // The resource name of the failed id, in package:type/entry form, becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

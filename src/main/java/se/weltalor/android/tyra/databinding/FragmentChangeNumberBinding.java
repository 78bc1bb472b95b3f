/*
 * Binds the views of the fragment_change_number layout, whose root is a ScrollView, to public
 * final fields. inflate creates the layout and passes its root to bind. bind looks up sixteen
 * children by id and stops with an error at the first one missing. Otherwise it builds the binding
 * from those children plus the root. The root is stored twice: as the private rootView returned by
 * getRoot and as the public rootScroll, both the same object.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.hbb20.CountryCodePicker;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class FragmentChangeNumberBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final MaterialButton changeNumberBackBtn;

  @NonNull
  public final EditText changeNumberCodeEditText;

  @NonNull
  public final MaterialButton changeNumberNextBtn;

  @NonNull
  public final ConstraintLayout changeNumberPasswordLayout;

  @NonNull
  public final ConstraintLayout changeNumberPhoneLayout;

  @NonNull
  public final EditText editTextCarrierNumber;

  /**
   * Guideline and inputBarrier are ConstraintLayout positioning helpers, yet bind still requires
   * them. Removing either from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final Barrier inputBarrier;

  @NonNull
  public final TextView logInSubTitle;

  @NonNull
  public final TextView loginExtraTitle;

  @NonNull
  public final TextView loginHeadTitle;

  @NonNull
  public final ProgressBar loginLoadingWheel;

  @NonNull
  public final ProgressWheel loginLoadingWheelCode;

  /**
   * A ConstraintLayout child whose id is root. It cannot be the binding root, which is the
   * ScrollView held in rootView and rootScroll.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Same object as rootView. bind takes it from the root instead of a lookup, so it can never be
   * the view reported as missing.
   */
  @NonNull
  public final ScrollView rootScroll;

  /**
   * The root arrives twice, as rootView and rootScroll, and both arguments come from casts of the
   * same view in bind. Fields of equal type, such as the two MaterialButtons or the two EditTexts,
   * must keep matching positions here and in bind's call, since a swap would compile.
   */
  private FragmentChangeNumberBinding(@NonNull ScrollView rootView,
      @NonNull CountryCodePicker ccp, @NonNull MaterialButton changeNumberBackBtn,
      @NonNull EditText changeNumberCodeEditText, @NonNull MaterialButton changeNumberNextBtn,
      @NonNull ConstraintLayout changeNumberPasswordLayout,
      @NonNull ConstraintLayout changeNumberPhoneLayout, @NonNull EditText editTextCarrierNumber,
      @NonNull Guideline guidelineMiddle, @NonNull ImageView imageView9,
      @NonNull Barrier inputBarrier, @NonNull TextView logInSubTitle,
      @NonNull TextView loginExtraTitle, @NonNull TextView loginHeadTitle,
      @NonNull ProgressBar loginLoadingWheel, @NonNull ProgressWheel loginLoadingWheelCode,
      @NonNull ConstraintLayout root, @NonNull ScrollView rootScroll) {
    this.rootView = rootView;
    this.ccp = ccp;
    this.changeNumberBackBtn = changeNumberBackBtn;
    this.changeNumberCodeEditText = changeNumberCodeEditText;
    this.changeNumberNextBtn = changeNumberNextBtn;
    this.changeNumberPasswordLayout = changeNumberPasswordLayout;
    this.changeNumberPhoneLayout = changeNumberPhoneLayout;
    this.editTextCarrierNumber = editTextCarrierNumber;
    this.guidelineMiddle = guidelineMiddle;
    this.imageView9 = imageView9;
    this.inputBarrier = inputBarrier;
    this.logInSubTitle = logInSubTitle;
    this.loginExtraTitle = loginExtraTitle;
    this.loginHeadTitle = loginHeadTitle;
    this.loginLoadingWheel = loginLoadingWheel;
    this.loginLoadingWheelCode = loginLoadingWheelCode;
    this.root = root;
    this.rootScroll = rootScroll;
  }

  /**
   * Returns the ScrollView, the same reference as the public rootScroll field.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root. With attachToParent true,
    // parent must be non-null, since addView is called on it before binding.
    View root = inflater.inflate(R.layout.fragment_change_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeNumberBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The lookups run in field order. If only login_loading_wheel_code were absent, the first
    // fourteen succeed and id becomes R.id.login_loading_wheel_code. The root lookup is then
    // skipped, and the message names login_loading_wheel_code.
    missingId: {
      id = R.id.ccp;
      // The declared local type fixes the generic result type, so a view with this id but another
      // class throws ClassCastException here rather than returning null.
      CountryCodePicker ccp = ViewBindings.findChildViewById(rootView, id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.change_number_back_btn;
      MaterialButton changeNumberBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberBackBtn == null) {
        break missingId;
      }

      id = R.id.change_number_code_editText;
      EditText changeNumberCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberCodeEditText == null) {
        break missingId;
      }

      id = R.id.change_number_next_btn;
      MaterialButton changeNumberNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberNextBtn == null) {
        break missingId;
      }

      id = R.id.change_number_passwordLayout;
      ConstraintLayout changeNumberPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberPasswordLayout == null) {
        break missingId;
      }

      id = R.id.change_number_phoneLayout;
      ConstraintLayout changeNumberPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberPhoneLayout == null) {
        break missingId;
      }

      id = R.id.editText_carrierNumber;
      EditText editTextCarrierNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextCarrierNumber == null) {
        break missingId;
      }

      id = R.id.guideline_middle;
      Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddle == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.input_barrier;
      Barrier inputBarrier = ViewBindings.findChildViewById(rootView, id);
      if (inputBarrier == null) {
        break missingId;
      }

      id = R.id.log_in_sub_title;
      TextView logInSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (logInSubTitle == null) {
        break missingId;
      }

      id = R.id.login_extra_title;
      TextView loginExtraTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginExtraTitle == null) {
        break missingId;
      }

      id = R.id.login_head_title;
      TextView loginHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginHeadTitle == null) {
        break missingId;
      }

      id = R.id.login_loading_wheel;
      ProgressBar loginLoadingWheel = ViewBindings.findChildViewById(rootView, id);
      if (loginLoadingWheel == null) {
        break missingId;
      }

      id = R.id.login_loading_wheel_code;
      ProgressWheel loginLoadingWheelCode = ViewBindings.findChildViewById(rootView, id);
      if (loginLoadingWheelCode == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // Taken from the root instead of being looked up. Once every lookup has succeeded, this cast
      // and the one in the return are the only steps left that can fail, with ClassCastException
      // for a root that is not a ScrollView.
      ScrollView rootScroll = (ScrollView) rootView;

      return new FragmentChangeNumberBinding((ScrollView) rootView, ccp, changeNumberBackBtn,
          changeNumberCodeEditText, changeNumberNextBtn, changeNumberPasswordLayout,
          changeNumberPhoneLayout, editTextCarrierNumber, guidelineMiddle, imageView9, inputBarrier,
          logInSubTitle, loginExtraTitle, loginHeadTitle, loginLoadingWheel, loginLoadingWheelCode,
          root, rootScroll);
    }
    // Reached only through a break, so id names the lookup that failed. getResourceName converts
    // it to a package:type/entry name, ending in id/ccp when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

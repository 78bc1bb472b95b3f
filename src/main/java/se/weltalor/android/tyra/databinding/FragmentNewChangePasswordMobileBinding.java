/*
 * Binds the fragment_new_change_password_mobile layout, whose outer view is a ScrollView. It
 * exposes three ConstraintLayout sections (code, first password, second password), back, next and
 * send-code buttons, three input boxes with their holder layouts, and a guideline, an image and
 * title texts. bind runs nineteen id lookups in a fixed order. It then casts the outer view to
 * ScrollView, fills rootScroll from that cast, and builds the instance through the private
 * constructor. The first missing view ends binding with a NullPointerException naming its id. Both
 * inflate overloads pass the inflated tree to bind, so no instance skips these checks.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

@SuppressWarnings("all")
public final class FragmentNewChangePasswordMobileBinding implements ViewBinding {
  /**
   * The outermost view, returned by getRoot(). It is the same object as rootScroll.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * These three ConstraintLayout sections are separate containers, one each for the code step and
   * the two password steps, so each can be shown or hidden as a unit.
   */
  @NonNull
  public final ConstraintLayout changePasswordMobileCode;

  @NonNull
  public final ConstraintLayout changePasswordMobilePw1;

  @NonNull
  public final ConstraintLayout changePasswordMobilePw2;

  /**
   * The back, next and send-code buttons use Material's MaterialButton rather than the plain
   * Button type.
   */
  @NonNull
  public final MaterialButton changePwMobileBack;

  @NonNull
  public final MaterialButton changePwMobileNext;

  @NonNull
  public final MaterialButton changePwMobileSendCode;

  /**
   * Each input comes as a pair: a TextInputEditText holding the typed text and a TextInputLayout
   * holder. Both fields of a pair are found by their own ids.
   */
  @NonNull
  public final TextInputEditText editTextChangePasswordMobilePw1;

  @NonNull
  public final TextInputLayout editTextChangePasswordMobilePw1Holder;

  @NonNull
  public final TextInputEditText editTextChangePasswordMobilePw2;

  @NonNull
  public final TextInputLayout editTextChangePasswordMobilePw2Holder;

  /**
   * The lowercase c in editTextchange follows the id edit_textchange_password_mobile_code. Keep
   * the names matching if the id changes.
   */
  @NonNull
  public final TextInputEditText editTextchangePasswordMobileCode;

  @NonNull
  public final TextInputLayout editTextchangePasswordMobileCodeHolder;

  /**
   * A ConstraintLayout Guideline is an invisible positioning line. It is bound here so its
   * position can be read or changed in code.
   */
  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView logInSubTitle;

  @NonNull
  public final TextView loginHeadTitle;

  @NonNull
  public final TextView newChangePasswordPw1;

  @NonNull
  public final TextView newChangePasswordPw2;

  /**
   * This is not the outer view: it is a ConstraintLayout child found by R.id.root beneath the
   * ScrollView.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * This holds the same object as rootView, filled in bind by casting the outer view instead of by
   * a lookup.
   */
  @NonNull
  public final ScrollView rootScroll;

  /**
   * The constructor is private, so only bind creates instances, after all nineteen lookups and the
   * root cast have succeeded.
   */
  private FragmentNewChangePasswordMobileBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout changePasswordMobileCode,
      @NonNull ConstraintLayout changePasswordMobilePw1,
      @NonNull ConstraintLayout changePasswordMobilePw2,
      @NonNull MaterialButton changePwMobileBack, @NonNull MaterialButton changePwMobileNext,
      @NonNull MaterialButton changePwMobileSendCode,
      @NonNull TextInputEditText editTextChangePasswordMobilePw1,
      @NonNull TextInputLayout editTextChangePasswordMobilePw1Holder,
      @NonNull TextInputEditText editTextChangePasswordMobilePw2,
      @NonNull TextInputLayout editTextChangePasswordMobilePw2Holder,
      @NonNull TextInputEditText editTextchangePasswordMobileCode,
      @NonNull TextInputLayout editTextchangePasswordMobileCodeHolder,
      @NonNull Guideline guidelineMiddle, @NonNull ImageView imageView9,
      @NonNull TextView logInSubTitle, @NonNull TextView loginHeadTitle,
      @NonNull TextView newChangePasswordPw1, @NonNull TextView newChangePasswordPw2,
      @NonNull ConstraintLayout root, @NonNull ScrollView rootScroll) {
    this.rootView = rootView;
    this.changePasswordMobileCode = changePasswordMobileCode;
    this.changePasswordMobilePw1 = changePasswordMobilePw1;
    this.changePasswordMobilePw2 = changePasswordMobilePw2;
    this.changePwMobileBack = changePwMobileBack;
    this.changePwMobileNext = changePwMobileNext;
    this.changePwMobileSendCode = changePwMobileSendCode;
    this.editTextChangePasswordMobilePw1 = editTextChangePasswordMobilePw1;
    this.editTextChangePasswordMobilePw1Holder = editTextChangePasswordMobilePw1Holder;
    this.editTextChangePasswordMobilePw2 = editTextChangePasswordMobilePw2;
    this.editTextChangePasswordMobilePw2Holder = editTextChangePasswordMobilePw2Holder;
    this.editTextchangePasswordMobileCode = editTextchangePasswordMobileCode;
    this.editTextchangePasswordMobileCodeHolder = editTextchangePasswordMobileCodeHolder;
    this.guidelineMiddle = guidelineMiddle;
    this.imageView9 = imageView9;
    this.logInSubTitle = logInSubTitle;
    this.loginHeadTitle = loginHeadTitle;
    this.newChangePasswordPw1 = newChangePasswordPw1;
    this.newChangePasswordPw2 = newChangePasswordPw2;
    this.root = root;
    this.rootScroll = rootScroll;
  }

  /**
   * Declared to return ScrollView rather than View, so callers can use scroll methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the new tree gets no parent and no parent layout
   * params.
   */
  @NonNull
  public static FragmentNewChangePasswordMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is always inflated unattached, and addView runs only when attachToParent is true. A
   * true flag therefore needs a non-null parent.
   */
  @NonNull
  public static FragmentNewChangePasswordMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_change_password_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewChangePasswordMobileBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup and is not changed on break, so the code after the
    // labeled block knows which view failed.
    int id;
    missingId: {
      id = R.id.change_password_mobile_code;
      ConstraintLayout changePasswordMobileCode = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordMobileCode == null) {
        break missingId;
      }

      id = R.id.change_password_mobile_pw1;
      ConstraintLayout changePasswordMobilePw1 = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordMobilePw1 == null) {
        break missingId;
      }

      id = R.id.change_password_mobile_pw2;
      ConstraintLayout changePasswordMobilePw2 = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordMobilePw2 == null) {
        break missingId;
      }

      id = R.id.change_pw_mobile_back;
      MaterialButton changePwMobileBack = ViewBindings.findChildViewById(rootView, id);
      if (changePwMobileBack == null) {
        break missingId;
      }

      id = R.id.change_pw_mobile_next;
      MaterialButton changePwMobileNext = ViewBindings.findChildViewById(rootView, id);
      if (changePwMobileNext == null) {
        break missingId;
      }

      id = R.id.change_pw_mobile_send_code;
      MaterialButton changePwMobileSendCode = ViewBindings.findChildViewById(rootView, id);
      if (changePwMobileSendCode == null) {
        break missingId;
      }

      // The three input ids are spelled differently (editText_, edit_text_, edit_textchange_).
      // Each constant must match the layout exactly, and a mismatch shows up here as a missing
      // view.
      id = R.id.editText_change_password_mobile_pw1;
      TextInputEditText editTextChangePasswordMobilePw1 = ViewBindings.findChildViewById(rootView, id);
      if (editTextChangePasswordMobilePw1 == null) {
        break missingId;
      }

      id = R.id.editText_change_password_mobile_pw1_holder;
      TextInputLayout editTextChangePasswordMobilePw1Holder = ViewBindings.findChildViewById(rootView, id);
      if (editTextChangePasswordMobilePw1Holder == null) {
        break missingId;
      }

      id = R.id.edit_text_change_password_mobile_pw2;
      TextInputEditText editTextChangePasswordMobilePw2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextChangePasswordMobilePw2 == null) {
        break missingId;
      }

      id = R.id.edit_text_change_password_mobile_pw2_holder;
      TextInputLayout editTextChangePasswordMobilePw2Holder = ViewBindings.findChildViewById(rootView, id);
      if (editTextChangePasswordMobilePw2Holder == null) {
        break missingId;
      }

      id = R.id.edit_textchange_password_mobile_code;
      TextInputEditText editTextchangePasswordMobileCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextchangePasswordMobileCode == null) {
        break missingId;
      }

      id = R.id.edit_textchange_password_mobile_code_holder;
      TextInputLayout editTextchangePasswordMobileCodeHolder = ViewBindings.findChildViewById(rootView, id);
      if (editTextchangePasswordMobileCodeHolder == null) {
        break missingId;
      }

      // A Guideline is a View subclass, so it is found and checked like any other child.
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

      id = R.id.log_in_sub_title;
      TextView logInSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (logInSubTitle == null) {
        break missingId;
      }

      id = R.id.login_head_title;
      TextView loginHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginHeadTitle == null) {
        break missingId;
      }

      id = R.id.new_change_password_pw1;
      TextView newChangePasswordPw1 = ViewBindings.findChildViewById(rootView, id);
      if (newChangePasswordPw1 == null) {
        break missingId;
      }

      id = R.id.new_change_password_pw2;
      TextView newChangePasswordPw2 = ViewBindings.findChildViewById(rootView, id);
      if (newChangePasswordPw2 == null) {
        break missingId;
      }

      // root is looked up like any other child, because findChildViewById only searches beneath
      // rootView. This works because the root ConstraintLayout sits inside the ScrollView rather
      // than being the outer view.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The cast runs only after every lookup passes. A missing child is therefore reported before
      // any ClassCastException from an outer view that is not a ScrollView.
      ScrollView rootScroll = (ScrollView) rootView;

      return new FragmentNewChangePasswordMobileBinding((ScrollView) rootView,
          changePasswordMobileCode, changePasswordMobilePw1, changePasswordMobilePw2,
          changePwMobileBack, changePwMobileNext, changePwMobileSendCode,
          editTextChangePasswordMobilePw1, editTextChangePasswordMobilePw1Holder,
          editTextChangePasswordMobilePw2, editTextChangePasswordMobilePw2Holder,
          editTextchangePasswordMobileCode, editTextchangePasswordMobileCodeHolder, guidelineMiddle,
          imageView9, logInSubTitle, loginHeadTitle, newChangePasswordPw1, newChangePasswordPw2,
          root, rootScroll);
    }
    // Example: if edit_text_change_password_mobile_pw2_holder is absent, the first nine lookups
    // succeed and id holds that constant at the break, so the message names that holder id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout that gathers a mobile number through a CountryCodePicker and an EditText,
 * alongside a text input layout, a ProgressWheel, three buttons, a header label and an info text.
 * All of these sit inside a ScrollView that wraps an inner ConstraintLayout. inflate reads the
 * layout and calls bind, which requires twelve children by id, checked in a fixed order, and
 * throws on the first one that is absent. The resulting holder is immutable, and each field refers
 * to a view of the one inflated tree.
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

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class FragmentMultiCreateUserInfoBinding implements ViewBinding {
  /**
   * The ScrollView returned by getRoot. It is distinct from the inner root field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View multiCreateUserDividerView;

  @NonNull
  public final TextView multiCreateUserHeaderLabel;

  @NonNull
  public final Button multiCreateUserInfoChangeNumBtn;

  @NonNull
  public final Button multiCreateUserInfoCreateUserBtn;

  /**
   * Typed as the library's country-code picker view, so the id in the layout must belong to that
   * widget class.
   */
  @NonNull
  public final CountryCodePicker multiCreateUserInfoMobNumCcp;

  @NonNull
  public final EditText multiCreateUserInfoMobNumEditText;

  @NonNull
  public final TextView multiCreateUserInfoMobNumInfoTextView;

  @NonNull
  public final LinearLayout multiCreateUserInfoMobNumLl;

  /**
   * Only the input layout is exposed; its EditText is reached through it.
   */
  @NonNull
  public final TextInputLayout multiCreateUserInfoPinTil;

  @NonNull
  public final ProgressWheel multiCreateUserInfoProgWheel;

  @NonNull
  public final Button multiCreateUserSchoolAccountInfoBtn;

  /**
   * Inner ConstraintLayout with id root, found as a child. It is never the same object as the
   * ScrollView returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentMultiCreateUserInfoBinding(@NonNull ScrollView rootView,
      @NonNull View multiCreateUserDividerView, @NonNull TextView multiCreateUserHeaderLabel,
      @NonNull Button multiCreateUserInfoChangeNumBtn,
      @NonNull Button multiCreateUserInfoCreateUserBtn,
      @NonNull CountryCodePicker multiCreateUserInfoMobNumCcp,
      @NonNull EditText multiCreateUserInfoMobNumEditText,
      @NonNull TextView multiCreateUserInfoMobNumInfoTextView,
      @NonNull LinearLayout multiCreateUserInfoMobNumLl,
      @NonNull TextInputLayout multiCreateUserInfoPinTil,
      @NonNull ProgressWheel multiCreateUserInfoProgWheel,
      @NonNull Button multiCreateUserSchoolAccountInfoBtn, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.multiCreateUserDividerView = multiCreateUserDividerView;
    this.multiCreateUserHeaderLabel = multiCreateUserHeaderLabel;
    this.multiCreateUserInfoChangeNumBtn = multiCreateUserInfoChangeNumBtn;
    this.multiCreateUserInfoCreateUserBtn = multiCreateUserInfoCreateUserBtn;
    this.multiCreateUserInfoMobNumCcp = multiCreateUserInfoMobNumCcp;
    this.multiCreateUserInfoMobNumEditText = multiCreateUserInfoMobNumEditText;
    this.multiCreateUserInfoMobNumInfoTextView = multiCreateUserInfoMobNumInfoTextView;
    this.multiCreateUserInfoMobNumLl = multiCreateUserInfoMobNumLl;
    this.multiCreateUserInfoPinTil = multiCreateUserInfoPinTil;
    this.multiCreateUserInfoProgWheel = multiCreateUserInfoProgWheel;
    this.multiCreateUserSchoolAccountInfoBtn = multiCreateUserSchoolAccountInfoBtn;
    this.root = root;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiCreateUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiCreateUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand below, so a given parent still provides
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_multi_create_user_info, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a ScrollView whose descendants carry all twelve ids. The cast to ScrollView happens
   * only after every lookup.
   */
  @NonNull
  public static FragmentMultiCreateUserInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = R.id.multi_create_user_divider_view;
      View multiCreateUserDividerView = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserDividerView == null) {
        break missingId;
      }

      id = R.id.multi_create_user_header_label;
      TextView multiCreateUserHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserHeaderLabel == null) {
        break missingId;
      }

      id = R.id.multi_create_user_info_change_num_btn;
      Button multiCreateUserInfoChangeNumBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserInfoChangeNumBtn == null) {
        break missingId;
      }

      id = R.id.multi_create_user_info_create_user_btn;
      Button multiCreateUserInfoCreateUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserInfoCreateUserBtn == null) {
        break missingId;
      }

      id = R.id.multi_create_user_info_mob_num_ccp;
      CountryCodePicker multiCreateUserInfoMobNumCcp = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserInfoMobNumCcp == null) {
        break missingId;
      }

      id = R.id.multi_create_user_info_mob_num_edit_text;
      EditText multiCreateUserInfoMobNumEditText = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserInfoMobNumEditText == null) {
        break missingId;
      }

      id = R.id.multi_create_user_info_mob_num_info_text_view;
      TextView multiCreateUserInfoMobNumInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserInfoMobNumInfoTextView == null) {
        break missingId;
      }

      id = R.id.multi_create_user_info_mob_num_ll;
      LinearLayout multiCreateUserInfoMobNumLl = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserInfoMobNumLl == null) {
        break missingId;
      }

      id = R.id.multi_create_user_info_pin_til;
      TextInputLayout multiCreateUserInfoPinTil = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserInfoPinTil == null) {
        break missingId;
      }

      id = R.id.multi_create_user_info_prog_wheel;
      // findChildViewById is generic, so this assignment casts. A view of another class under this
      // id throws ClassCastException instead of taking the missing-view path.
      ProgressWheel multiCreateUserInfoProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserInfoProgWheel == null) {
        break missingId;
      }

      id = R.id.multi_create_user_school_account_info_btn;
      Button multiCreateUserSchoolAccountInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiCreateUserSchoolAccountInfoBtn == null) {
        break missingId;
      }

      // The inner container is required like every other child.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameters. Three Buttons and two TextViews
      // sit among them, so a swap of the same type would compile unnoticed.
      return new FragmentMultiCreateUserInfoBinding((ScrollView) rootView,
          multiCreateUserDividerView, multiCreateUserHeaderLabel,
          multiCreateUserInfoChangeNumBtn, multiCreateUserInfoCreateUserBtn,
          multiCreateUserInfoMobNumCcp, multiCreateUserInfoMobNumEditText,
          multiCreateUserInfoMobNumInfoTextView, multiCreateUserInfoMobNumLl,
          multiCreateUserInfoPinTil, multiCreateUserInfoProgWheel,
          multiCreateUserSchoolAccountInfoBtn, root);
    }
    // Example: if multi_create_user_info_pin_til is absent, the first eight lookups pass and id
    // still names the PIN layout, so the message reports it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

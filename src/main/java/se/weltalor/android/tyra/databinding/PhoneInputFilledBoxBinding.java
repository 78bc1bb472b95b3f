/*
 * Binds the phone_input_filled_box layout, whose views are inflated straight into a parent
 * supplied by the caller rather than under a root of their own. inflate adds them to parent and
 * then binds parent, so getRoot returns that parent and the four fields are children found beneath
 * it. bind throws naming the first required id it cannot find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import se.weltalor.android.tyra.R;

public final class PhoneInputFilledBoxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CountryCodePicker customCountryCodePicker;

  @NonNull
  public final ConstraintLayout innerConstraintLayout;

  @NonNull
  public final TextInputEditText textInputEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  private PhoneInputFilledBoxBinding(@NonNull View rootView,
      @NonNull CountryCodePicker customCountryCodePicker,
      @NonNull ConstraintLayout innerConstraintLayout, @NonNull TextInputEditText textInputEditText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.customCountryCodePicker = customCountryCodePicker;
    this.innerConstraintLayout = innerConstraintLayout;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the layout's views need a container to live in;
   * a null parent is rejected explicitly before any inflation happens.
   */
  @NonNull
  public static PhoneInputFilledBoxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the layout's views to parent
    // immediately, so no separate addView step is needed.
    inflater.inflate(R.layout.phone_input_filled_box, parent);
    // parent, not the inflated result, is bound, so rootView, getRoot and the lookups all refer to
    // the container. If the layout is inflated twice into one parent, each lookup returns the
    // first match in child order.
    return bind(parent);
  }

  @NonNull
  public static PhoneInputFilledBoxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.custom_country_code_picker;
      CountryCodePicker customCountryCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (customCountryCodePicker == null) {
        break missingId;
      }

      id = R.id.inner_constraint_layout;
      ConstraintLayout innerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text;
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View whose descendants carry the four ids can be
      // bound.
      return new PhoneInputFilledBoxBinding(rootView, customCountryCodePicker,
          innerConstraintLayout, textInputEditText, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

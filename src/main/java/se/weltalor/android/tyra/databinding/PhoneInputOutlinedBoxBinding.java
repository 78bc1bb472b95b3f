/*
 * Binds the phone_input_outlined_box layout, whose views are inflated directly into a container
 * passed in by the caller, not under a root of their own. inflate attaches them to parent and
 * binds parent itself, so getRoot hands back that container. bind finds the country code picker,
 * inner ConstraintLayout, text field and its layout among the container's descendants, throwing on
 * the first missing id. The structure matches PhoneInputFilledBoxBinding; only the inflated layout
 * differs.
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

public final class PhoneInputOutlinedBoxBinding implements ViewBinding {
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

    /**
     * Only bind calls this, once all four lookups have succeeded; the fields are final, so a
     * binding cannot be pointed at other views later.
     */
    private PhoneInputOutlinedBoxBinding(@NonNull View rootView,
                                         @NonNull CountryCodePicker customCountryCodePicker,
                                         @NonNull ConstraintLayout innerConstraintLayout,
                                         @NonNull TextInputEditText textInputEditText,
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

    @NonNull
    public static PhoneInputOutlinedBoxBinding inflate(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {
        // parent is mandatory because the layout is merged into it; the explicit check turns a
        // null parent into an immediate NullPointerException before inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.phone_input_outlined_box, parent);
        // Binding parent instead of the inflate result keeps the lookups scoped to the container
        // that now holds the layout's views.
        return bind(parent);
    }

    @NonNull
    public static PhoneInputOutlinedBoxBinding bind(@NonNull View rootView) {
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

            // No cast is applied to rootView, unlike bindings whose layouts have a typed root, so
            // any View containing the four ids can be passed in.
            return new PhoneInputOutlinedBoxBinding(rootView, customCountryCodePicker,
                    innerConstraintLayout, textInputEditText, textInputLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

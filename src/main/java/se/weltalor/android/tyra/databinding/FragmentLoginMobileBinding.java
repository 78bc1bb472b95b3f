/*
 * Gives typed, non-null access to the views of the fragment_login_mobile layout, so callers can
 * use them without repeated ID lookups. The inflate methods build the layout and pass its root to
 * bind. bind looks up each required child by ID in a fixed order, and only when every one is
 * present does it hand them all to the private constructor. The first absent view stops the
 * lookups and is reported through a NullPointerException that names its resource ID. The root must
 * be a MotionLayout, and the same object is exposed both through getRoot and through the motion
 * field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import se.weltalor.android.tyra.R;

public final class FragmentLoginMobileBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot; bind stores this same object in the motion
     * field as well.
     */
    @NonNull
    private final MotionLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final CountryCodePicker ccp;

    @NonNull
    public final EditText editTextCarrierNumber;

    @NonNull
    public final ImageView fingerPrintButton;

    @NonNull
    public final Barrier inputBarrier;

    @NonNull
    public final ProgressBar loading;

    /**
     * Not found by ID: bind sets it by casting the root view itself, so it is always the same
     * object that getRoot returns.
     */
    @NonNull
    public final MotionLayout motion;

    @NonNull
    public final Button newMobileButton;

    @NonNull
    public final Button noVerifyCodeButton;

    @NonNull
    public final Button passwordForgottenButton;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final TextInputLayout passwordInputLayout;

    @NonNull
    public final ConstraintLayout passwordLayout;

    @NonNull
    public final ConstraintLayout phoneLayout;

    @NonNull
    public final TextInputEditText verifyInput;

    @NonNull
    public final TextInputLayout verifyInputLayout;

    @NonNull
    public final ConstraintLayout verifyLayout;

    /**
     * Private so that instances come only from bind, which has already checked that none of these
     * arguments is null.
     */
    private FragmentLoginMobileBinding(@NonNull MotionLayout rootView, @NonNull MaterialButton actionButton,
            @NonNull CountryCodePicker ccp, @NonNull EditText editTextCarrierNumber,
            @NonNull ImageView fingerPrintButton, @NonNull Barrier inputBarrier, @NonNull ProgressBar loading,
            @NonNull MotionLayout motion, @NonNull Button newMobileButton, @NonNull Button noVerifyCodeButton,
            @NonNull Button passwordForgottenButton, @NonNull TextInputEditText passwordInput,
            @NonNull TextInputLayout passwordInputLayout, @NonNull ConstraintLayout passwordLayout,
            @NonNull ConstraintLayout phoneLayout, @NonNull TextInputEditText verifyInput,
            @NonNull TextInputLayout verifyInputLayout, @NonNull ConstraintLayout verifyLayout) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.ccp = ccp;
        this.editTextCarrierNumber = editTextCarrierNumber;
        this.fingerPrintButton = fingerPrintButton;
        this.inputBarrier = inputBarrier;
        this.loading = loading;
        this.motion = motion;
        this.newMobileButton = newMobileButton;
        this.noVerifyCodeButton = noVerifyCodeButton;
        this.passwordForgottenButton = passwordForgottenButton;
        this.passwordInput = passwordInput;
        this.passwordInputLayout = passwordInputLayout;
        this.passwordLayout = passwordLayout;
        this.phoneLayout = phoneLayout;
        this.verifyInput = verifyInput;
        this.verifyInputLayout = verifyInputLayout;
        this.verifyLayout = verifyLayout;
    }

    @Override
    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching, so the returned root is
     * detached until the caller adds getRoot() somewhere.
     */
    @NonNull
    public static FragmentLoginMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginMobileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so that layout parameters for the root can be built from it;
        // attaching is always left false here and done by addView below, so the root is added at
        // most once.
        View root = inflater.inflate(R.layout.fragment_login_mobile, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a required view is absent the exception is thrown
        // with the root already added to the parent.
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds these IDs, not only one made by inflate. Each lookup
     * result is assigned to a typed local, so a view of the wrong class under a right ID fails
     * with ClassCastException rather than being reported as missing.
     */
    @NonNull
    public static FragmentLoginMobileBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // Breaking out of this labelled block skips the constructor and falls through to the
        // exception below, with id still holding the ID of the lookup that failed.
        missingId: {
            id = R.id.action_button;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.ccp;
            CountryCodePicker ccp = ViewBindings.findChildViewById(rootView, id);
            if (ccp == null) {
                break missingId;
            }

            id = R.id.editText_carrierNumber;
            EditText editTextCarrierNumber = ViewBindings.findChildViewById(rootView, id);
            if (editTextCarrierNumber == null) {
                break missingId;
            }

            id = R.id.finger_print_button;
            ImageView fingerPrintButton = ViewBindings.findChildViewById(rootView, id);
            if (fingerPrintButton == null) {
                break missingId;
            }

            id = R.id.input_barrier;
            Barrier inputBarrier = ViewBindings.findChildViewById(rootView, id);
            if (inputBarrier == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // The root is cast rather than searched for. A root that is not a MotionLayout throws
            // ClassCastException here, after the first six lookups have already succeeded.
            MotionLayout motion = (MotionLayout) rootView;

            id = R.id.new_mobile_button;
            Button newMobileButton = ViewBindings.findChildViewById(rootView, id);
            if (newMobileButton == null) {
                break missingId;
            }

            id = R.id.no_verify_code_button;
            Button noVerifyCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (noVerifyCodeButton == null) {
                break missingId;
            }

            id = R.id.password_forgotten_button;
            Button passwordForgottenButton = ViewBindings.findChildViewById(rootView, id);
            if (passwordForgottenButton == null) {
                break missingId;
            }

            id = R.id.password_input;
            TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.password_input_layout;
            TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordInputLayout == null) {
                break missingId;
            }

            id = R.id.password_layout;
            ConstraintLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.phoneLayout;
            ConstraintLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = R.id.verify_input;
            TextInputEditText verifyInput = ViewBindings.findChildViewById(rootView, id);
            if (verifyInput == null) {
                break missingId;
            }

            id = R.id.verify_input_layout;
            TextInputLayout verifyInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (verifyInputLayout == null) {
                break missingId;
            }

            id = R.id.verify_layout;
            ConstraintLayout verifyLayout = ViewBindings.findChildViewById(rootView, id);
            if (verifyLayout == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups returned non-null, which is what lets every
            // public field be declared @NonNull.
            return new FragmentLoginMobileBinding((MotionLayout) rootView, actionButton, ccp, editTextCarrierNumber,
                    fingerPrintButton, inputBarrier, loading, motion, newMobileButton, noVerifyCodeButton,
                    passwordForgottenButton, passwordInput, passwordInputLayout, passwordLayout, phoneLayout,
                    verifyInput, verifyInputLayout, verifyLayout);
        }
        // getResourceName turns the numeric ID into its full name. For example, if action_button
        // is found but ccp is not, id is R.id.ccp and the message ends with a name of the form
        // package:id/ccp.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

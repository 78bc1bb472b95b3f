/*
 * Connects the fragment_ska_choose_kids layout to typed fields. The `inflate` methods build the
 * view tree and pass it to `bind`, which looks up ten child views by id, including a Spinner, a
 * RecyclerView, a button, an EmptyResultView and a nested ConstraintLayout. `bind` then gives
 * them, with the root, to the private constructor. A missing view stops binding with a
 * NullPointerException that names the first absent id. The root ConstraintLayout is kept both as
 * the private `rootView` behind `getRoot` and as the public `root` field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentSkaChooseKidsBinding implements ViewBinding {
    /**
     * Returned by `getRoot`; it is the same object as `root`.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView16;

    /**
     * The root view itself, cast in `bind`, not a child found by id.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Button skaChooseKidsChosenButton;

    @NonNull
    public final Spinner skaChooseKidsDepSpinner;

    /**
     * Typed as plain `View`, so only `View` methods apply without a cast.
     */
    @NonNull
    public final View skaChooseKidsDividerView;

    @NonNull
    public final EmptyResultView skaChooseKidsEmptyView;

    /**
     * A ConstraintLayout nested under the root, distinct from `root`.
     */
    @NonNull
    public final ConstraintLayout skaChooseKidsFilterLay;

    @NonNull
    public final RecyclerView skaChooseKidsRecyclerView;

    @NonNull
    public final TextView skaChooseKidsSelectText;

    @NonNull
    public final ImageView skaChooseKidsUserImage;

    @NonNull
    public final TextView skaChooseKidsUserName;

    /**
     * Private, so instances exist only after `bind` has null-checked all ten children; the fields
     * are stored here unchecked.
     */
    private FragmentSkaChooseKidsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView16, @NonNull ConstraintLayout root,
            @NonNull Button skaChooseKidsChosenButton, @NonNull Spinner skaChooseKidsDepSpinner,
            @NonNull View skaChooseKidsDividerView,
            @NonNull EmptyResultView skaChooseKidsEmptyView,
            @NonNull ConstraintLayout skaChooseKidsFilterLay,
            @NonNull RecyclerView skaChooseKidsRecyclerView,
            @NonNull TextView skaChooseKidsSelectText, @NonNull ImageView skaChooseKidsUserImage,
            @NonNull TextView skaChooseKidsUserName) {
        this.rootView = rootView;
        this.imageView16 = imageView16;
        this.root = root;
        this.skaChooseKidsChosenButton = skaChooseKidsChosenButton;
        this.skaChooseKidsDepSpinner = skaChooseKidsDepSpinner;
        this.skaChooseKidsDividerView = skaChooseKidsDividerView;
        this.skaChooseKidsEmptyView = skaChooseKidsEmptyView;
        this.skaChooseKidsFilterLay = skaChooseKidsFilterLay;
        this.skaChooseKidsRecyclerView = skaChooseKidsRecyclerView;
        this.skaChooseKidsSelectText = skaChooseKidsSelectText;
        this.skaChooseKidsUserImage = skaChooseKidsUserImage;
        this.skaChooseKidsUserName = skaChooseKidsUserName;
    }

    /**
     * Narrows the `View` return type of `ViewBinding.getRoot` to `ConstraintLayout`.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSkaChooseKidsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes are not applied and the view is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSkaChooseKidsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false. `parent` lets the inflater pick layout params, and attaching is
        // done separately below.
        View root = inflater.inflate(R.layout.fragment_ska_choose_kids, parent, false);
        if (attachToParent) {
            // `parent` must be non-null when `attachToParent` is true, since `addView` is called
            // on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSkaChooseKidsBinding bind(@NonNull View rootView) {
        // The first missing child breaks out with its id for the error message.
        int id;
        // The block either returns the binding or breaks out, so the code after it runs only for a
        // missing view, with `id` holding that view's id.
        missingId: {
            // This lookup runs before the root cast. A missing `imageView16` is therefore reported
            // as a missing view even when the root is not a ConstraintLayout.
            id = R.id.imageView16;
            ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
            if (imageView16 == null) {
                break missingId;
            }

            // Once `imageView16` is found, a root that is not a ConstraintLayout fails here with
            // ClassCastException.
            ConstraintLayout root = (ConstraintLayout) rootView;

            // The remaining lookups run in declaration order. If both the spinner and the user
            // name are absent, for example, the message names ska_choose_kids_dep_spinner.
            id = R.id.ska_choose_kids_chosen_button;
            Button skaChooseKidsChosenButton = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseKidsChosenButton == null) {
                break missingId;
            }

            id = R.id.ska_choose_kids_dep_spinner;
            Spinner skaChooseKidsDepSpinner = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseKidsDepSpinner == null) {
                break missingId;
            }

            // Looked up as plain `View`, so any view type with this id is accepted.
            id = R.id.ska_choose_kids_divider_view;
            View skaChooseKidsDividerView = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseKidsDividerView == null) {
                break missingId;
            }

            // Like every lookup here, null means the id was not found under `rootView`, and the
            // break reports this id.
            id = R.id.ska_choose_kids_empty_view;
            EmptyResultView skaChooseKidsEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseKidsEmptyView == null) {
                break missingId;
            }

            id = R.id.ska_choose_kids_filter_lay;
            ConstraintLayout skaChooseKidsFilterLay = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseKidsFilterLay == null) {
                break missingId;
            }

            id = R.id.ska_choose_kids_recycler_view;
            RecyclerView skaChooseKidsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseKidsRecyclerView == null) {
                break missingId;
            }

            id = R.id.ska_choose_kids_select_text;
            TextView skaChooseKidsSelectText = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseKidsSelectText == null) {
                break missingId;
            }

            id = R.id.ska_choose_kids_user_image;
            ImageView skaChooseKidsUserImage = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseKidsUserImage == null) {
                break missingId;
            }

            id = R.id.ska_choose_kids_user_name;
            TextView skaChooseKidsUserName = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseKidsUserName == null) {
                break missingId;
            }

            // `rootView` is cast again for the first argument, so it and `root` are one object.
            return new FragmentSkaChooseKidsBinding((ConstraintLayout) rootView, imageView16, root,
                    skaChooseKidsChosenButton, skaChooseKidsDepSpinner, skaChooseKidsDividerView,
                    skaChooseKidsEmptyView, skaChooseKidsFilterLay, skaChooseKidsRecyclerView,
                    skaChooseKidsSelectText, skaChooseKidsUserImage, skaChooseKidsUserName);
        }
        // `getResourceName` yields the package:type/entry form, e.g. "Missing required view with
        // ID: <package>:id/ska_choose_kids_user_image" when that image is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding with absent views is ever returned; callers get either all ten children or
        // this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

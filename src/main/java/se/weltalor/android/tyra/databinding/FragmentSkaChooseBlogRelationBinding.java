/*
 * Connects the fragment_ska_choose_blog_relation layout to typed fields. The `inflate` methods
 * build the view tree and pass it to `bind`. `bind` looks up seventeen child views by id, among
 * them a RecyclerView, two progress bars, a button, an EmptyResultView and a nested
 * ConstraintLayout, and then gives them to the private constructor. If any lookup returns null, no
 * binding is built and a NullPointerException names the first missing id. The root
 * ConstraintLayout is stored both as the private `rootView` used by `getRoot` and as the public
 * `root` field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentSkaChooseBlogRelationBinding implements ViewBinding {
    /**
     * Returned by `getRoot`; it is the same object as the public `root` field, since `bind` fills
     * both from the one root view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView13;

    @NonNull
    public final ImageView imageView14;

    @NonNull
    public final LinearLayout linear;

    /**
     * Not looked up by id: it is the root view itself, cast in `bind`.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView skaChooseBlogDepCount;

    @NonNull
    public final TextView skaChooseBlogDepLabel;

    /**
     * Typed as plain `View`, so only `View` methods are available on it without a cast; the same
     * holds for `uploadRecyclerBottomDivider`.
     */
    @NonNull
    public final View skaChooseBlogFilterDividerView;

    /**
     * This field and `skaChooseBlogRelationLoadMoreRelProgWheel` are two distinct ProgressBars
     * with separate ids; keep them apart when toggling visibility.
     */
    @NonNull
    public final ProgressBar skaChooseBlogProgWheel;

    @NonNull
    public final EmptyResultView skaChooseBlogRelEmpty;

    @NonNull
    public final Button skaChooseBlogRelationChosenButton;

    /**
     * A ConstraintLayout nested inside the root; it is a separate object from `root`.
     */
    @NonNull
    public final ConstraintLayout skaChooseBlogRelationFilterLay;

    @NonNull
    public final TextView skaChooseBlogRelationFrom;

    @NonNull
    public final ProgressBar skaChooseBlogRelationLoadMoreRelProgWheel;

    @NonNull
    public final RecyclerView skaChooseBlogRelationRecyclerView;

    @NonNull
    public final TextView skaChooseBlogRelationTo;

    @NonNull
    public final ImageView skaChoosePortfolioRelationSliderIcon;

    @NonNull
    public final TextView textView10;

    @NonNull
    public final View uploadRecyclerBottomDivider;

    /**
     * Private, so instances come only from `bind`, which has already null-checked all seventeen
     * children. The constructor stores them without further checks.
     */
    private FragmentSkaChooseBlogRelationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView13, @NonNull ImageView imageView14,
            @NonNull LinearLayout linear, @NonNull ConstraintLayout root,
            @NonNull TextView skaChooseBlogDepCount, @NonNull TextView skaChooseBlogDepLabel,
            @NonNull View skaChooseBlogFilterDividerView, @NonNull ProgressBar skaChooseBlogProgWheel,
            @NonNull EmptyResultView skaChooseBlogRelEmpty,
            @NonNull Button skaChooseBlogRelationChosenButton,
            @NonNull ConstraintLayout skaChooseBlogRelationFilterLay,
            @NonNull TextView skaChooseBlogRelationFrom,
            @NonNull ProgressBar skaChooseBlogRelationLoadMoreRelProgWheel,
            @NonNull RecyclerView skaChooseBlogRelationRecyclerView,
            @NonNull TextView skaChooseBlogRelationTo,
            @NonNull ImageView skaChoosePortfolioRelationSliderIcon, @NonNull TextView textView10,
            @NonNull View uploadRecyclerBottomDivider) {
        this.rootView = rootView;
        this.imageView13 = imageView13;
        this.imageView14 = imageView14;
        this.linear = linear;
        this.root = root;
        this.skaChooseBlogDepCount = skaChooseBlogDepCount;
        this.skaChooseBlogDepLabel = skaChooseBlogDepLabel;
        this.skaChooseBlogFilterDividerView = skaChooseBlogFilterDividerView;
        this.skaChooseBlogProgWheel = skaChooseBlogProgWheel;
        this.skaChooseBlogRelEmpty = skaChooseBlogRelEmpty;
        this.skaChooseBlogRelationChosenButton = skaChooseBlogRelationChosenButton;
        this.skaChooseBlogRelationFilterLay = skaChooseBlogRelationFilterLay;
        this.skaChooseBlogRelationFrom = skaChooseBlogRelationFrom;
        this.skaChooseBlogRelationLoadMoreRelProgWheel = skaChooseBlogRelationLoadMoreRelProgWheel;
        this.skaChooseBlogRelationRecyclerView = skaChooseBlogRelationRecyclerView;
        this.skaChooseBlogRelationTo = skaChooseBlogRelationTo;
        this.skaChoosePortfolioRelationSliderIcon = skaChoosePortfolioRelationSliderIcon;
        this.textView10 = textView10;
        this.uploadRecyclerBottomDivider = uploadRecyclerBottomDivider;
    }

    /**
     * Narrows the `View` return type of `ViewBinding.getRoot` to `ConstraintLayout` for callers.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_* attributes are not applied against any
     * container and the view stays detached.
     */
    @NonNull
    public static FragmentSkaChooseBlogRelationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSkaChooseBlogRelationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false. Passing `parent` still lets the inflater build
        // layout params for it, while attaching is left to the explicit `addView` below.
        View root = inflater.inflate(R.layout.fragment_ska_choose_blog_relation, parent, false);
        if (attachToParent) {
            // When `attachToParent` is true, `parent` must be non-null, since `addView` is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSkaChooseBlogRelationBinding bind(@NonNull View rootView) {
        // The first missing child breaks out with its id for the error message.
        int id;
        // The block either returns the binding or breaks, so the code after it runs only when a
        // view is missing, with `id` set to that view's id.
        missingId: {
            // The lookups run in declaration order, so the reported id is the earliest one
            // missing. For example, if `imageView14` and `textView10` are both absent, the message
            // names imageView14.
            id = R.id.imageView13;
            ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
            if (imageView13 == null) {
                break missingId;
            }

            id = R.id.imageView14;
            ImageView imageView14 = ViewBindings.findChildViewById(rootView, id);
            if (imageView14 == null) {
                break missingId;
            }

            id = R.id.linear;
            LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
            if (linear == null) {
                break missingId;
            }

            // The cast comes after the first three lookups. If `imageView13` is missing, the
            // missing-view error is thrown before the root's type is checked. With those three
            // present, a root that is not a ConstraintLayout fails here with ClassCastException.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.ska_choose_blog_dep_count;
            TextView skaChooseBlogDepCount = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseBlogDepCount == null) {
                break missingId;
            }

            id = R.id.ska_choose_blog_dep_label;
            TextView skaChooseBlogDepLabel = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseBlogDepLabel == null) {
                break missingId;
            }

            // Looked up as plain `View`, so any view type with this id is accepted; the typed
            // lookups around it require the matching class.
            id = R.id.ska_choose_blog_filter_divider_view;
            View skaChooseBlogFilterDividerView = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseBlogFilterDividerView == null) {
                break missingId;
            }

            id = R.id.ska_choose_blog_prog_wheel;
            ProgressBar skaChooseBlogProgWheel = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseBlogProgWheel == null) {
                break missingId;
            }

            id = R.id.ska_choose_blog_rel_empty;
            EmptyResultView skaChooseBlogRelEmpty = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseBlogRelEmpty == null) {
                break missingId;
            }

            // Like every lookup here, a null result means the id was not found under `rootView`,
            // and the break reports this id.
            id = R.id.ska_choose_blog_relation_chosen_button;
            Button skaChooseBlogRelationChosenButton = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseBlogRelationChosenButton == null) {
                break missingId;
            }

            id = R.id.ska_choose_blog_relation_filter_lay;
            ConstraintLayout skaChooseBlogRelationFilterLay = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseBlogRelationFilterLay == null) {
                break missingId;
            }

            id = R.id.ska_choose_blog_relation_from;
            TextView skaChooseBlogRelationFrom = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseBlogRelationFrom == null) {
                break missingId;
            }

            // Kept as a separate lookup from `ska_choose_blog_prog_wheel`; both must exist or
            // binding fails.
            id = R.id.ska_choose_blog_relation_load_more_rel_prog_wheel;
            ProgressBar skaChooseBlogRelationLoadMoreRelProgWheel = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseBlogRelationLoadMoreRelProgWheel == null) {
                break missingId;
            }

            id = R.id.ska_choose_blog_relation_recycler_view;
            RecyclerView skaChooseBlogRelationRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseBlogRelationRecyclerView == null) {
                break missingId;
            }

            id = R.id.ska_choose_blog_relation_to;
            TextView skaChooseBlogRelationTo = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseBlogRelationTo == null) {
                break missingId;
            }

            id = R.id.ska_choose_portfolio_relation_slider_icon;
            ImageView skaChoosePortfolioRelationSliderIcon = ViewBindings.findChildViewById(rootView, id);
            if (skaChoosePortfolioRelationSliderIcon == null) {
                break missingId;
            }

            id = R.id.textView10;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            id = R.id.upload_recycler_bottom_divider;
            View uploadRecyclerBottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (uploadRecyclerBottomDivider == null) {
                break missingId;
            }

            // `rootView` is cast again for the first argument, which makes it the same object as
            // the `root` local passed fifth.
            return new FragmentSkaChooseBlogRelationBinding((ConstraintLayout) rootView, imageView13,
                    imageView14, linear, root, skaChooseBlogDepCount, skaChooseBlogDepLabel,
                    skaChooseBlogFilterDividerView, skaChooseBlogProgWheel, skaChooseBlogRelEmpty,
                    skaChooseBlogRelationChosenButton, skaChooseBlogRelationFilterLay,
                    skaChooseBlogRelationFrom, skaChooseBlogRelationLoadMoreRelProgWheel,
                    skaChooseBlogRelationRecyclerView, skaChooseBlogRelationTo,
                    skaChoosePortfolioRelationSliderIcon, textView10, uploadRecyclerBottomDivider);
        }
        // `getResourceName` gives the package:type/entry form. A missing recycler view, for
        // example, yields "Missing required view with ID:
        // <package>:id/ska_choose_blog_relation_recycler_view".
        String missingId = rootView.getResources().getResourceName(id);
        // Binding fails as a whole; callers never receive a binding with some of the seventeen
        // views absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

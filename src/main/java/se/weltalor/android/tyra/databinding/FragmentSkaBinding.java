/*
 * Connects the fragment_ska layout to typed fields. The `inflate` methods build the view tree from
 * that layout and pass it to `bind`. `bind` looks up three card views and three text views by id
 * and gives them, with the root, to the private constructor. Because the fields are final and set
 * only there, a binding object exists only when every view was found; otherwise `bind` throws,
 * naming the first missing id. The root ConstraintLayout is held twice, as `rootView` behind
 * `getRoot` and as the public `root` field, and both point to the same object.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class FragmentSkaBinding implements ViewBinding {
    /**
     * Backs `getRoot`; it is private so callers reach the root through the `ViewBinding` contract
     * or through the public `root` field, which is the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not a separate child view: `bind` fills it from the root itself, so `binding.root ==
     * binding.getRoot()`.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView skaMainOperatingsPlanningText;

    @NonNull
    public final MaterialCardView skaMainOperationsPlanningButton;

    @NonNull
    public final MaterialCardView skaMainProjectPlanningButton;

    @NonNull
    public final TextView skaMainProjectPlanningText;

    @NonNull
    public final MaterialCardView skaMainReflectionsButton;

    @NonNull
    public final TextView skaMainReflectionsText;

    private FragmentSkaBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout root,
            @NonNull TextView skaMainOperatingsPlanningText,
            @NonNull MaterialCardView skaMainOperationsPlanningButton,
            @NonNull MaterialCardView skaMainProjectPlanningButton,
            @NonNull TextView skaMainProjectPlanningText,
            @NonNull MaterialCardView skaMainReflectionsButton,
            @NonNull TextView skaMainReflectionsText) {
        this.rootView = rootView;
        this.root = root;
        this.skaMainOperatingsPlanningText = skaMainOperatingsPlanningText;
        this.skaMainOperationsPlanningButton = skaMainOperationsPlanningButton;
        this.skaMainProjectPlanningButton = skaMainProjectPlanningButton;
        this.skaMainProjectPlanningText = skaMainProjectPlanningText;
        this.skaMainReflectionsButton = skaMainReflectionsButton;
        this.skaMainReflectionsText = skaMainReflectionsText;
    }

    /**
     * Narrows the `View` return type of `ViewBinding.getRoot` to `ConstraintLayout`, so callers
     * can use layout methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_* attributes from the XML are not resolved
     * against any container and the view is not attached.
     */
    @NonNull
    public static FragmentSkaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSkaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false. The parent is passed only so the root gets
        // layout params that suit it, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_ska, parent, false);
        if (attachToParent) {
            // When `attachToParent` is true, `parent` must be non-null, because `addView` is
            // called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSkaBinding bind(@NonNull View rootView) {
        // The first missing child breaks out with its id for the error message.
        int id;
        // The block never finishes normally: it either returns the binding or breaks out. The two
        // lines after it therefore run only for a missing view, with `id` still holding that
        // view's id.
        missingId: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
            // ClassCastException instead of the missing-view message.
            ConstraintLayout root = (ConstraintLayout) rootView;

            // The lookups run in this order, so the reported id is the earliest one missing. For
            // example, if both the operations planning button and the reflections text are absent,
            // the message names ska_main_operations_planning_button.
            id = R.id.ska_main_operatings_planning_text;
            TextView skaMainOperatingsPlanningText = ViewBindings.findChildViewById(rootView, id);
            if (skaMainOperatingsPlanningText == null) {
                break missingId;
            }

            id = R.id.ska_main_operations_planning_button;
            MaterialCardView skaMainOperationsPlanningButton = ViewBindings.findChildViewById(rootView, id);
            if (skaMainOperationsPlanningButton == null) {
                break missingId;
            }

            id = R.id.ska_main_project_planning_button;
            MaterialCardView skaMainProjectPlanningButton = ViewBindings.findChildViewById(rootView, id);
            if (skaMainProjectPlanningButton == null) {
                break missingId;
            }

            id = R.id.ska_main_project_planning_text;
            TextView skaMainProjectPlanningText = ViewBindings.findChildViewById(rootView, id);
            if (skaMainProjectPlanningText == null) {
                break missingId;
            }

            id = R.id.ska_main_reflections_button;
            MaterialCardView skaMainReflectionsButton = ViewBindings.findChildViewById(rootView, id);
            if (skaMainReflectionsButton == null) {
                break missingId;
            }

            id = R.id.ska_main_reflections_text;
            TextView skaMainReflectionsText = ViewBindings.findChildViewById(rootView, id);
            if (skaMainReflectionsText == null) {
                break missingId;
            }

            // `rootView` is cast again for the constructor's first argument, so `rootView` and
            // `root` end up as the same object.
            return new FragmentSkaBinding((ConstraintLayout) rootView, root,
                    skaMainOperatingsPlanningText, skaMainOperationsPlanningButton,
                    skaMainProjectPlanningButton, skaMainProjectPlanningText,
                    skaMainReflectionsButton, skaMainReflectionsText);
        }
        // `getResourceName` returns the full package:type/entry form, so a missing reflections
        // text gives "Missing required view with ID: <package>:id/ska_main_reflections_text".
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is a hard failure; no binding with some views absent is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

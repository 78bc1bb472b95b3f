/*
 * Connects the fragment_ska_choose_document_relation layout to typed fields. `inflate` builds the
 * view tree and passes it to `bind`, which looks up an EmptyResultView, a button and a
 * RecyclerView by id before calling the private constructor. If any of the three is missing,
 * `bind` throws a NullPointerException naming that id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentSkaChooseDocumentRelationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Despite its name, this is the root view cast to ConstraintLayout, the same object `getRoot`
     * returns.
     */
    @NonNull
    public final ConstraintLayout frameLayout;

    @NonNull
    public final EmptyResultView skaChooseConnectionsEmpty;

    @NonNull
    public final Button skaChooseDocumentRelationChosenButton;

    @NonNull
    public final RecyclerView skaChooseDocumentRelationRecyclerView;

    /**
     * Private, so instances come only from `bind` after all three children were found.
     */
    private FragmentSkaChooseDocumentRelationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout frameLayout,
            @NonNull EmptyResultView skaChooseConnectionsEmpty,
            @NonNull Button skaChooseDocumentRelationChosenButton,
            @NonNull RecyclerView skaChooseDocumentRelationRecyclerView) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.skaChooseConnectionsEmpty = skaChooseConnectionsEmpty;
        this.skaChooseDocumentRelationChosenButton = skaChooseDocumentRelationChosenButton;
        this.skaChooseDocumentRelationRecyclerView = skaChooseDocumentRelationRecyclerView;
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
    public static FragmentSkaChooseDocumentRelationBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_* attributes are not resolved and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSkaChooseDocumentRelationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here. `parent` only informs the layout params, and attaching
        // happens by hand below.
        View root = inflater.inflate(R.layout.fragment_ska_choose_document_relation, parent, false);
        if (attachToParent) {
            // Requires a non-null `parent` whenever `attachToParent` is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSkaChooseDocumentRelationBinding bind(@NonNull View rootView) {
        // The first missing child breaks out with its id for the error message.
        int id;
        // The block returns on success or breaks; the lines after it run only for a missing view,
        // with `id` naming it.
        missingId: {
            // The cast is the first step, so a root of the wrong type fails with
            // ClassCastException before any lookup.
            ConstraintLayout frameLayout = (ConstraintLayout) rootView;

            // Checked first, so if both this view and the recycler view are absent, the error
            // names ska_choose_connections_empty.
            id = R.id.ska_choose_connections_empty;
            EmptyResultView skaChooseConnectionsEmpty = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseConnectionsEmpty == null) {
                break missingId;
            }

            id = R.id.ska_choose_document_relation_chosen_button;
            Button skaChooseDocumentRelationChosenButton = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseDocumentRelationChosenButton == null) {
                break missingId;
            }

            id = R.id.ska_choose_document_relation_recycler_view;
            RecyclerView skaChooseDocumentRelationRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (skaChooseDocumentRelationRecyclerView == null) {
                break missingId;
            }

            // The root is cast again here, so the `rootView` and `frameLayout` fields share one
            // object.
            return new FragmentSkaChooseDocumentRelationBinding((ConstraintLayout) rootView,
                    frameLayout, skaChooseConnectionsEmpty, skaChooseDocumentRelationChosenButton,
                    skaChooseDocumentRelationRecyclerView);
        }
        // Turns the numeric id into its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

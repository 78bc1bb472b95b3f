/*
 * Binds the recycler_item_comments_others layout, whose root is a CardView holding an author image
 * and name, a date, a menu button and a message text. The inflate overloads create the card and
 * pass it to bind. bind looks up the five required children under the card, throws naming the
 * first one missing, and otherwise returns a binding with every field set.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * Each instance wraps one inflated card; its final fields always point at the views of that card
 * only.
 */
public final class RecyclerItemCommentsOthersBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView authorImage;

    @NonNull
    public final TextView authorName;

    @NonNull
    public final TextView dateOthers;

    @NonNull
    public final ImageView menuButton;

    @NonNull
    public final TextView message;

    private RecyclerItemCommentsOthersBinding(@NonNull CardView rootView,
                                              @NonNull ImageView authorImage,
                                              @NonNull TextView authorName,
                                              @NonNull TextView dateOthers,
                                              @NonNull ImageView menuButton,
                                              @NonNull TextView message) {
        this.rootView = rootView;
        this.authorImage = authorImage;
        this.authorName = authorName;
        this.dateOthers = dateOthers;
        this.menuButton = menuButton;
        this.message = message;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerItemCommentsOthersBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the card gets no LayoutParams from a container and stays
        // detached until the caller adds getRoot() somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since it is dereferenced for addView;
     * with false, parent is only used to build LayoutParams.
     */
    @NonNull
    public static RecyclerItemCommentsOthersBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // attach false keeps root pointing at the CardView itself; the attaching form of inflate
        // would return parent, and the CardView cast in bind would then act on the wrong view.
        View root = inflater.inflate(R.layout.recycler_item_comments_others, parent, false);
        // Adding the view only after inflation lets one code path produce both attached and
        // detached cards while always binding the card root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerItemCommentsOthersBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.authorImage;
            ImageView authorImage = ViewBindings.findChildViewById(rootView, id);
            if (authorImage == null) {
                break missingId;
            }

            id = R.id.authorName;
            TextView authorName = ViewBindings.findChildViewById(rootView, id);
            if (authorName == null) {
                break missingId;
            }

            // This layout uses the id date_others, whereas the matching user layout uses date;
            // code that treats both layouts alike must use the field of the right binding.
            id = R.id.date_others;
            TextView dateOthers = ViewBindings.findChildViewById(rootView, id);
            if (dateOthers == null) {
                break missingId;
            }

            id = R.id.menuButton;
            ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            // The cast requires the root passed to bind to be a CardView; any other root type
            // throws a ClassCastException even if all five children were found.
            return new RecyclerItemCommentsOthersBinding((CardView) rootView, authorImage,
                    authorName, dateOthers, menuButton, message);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name of the id that failed, so the missing view
        // can be traced back to the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the recycler_item_comments_user layout, whose root is a MaterialCardView with an author
 * image, author name, date, menu button and message text. The inflate overloads create the card
 * and pass it to bind, which finds the five children under the root. Any missing id ends the
 * lookups and throws naming that id; otherwise a binding with every field set is returned.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class RecyclerItemCommentsUserBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Bound from the id authorImage_me, not authorImage as in RecyclerItemCommentsOthersBinding;
     * the two layouts otherwise share the authorName, menuButton and message ids.
     */
    @NonNull
    public final ImageView authorImageMe;

    @NonNull
    public final TextView authorName;

    @NonNull
    public final TextView date;

    @NonNull
    public final ImageView menuButton;

    @NonNull
    public final TextView message;

    private RecyclerItemCommentsUserBinding(@NonNull MaterialCardView rootView,
                                            @NonNull ImageView authorImageMe,
                                            @NonNull TextView authorName,
                                            @NonNull TextView date,
                                            @NonNull ImageView menuButton,
                                            @NonNull TextView message) {
        this.rootView = rootView;
        this.authorImageMe = authorImageMe;
        this.authorName = authorName;
        this.date = date;
        this.menuButton = menuButton;
        this.message = message;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerItemCommentsUserBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the card gets no container-specific LayoutParams and is not attached;
        // the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerItemCommentsUserBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Inflating with attach false returns the MaterialCardView root rather than parent, which
        // the cast in bind depends on.
        View root = inflater.inflate(R.layout.recycler_item_comments_user, parent, false);
        // parent is dereferenced only on this branch, so a null parent is accepted as long as
        // attachToParent is false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerItemCommentsUserBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.authorImage_me;
            ImageView authorImageMe = ViewBindings.findChildViewById(rootView, id);
            if (authorImageMe == null) {
                break missingId;
            }

            id = R.id.authorName;
            TextView authorName = ViewBindings.findChildViewById(rootView, id);
            if (authorName == null) {
                break missingId;
            }

            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            // menuButton and the other shared ids are searched among this card's descendants only,
            // so identically named views in other cards do not interfere.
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

            // The cast requires the tree's root to be a MaterialCardView; a different root type
            // throws a ClassCastException after all five lookups have succeeded.
            return new RecyclerItemCommentsUserBinding((MaterialCardView) rootView, authorImageMe,
                    authorName, date, menuButton, message);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // id still holds the value set by the lookup that broke out of the block, so the message
        // names exactly that view's resource, for example the author image.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

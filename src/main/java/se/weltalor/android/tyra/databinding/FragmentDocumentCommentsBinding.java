/*
 * Holds typed references to the views of the fragment_document_comments layout: a ConstraintLayout
 * root, a card, a comments RecyclerView, a text field inside its TextInputLayout, and a title.
 * inflate creates the view tree and passes it to bind, and bind can also wrap a view that was
 * inflated elsewhere. The fields are final, so each holder stays tied to the one view tree it was
 * built from.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class FragmentDocumentCommentsBinding implements ViewBinding {
  /**
   * Returned by getRoot. The public root field below refers to this same view object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView commentsRecycler;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView title;

  private FragmentDocumentCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull RecyclerView commentsRecycler,
      @NonNull TextInputEditText input, @NonNull TextInputLayout inputLayout,
      @NonNull ConstraintLayout root, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.commentsRecycler = commentsRecycler;
    this.input = input;
    this.inputLayout = inputLayout;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the parent only supplies
    // layout params and attaching is done by hand below. Passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_document_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentCommentsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labelled block leaves id
    // on the first child that was not found. The checks run in alphabetical order. For example, if
    // cardView is found but commentsRecycler is not, the exception names commentsRecycler.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.commentsRecycler;
      RecyclerView commentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (commentsRecycler == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // This is not a lookup: root is the root view itself, cast with no null check. id is left
      // untouched, so a missing title is still reported under its own id. A root that is not a
      // ConstraintLayout fails here with ClassCastException before title is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentDocumentCommentsBinding((ConstraintLayout) rootView, cardView,
          commentsRecycler, input, inputLayout, root, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the dialog_blog_communication layout to typed fields. The inflate overloads
 * build the view tree and hand its root to bind. bind looks up each required child by ID and
 * throws, naming the first missing one, before any object is built. The root field is not looked
 * up: it is the root view itself, so it refers to the same object that getRoot returns.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import custom.BlogHeaderView;
import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class DialogBlogCommunicationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final RecyclerView commentsRecycler;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final BlogHeaderView headerView;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Same object as rootView; the layout's root element carries the ID root, so it is reachable
   * both here and through getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView title;

  private DialogBlogCommunicationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull RecyclerView commentsRecycler,
      @NonNull EmptyResultView emptyView, @NonNull BlogHeaderView headerView,
      @NonNull TextInputEditText input, @NonNull TextInputLayout inputLayout,
      @NonNull ConstraintLayout root, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.commentsRecycler = commentsRecycler;
    this.emptyView = emptyView;
    this.headerView = headerView;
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
  public static DialogBlogCommunicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it; inflating with
   * attach set to false keeps the returned root as the layout's own top view.
   */
  @NonNull
  public static DialogBlogCommunicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_blog_communication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBlogCommunicationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Same scheme as in the other bindings: id is set before each lookup, and a break jumps to the
    // throw that reports it.
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.commentsRecycler;
      RecyclerView commentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (commentsRecycler == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_view;
      BlogHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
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

      // Not a lookup, so id is left unchanged here; if rootView is not a ConstraintLayout, this
      // cast throws ClassCastException before title is checked, so a missing title is not reported
      // in that case.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Called only after every lookup returned a view.
      return new DialogBlogCommunicationBinding((ConstraintLayout) rootView, cardView,
          commentsRecycler, emptyView, headerView, input, inputLayout, root, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

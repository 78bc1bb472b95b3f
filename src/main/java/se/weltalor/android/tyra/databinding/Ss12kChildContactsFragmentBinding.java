/*
 * Binds a guardian contacts screen whose ConstraintLayout root holds a RecyclerView, an
 * EmptyResultView and a ProgressBar. The inflate overloads produce the root and pass it to bind,
 * which looks up those three children and takes fragmentContainer as the root itself, not as a
 * child. The holder is built only when all three lookups succeed. Otherwise bind throws, naming
 * the first missing id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class Ss12kChildContactsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contactsRecyclerView;

  /**
   * Refers to the same object as rootView, since bind assigns it from the root instead of
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout fragmentContainer;

  @NonNull
  public final EmptyResultView noContactImage;

  @NonNull
  public final ProgressBar progressBar;

  private Ss12kChildContactsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contactsRecyclerView, @NonNull ConstraintLayout fragmentContainer,
      @NonNull EmptyResultView noContactImage, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.contactsRecyclerView = contactsRecyclerView;
    this.fragmentContainer = fragmentContainer;
    this.noContactImage = noContactImage;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ss12kChildContactsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kChildContactsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below. The parent only shapes layout params, and
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.ss12k_child_contacts_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kChildContactsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contacts_recycler_view;
      RecyclerView contactsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contactsRecyclerView == null) {
        break missingId;
      }

      // The root itself is the fragment container, so no lookup is done and this step cannot fail.
      // id is left unchanged, and later failures still report their own ids.
      ConstraintLayout fragmentContainer = (ConstraintLayout) rootView;

      // Checked after contacts_recycler_view and before progress_bar. With several missing, the
      // earliest in that order is named.
      id = R.id.no_contact_image;
      EmptyResultView noContactImage = ViewBindings.findChildViewById(rootView, id);
      if (noContactImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and as fragmentContainer, so getRoot and
      // fragmentContainer return the same view.
      return new Ss12kChildContactsFragmentBinding((ConstraintLayout) rootView, contactsRecyclerView,
          fragmentContainer, noContactImage, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a root lacking only progress_bar passes the first two lookups and fails the
    // third, and the message ends with id/progress_bar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the add button, RecyclerView and EmptyResultView of the
 * fragment_ska_add_edit_pdf_card layout. The inflate methods build that layout and pass it to
 * bind. bind checks each id and throws with the resource name of the first one that is missing, so
 * a returned binding always holds all three views.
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

public final class FragmentSkaAddEditPdfCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button skaAddEditPdfCardAddButton;

  @NonNull
  public final RecyclerView skaAddEditPdfCardRecyclerView;

  @NonNull
  public final EmptyResultView skaAddEditPdfRelEmpty;

  private FragmentSkaAddEditPdfCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull Button skaAddEditPdfCardAddButton,
      @NonNull RecyclerView skaAddEditPdfCardRecyclerView,
      @NonNull EmptyResultView skaAddEditPdfRelEmpty) {
    this.rootView = rootView;
    this.root = root;
    this.skaAddEditPdfCardAddButton = skaAddEditPdfCardAddButton;
    this.skaAddEditPdfCardRecyclerView = skaAddEditPdfCardRecyclerView;
    this.skaAddEditPdfRelEmpty = skaAddEditPdfRelEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkaAddEditPdfCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only so the inflater can build layout parameters; the view is attached by
   * addView only when attachToParent is true, and a null parent then throws NullPointerException.
   */
  @NonNull
  public static FragmentSkaAddEditPdfCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ska_add_edit_pdf_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkaAddEditPdfCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes before every lookup. A root that is not a ConstraintLayout therefore throws
      // ClassCastException before any id is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.ska_add_edit_pdf_card_add_button;
      Button skaAddEditPdfCardAddButton = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditPdfCardAddButton == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_pdf_card_recycler_view;
      RecyclerView skaAddEditPdfCardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditPdfCardRecyclerView == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_pdf_rel_empty;
      EmptyResultView skaAddEditPdfRelEmpty = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditPdfRelEmpty == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; rootView and root end up as the same
      // object.
      return new FragmentSkaAddEditPdfCardBinding((ConstraintLayout) rootView, root,
          skaAddEditPdfCardAddButton, skaAddEditPdfCardRecyclerView, skaAddEditPdfRelEmpty);
    }
    // id still holds the id whose lookup failed, because each step stored it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

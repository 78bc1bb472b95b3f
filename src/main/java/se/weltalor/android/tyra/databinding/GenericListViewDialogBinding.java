/*
 * Binds the generic list dialog layout, whose root is a MaterialCardView, to its close button, its
 * empty-result view, its header text and its RecyclerView. inflate expands
 * R.layout.generic_list_view_dialog, adds it to a parent if asked, and passes the tree to bind.
 * bind resolves the four ids in alphabetical order and builds the binding only when all of them
 * are found. Otherwise it throws a NullPointerException naming the first id that was not found.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class GenericListViewDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton closeButton;

  /**
   * Typed as EmptyResultView; bind finds it by id alone, so a view of another class under
   * empty_label fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final EmptyResultView emptyLabel;

  @NonNull
  public final TextView header;

  @NonNull
  public final RecyclerView userList;

  private GenericListViewDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton closeButton, @NonNull EmptyResultView emptyLabel,
      @NonNull TextView header, @NonNull RecyclerView userList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.emptyLabel = emptyLabel;
    this.header = header;
    this.userList = userList;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericListViewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericListViewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false and attached by hand so the dialog root is returned; attachToParent true
    // needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.generic_list_view_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericListViewDialogBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.close_button;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.empty_label;
      EmptyResultView emptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.user_list;
      RecyclerView userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast requires the layout root to be a
      // MaterialCardView.
      return new GenericListViewDialogBinding((MaterialCardView) rootView, closeButton, emptyLabel, header,
          userList);
    }
    // If empty_label is absent, the message ends in id/empty_label, and header and user_list are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the EmptyResultView, ProgressWheel, add button and RecyclerView of the
 * fragment_ska_add_edit_relations layout. The inflate methods build the layout and hand the tree
 * to bind. bind casts the root first and then checks four ids in order. It returns a binding only
 * when all four are found, and otherwise throws naming the first missing id.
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
import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

/**
 * Fields are final and set once, so an instance stays tied to the one tree it was bound to.
 */
public final class FragmentSkaAddEditRelationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EmptyResultView skaAddEditConnectionsEmpty;

  @NonNull
  public final ProgressWheel skaAddEditConnectionsProgWheel;

  @NonNull
  public final Button skaAddEditRelationsAddButton;

  @NonNull
  public final RecyclerView skaAddEditRelationsRecyclerView;

  private FragmentSkaAddEditRelationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull EmptyResultView skaAddEditConnectionsEmpty,
      @NonNull ProgressWheel skaAddEditConnectionsProgWheel,
      @NonNull Button skaAddEditRelationsAddButton,
      @NonNull RecyclerView skaAddEditRelationsRecyclerView) {
    this.rootView = rootView;
    this.root = root;
    this.skaAddEditConnectionsEmpty = skaAddEditConnectionsEmpty;
    this.skaAddEditConnectionsProgWheel = skaAddEditConnectionsProgWheel;
    this.skaAddEditRelationsAddButton = skaAddEditRelationsAddButton;
    this.skaAddEditRelationsRecyclerView = skaAddEditRelationsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkaAddEditRelationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the view itself. The parent only shapes its layout parameters, and
   * addView attaches it afterwards when attachToParent is true, which throws NullPointerException
   * if the parent is null.
   */
  @NonNull
  public static FragmentSkaAddEditRelationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ska_add_edit_relations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkaAddEditRelationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // before any child id is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Storing each id before its lookup means that after a break, id identifies the view that
      // was not found.
      id = R.id.ska_add_edit_connections_empty;
      EmptyResultView skaAddEditConnectionsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditConnectionsEmpty == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_connections_prog_wheel;
      ProgressWheel skaAddEditConnectionsProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditConnectionsProgWheel == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_relations_add_button;
      Button skaAddEditRelationsAddButton = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditRelationsAddButton == null) {
        break missingId;
      }

      id = R.id.ska_add_edit_relations_recycler_view;
      RecyclerView skaAddEditRelationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skaAddEditRelationsRecyclerView == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded; rootView and root refer to the same object.
      return new FragmentSkaAddEditRelationsBinding((ConstraintLayout) rootView, root,
          skaAddEditConnectionsEmpty, skaAddEditConnectionsProgWheel, skaAddEditRelationsAddButton,
          skaAddEditRelationsRecyclerView);
    }
    // getResourceName turns the failed numeric id into its resource name, so the exception message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

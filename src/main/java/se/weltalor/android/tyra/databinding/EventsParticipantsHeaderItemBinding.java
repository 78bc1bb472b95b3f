/*
 * Binds the three children of a ConstraintLayout header row to typed fields. inflate inflates the
 * layout and hands its root to bind, which requires every child to be present and otherwise throws
 * with the missing view's resource name.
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

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class EventsParticipantsHeaderItemBinding implements ViewBinding {
  /**
   * Here the root is a ConstraintLayout, and bind's cast fails for a root of any other type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView departmentName;

  @NonNull
  public final MaterialButton selectAllButton;

  @NonNull
  public final TextView selectedCount;

  private EventsParticipantsHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView departmentName, @NonNull MaterialButton selectAllButton,
      @NonNull TextView selectedCount) {
    this.rootView = rootView;
    this.departmentName = departmentName;
    this.selectAllButton = selectAllButton;
    this.selectedCount = selectedCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsParticipantsHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and without layout parameters derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsParticipantsHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.events_participants_header_item, parent, false);
    // parent must be non-null here; attaching is kept out of inflate so bind receives the inflated
    // root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsParticipantsHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run department_name, select_all_button, selected_count; id always holds the one
    // being searched, so a break leaves it naming the first absent view.
    missingId: {
      id = R.id.department_name;
      TextView departmentName = ViewBindings.findChildViewById(rootView, id);
      if (departmentName == null) {
        break missingId;
      }

      id = R.id.select_all_button;
      MaterialButton selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      id = R.id.selected_count;
      TextView selectedCount = ViewBindings.findChildViewById(rootView, id);
      if (selectedCount == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null.
      return new EventsParticipantsHeaderItemBinding((ConstraintLayout) rootView, departmentName,
          selectAllButton, selectedCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

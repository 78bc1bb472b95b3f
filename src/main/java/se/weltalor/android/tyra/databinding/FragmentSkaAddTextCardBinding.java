/*
 * Gives typed access to the counter label, RichEditor and RichTextActions views of the
 * fragment_ska_add_text_card layout. The inflate methods build the layout and pass it to bind.
 * bind checks the three ids in order and casts the root last. It throws with the name of the first
 * missing id, so a returned binding holds all three views.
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

import custom.RichTextActions;

import jp.wasabeef.richeditor.RichEditor;

import se.weltalor.android.tyra.R;

public final class FragmentSkaAddTextCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView counterLabel;

  @NonNull
  public final RichEditor editor;

  @NonNull
  public final RichTextActions richTextActions;

  @NonNull
  public final ConstraintLayout root;

  private FragmentSkaAddTextCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView counterLabel, @NonNull RichEditor editor,
      @NonNull RichTextActions richTextActions, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.counterLabel = counterLabel;
    this.editor = editor;
    this.richTextActions = richTextActions;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkaAddTextCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the layout parameters; addView attaches the view when attachToParent is
   * true, and a null parent then throws NullPointerException.
   */
  @NonNull
  public static FragmentSkaAddTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ska_add_text_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkaAddTextCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so after a break the code following this block can
    // report which view was missing.
    missingId: {
      id = R.id.counter_label;
      TextView counterLabel = ViewBindings.findChildViewById(rootView, id);
      if (counterLabel == null) {
        break missingId;
      }

      id = R.id.editor;
      RichEditor editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.rich_text_actions;
      RichTextActions richTextActions = ViewBindings.findChildViewById(rootView, id);
      if (richTextActions == null) {
        break missingId;
      }

      // Cast after the three lookups, so a missing child view is reported before a root of the
      // wrong type raises ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentSkaAddTextCardBinding((ConstraintLayout) rootView, counterLabel, editor,
          richTextActions, root);
    }
    // Reached only through a break. The failed id is turned into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

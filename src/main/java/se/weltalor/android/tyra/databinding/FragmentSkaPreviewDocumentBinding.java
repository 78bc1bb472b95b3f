/*
 * Inflates a preview layout with a card, a header showing an icon and a name, a list, a progress
 * wheel and an empty-state view, and binds each child by id into a typed final field. inflate
 * passes the new top view to bind, which checks every child in order and either fills the private
 * constructor or throws naming the first missing id. All lookups are required, so each field of a
 * returned binding holds a view, and getRoot returns the top view, which is also the root field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import custom.EmptyResultView;
import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

/**
 * The private constructor means bind is the only way to obtain an instance, and its fields never
 * change after that.
 */
public final class FragmentSkaPreviewDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView materialCardView6;

  /**
   * Holds the same object as rootView, since bind passes the cast top view for both.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EmptyResultView skaPreviewEmpty;

  @NonNull
  public final ConstraintLayout skaPreviewHeaderConstLay;

  @NonNull
  public final ImageView skaPreviewIcon;

  @NonNull
  public final TextView skaPreviewName;

  @NonNull
  public final ProgressWheel skaPreviewProgWheel;

  @NonNull
  public final RecyclerView skaPreviewRecyclerView;

  private FragmentSkaPreviewDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView materialCardView6, @NonNull ConstraintLayout root,
      @NonNull EmptyResultView skaPreviewEmpty,
      @NonNull ConstraintLayout skaPreviewHeaderConstLay, @NonNull ImageView skaPreviewIcon,
      @NonNull TextView skaPreviewName, @NonNull ProgressWheel skaPreviewProgWheel,
      @NonNull RecyclerView skaPreviewRecyclerView) {
    this.rootView = rootView;
    this.materialCardView6 = materialCardView6;
    this.root = root;
    this.skaPreviewEmpty = skaPreviewEmpty;
    this.skaPreviewHeaderConstLay = skaPreviewHeaderConstLay;
    this.skaPreviewIcon = skaPreviewIcon;
    this.skaPreviewName = skaPreviewName;
    this.skaPreviewProgWheel = skaPreviewProgWheel;
    this.skaPreviewRecyclerView = skaPreviewRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkaPreviewDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the view is created detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSkaPreviewDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root for bind; a true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_ska_preview_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkaPreviewDocumentBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      // This lookup comes before the cast, so a missing card is reported even if the top view is
      // not a ConstraintLayout.
      id = R.id.materialCardView6;
      MaterialCardView materialCardView6 = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView6 == null) {
        break missingId;
      }

      // Throws ClassCastException when the top view has another class, once the card lookup has
      // passed.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.ska_preview_empty;
      EmptyResultView skaPreviewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (skaPreviewEmpty == null) {
        break missingId;
      }

      id = R.id.ska_preview_header_const_lay;
      ConstraintLayout skaPreviewHeaderConstLay = ViewBindings.findChildViewById(rootView, id);
      if (skaPreviewHeaderConstLay == null) {
        break missingId;
      }

      id = R.id.ska_preview_icon;
      ImageView skaPreviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (skaPreviewIcon == null) {
        break missingId;
      }

      id = R.id.ska_preview_name;
      TextView skaPreviewName = ViewBindings.findChildViewById(rootView, id);
      if (skaPreviewName == null) {
        break missingId;
      }

      id = R.id.ska_preview_prog_wheel;
      // A view with this id of another class makes the assignment throw ClassCastException, not
      // break to the error.
      ProgressWheel skaPreviewProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (skaPreviewProgWheel == null) {
        break missingId;
      }

      id = R.id.ska_preview_recycler_view;
      RecyclerView skaPreviewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skaPreviewRecyclerView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, with rootView given once as rootView
      // and again as root.
      return new FragmentSkaPreviewDocumentBinding((ConstraintLayout) rootView, materialCardView6,
          root, skaPreviewEmpty, skaPreviewHeaderConstLay, skaPreviewIcon, skaPreviewName,
          skaPreviewProgWheel, skaPreviewRecyclerView);
    }
    // id holds the first lookup that failed, for example
    // "se.weltalor.android.tyra:id/ska_preview_prog_wheel".
    String missingId = rootView.getResources().getResourceName(id);
    // Control comes here only through a break, because the block ends in a return, so id names the
    // failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

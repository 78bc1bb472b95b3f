/*
 * Binds the viewholder_translation_model layout, whose root is a ConstraintLayout, to eight typed
 * child views, among them a nested MaterialCardView. The inflate overloads inflate the layout
 * without attaching it, optionally add it to a parent, and then call bind. bind resolves the
 * children by id in a fixed order and passes them to the private constructor. If any child is
 * absent, it throws naming the first missing id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class ViewholderTranslationModelBinding implements ViewBinding {
  /**
   * Here the root is a ConstraintLayout, and the card is a separate child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final TextView explanationLabel;

  /**
   * A ConstraintLayout Barrier, which sits at the outermost edge of the views it references in the
   * layout.
   */
  @NonNull
  public final Barrier iconBarrier;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CheckBox selectedCheck;

  private ViewholderTranslationModelBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView card, @NonNull ImageView deleteIcon,
      @NonNull ImageView downloadIcon, @NonNull TextView explanationLabel,
      @NonNull Barrier iconBarrier, @NonNull TextView name, @NonNull ProgressBar progress,
      @NonNull CheckBox selectedCheck) {
    this.rootView = rootView;
    this.card = card;
    this.deleteIcon = deleteIcon;
    this.downloadIcon = downloadIcon;
    this.explanationLabel = explanationLabel;
    this.iconBarrier = iconBarrier;
    this.name = name;
    this.progress = progress;
    this.selectedCheck = selectedCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderTranslationModelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the new root is detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderTranslationModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToRoot false, inflate returns the
    // layout root rather than the parent, and addView below attaches it when asked, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_translation_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderTranslationModelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups go card, delete_icon, download_icon, explanation_label, icon_barrier, name,
    // progress, selected_check. A break at any step leaves id at that step's id.
    missingId: {
      id = R.id.card;
      // The lookup result takes the local's declared type, so a view of a different class under
      // this id throws ClassCastException.
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.explanation_label;
      TextView explanationLabel = ViewBindings.findChildViewById(rootView, id);
      if (explanationLabel == null) {
        break missingId;
      }

      id = R.id.icon_barrier;
      Barrier iconBarrier = ViewBindings.findChildViewById(rootView, id);
      if (iconBarrier == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.selected_check;
      CheckBox selectedCheck = ViewBindings.findChildViewById(rootView, id);
      if (selectedCheck == null) {
        break missingId;
      }

      // Built only after all eight lookups succeed. The cast requires the root to be a
      // ConstraintLayout.
      return new ViewholderTranslationModelBinding((ConstraintLayout) rootView, card, deleteIcon,
          downloadIcon, explanationLabel, iconBarrier, name, progress, selectedCheck);
    }
    // For example, a layout without the progress bar but with every earlier view gives a message
    // ending in id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

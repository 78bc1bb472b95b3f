/*
 * Binds the dialog_user_ask_about_translation layout, a ConstraintLayout with a title, an
 * explanation text, a dismiss Button and an open-settings MaterialButton. The inflate overloads
 * hand the inflated root to bind, which resolves the four children by id in order. If any is
 * missing, bind throws a NullPointerException naming it instead of returning a partial binding.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class DialogUserAskAboutTranslationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain Button while openSettingsButton is a MaterialButton; the field types follow the
   * views declared in the layout.
   */
  @NonNull
  public final Button dismissButton;

  @NonNull
  public final TextView explanation;

  @NonNull
  public final MaterialButton openSettingsButton;

  @NonNull
  public final TextView title;

  private DialogUserAskAboutTranslationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button dismissButton, @NonNull TextView explanation,
      @NonNull MaterialButton openSettingsButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.dismissButton = dismissButton;
    this.explanation = explanation;
    this.openSettingsButton = openSettingsButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserAskAboutTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserAskAboutTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the ConstraintLayout root, which bind casts;
    // attaching is handled separately below.
    View root = inflater.inflate(R.layout.dialog_user_ask_about_translation, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserAskAboutTranslationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its resource id left in `id`.
    int id;
    missingId: {
      id = R.id.dismiss_button;
      // The generic lookup casts at this assignment, so a view with this id of a non-Button type
      // throws ClassCastException rather than being skipped.
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.explanation;
      TextView explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.open_settings_button;
      MaterialButton openSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (openSettingsButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; the root cast assumes a ConstraintLayout
      // top element.
      return new DialogUserAskAboutTranslationBinding((ConstraintLayout) rootView, dismissButton,
          explanation, openSettingsButton, title);
    }
    // Example: if open_settings_button is missing, id holds R.id.open_settings_button at the
    // break, and its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

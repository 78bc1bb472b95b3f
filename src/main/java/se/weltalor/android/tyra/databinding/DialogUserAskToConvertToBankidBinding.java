/*
 * Wraps the dialog_user_ask_to_convert_to_bankid layout in a typed holder for its root and four
 * child views. Both inflate overloads end in bind, which resolves every required ID in a fixed
 * order and either builds the holder or throws, so a caller never gets a partial one. Fields are
 * final and set once, so the holder does not change after bind.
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

public final class DialogUserAskToConvertToBankidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton convertButton;

  @NonNull
  public final TextView explanation;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the single entry point and every field is known to be non-null before
   * construction.
   */
  private DialogUserAskToConvertToBankidBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton convertButton, @NonNull TextView explanation,
      @NonNull Button skipButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.convertButton = convertButton;
    this.explanation = explanation;
    this.skipButton = skipButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserAskToConvertToBankidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserAskToConvertToBankidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself, while a
    // non-null parent still supplies layout params. Attaching is then done by hand, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_user_ask_to_convert_to_bankid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserAskToConvertToBankidBinding bind(@NonNull View rootView) {
    // The first missing view breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.convert_button;
      // Example: with no convert_button in the layout, id is still R.id.convert_button at the
      // break, so the message names that ID.
      MaterialButton convertButton = ViewBindings.findChildViewById(rootView, id);
      if (convertButton == null) {
        break missingId;
      }

      id = R.id.explanation;
      TextView explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root element is not a ConstraintLayout.
      return new DialogUserAskToConvertToBankidBinding((ConstraintLayout) rootView, convertButton,
          explanation, skipButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

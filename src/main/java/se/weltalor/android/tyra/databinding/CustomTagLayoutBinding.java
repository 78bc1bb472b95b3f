/*
 * Binds custom_tag_layout, whose top view is a ConstraintLayout, to a MaterialCardView and a
 * TextView found by id, plus one more field for the layout itself. bind looks up the card and then
 * the text, and throws naming the first one missing. The layout field is not searched for but
 * taken from the root, so rootView and selectRecipientsButton1Layout always hold the same object.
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

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class CustomTagLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView selectRecipientsButton1Cv;

  /**
   * Same object as rootView, so this field and getRoot return the same view.
   */
  @NonNull
  public final ConstraintLayout selectRecipientsButton1Layout;

  @NonNull
  public final TextView selectRecipientsButton1Text;

  private CustomTagLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView selectRecipientsButton1Cv,
      @NonNull ConstraintLayout selectRecipientsButton1Layout,
      @NonNull TextView selectRecipientsButton1Text) {
    this.rootView = rootView;
    this.selectRecipientsButton1Cv = selectRecipientsButton1Cv;
    this.selectRecipientsButton1Layout = selectRecipientsButton1Layout;
    this.selectRecipientsButton1Text = selectRecipientsButton1Text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only shapes layout parameters. A true attachToParent
   * then adds the view to parent, which must be non-null.
   */
  @NonNull
  public static CustomTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTagLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.select_recipients_button_1_cv;
      MaterialCardView selectRecipientsButton1Cv = ViewBindings.findChildViewById(rootView, id);
      if (selectRecipientsButton1Cv == null) {
        break missingId;
      }

      // Taken from the root, because findChildViewById searches only below the given view and
      // would never match the root's own id. The cast throws ClassCastException for a root of
      // another type, before the text lookup runs.
      ConstraintLayout selectRecipientsButton1Layout = (ConstraintLayout) rootView;

      id = R.id.select_recipients_button_1_text;
      TextView selectRecipientsButton1Text = ViewBindings.findChildViewById(rootView, id);
      if (selectRecipientsButton1Text == null) {
        break missingId;
      }

      return new CustomTagLayoutBinding((ConstraintLayout) rootView, selectRecipientsButton1Cv,
          selectRecipientsButton1Layout, selectRecipientsButton1Text);
    }
    // Reached only through a break, with id holding the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_convert_to_bankid layout to typed fields: a back button, explanation and
 * header texts, and two material buttons. inflate builds the layout and passes its top view to
 * bind, which resolves each child by id in turn. bind either returns a binding with every view set
 * or throws a NullPointerException naming the first absent id. Unlike some layouts, this one has
 * no public root field, so getRoot is the only way to reach the top view.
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

public final class FragmentConvertToBankidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView convertExplanation;

  @NonNull
  public final TextView verifyNin;

  @NonNull
  public final TextView verifyNinHeader;

  @NonNull
  public final MaterialButton verifyOtherButton;

  @NonNull
  public final MaterialButton verifyThisButton;

  private FragmentConvertToBankidBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull TextView convertExplanation,
      @NonNull TextView verifyNin, @NonNull TextView verifyNinHeader,
      @NonNull MaterialButton verifyOtherButton, @NonNull MaterialButton verifyThisButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.convertExplanation = convertExplanation;
    this.verifyNin = verifyNin;
    this.verifyNinHeader = verifyNinHeader;
    this.verifyOtherButton = verifyOtherButton;
    this.verifyThisButton = verifyThisButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConvertToBankidBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the top view gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConvertToBankidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true the view is added by hand, and
    // parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_convert_to_bankid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConvertToBankidBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id in id before searching, so the break only needs to leave the block
    // and the code below can report the right name.
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.convert_explanation;
      TextView convertExplanation = ViewBindings.findChildViewById(rootView, id);
      if (convertExplanation == null) {
        break missingId;
      }

      id = R.id.verify_nin;
      TextView verifyNin = ViewBindings.findChildViewById(rootView, id);
      if (verifyNin == null) {
        break missingId;
      }

      id = R.id.verify_nin_header;
      TextView verifyNinHeader = ViewBindings.findChildViewById(rootView, id);
      if (verifyNinHeader == null) {
        break missingId;
      }

      id = R.id.verify_other_button;
      // The generic return is cast on assignment. A view with this id that is not a MaterialButton
      // throws ClassCastException rather than taking the missing-view path.
      MaterialButton verifyOtherButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyOtherButton == null) {
        break missingId;
      }

      id = R.id.verify_this_button;
      MaterialButton verifyThisButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyThisButton == null) {
        break missingId;
      }

      // The top view is cast inline, since it is kept only as rootView. A top view of another type
      // throws ClassCastException here.
      return new FragmentConvertToBankidBinding((ConstraintLayout) rootView, backButton,
          convertExplanation, verifyNin, verifyNinHeader, verifyOtherButton, verifyThisButton);
    }
    // Example: with back_button absent, the first check breaks with id equal to R.id.back_button,
    // and the other five lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

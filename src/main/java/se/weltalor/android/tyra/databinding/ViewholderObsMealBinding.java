/*
 * Gives typed access to the ten child views of the viewholder_obs_meal layout, so callers never
 * look them up by id themselves. A caller either inflates the layout through an inflate overload,
 * which passes the new root on to bind, or hands an already inflated root straight to bind. bind
 * checks every required id beneath the root, stops at the first one that is absent and throws with
 * its resource name, and otherwise builds an instance whose fields never change afterwards.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ViewholderObsMealBinding implements ViewBinding {
  /**
   * Root of the inflated layout; callers reach it only through getRoot, while each child view is a
   * public final field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView commentButton;

  @NonNull
  public final RadioButton dataGoodButton;

  @NonNull
  public final RadioButton dataLittleButton;

  @NonNull
  public final RadioButton dataNothingButton;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextView kidName;

  @NonNull
  public final RadioGroup mealDataGroup;

  @NonNull
  public final ImageView mealIcon;

  @NonNull
  public final TextView mealTypeLabel;

  @NonNull
  public final TextView timeIcon;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ViewholderObsMealBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView commentButton, @NonNull RadioButton dataGoodButton,
      @NonNull RadioButton dataLittleButton, @NonNull RadioButton dataNothingButton,
      @NonNull ImageView kidImage, @NonNull TextView kidName, @NonNull RadioGroup mealDataGroup,
      @NonNull ImageView mealIcon, @NonNull TextView mealTypeLabel, @NonNull TextView timeIcon) {
    this.rootView = rootView;
    this.commentButton = commentButton;
    this.dataGoodButton = dataGoodButton;
    this.dataLittleButton = dataLittleButton;
    this.dataNothingButton = dataNothingButton;
    this.kidImage = kidImage;
    this.kidName = kidName;
    this.mealDataGroup = mealDataGroup;
    this.mealIcon = mealIcon;
    this.mealTypeLabel = mealTypeLabel;
    this.timeIcon = timeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderObsMealBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams are built for the root, so layout_ attributes on the XML
    // root element are not applied until some container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderObsMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, because LayoutInflater would otherwise return the parent
    // rather than the layout root, and bind needs the root; the parent is still passed so the root
    // gets LayoutParams that suit it.
    View root = inflater.inflate(R.layout.viewholder_obs_meal, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderObsMealBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id it is about to look up, so breaking out on the first null leaves id
    // naming the missing view; lookups run in field order, so if both kidName and timeIcon were
    // absent the error would name kidName.
    missingId: {
      id = R.id.commentButton;
      // The generic result is cast to ImageView on assignment; a view with this id of another type
      // throws ClassCastException rather than breaking out.
      ImageView commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.dataGoodButton;
      RadioButton dataGoodButton = ViewBindings.findChildViewById(rootView, id);
      if (dataGoodButton == null) {
        break missingId;
      }

      id = R.id.dataLittleButton;
      RadioButton dataLittleButton = ViewBindings.findChildViewById(rootView, id);
      if (dataLittleButton == null) {
        break missingId;
      }

      id = R.id.dataNothingButton;
      RadioButton dataNothingButton = ViewBindings.findChildViewById(rootView, id);
      if (dataNothingButton == null) {
        break missingId;
      }

      id = R.id.kidImage;
      ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
      if (kidImage == null) {
        break missingId;
      }

      id = R.id.kidName;
      TextView kidName = ViewBindings.findChildViewById(rootView, id);
      if (kidName == null) {
        break missingId;
      }

      id = R.id.mealDataGroup;
      RadioGroup mealDataGroup = ViewBindings.findChildViewById(rootView, id);
      if (mealDataGroup == null) {
        break missingId;
      }

      id = R.id.mealIcon;
      ImageView mealIcon = ViewBindings.findChildViewById(rootView, id);
      if (mealIcon == null) {
        break missingId;
      }

      id = R.id.mealTypeLabel;
      TextView mealTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mealTypeLabel == null) {
        break missingId;
      }

      id = R.id.timeIcon;
      TextView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ViewholderObsMealBinding((ConstraintLayout) rootView, commentButton,
          dataGoodButton, dataLittleButton, dataNothingButton, kidImage, kidName, mealDataGroup,
          mealIcon, mealTypeLabel, timeIcon);
    }
    // getResourceName returns the package:type/entry form, so a missing timeIcon gives the message
    // Missing required view with ID: se.weltalor.android.tyra:id/timeIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

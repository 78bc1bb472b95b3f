/*
 * Wraps the root ConstraintLayout of the obs_viewholder_history layout: a date title plus four
 * parallel sections for bottle, food, potty and sleep, each with a ConstraintLayout container, a
 * LinearLayout sub-container, an icon and an edit icon. The inflate overloads inflate that layout
 * and pass its root to bind, while bind on its own serves a view inflated elsewhere. bind fetches
 * seventeen children by id in a fixed order and returns an instance only when all of them exist;
 * otherwise it throws naming the first absent id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * The four sections share one shape, but the food section's icon field is mealIcon rather than
 * foodIcon, which matters to any code that treats the sections alike.
 */
public final class ObsViewholderHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottleContainer;

  @NonNull
  public final ImageView bottleEditIcon;

  @NonNull
  public final ImageView bottleIcon;

  /**
   * This class adds no children to the sub-containers and sets no content on any view.
   */
  @NonNull
  public final LinearLayout bottleSubContainer;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final ConstraintLayout foodContainer;

  @NonNull
  public final ImageView foodEditIcon;

  @NonNull
  public final LinearLayout foodSubContainer;

  @NonNull
  public final ImageView mealIcon;

  @NonNull
  public final ConstraintLayout pottyContainer;

  @NonNull
  public final ImageView pottyEditIcon;

  @NonNull
  public final ImageView pottyIcon;

  @NonNull
  public final LinearLayout pottySubContainer;

  @NonNull
  public final ConstraintLayout sleepContainer;

  @NonNull
  public final ImageView sleepEditIcon;

  @NonNull
  public final ImageView sleepIcon;

  @NonNull
  public final LinearLayout sleepSubContainer;

  /**
   * Eight parameters are ImageView and four are ConstraintLayout, so the call in bind must pass
   * arguments in exactly this order; swapping two icons would compile and bind them to the wrong
   * fields.
   */
  private ObsViewholderHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottleContainer, @NonNull ImageView bottleEditIcon,
      @NonNull ImageView bottleIcon, @NonNull LinearLayout bottleSubContainer,
      @NonNull TextView dateTitle, @NonNull ConstraintLayout foodContainer,
      @NonNull ImageView foodEditIcon, @NonNull LinearLayout foodSubContainer,
      @NonNull ImageView mealIcon, @NonNull ConstraintLayout pottyContainer,
      @NonNull ImageView pottyEditIcon, @NonNull ImageView pottyIcon,
      @NonNull LinearLayout pottySubContainer, @NonNull ConstraintLayout sleepContainer,
      @NonNull ImageView sleepEditIcon, @NonNull ImageView sleepIcon,
      @NonNull LinearLayout sleepSubContainer) {
    this.rootView = rootView;
    this.bottleContainer = bottleContainer;
    this.bottleEditIcon = bottleEditIcon;
    this.bottleIcon = bottleIcon;
    this.bottleSubContainer = bottleSubContainer;
    this.dateTitle = dateTitle;
    this.foodContainer = foodContainer;
    this.foodEditIcon = foodEditIcon;
    this.foodSubContainer = foodSubContainer;
    this.mealIcon = mealIcon;
    this.pottyContainer = pottyContainer;
    this.pottyEditIcon = pottyEditIcon;
    this.pottyIcon = pottyIcon;
    this.pottySubContainer = pottySubContainer;
    this.sleepContainer = sleepContainer;
    this.sleepEditIcon = sleepEditIcon;
    this.sleepIcon = sleepIcon;
    this.sleepSubContainer = sleepSubContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObsViewholderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObsViewholderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false so the returned view is the layout root itself; the parent, when
    // given, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.obs_viewholder_history, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObsViewholderHistoryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups go in alphabetical order of id name, so mealIcon is checked after the food views
      // and before the potty views.
      id = R.id.bottleContainer;
      ConstraintLayout bottleContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottleContainer == null) {
        break missingId;
      }

      id = R.id.bottleEditIcon;
      ImageView bottleEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottleEditIcon == null) {
        break missingId;
      }

      id = R.id.bottleIcon;
      ImageView bottleIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottleIcon == null) {
        break missingId;
      }

      id = R.id.bottleSubContainer;
      LinearLayout bottleSubContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottleSubContainer == null) {
        break missingId;
      }

      id = R.id.dateTitle;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.foodContainer;
      ConstraintLayout foodContainer = ViewBindings.findChildViewById(rootView, id);
      if (foodContainer == null) {
        break missingId;
      }

      id = R.id.foodEditIcon;
      ImageView foodEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (foodEditIcon == null) {
        break missingId;
      }

      id = R.id.foodSubContainer;
      LinearLayout foodSubContainer = ViewBindings.findChildViewById(rootView, id);
      if (foodSubContainer == null) {
        break missingId;
      }

      id = R.id.mealIcon;
      ImageView mealIcon = ViewBindings.findChildViewById(rootView, id);
      if (mealIcon == null) {
        break missingId;
      }

      id = R.id.pottyContainer;
      ConstraintLayout pottyContainer = ViewBindings.findChildViewById(rootView, id);
      if (pottyContainer == null) {
        break missingId;
      }

      id = R.id.pottyEditIcon;
      ImageView pottyEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (pottyEditIcon == null) {
        break missingId;
      }

      id = R.id.pottyIcon;
      ImageView pottyIcon = ViewBindings.findChildViewById(rootView, id);
      if (pottyIcon == null) {
        break missingId;
      }

      id = R.id.pottySubContainer;
      LinearLayout pottySubContainer = ViewBindings.findChildViewById(rootView, id);
      if (pottySubContainer == null) {
        break missingId;
      }

      id = R.id.sleepContainer;
      ConstraintLayout sleepContainer = ViewBindings.findChildViewById(rootView, id);
      if (sleepContainer == null) {
        break missingId;
      }

      id = R.id.sleepEditIcon;
      ImageView sleepEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (sleepEditIcon == null) {
        break missingId;
      }

      id = R.id.sleepIcon;
      ImageView sleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (sleepIcon == null) {
        break missingId;
      }

      id = R.id.sleepSubContainer;
      LinearLayout sleepSubContainer = ViewBindings.findChildViewById(rootView, id);
      if (sleepSubContainer == null) {
        break missingId;
      }

      // Runs only after all seventeen lookups succeeded; the cast requires the layout's top view
      // to be a ConstraintLayout, otherwise ClassCastException is thrown here.
      return new ObsViewholderHistoryBinding((ConstraintLayout) rootView, bottleContainer,
          bottleEditIcon, bottleIcon, bottleSubContainer, dateTitle, foodContainer, foodEditIcon,
          foodSubContainer, mealIcon, pottyContainer, pottyEditIcon, pottyIcon, pottySubContainer,
          sleepContainer, sleepEditIcon, sleepIcon, sleepSubContainer);
    }
    // The name has the "package:type/entry" form, e.g. "se.weltalor.android.tyra:id/bottleContainer".
    // The failure is thrown as a NullPointerException, never returned as null.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the whole sleep section were removed from the layout, the first failing lookup
    // is sleepContainer, since it precedes sleepEditIcon, sleepIcon and sleepSubContainer, so only
    // that id appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

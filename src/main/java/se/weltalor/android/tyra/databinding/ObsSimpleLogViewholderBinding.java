/*
 * Binds one log card layout so a holder can reach its views through typed fields instead of
 * repeated id lookups. Either inflate overload builds the layout and passes it to bind, or a
 * caller passes an already inflated view to bind directly. bind finds every required child by id
 * in a fixed order and also binds the four nested component layouts (comment, eat, poop and sleep)
 * through their own bind methods. The instance is built only once every lookup succeeds. The first
 * id that cannot be found aborts with an exception naming that resource.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * Instances are immutable after construction, so a holder can keep one and reuse the same view
 * references each time it is bound to new data.
 */
public final class ObsSimpleLogViewholderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button obsSimpleLogViewholderCommentButton;

  /**
   * Nested parts are stored as their own bindings rather than as plain views, so their children
   * are reached one level down, and their root view comes from that binding's getRoot.
   */
  @NonNull
  public final ObsSimpleViewholderCommentComponentBinding obsSimpleLogViewholderCommentComponent;

  @NonNull
  public final TextView obsSimpleLogViewholderDate;

  @NonNull
  public final ObsSimpleViewholderEatComponentBinding obsSimpleLogViewholderEatComponent;

  @NonNull
  public final ImageView obsSimpleLogViewholderImage;

  @NonNull
  public final CardView obsSimpleLogViewholderImageCard;

  @NonNull
  public final TextView obsSimpleLogViewholderImageText;

  @NonNull
  public final ImageView obsSimpleLogViewholderImageTextBackground;

  @NonNull
  public final TextView obsSimpleLogViewholderKidNameText;

  @NonNull
  public final ObsSimpleViewholderPoopComponentBinding obsSimpleLogViewholderPoopComponent;

  @NonNull
  public final ObsSimpleViewholderSleepComponentBinding obsSimpleLogViewholderSleepComponent;

  /**
   * A ConstraintLayout Group sets the visibility of all the views it references when its own
   * visibility changes, so one call here can show or hide that set together.
   */
  @NonNull
  public final Group obsSimpleLogViewholderSleepTimeGroup;

  /**
   * Private, so bind is the only way to create an instance, and every field is non-null once it
   * returns.
   */
  private ObsSimpleLogViewholderBinding(@NonNull CardView rootView,
      @NonNull Button obsSimpleLogViewholderCommentButton,
      @NonNull ObsSimpleViewholderCommentComponentBinding obsSimpleLogViewholderCommentComponent,
      @NonNull TextView obsSimpleLogViewholderDate,
      @NonNull ObsSimpleViewholderEatComponentBinding obsSimpleLogViewholderEatComponent,
      @NonNull ImageView obsSimpleLogViewholderImage, @NonNull CardView obsSimpleLogViewholderImageCard,
      @NonNull TextView obsSimpleLogViewholderImageText,
      @NonNull ImageView obsSimpleLogViewholderImageTextBackground,
      @NonNull TextView obsSimpleLogViewholderKidNameText,
      @NonNull ObsSimpleViewholderPoopComponentBinding obsSimpleLogViewholderPoopComponent,
      @NonNull ObsSimpleViewholderSleepComponentBinding obsSimpleLogViewholderSleepComponent,
      @NonNull Group obsSimpleLogViewholderSleepTimeGroup) {
    this.rootView = rootView;
    this.obsSimpleLogViewholderCommentButton = obsSimpleLogViewholderCommentButton;
    this.obsSimpleLogViewholderCommentComponent = obsSimpleLogViewholderCommentComponent;
    this.obsSimpleLogViewholderDate = obsSimpleLogViewholderDate;
    this.obsSimpleLogViewholderEatComponent = obsSimpleLogViewholderEatComponent;
    this.obsSimpleLogViewholderImage = obsSimpleLogViewholderImage;
    this.obsSimpleLogViewholderImageCard = obsSimpleLogViewholderImageCard;
    this.obsSimpleLogViewholderImageText = obsSimpleLogViewholderImageText;
    this.obsSimpleLogViewholderImageTextBackground = obsSimpleLogViewholderImageTextBackground;
    this.obsSimpleLogViewholderKidNameText = obsSimpleLogViewholderKidNameText;
    this.obsSimpleLogViewholderPoopComponent = obsSimpleLogViewholderPoopComponent;
    this.obsSimpleLogViewholderSleepComponent = obsSimpleLogViewholderSleepComponent;
    this.obsSimpleLogViewholderSleepTimeGroup = obsSimpleLogViewholderSleepTimeGroup;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ObsSimpleLogViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no ViewGroup to build layout params from, so the layout
    // root's own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObsSimpleLogViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies layout params, and attaching is
    // left to the explicit addView below. When attachToParent is true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.obs_simple_log_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup share one path, so an inflated root gets the same checks as a view
    // passed to bind directly.
    return bind(root);
  }

  /**
   * rootView must be a CardView, since it is cast to one at the end, and it must contain every id
   * looked up here. Otherwise a ClassCastException or the missing-view exception is thrown.
   */
  @NonNull
  public static ObsSimpleLogViewholderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // id always holds the most recent lookup, so breaking out at any check leaves exactly the
    // failing id for the message after the block.
    missingId: {
      id = R.id.obs_simple_log_viewholder_comment_button;
      Button obsSimpleLogViewholderCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderCommentButton == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_comment_component;
      View obsSimpleLogViewholderCommentComponent = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderCommentComponent == null) {
        break missingId;
      }
      // The nested bind runs as soon as its container is found. A child missing inside that
      // component therefore throws from the component's bind, naming the component's id, before
      // any later view here is checked.
      ObsSimpleViewholderCommentComponentBinding binding_obsSimpleLogViewholderCommentComponent = ObsSimpleViewholderCommentComponentBinding.bind(obsSimpleLogViewholderCommentComponent);

      id = R.id.obs_simple_log_viewholder_date;
      TextView obsSimpleLogViewholderDate = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderDate == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_eat_component;
      View obsSimpleLogViewholderEatComponent = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderEatComponent == null) {
        break missingId;
      }
      ObsSimpleViewholderEatComponentBinding binding_obsSimpleLogViewholderEatComponent = ObsSimpleViewholderEatComponentBinding.bind(obsSimpleLogViewholderEatComponent);

      id = R.id.obs_simple_log_viewholder_image;
      ImageView obsSimpleLogViewholderImage = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderImage == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_image_card;
      CardView obsSimpleLogViewholderImageCard = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderImageCard == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_image_text;
      TextView obsSimpleLogViewholderImageText = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderImageText == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_image_text_background;
      ImageView obsSimpleLogViewholderImageTextBackground = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderImageTextBackground == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_kid_name_text;
      TextView obsSimpleLogViewholderKidNameText = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderKidNameText == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_poop_component;
      View obsSimpleLogViewholderPoopComponent = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderPoopComponent == null) {
        break missingId;
      }
      ObsSimpleViewholderPoopComponentBinding binding_obsSimpleLogViewholderPoopComponent = ObsSimpleViewholderPoopComponentBinding.bind(obsSimpleLogViewholderPoopComponent);

      id = R.id.obs_simple_log_viewholder_sleep_component;
      View obsSimpleLogViewholderSleepComponent = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderSleepComponent == null) {
        break missingId;
      }
      ObsSimpleViewholderSleepComponentBinding binding_obsSimpleLogViewholderSleepComponent = ObsSimpleViewholderSleepComponentBinding.bind(obsSimpleLogViewholderSleepComponent);

      id = R.id.obs_simple_log_viewholder_sleep_time_group;
      Group obsSimpleLogViewholderSleepTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderSleepTimeGroup == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have succeeded, so no constructor argument is null.
      return new ObsSimpleLogViewholderBinding((CardView) rootView, obsSimpleLogViewholderCommentButton,
          binding_obsSimpleLogViewholderCommentComponent, obsSimpleLogViewholderDate,
          binding_obsSimpleLogViewholderEatComponent, obsSimpleLogViewholderImage,
          obsSimpleLogViewholderImageCard, obsSimpleLogViewholderImageText,
          obsSimpleLogViewholderImageTextBackground, obsSimpleLogViewholderKidNameText,
          binding_obsSimpleLogViewholderPoopComponent, binding_obsSimpleLogViewholderSleepComponent,
          obsSimpleLogViewholderSleepTimeGroup);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, a
    // missing date text gives an entry of obs_simple_log_viewholder_date instead of a bare integer
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, which keeps the @NonNull
    // contract on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the email-verification screen's layout to typed view references. inflate loads the layout
 * and passes its top view to bind. bind resolves twenty-one required children by id, stops at the
 * first one absent, and only then casts the top view to RelativeLayout and calls the private
 * constructor. The children include three parallel sets named First, Sec and Third, each with a
 * Button, an ImageView, a ProgressWheel and a RelativeLayout, plus labels, a header image and
 * containers. All fields are final and set once, so a binding is tied to the tree it was built
 * from.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

/**
 * There is no public field for the top view; it is reachable only through getRoot.
 */
public final class UserVerifyEmailFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView userVerifyCurrentEmail;

  @NonNull
  public final TextView userVerifyCurrentEmailInfo;

  @NonNull
  public final TextView userVerifyEmailDescLabel;

  /**
   * First of three sets that each bind a Button, an ImageView, a ProgressWheel and a
   * RelativeLayout. Every view in all three sets is required, so removing any one from the layout
   * makes bind throw.
   */
  @NonNull
  public final Button userVerifyEmailFirstButton;

  /**
   * Typed as ImageView, so only View and ImageView methods are available on it without a further
   * cast.
   */
  @NonNull
  public final ImageView userVerifyEmailFirstButtonInfoButton;

  /**
   * ProgressWheel comes from the custom package; bind only requires a view with this id whose
   * class is ProgressWheel or a subclass of it.
   */
  @NonNull
  public final ProgressWheel userVerifyEmailFirstButtonProgWheel;

  @NonNull
  public final RelativeLayout userVerifyEmailFirstButtonRelLay;

  @NonNull
  public final ImageView userVerifyEmailHeaderImage;

  /**
   * Typed as a plain View, so any widget class with this id satisfies the lookup.
   */
  @NonNull
  public final View userVerifyEmailRelatingView;

  /**
   * The Sec and Third sets below mirror the First set field for field, with their own ids.
   */
  @NonNull
  public final Button userVerifyEmailSecButton;

  @NonNull
  public final ImageView userVerifyEmailSecButtonInfoButton;

  @NonNull
  public final ProgressWheel userVerifyEmailSecButtonProgWheel;

  @NonNull
  public final RelativeLayout userVerifyEmailSecButtonRelLay;

  @NonNull
  public final Button userVerifyEmailThirdButton;

  @NonNull
  public final ImageView userVerifyEmailThirdButtonInfoButton;

  @NonNull
  public final ProgressWheel userVerifyEmailThirdButtonProgWheel;

  @NonNull
  public final RelativeLayout userVerifyEmailThirdButtonRelLay;

  @NonNull
  public final TextView userVerifyEmailTyraImageLabel;

  @NonNull
  public final TextView userVerifyEmailTyraImageLabelTwo;

  @NonNull
  public final RelativeLayout userVerifyTopRelLay;

  @NonNull
  public final RelativeLayout userVerifyTyraLabelRelLay;

  /**
   * Takes the top view and then the 21 children in the order the fields are declared. Its only
   * caller is bind, which has already checked each argument for null.
   */
  private UserVerifyEmailFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView userVerifyCurrentEmail, @NonNull TextView userVerifyCurrentEmailInfo,
      @NonNull TextView userVerifyEmailDescLabel, @NonNull Button userVerifyEmailFirstButton,
      @NonNull ImageView userVerifyEmailFirstButtonInfoButton,
      @NonNull ProgressWheel userVerifyEmailFirstButtonProgWheel,
      @NonNull RelativeLayout userVerifyEmailFirstButtonRelLay,
      @NonNull ImageView userVerifyEmailHeaderImage, @NonNull View userVerifyEmailRelatingView,
      @NonNull Button userVerifyEmailSecButton,
      @NonNull ImageView userVerifyEmailSecButtonInfoButton,
      @NonNull ProgressWheel userVerifyEmailSecButtonProgWheel,
      @NonNull RelativeLayout userVerifyEmailSecButtonRelLay,
      @NonNull Button userVerifyEmailThirdButton,
      @NonNull ImageView userVerifyEmailThirdButtonInfoButton,
      @NonNull ProgressWheel userVerifyEmailThirdButtonProgWheel,
      @NonNull RelativeLayout userVerifyEmailThirdButtonRelLay,
      @NonNull TextView userVerifyEmailTyraImageLabel,
      @NonNull TextView userVerifyEmailTyraImageLabelTwo,
      @NonNull RelativeLayout userVerifyTopRelLay,
      @NonNull RelativeLayout userVerifyTyraLabelRelLay) {
    this.rootView = rootView;
    this.userVerifyCurrentEmail = userVerifyCurrentEmail;
    this.userVerifyCurrentEmailInfo = userVerifyCurrentEmailInfo;
    this.userVerifyEmailDescLabel = userVerifyEmailDescLabel;
    this.userVerifyEmailFirstButton = userVerifyEmailFirstButton;
    this.userVerifyEmailFirstButtonInfoButton = userVerifyEmailFirstButtonInfoButton;
    this.userVerifyEmailFirstButtonProgWheel = userVerifyEmailFirstButtonProgWheel;
    this.userVerifyEmailFirstButtonRelLay = userVerifyEmailFirstButtonRelLay;
    this.userVerifyEmailHeaderImage = userVerifyEmailHeaderImage;
    this.userVerifyEmailRelatingView = userVerifyEmailRelatingView;
    this.userVerifyEmailSecButton = userVerifyEmailSecButton;
    this.userVerifyEmailSecButtonInfoButton = userVerifyEmailSecButtonInfoButton;
    this.userVerifyEmailSecButtonProgWheel = userVerifyEmailSecButtonProgWheel;
    this.userVerifyEmailSecButtonRelLay = userVerifyEmailSecButtonRelLay;
    this.userVerifyEmailThirdButton = userVerifyEmailThirdButton;
    this.userVerifyEmailThirdButtonInfoButton = userVerifyEmailThirdButtonInfoButton;
    this.userVerifyEmailThirdButtonProgWheel = userVerifyEmailThirdButtonProgWheel;
    this.userVerifyEmailThirdButtonRelLay = userVerifyEmailThirdButtonRelLay;
    this.userVerifyEmailTyraImageLabel = userVerifyEmailTyraImageLabel;
    this.userVerifyEmailTyraImageLabelTwo = userVerifyEmailTyraImageLabelTwo;
    this.userVerifyTopRelLay = userVerifyTopRelLay;
    this.userVerifyTyraLabelRelLay = userVerifyTyraLabelRelLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVerifyEmailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVerifyEmailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false inside the inflater so that it returns the layout's own top view.
    // Passing the parent still gives that view layout parameters suited to it.
    View root = inflater.inflate(R.layout.user_verify_email_fragment, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVerifyEmailFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.user_verify_current_email;
      // Each result is cast to the declared type on assignment. A view with the right id but the
      // wrong class therefore throws ClassCastException here instead of the NullPointerException
      // at the end.
      TextView userVerifyCurrentEmail = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyCurrentEmail == null) {
        break missingId;
      }

      id = R.id.user_verify_current_email_info;
      TextView userVerifyCurrentEmailInfo = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyCurrentEmailInfo == null) {
        break missingId;
      }

      id = R.id.user_verify_email_desc_label;
      TextView userVerifyEmailDescLabel = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailDescLabel == null) {
        break missingId;
      }

      id = R.id.user_verify_email_first_button;
      Button userVerifyEmailFirstButton = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailFirstButton == null) {
        break missingId;
      }

      id = R.id.user_verify_email_first_button_info_button;
      ImageView userVerifyEmailFirstButtonInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailFirstButtonInfoButton == null) {
        break missingId;
      }

      id = R.id.user_verify_email_first_button_prog_wheel;
      // A view with this id that is not a ProgressWheel fails the assignment cast rather than the
      // null check.
      ProgressWheel userVerifyEmailFirstButtonProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailFirstButtonProgWheel == null) {
        break missingId;
      }

      id = R.id.user_verify_email_first_button_rel_lay;
      RelativeLayout userVerifyEmailFirstButtonRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailFirstButtonRelLay == null) {
        break missingId;
      }

      id = R.id.user_verify_email_header_image;
      ImageView userVerifyEmailHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailHeaderImage == null) {
        break missingId;
      }

      id = R.id.user_verify_email_relating_view;
      View userVerifyEmailRelatingView = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailRelatingView == null) {
        break missingId;
      }

      id = R.id.user_verify_email_sec_button;
      Button userVerifyEmailSecButton = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailSecButton == null) {
        break missingId;
      }

      id = R.id.user_verify_email_sec_button_info_button;
      ImageView userVerifyEmailSecButtonInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailSecButtonInfoButton == null) {
        break missingId;
      }

      id = R.id.user_verify_email_sec_button_prog_wheel;
      ProgressWheel userVerifyEmailSecButtonProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailSecButtonProgWheel == null) {
        break missingId;
      }

      id = R.id.user_verify_email_sec_button_rel_lay;
      RelativeLayout userVerifyEmailSecButtonRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailSecButtonRelLay == null) {
        break missingId;
      }

      id = R.id.user_verify_email_third_button;
      Button userVerifyEmailThirdButton = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailThirdButton == null) {
        break missingId;
      }

      id = R.id.user_verify_email_third_button_info_button;
      ImageView userVerifyEmailThirdButtonInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailThirdButtonInfoButton == null) {
        break missingId;
      }

      id = R.id.user_verify_email_third_button_prog_wheel;
      ProgressWheel userVerifyEmailThirdButtonProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailThirdButtonProgWheel == null) {
        break missingId;
      }

      id = R.id.user_verify_email_third_button_rel_lay;
      RelativeLayout userVerifyEmailThirdButtonRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailThirdButtonRelLay == null) {
        break missingId;
      }

      id = R.id.user_verify_email_tyra_image_label;
      TextView userVerifyEmailTyraImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailTyraImageLabel == null) {
        break missingId;
      }

      id = R.id.user_verify_email_tyra_image_label_two;
      TextView userVerifyEmailTyraImageLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyEmailTyraImageLabelTwo == null) {
        break missingId;
      }

      id = R.id.user_verify_top_rel_lay;
      RelativeLayout userVerifyTopRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyTopRelLay == null) {
        break missingId;
      }

      id = R.id.user_verify_tyra_label_rel_lay;
      // Last lookup; once it succeeds, every required view has been found and only the cast of the
      // top view remains.
      RelativeLayout userVerifyTyraLabelRelLay = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyTyraLabelRelLay == null) {
        break missingId;
      }

      // The top view is cast only here. If it is not a RelativeLayout, the ClassCastException
      // appears only when all 21 child ids are present.
      return new UserVerifyEmailFragmentBinding((RelativeLayout) rootView, userVerifyCurrentEmail,
          userVerifyCurrentEmailInfo, userVerifyEmailDescLabel, userVerifyEmailFirstButton,
          userVerifyEmailFirstButtonInfoButton, userVerifyEmailFirstButtonProgWheel,
          userVerifyEmailFirstButtonRelLay, userVerifyEmailHeaderImage, userVerifyEmailRelatingView,
          userVerifyEmailSecButton, userVerifyEmailSecButtonInfoButton,
          userVerifyEmailSecButtonProgWheel, userVerifyEmailSecButtonRelLay,
          userVerifyEmailThirdButton, userVerifyEmailThirdButtonInfoButton,
          userVerifyEmailThirdButtonProgWheel, userVerifyEmailThirdButtonRelLay,
          userVerifyEmailTyraImageLabel, userVerifyEmailTyraImageLabelTwo, userVerifyTopRelLay,
          userVerifyTyraLabelRelLay);
    }
    // getResourceName returns the full name, for example
    // "se.weltalor.android.tyra:id/user_verify_email_header_image". The message therefore identifies
    // the exact layout entry, even though nothing passed in was null.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is named, so a layout lacking several views reports them one per
    // run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

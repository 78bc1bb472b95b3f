/*
 * Binds the in-school contact layout, whose root is a ScrollView, to twenty-four required views:
 * five MaterialCardViews, five ImageViews, twelve TextViews, one ConstraintLayout and one
 * ProgressBar. inflate expands R.layout.in_school_contact_fragment_bb without attaching, adds it
 * to a parent if asked, and calls bind. bind resolves the ids one at a time in alphabetical order.
 * It either builds the binding with every view present, or throws a NullPointerException naming
 * the first id that was not found. Only bind calls the private constructor, so no field of a
 * returned binding is ever null.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class InSchoolContactFragmentBbBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as ScrollView, so a caller can scroll the whole contact
   * page without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCardView addressCard;

  @NonNull
  public final ImageView addressImageButton;

  /**
   * Bound through the id constraintLayout31, which is camel case unlike the other ids here, so
   * R.id.constraintLayout31 in bind depends on that exact spelling in the layout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout31;

  @NonNull
  public final MaterialCardView emailCard;

  @NonNull
  public final ImageView emailImageButton;

  @NonNull
  public final MaterialCardView imageCircularCard;

  /**
   * The field and the R.id name in bind share the spelling adress with the layout id; renaming
   * that id in the layout means changing both names here, or this class no longer compiles.
   */
  @NonNull
  public final TextView inSchoolContactsAdressHeaderLabel;

  @NonNull
  public final TextView inSchoolContactsAdressLabel;

  @NonNull
  public final TextView inSchoolContactsAdressLabelTwo;

  @NonNull
  public final TextView inSchoolContactsEmailHeaderLabel;

  @NonNull
  public final TextView inSchoolContactsEmailNumberLabel;

  @NonNull
  public final ImageView inSchoolContactsHeaderImage;

  @NonNull
  public final TextView inSchoolContactsHeaderLabel;

  @NonNull
  public final TextView inSchoolContactsHeaderWorktitleLabel;

  @NonNull
  public final TextView inSchoolContactsOtherPhoneNumberHeaderLabel;

  @NonNull
  public final TextView inSchoolContactsOtherPhoneNumberLabel;

  @NonNull
  public final TextView inSchoolContactsPhoneNumberHeaderLabel;

  @NonNull
  public final TextView inSchoolContactsPhoneNumberLabel;

  @NonNull
  public final MaterialCardView mobileCard;

  @NonNull
  public final TextView ninLabel;

  @NonNull
  public final MaterialCardView otherPhoneCard;

  @NonNull
  public final ImageView otherPhoneImageButton;

  @NonNull
  public final ImageView phoneImageButton;

  /**
   * Required like every other view, so the layout must keep a ProgressBar with id progress_bar
   * even while it is hidden, or bind throws for the whole page.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Argument order must match the return statement in bind exactly. Twelve parameters are
   * TextViews and five are MaterialCardViews, so swapping two of the same type would compile but
   * silently put each label or card in the other's field.
   */
  private InSchoolContactFragmentBbBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCardView addressCard, @NonNull ImageView addressImageButton,
      @NonNull ConstraintLayout constraintLayout31, @NonNull MaterialCardView emailCard,
      @NonNull ImageView emailImageButton, @NonNull MaterialCardView imageCircularCard,
      @NonNull TextView inSchoolContactsAdressHeaderLabel,
      @NonNull TextView inSchoolContactsAdressLabel,
      @NonNull TextView inSchoolContactsAdressLabelTwo,
      @NonNull TextView inSchoolContactsEmailHeaderLabel,
      @NonNull TextView inSchoolContactsEmailNumberLabel,
      @NonNull ImageView inSchoolContactsHeaderImage, @NonNull TextView inSchoolContactsHeaderLabel,
      @NonNull TextView inSchoolContactsHeaderWorktitleLabel,
      @NonNull TextView inSchoolContactsOtherPhoneNumberHeaderLabel,
      @NonNull TextView inSchoolContactsOtherPhoneNumberLabel,
      @NonNull TextView inSchoolContactsPhoneNumberHeaderLabel,
      @NonNull TextView inSchoolContactsPhoneNumberLabel, @NonNull MaterialCardView mobileCard,
      @NonNull TextView ninLabel, @NonNull MaterialCardView otherPhoneCard,
      @NonNull ImageView otherPhoneImageButton, @NonNull ImageView phoneImageButton,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.addressCard = addressCard;
    this.addressImageButton = addressImageButton;
    this.constraintLayout31 = constraintLayout31;
    this.emailCard = emailCard;
    this.emailImageButton = emailImageButton;
    this.imageCircularCard = imageCircularCard;
    this.inSchoolContactsAdressHeaderLabel = inSchoolContactsAdressHeaderLabel;
    this.inSchoolContactsAdressLabel = inSchoolContactsAdressLabel;
    this.inSchoolContactsAdressLabelTwo = inSchoolContactsAdressLabelTwo;
    this.inSchoolContactsEmailHeaderLabel = inSchoolContactsEmailHeaderLabel;
    this.inSchoolContactsEmailNumberLabel = inSchoolContactsEmailNumberLabel;
    this.inSchoolContactsHeaderImage = inSchoolContactsHeaderImage;
    this.inSchoolContactsHeaderLabel = inSchoolContactsHeaderLabel;
    this.inSchoolContactsHeaderWorktitleLabel = inSchoolContactsHeaderWorktitleLabel;
    this.inSchoolContactsOtherPhoneNumberHeaderLabel = inSchoolContactsOtherPhoneNumberHeaderLabel;
    this.inSchoolContactsOtherPhoneNumberLabel = inSchoolContactsOtherPhoneNumberLabel;
    this.inSchoolContactsPhoneNumberHeaderLabel = inSchoolContactsPhoneNumberHeaderLabel;
    this.inSchoolContactsPhoneNumberLabel = inSchoolContactsPhoneNumberLabel;
    this.mobileCard = mobileCard;
    this.ninLabel = ninLabel;
    this.otherPhoneCard = otherPhoneCard;
    this.otherPhoneImageButton = otherPhoneImageButton;
    this.phoneImageButton = phoneImageButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the ScrollView comes back detached, and with no parent
   * its layout_ attributes give it no layout params.
   */
  @NonNull
  public static InSchoolContactFragmentBbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InSchoolContactFragmentBbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with false so the returned view is this layout's root and not the parent; a
    // given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.in_school_contact_fragment_bb, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InSchoolContactFragmentBbBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id whose
    // lookup failed, which the message below reports.
    int id;
    // Each of the twenty-four lookups either falls through to the next or breaks to the error
    // path, skipping every later lookup. Since the ids are tried alphabetically, with both
    // mobile_card and email_card absent the message names email_card.
    missingId: {
      id = R.id.address_card;
      // The lookup searches only the views below the ScrollView, and its result is cast to the
      // variable's type, so a view with this id but another class throws ClassCastException here
      // instead of returning null.
      MaterialCardView addressCard = ViewBindings.findChildViewById(rootView, id);
      if (addressCard == null) {
        break missingId;
      }

      id = R.id.address_image_button;
      ImageView addressImageButton = ViewBindings.findChildViewById(rootView, id);
      if (addressImageButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout31;
      ConstraintLayout constraintLayout31 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout31 == null) {
        break missingId;
      }

      id = R.id.email_card;
      MaterialCardView emailCard = ViewBindings.findChildViewById(rootView, id);
      if (emailCard == null) {
        break missingId;
      }

      id = R.id.email_image_button;
      ImageView emailImageButton = ViewBindings.findChildViewById(rootView, id);
      if (emailImageButton == null) {
        break missingId;
      }

      id = R.id.image_circular_card;
      MaterialCardView imageCircularCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCircularCard == null) {
        break missingId;
      }

      // Ids are tried in alphabetical order, which places this label after image_circular_card and
      // before the other in_school_contacts labels. Adding a view means adding its lookup, field,
      // parameter and argument in matching places.
      id = R.id.in_school_contacts_adress_header_label;
      TextView inSchoolContactsAdressHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSchoolContactsAdressHeaderLabel == null) {
        break missingId;
      }

      id = R.id.in_school_contacts_adress_label;
      TextView inSchoolContactsAdressLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSchoolContactsAdressLabel == null) {
        break missingId;
      }

      id = R.id.in_school_contacts_adress_label_two;
      TextView inSchoolContactsAdressLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (inSchoolContactsAdressLabelTwo == null) {
        break missingId;
      }

      id = R.id.in_school_contacts_email_header_label;
      TextView inSchoolContactsEmailHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSchoolContactsEmailHeaderLabel == null) {
        break missingId;
      }

      id = R.id.in_school_contacts_email_number_label;
      TextView inSchoolContactsEmailNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSchoolContactsEmailNumberLabel == null) {
        break missingId;
      }

      id = R.id.in_school_contacts_header_image;
      ImageView inSchoolContactsHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (inSchoolContactsHeaderImage == null) {
        break missingId;
      }

      id = R.id.in_school_contacts_header_label;
      TextView inSchoolContactsHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSchoolContactsHeaderLabel == null) {
        break missingId;
      }

      id = R.id.in_school_contacts_header_worktitle_label;
      TextView inSchoolContactsHeaderWorktitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSchoolContactsHeaderWorktitleLabel == null) {
        break missingId;
      }

      id = R.id.in_school_contacts_other_phone_number_header_label;
      TextView inSchoolContactsOtherPhoneNumberHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSchoolContactsOtherPhoneNumberHeaderLabel == null) {
        break missingId;
      }

      id = R.id.in_school_contacts_other_phone_number_label;
      TextView inSchoolContactsOtherPhoneNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSchoolContactsOtherPhoneNumberLabel == null) {
        break missingId;
      }

      id = R.id.in_school_contacts_phone_number_header_label;
      TextView inSchoolContactsPhoneNumberHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSchoolContactsPhoneNumberHeaderLabel == null) {
        break missingId;
      }

      id = R.id.in_school_contacts_phone_number_label;
      TextView inSchoolContactsPhoneNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (inSchoolContactsPhoneNumberLabel == null) {
        break missingId;
      }

      id = R.id.mobile_card;
      MaterialCardView mobileCard = ViewBindings.findChildViewById(rootView, id);
      if (mobileCard == null) {
        break missingId;
      }

      id = R.id.nin_label;
      TextView ninLabel = ViewBindings.findChildViewById(rootView, id);
      if (ninLabel == null) {
        break missingId;
      }

      id = R.id.other_phone_card;
      MaterialCardView otherPhoneCard = ViewBindings.findChildViewById(rootView, id);
      if (otherPhoneCard == null) {
        break missingId;
      }

      id = R.id.other_phone_image_button;
      ImageView otherPhoneImageButton = ViewBindings.findChildViewById(rootView, id);
      if (otherPhoneImageButton == null) {
        break missingId;
      }

      id = R.id.phone_image_button;
      ImageView phoneImageButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneImageButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all twenty-four views were found; the cast throws ClassCastException
      // unless the layout root is a ScrollView.
      return new InSchoolContactFragmentBbBinding((ScrollView) rootView, addressCard,
          addressImageButton, constraintLayout31, emailCard, emailImageButton, imageCircularCard,
          inSchoolContactsAdressHeaderLabel, inSchoolContactsAdressLabel,
          inSchoolContactsAdressLabelTwo, inSchoolContactsEmailHeaderLabel,
          inSchoolContactsEmailNumberLabel, inSchoolContactsHeaderImage,
          inSchoolContactsHeaderLabel, inSchoolContactsHeaderWorktitleLabel,
          inSchoolContactsOtherPhoneNumberHeaderLabel, inSchoolContactsOtherPhoneNumberLabel,
          inSchoolContactsPhoneNumberHeaderLabel, inSchoolContactsPhoneNumberLabel, mobileCard,
          ninLabel, otherPhoneCard, otherPhoneImageButton, phoneImageButton, progressBar);
    }
    // getResourceName turns the numeric id into its resource name, so a missing progress_bar gives
    // a message ending in id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with null fields, which keeps the @NonNull promise on
    // every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

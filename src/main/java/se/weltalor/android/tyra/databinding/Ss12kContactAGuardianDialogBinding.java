/*
 * Binds the views of the ss12k_contact_a_guardian_dialog layout, whose root is a ScrollView, to
 * typed final fields. Callers get a binding from one of the inflate methods, which inflate the
 * layout and hand its root to bind, or by calling bind on a root they already have. bind looks up
 * each required child by ID in a fixed order. It returns a fully populated instance only when
 * every lookup succeeds, and otherwise stops at the first missing ID and throws with that ID's
 * resource name. The fields are final and set once, so a binding always refers to the same view
 * instances.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class Ss12kContactAGuardianDialogBinding implements ViewBinding {
  /**
   * Kept with its ScrollView type so getRoot can return it without a cast by the caller.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCardView addressCard;

  @NonNull
  public final ImageButton addressImageButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final ConstraintLayout constraintLayout31;

  @NonNull
  public final MaterialCardView emailCard;

  @NonNull
  public final ImageButton emailImageButton;

  @NonNull
  public final MaterialCardView imageCircularCard;

  @NonNull
  public final TextView inSchoolContactsAdressHeaderLabel;

  /**
   * Field and ID spellings with adress are used as they stand. The R.id constant and the layout
   * entry must keep the same spelling, or the lookup in bind no longer compiles.
   */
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
  public final TextView inSchoolContactsPhoneNumberHeaderLabel;

  @NonNull
  public final TextView inSchoolContactsPhoneNumberLabel;

  @NonNull
  public final ImageButton messageImageButton;

  @NonNull
  public final MaterialCardView mobileCard;

  @NonNull
  public final TextView ninLabel;

  @NonNull
  public final ImageButton phoneImageButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so the only way to obtain an instance is through bind. Every argument has been
   * checked there to be non-null and of the declared type.
   */
  private Ss12kContactAGuardianDialogBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCardView addressCard, @NonNull ImageButton addressImageButton,
      @NonNull MaterialButton cancelButton, @NonNull ConstraintLayout constraintLayout31,
      @NonNull MaterialCardView emailCard, @NonNull ImageButton emailImageButton,
      @NonNull MaterialCardView imageCircularCard,
      @NonNull TextView inSchoolContactsAdressHeaderLabel,
      @NonNull TextView inSchoolContactsAdressLabel,
      @NonNull TextView inSchoolContactsAdressLabelTwo,
      @NonNull TextView inSchoolContactsEmailHeaderLabel,
      @NonNull TextView inSchoolContactsEmailNumberLabel,
      @NonNull ImageView inSchoolContactsHeaderImage,
      @NonNull TextView inSchoolContactsHeaderLabel,
      @NonNull TextView inSchoolContactsHeaderWorktitleLabel,
      @NonNull TextView inSchoolContactsPhoneNumberHeaderLabel,
      @NonNull TextView inSchoolContactsPhoneNumberLabel,
      @NonNull ImageButton messageImageButton, @NonNull MaterialCardView mobileCard,
      @NonNull TextView ninLabel, @NonNull ImageButton phoneImageButton,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.addressCard = addressCard;
    this.addressImageButton = addressImageButton;
    this.cancelButton = cancelButton;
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
    this.inSchoolContactsPhoneNumberHeaderLabel = inSchoolContactsPhoneNumberHeaderLabel;
    this.inSchoolContactsPhoneNumberLabel = inSchoolContactsPhoneNumberLabel;
    this.messageImageButton = messageImageButton;
    this.mobileCard = mobileCard;
    this.ninLabel = ninLabel;
    this.phoneImageButton = phoneImageButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Narrows the ViewBinding return type to ScrollView. This is the view a dialog or container
    // should display.
    return rootView;
  }

  @NonNull
  public static Ss12kContactAGuardianDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no LayoutParams. The root takes
    // default params from the container that later adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kContactAGuardianDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, not the parent. The parent is
    // still passed so the root's LayoutParams are built from its XML attributes, and bind then
    // receives the correct view.
    View root = inflater.inflate(R.layout.ss12k_contact_a_guardian_dialog, parent, false);
    // attachToParent set to true demands a non-null parent, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kContactAGuardianDialogBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with id holding that view's ID.
    int id;
    missingId: {
      // Each lookup searches the descendants of rootView, not rootView itself. Its result type is
      // inferred from the variable, so a view with this ID but another class throws
      // ClassCastException instead of reaching the missing-view path.
      id = R.id.address_card;
      MaterialCardView addressCard = ViewBindings.findChildViewById(rootView, id);
      if (addressCard == null) {
        break missingId;
      }

      id = R.id.address_image_button;
      ImageButton addressImageButton = ViewBindings.findChildViewById(rootView, id);
      if (addressImageButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The constraintLayout31 ID is required like every other view here. Removing it from the
      // layout makes bind throw, even if nothing else reads this field.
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
      ImageButton emailImageButton = ViewBindings.findChildViewById(rootView, id);
      if (emailImageButton == null) {
        break missingId;
      }

      id = R.id.image_circular_card;
      MaterialCardView imageCircularCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCircularCard == null) {
        break missingId;
      }

      // From here on, ten TextView and ImageView lookups follow in the same pattern. The order
      // only matters for which ID is reported when more than one is absent.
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

      // The header label and value label for the phone number are separate IDs. Both must be
      // present, because a missing header stops binding just as a missing value would.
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

      id = R.id.message_image_button;
      ImageButton messageImageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageImageButton == null) {
        break missingId;
      }

      id = R.id.mobile_card;
      MaterialCardView mobileCard = ViewBindings.findChildViewById(rootView, id);
      if (mobileCard == null) {
        break missingId;
      }

      // Example: with all views from address_card through mobile_card present and nin_label
      // absent, id is left holding nin_label. phone_image_button and progress_bar are never looked
      // up, and the exception names nin_label.
      id = R.id.nin_label;
      TextView ninLabel = ViewBindings.findChildViewById(rootView, id);
      if (ninLabel == null) {
        break missingId;
      }

      id = R.id.phone_image_button;
      ImageButton phoneImageButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneImageButton == null) {
        break missingId;
      }

      // R.id.progress_bar is a shared constant, but the search starts at this dialog's rootView,
      // so only the progress bar in this tree is bound.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a ScrollView. A different root class
      // throws ClassCastException here, after all child lookups have passed.
      return new Ss12kContactAGuardianDialogBinding((ScrollView) rootView, addressCard,
          addressImageButton, cancelButton, constraintLayout31, emailCard, emailImageButton,
          imageCircularCard, inSchoolContactsAdressHeaderLabel, inSchoolContactsAdressLabel,
          inSchoolContactsAdressLabelTwo, inSchoolContactsEmailHeaderLabel,
          inSchoolContactsEmailNumberLabel, inSchoolContactsHeaderImage, inSchoolContactsHeaderLabel,
          inSchoolContactsHeaderWorktitleLabel, inSchoolContactsPhoneNumberHeaderLabel,
          inSchoolContactsPhoneNumberLabel, messageImageButton, mobileCard, ninLabel,
          phoneImageButton, progressBar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the view tree inflated from contact_details_layout, whose root must be a ScrollView, in an
 * object holding final references to 32 required child views. It follows the same path as the
 * dialog binding above. An inflate overload builds the tree, bind resolves each child by id in
 * declaration order and hands them to the private constructor, and a missing child stops the
 * process with a NullPointerException naming its id. Unlike that binding, it also requires delete
 * and edit buttons and the layouts constraintLayout31 and editContactFunctionsLayout, and it does
 * not look up scrollView, topHeaderContainer or topTv.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Built only by bind, since the constructor is private; each public field is a view found under
 * the root given to bind, and the object holds nothing else.
 */
public final class ContactDetailsLayoutBinding implements ViewBinding {
  /**
   * Typed ScrollView because bind casts its root argument to ScrollView, so a layout whose root is
   * any other class fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like all public fields here, it is assigned once in the constructor from a lookup that bind
   * has already null-checked, so it is never null on a returned binding.
   */
  @NonNull
  public final MaterialCardView addressCard;

  @NonNull
  public final ImageView addressIcon;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final TextView alternativeContactExplanationLabel;

  @NonNull
  public final TextView cityTv;

  /**
   * Looked up by the id constraintLayout31, which must exist in the layout even though this file
   * does nothing with the view itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayout31;

  /**
   * Both buttons are required; if either id is absent, bind throws instead of returning a binding
   * with a missing button, so callers can attach listeners without null checks.
   */
  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final ConstraintLayout editContactFunctionsLayout;

  @NonNull
  public final MaterialCardView emailCard;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final MaterialCardView imageCard;

  @NonNull
  public final ImageView imageIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final MaterialCardView ninCard;

  @NonNull
  public final ImageView ninIcon;

  @NonNull
  public final TextView ninLabel;

  @NonNull
  public final TextView ninTv;

  @NonNull
  public final MaterialCardView otherPhoneCard;

  @NonNull
  public final ImageView otherPhoneIcon;

  @NonNull
  public final TextView otherPhoneLabel;

  @NonNull
  public final TextView otherPhoneTv;

  @NonNull
  public final MaterialCardView phoneCard;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final TextView phoneTv;

  /**
   * Must be present in the layout, since bind treats progress_bar like every other required id.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView workTitleTv;

  @NonNull
  public final TextView zipCodeTv;

  /**
   * Stores references in the same order bind passes them. A new view needs a field, a parameter
   * and assignment here, and a matching lookup and argument in bind; a mismatched order between
   * two arguments of the same type would still compile but bind the wrong views.
   */
  private ContactDetailsLayoutBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCardView addressCard, @NonNull ImageView addressIcon,
      @NonNull TextView addressLabel, @NonNull TextView addressTv,
      @NonNull TextView alternativeContactExplanationLabel, @NonNull TextView cityTv,
      @NonNull ConstraintLayout constraintLayout31, @NonNull MaterialButton deleteButton,
      @NonNull MaterialButton editButton,
      @NonNull ConstraintLayout editContactFunctionsLayout, @NonNull MaterialCardView emailCard,
      @NonNull ImageView emailIcon, @NonNull TextView emailLabel, @NonNull TextView emailTv,
      @NonNull MaterialCardView imageCard, @NonNull ImageView imageIv, @NonNull TextView nameTv,
      @NonNull MaterialCardView ninCard, @NonNull ImageView ninIcon, @NonNull TextView ninLabel,
      @NonNull TextView ninTv, @NonNull MaterialCardView otherPhoneCard,
      @NonNull ImageView otherPhoneIcon, @NonNull TextView otherPhoneLabel,
      @NonNull TextView otherPhoneTv, @NonNull MaterialCardView phoneCard,
      @NonNull ImageView phoneIcon, @NonNull TextView phoneLabel, @NonNull TextView phoneTv,
      @NonNull ProgressBar progressBar, @NonNull TextView workTitleTv,
      @NonNull TextView zipCodeTv) {
    this.rootView = rootView;
    this.addressCard = addressCard;
    this.addressIcon = addressIcon;
    this.addressLabel = addressLabel;
    this.addressTv = addressTv;
    this.alternativeContactExplanationLabel = alternativeContactExplanationLabel;
    this.cityTv = cityTv;
    this.constraintLayout31 = constraintLayout31;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.editContactFunctionsLayout = editContactFunctionsLayout;
    this.emailCard = emailCard;
    this.emailIcon = emailIcon;
    this.emailLabel = emailLabel;
    this.emailTv = emailTv;
    this.imageCard = imageCard;
    this.imageIv = imageIv;
    this.nameTv = nameTv;
    this.ninCard = ninCard;
    this.ninIcon = ninIcon;
    this.ninLabel = ninLabel;
    this.ninTv = ninTv;
    this.otherPhoneCard = otherPhoneCard;
    this.otherPhoneIcon = otherPhoneIcon;
    this.otherPhoneLabel = otherPhoneLabel;
    this.otherPhoneTv = otherPhoneTv;
    this.phoneCard = phoneCard;
    this.phoneIcon = phoneIcon;
    this.phoneLabel = phoneLabel;
    this.phoneTv = phoneTv;
    this.progressBar = progressBar;
    this.workTitleTv = workTitleTv;
    this.zipCodeTv = zipCodeTv;
  }

  /**
   * Returns the view passed to bind, typed as ScrollView, the same instance on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the inflater has no container to derive the root's layout params from, so
   * whoever attaches the returned root supplies its params.
   */
  @NonNull
  public static ContactDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root layout params that match that parent.
    // Attach stays false so inflate returns this layout's ScrollView rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.contact_details_layout, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException; the
    // root is appended after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs whether or not the root was attached, so a missing child still throws after a
    // successful addView and leaves the root in the parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated anywhere from this layout and creates a fresh binding on each call;
   * repeated calls on one root give distinct objects sharing the same views.
   */
  @NonNull
  public static ContactDetailsLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that on a break it names the view that failed. For
      // example, if address_card through city_tv resolve but constraintLayout31 does not, the
      // block exits with id equal to R.id.constraintLayout31, and the 26 later lookups are
      // skipped.
      id = R.id.address_card;
      MaterialCardView addressCard = ViewBindings.findChildViewById(rootView, id);
      if (addressCard == null) {
        break missingId;
      }

      id = R.id.address_icon;
      ImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = R.id.address_label;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.address_tv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.alternative_contact_explanation_label;
      TextView alternativeContactExplanationLabel = ViewBindings.findChildViewById(rootView, id);
      if (alternativeContactExplanationLabel == null) {
        break missingId;
      }

      id = R.id.city_tv;
      TextView cityTv = ViewBindings.findChildViewById(rootView, id);
      if (cityTv == null) {
        break missingId;
      }

      id = R.id.constraintLayout31;
      ConstraintLayout constraintLayout31 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout31 == null) {
        break missingId;
      }

      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.edit_contact_functions_layout;
      ConstraintLayout editContactFunctionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (editContactFunctionsLayout == null) {
        break missingId;
      }

      id = R.id.email_card;
      MaterialCardView emailCard = ViewBindings.findChildViewById(rootView, id);
      if (emailCard == null) {
        break missingId;
      }

      id = R.id.email_icon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.email_tv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.image_card;
      MaterialCardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.image_iv;
      ImageView imageIv = ViewBindings.findChildViewById(rootView, id);
      if (imageIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.nin_card;
      MaterialCardView ninCard = ViewBindings.findChildViewById(rootView, id);
      if (ninCard == null) {
        break missingId;
      }

      id = R.id.nin_icon;
      ImageView ninIcon = ViewBindings.findChildViewById(rootView, id);
      if (ninIcon == null) {
        break missingId;
      }

      id = R.id.nin_label;
      TextView ninLabel = ViewBindings.findChildViewById(rootView, id);
      if (ninLabel == null) {
        break missingId;
      }

      id = R.id.nin_tv;
      TextView ninTv = ViewBindings.findChildViewById(rootView, id);
      if (ninTv == null) {
        break missingId;
      }

      id = R.id.other_phone_card;
      MaterialCardView otherPhoneCard = ViewBindings.findChildViewById(rootView, id);
      if (otherPhoneCard == null) {
        break missingId;
      }

      id = R.id.other_phone_icon;
      ImageView otherPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (otherPhoneIcon == null) {
        break missingId;
      }

      id = R.id.other_phone_label;
      TextView otherPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (otherPhoneLabel == null) {
        break missingId;
      }

      id = R.id.other_phone_tv;
      TextView otherPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (otherPhoneTv == null) {
        break missingId;
      }

      id = R.id.phone_card;
      MaterialCardView phoneCard = ViewBindings.findChildViewById(rootView, id);
      if (phoneCard == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.phone_label;
      TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = R.id.phone_tv;
      TextView phoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.work_title_tv;
      TextView workTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (workTitleTv == null) {
        break missingId;
      }

      id = R.id.zip_code_tv;
      TextView zipCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeTv == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded. The ScrollView cast happens only now, so a
      // wrong root type is reported after the children have been found, not before.
      return new ContactDetailsLayoutBinding((ScrollView) rootView, addressCard, addressIcon,
          addressLabel, addressTv, alternativeContactExplanationLabel, cityTv, constraintLayout31,
          deleteButton, editButton, editContactFunctionsLayout, emailCard, emailIcon, emailLabel,
          emailTv, imageCard, imageIv, nameTv, ninCard, ninIcon, ninLabel, ninTv, otherPhoneCard,
          otherPhoneIcon, otherPhoneLabel, otherPhoneTv, phoneCard, phoneIcon, phoneLabel, phoneTv,
          progressBar, workTitleTv, zipCodeTv);
    }
    // Only reached through a break. getResourceName gives the full package:type/entry name, so the
    // message ends in id/ followed by the missing entry, e.g. id/delete_button. An id with no
    // resource name would make this line throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and passes straight out of bind and both inflate overloads,
    // because none of them catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

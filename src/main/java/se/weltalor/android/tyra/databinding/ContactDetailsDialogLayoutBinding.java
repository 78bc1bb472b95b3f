/*
 * Wraps the view tree inflated from contact_details_dialog_layout in an object whose final fields
 * point at its required child views, so callers can reach them without repeated lookups. Both
 * inflate overloads build the tree and hand its root to bind. bind finds every child by id in a
 * fixed order and passes the results to the private constructor. If any child cannot be found,
 * bind throws a NullPointerException naming the first missing id, so a binding it returns never
 * holds a null view. Beyond these references an instance keeps no state.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Instances come only from bind, because the constructor is private; every public field refers to
 * a view found beneath the root that bind was given.
 */
public final class ContactDetailsDialogLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is typed ConstraintLayout because bind casts its root
   * argument to that class, which throws ClassCastException for any other root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, it is set once in the constructor from a lookup that bind has
   * already checked for null, so it is non-null on any returned binding.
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
   * Required like the text views: a layout without a progress_bar id makes bind throw, even though
   * nothing here reads or changes the bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout topHeaderContainer;

  @NonNull
  public final TextView topTv;

  @NonNull
  public final TextView workTitleTv;

  @NonNull
  public final TextView zipCodeTv;

  /**
   * Only stores references, so the argument order must match the parameter list exactly; bind's
   * final call relies on it. Adding a view means a new field, a parameter and assignment here, and
   * a lookup plus an argument in bind, all in matching positions.
   */
  private ContactDetailsDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView addressCard, @NonNull ImageView addressIcon,
      @NonNull TextView addressLabel, @NonNull TextView addressTv,
      @NonNull TextView alternativeContactExplanationLabel, @NonNull TextView cityTv,
      @NonNull MaterialCardView emailCard, @NonNull ImageView emailIcon,
      @NonNull TextView emailLabel, @NonNull TextView emailTv,
      @NonNull MaterialCardView imageCard, @NonNull ImageView imageIv, @NonNull TextView nameTv,
      @NonNull MaterialCardView ninCard, @NonNull ImageView ninIcon, @NonNull TextView ninLabel,
      @NonNull TextView ninTv, @NonNull MaterialCardView otherPhoneCard,
      @NonNull ImageView otherPhoneIcon, @NonNull TextView otherPhoneLabel,
      @NonNull TextView otherPhoneTv, @NonNull MaterialCardView phoneCard,
      @NonNull ImageView phoneIcon, @NonNull TextView phoneLabel, @NonNull TextView phoneTv,
      @NonNull ProgressBar progressBar, @NonNull NestedScrollView scrollView,
      @NonNull ConstraintLayout topHeaderContainer, @NonNull TextView topTv,
      @NonNull TextView workTitleTv, @NonNull TextView zipCodeTv) {
    this.rootView = rootView;
    this.addressCard = addressCard;
    this.addressIcon = addressIcon;
    this.addressLabel = addressLabel;
    this.addressTv = addressTv;
    this.alternativeContactExplanationLabel = alternativeContactExplanationLabel;
    this.cityTv = cityTv;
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
    this.scrollView = scrollView;
    this.topHeaderContainer = topHeaderContainer;
    this.topTv = topTv;
    this.workTitleTv = workTitleTv;
    this.zipCodeTv = zipCodeTv;
  }

  /**
   * Returns the same view that was passed to bind, now typed as ConstraintLayout, on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params for the root from, so the
   * caller must set suitable params when attaching the returned root.
   */
  @NonNull
  public static ContactDetailsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDetailsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater creates the root's layout params from it. Attach
    // is false here, so inflate returns the layout's own root rather than the parent, and
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.contact_details_dialog_layout, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView throws
    // NullPointerException; the root is appended as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run on the freshly inflated tree whether or not it was attached, so attaching
    // does not change which children bind finds.
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout, not only ones from inflate, and builds a
   * new binding on every call without caching.
   */
  @NonNull
  public static ContactDetailsDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so after a break id holds exactly the id that failed.
      // For example, if address_card and address_icon resolve but address_label does not, the
      // block exits with id equal to R.id.address_label, and none of the later lookups run.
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

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.top_header_container;
      ConstraintLayout topHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderContainer == null) {
        break missingId;
      }

      id = R.id.top_tv;
      TextView topTv = ViewBindings.findChildViewById(rootView, id);
      if (topTv == null) {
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

      // Reached only when all 31 lookups returned non-null views. The root cast happens here,
      // after the children are found, so a root of the wrong type fails with ClassCastException
      // only after every id has resolved.
      return new ContactDetailsDialogLayoutBinding((ConstraintLayout) rootView, addressCard,
          addressIcon, addressLabel, addressTv, alternativeContactExplanationLabel, cityTv,
          emailCard, emailIcon, emailLabel, emailTv, imageCard, imageIv, nameTv, ninCard, ninIcon,
          ninLabel, ninTv, otherPhoneCard, otherPhoneIcon, otherPhoneLabel, otherPhoneTv, phoneCard,
          phoneIcon, phoneLabel, phoneTv, progressBar, scrollView, topHeaderContainer, topTv,
          workTitleTv, zipCodeTv);
    }
    // Runs only after a break. getResourceName turns the int id into its full resource name in
    // package:type/entry form, so the message ends in id/address_label rather than a bare number.
    // An id with no name in these resources would throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it also escapes both inflate overloads, which catch nothing.
    // With attachToParent true, the root has already been added to the parent when this is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the children of the fragment_invite_relatives layout, whose root is a NestedScrollView,
 * into public final fields. The inflate overloads load the layout and pass it to bind, which
 * resolves twenty-six required children in a fixed order and one optional container. The first
 * required child that is missing ends the lookup with a NullPointerException naming its id, while
 * an absent optional container is simply stored as null. Every field is set once in the private
 * constructor, so a binding's references never change.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import custom.phone_input.PhoneInputOutlinedBox;

import se.weltalor.android.tyra.R;

public final class FragmentInviteRelativesBinding implements ViewBinding {
  /**
   * Private and non-null; getRoot exposes it as the scroll view passed to bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputEditText civicNoEdit;

  @NonNull
  public final TextInputLayout civicNoLayout;

  /**
   * Found as a descendant of the scroll root, not taken from the root itself.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final PhoneInputOutlinedBox customPhoneLayout;

  @NonNull
  public final SwitchCompat documentSwitch;

  @NonNull
  public final TextInputEditText emailEdit;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextView extraInfoHeader;

  /**
   * A ConstraintLayout helper whose position follows the views it references; it draws nothing
   * itself.
   */
  @NonNull
  public final Barrier inputBarrier;

  @NonNull
  public final MaterialButton inviteButton;

  @NonNull
  public final MaterialButton inviteExistingUserButton;

  /**
   * The only field that may be null: bind stores whatever the lookup returns, so callers must
   * check it before use.
   */
  @Nullable
  public final ConstraintLayout inviteKidContainer;

  @NonNull
  public final TextView inviteKidDep;

  @NonNull
  public final ImageView inviteKidImage;

  @NonNull
  public final TextView inviteKidName;

  @NonNull
  public final TextView inviteKidPersNum;

  @NonNull
  public final TabLayout inviteMethodTablayout;

  @NonNull
  public final TextView inviteNewRelativeTextView;

  @NonNull
  public final TextView inviteOnLabel;

  @NonNull
  public final TextView inviteRelativesHeaderText;

  @NonNull
  public final TextView invitedLabel;

  @NonNull
  public final RecyclerView invitedRelativesRecyclerView;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextInputEditText nameEdit;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextView otherInfoExplanation;

  @NonNull
  public final TextView uploadDocumentsText;

  /**
   * Twenty-eight positional parameters, many of the same type; an argument order that does not
   * match the field order would compile and quietly bind the wrong view to a field.
   */
  private FragmentInviteRelativesBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText civicNoEdit, @NonNull TextInputLayout civicNoLayout,
      @NonNull ConstraintLayout constraintRoot, @NonNull PhoneInputOutlinedBox customPhoneLayout,
      @NonNull SwitchCompat documentSwitch, @NonNull TextInputEditText emailEdit,
      @NonNull TextInputLayout emailLayout, @NonNull TextView extraInfoHeader,
      @NonNull Barrier inputBarrier, @NonNull MaterialButton inviteButton,
      @NonNull MaterialButton inviteExistingUserButton,
      @Nullable ConstraintLayout inviteKidContainer, @NonNull TextView inviteKidDep,
      @NonNull ImageView inviteKidImage, @NonNull TextView inviteKidName,
      @NonNull TextView inviteKidPersNum, @NonNull TabLayout inviteMethodTablayout,
      @NonNull TextView inviteNewRelativeTextView, @NonNull TextView inviteOnLabel,
      @NonNull TextView inviteRelativesHeaderText, @NonNull TextView invitedLabel,
      @NonNull RecyclerView invitedRelativesRecyclerView, @NonNull ProgressBar loadingBar,
      @NonNull TextInputEditText nameEdit, @NonNull TextInputLayout nameLayout,
      @NonNull TextView otherInfoExplanation, @NonNull TextView uploadDocumentsText) {
    // Assignments only; no validation here because bind has already checked every required view.
    this.rootView = rootView;
    this.civicNoEdit = civicNoEdit;
    this.civicNoLayout = civicNoLayout;
    this.constraintRoot = constraintRoot;
    this.customPhoneLayout = customPhoneLayout;
    this.documentSwitch = documentSwitch;
    this.emailEdit = emailEdit;
    this.emailLayout = emailLayout;
    this.extraInfoHeader = extraInfoHeader;
    this.inputBarrier = inputBarrier;
    this.inviteButton = inviteButton;
    this.inviteExistingUserButton = inviteExistingUserButton;
    this.inviteKidContainer = inviteKidContainer;
    this.inviteKidDep = inviteKidDep;
    this.inviteKidImage = inviteKidImage;
    this.inviteKidName = inviteKidName;
    this.inviteKidPersNum = inviteKidPersNum;
    this.inviteMethodTablayout = inviteMethodTablayout;
    this.inviteNewRelativeTextView = inviteNewRelativeTextView;
    this.inviteOnLabel = inviteOnLabel;
    this.inviteRelativesHeaderText = inviteRelativesHeaderText;
    this.invitedLabel = invitedLabel;
    this.invitedRelativesRecyclerView = invitedRelativesRecyclerView;
    this.loadingBar = loadingBar;
    this.nameEdit = nameEdit;
    this.nameLayout = nameLayout;
    this.otherInfoExplanation = otherInfoExplanation;
    this.uploadDocumentsText = uploadDocumentsText;
  }

  /**
   * Overrides ViewBinding with the narrower NestedScrollView type, so callers get scroll methods
   * without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a null parent and no attach, giving a detached root with no container layout
   * params.
   */
  @NonNull
  public static FragmentInviteRelativesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteRelativesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout's own root, which bind needs; with
    // attach true it would return parent.
    View root = inflater.inflate(R.layout.fragment_invite_relatives, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of checks matters only for the message: the first absent id in this sequence is the
   * one reported.
   */
  @NonNull
  public static FragmentInviteRelativesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      // The same id variable is reassigned before each required lookup so that, on a break, it
      // names exactly the view that was not found.
      id = R.id.civic_no_edit;
      TextInputEditText civicNoEdit = ViewBindings.findChildViewById(rootView, id);
      if (civicNoEdit == null) {
        break missingId;
      }

      id = R.id.civic_no_layout;
      TextInputLayout civicNoLayout = ViewBindings.findChildViewById(rootView, id);
      if (civicNoLayout == null) {
        break missingId;
      }

      id = R.id.constraint_root;
      ConstraintLayout constraintRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintRoot == null) {
        break missingId;
      }

      // Looked up as PhoneInputOutlinedBox; if the view with this id has another class, the
      // assignment throws ClassCastException rather than breaking out.
      id = R.id.custom_phone_layout;
      PhoneInputOutlinedBox customPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (customPhoneLayout == null) {
        break missingId;
      }

      id = R.id.document_switch;
      SwitchCompat documentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (documentSwitch == null) {
        break missingId;
      }

      id = R.id.email_edit;
      TextInputEditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.extra_info_header;
      TextView extraInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (extraInfoHeader == null) {
        break missingId;
      }

      // A Barrier is a real view in the hierarchy, so it is found by id like the visible children.
      id = R.id.input_barrier;
      Barrier inputBarrier = ViewBindings.findChildViewById(rootView, id);
      if (inputBarrier == null) {
        break missingId;
      }

      id = R.id.invite_button;
      MaterialButton inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.invite_existing_user_button;
      MaterialButton inviteExistingUserButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteExistingUserButton == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      ConstraintLayout inviteKidContainer = ViewBindings.findChildViewById(rootView,
          R.id.invite_kid_container);

      // The optional lookup just above leaves id untouched and has no break, so a missing
      // container never reaches the error path; id is reset here for the next required check.
      id = R.id.invite_kid_dep;
      TextView inviteKidDep = ViewBindings.findChildViewById(rootView, id);
      if (inviteKidDep == null) {
        break missingId;
      }

      // Only the presence of the id is checked; bind does not look at the image's drawable or any
      // other content.
      id = R.id.invite_kid_image;
      ImageView inviteKidImage = ViewBindings.findChildViewById(rootView, id);
      if (inviteKidImage == null) {
        break missingId;
      }

      id = R.id.invite_kid_name;
      TextView inviteKidName = ViewBindings.findChildViewById(rootView, id);
      if (inviteKidName == null) {
        break missingId;
      }

      id = R.id.invite_kid_pers_num;
      TextView inviteKidPersNum = ViewBindings.findChildViewById(rootView, id);
      if (inviteKidPersNum == null) {
        break missingId;
      }

      id = R.id.invite_method_tablayout;
      TabLayout inviteMethodTablayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteMethodTablayout == null) {
        break missingId;
      }

      id = R.id.invite_new_relative_text_view;
      TextView inviteNewRelativeTextView = ViewBindings.findChildViewById(rootView, id);
      if (inviteNewRelativeTextView == null) {
        break missingId;
      }

      id = R.id.invite_on_label;
      TextView inviteOnLabel = ViewBindings.findChildViewById(rootView, id);
      if (inviteOnLabel == null) {
        break missingId;
      }

      id = R.id.invite_relatives_header_text;
      TextView inviteRelativesHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (inviteRelativesHeaderText == null) {
        break missingId;
      }

      id = R.id.invited_label;
      TextView invitedLabel = ViewBindings.findChildViewById(rootView, id);
      if (invitedLabel == null) {
        break missingId;
      }

      id = R.id.invitedRelativesRecyclerView;
      RecyclerView invitedRelativesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (invitedRelativesRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // Each edit field and its TextInputLayout are bound separately; both must exist for the
      // binding to succeed.
      id = R.id.name_edit;
      TextInputEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.name_layout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.other_info_explanation;
      TextView otherInfoExplanation = ViewBindings.findChildViewById(rootView, id);
      if (otherInfoExplanation == null) {
        break missingId;
      }

      id = R.id.upload_documents_text;
      TextView uploadDocumentsText = ViewBindings.findChildViewById(rootView, id);
      if (uploadDocumentsText == null) {
        break missingId;
      }

      // Reached only when all twenty-six required views exist; the cast throws ClassCastException
      // if the root is not a NestedScrollView, and inviteKidContainer passes through even when
      // null.
      return new FragmentInviteRelativesBinding((NestedScrollView) rootView, civicNoEdit,
          civicNoLayout, constraintRoot, customPhoneLayout, documentSwitch, emailEdit, emailLayout,
          extraInfoHeader, inputBarrier, inviteButton, inviteExistingUserButton, inviteKidContainer,
          inviteKidDep, inviteKidImage, inviteKidName, inviteKidPersNum, inviteMethodTablayout,
          inviteNewRelativeTextView, inviteOnLabel, inviteRelativesHeaderText, invitedLabel,
          invitedRelativesRecyclerView, loadingBar, nameEdit, nameLayout, otherInfoExplanation,
          uploadDocumentsText);
    }
    // Example: if every check through invite_existing_user_button succeeds and invite_kid_dep
    // fails, the null container lookup is ignored and the message names invite_kid_dep, in
    // package:id/invite_kid_dep form.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a checked exception, so a layout that lacks a required
    // view fails at bind time instead of on first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

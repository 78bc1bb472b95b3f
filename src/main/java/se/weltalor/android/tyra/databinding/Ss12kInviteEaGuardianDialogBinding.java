/*
 * Binds the invite dialog layout, whose root is a NestedScrollView, to twenty-four typed child
 * references. These include cancel and next buttons, a progress bar, an EmptyResultView, a warning
 * text, a Barrier, and civicNo, email and mobile groups that each have a card container, check
 * image, label and text. inflate passes the root to bind, which looks up each child in a fixed
 * order. It builds the binding only when every child is present, and otherwise throws with the
 * resource name of the first missing ID. The binding keeps final references and no other state.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * Instances exist only through bind, and all references are fixed once the constructor has run.
 */
public final class Ss12kInviteEaGuardianDialogBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, so the layout's root must be one: bind casts to this type and
   * getRoot returns it unchanged.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing, yet it is still a required child,
   * so a layout without it makes bind throw.
   */
  @NonNull
  public final Barrier buttonBottomBarrier;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * The civicNo, email and mobile sets follow one pattern: an ImageView, a MaterialCardView and
   * two TextViews each.
   */
  @NonNull
  public final ImageView civicNoCheckImage;

  @NonNull
  public final MaterialCardView civicNoContainer;

  @NonNull
  public final TextView civicNoLabel;

  @NonNull
  public final TextView civicNoText;

  @NonNull
  public final ImageView emailCheckImage;

  @NonNull
  public final MaterialCardView emailContainer;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView emailText;

  /**
   * Comes from the custom package. Because findChildViewById casts to this class, the XML element
   * with this ID must be this class or a subclass.
   */
  @NonNull
  public final EmptyResultView emptyResultView;

  @NonNull
  public final TextView infoFromEALabel;

  @NonNull
  public final TextView infoGuardians;

  @NonNull
  public final TextView inviteLabel;

  @NonNull
  public final ImageView mobileCheckImage;

  @NonNull
  public final MaterialCardView mobileContainer;

  @NonNull
  public final TextView mobileLabel;

  @NonNull
  public final TextView mobileText;

  @NonNull
  public final TextView name;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final TextView nrGuardians;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sendInvitationToLabel;

  @NonNull
  public final TextView warningTextView;

  /**
   * Parameters are positional and many share the TextView type, so swapping two arguments in bind
   * would compile but wire the wrong views to the fields.
   */
  private Ss12kInviteEaGuardianDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull Barrier buttonBottomBarrier, @NonNull MaterialButton cancelButton,
      @NonNull ImageView civicNoCheckImage, @NonNull MaterialCardView civicNoContainer,
      @NonNull TextView civicNoLabel, @NonNull TextView civicNoText,
      @NonNull ImageView emailCheckImage, @NonNull MaterialCardView emailContainer,
      @NonNull TextView emailLabel, @NonNull TextView emailText,
      @NonNull EmptyResultView emptyResultView, @NonNull TextView infoFromEALabel,
      @NonNull TextView infoGuardians, @NonNull TextView inviteLabel,
      @NonNull ImageView mobileCheckImage, @NonNull MaterialCardView mobileContainer,
      @NonNull TextView mobileLabel, @NonNull TextView mobileText, @NonNull TextView name,
      @NonNull MaterialButton nextButton, @NonNull TextView nrGuardians,
      @NonNull ProgressBar progressBar, @NonNull TextView sendInvitationToLabel,
      @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.buttonBottomBarrier = buttonBottomBarrier;
    this.cancelButton = cancelButton;
    this.civicNoCheckImage = civicNoCheckImage;
    this.civicNoContainer = civicNoContainer;
    this.civicNoLabel = civicNoLabel;
    this.civicNoText = civicNoText;
    this.emailCheckImage = emailCheckImage;
    this.emailContainer = emailContainer;
    this.emailLabel = emailLabel;
    this.emailText = emailText;
    this.emptyResultView = emptyResultView;
    this.infoFromEALabel = infoFromEALabel;
    this.infoGuardians = infoGuardians;
    this.inviteLabel = inviteLabel;
    this.mobileCheckImage = mobileCheckImage;
    this.mobileContainer = mobileContainer;
    this.mobileLabel = mobileLabel;
    this.mobileText = mobileText;
    this.name = name;
    this.nextButton = nextButton;
    this.nrGuardians = nrGuardians;
    this.progressBar = progressBar;
    this.sendInvitationToLabel = sendInvitationToLabel;
    this.warningTextView = warningTextView;
  }

  /**
   * Returns the NestedScrollView type, so callers can use scroll methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static Ss12kInviteEaGuardianDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root gets no LayoutParams from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kInviteEaGuardianDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root rather than the parent,
    // and bind can cast it to NestedScrollView.
    View root = inflater.inflate(R.layout.ss12k_invite_ea_guardian_dialog, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kInviteEaGuardianDialogBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the block
    // and is reported by its resource name.
    int id;
    // Each lookup searches only beneath rootView. An ID such as progress_bar, which other layouts
    // also use, therefore resolves to this dialog's view.
    missingId: {
      id = R.id.button_bottom_barrier;
      Barrier buttonBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBottomBarrier == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.civic_no_check_image;
      ImageView civicNoCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (civicNoCheckImage == null) {
        break missingId;
      }

      id = R.id.civic_no_container;
      MaterialCardView civicNoContainer = ViewBindings.findChildViewById(rootView, id);
      if (civicNoContainer == null) {
        break missingId;
      }

      // R.id names follow the XML exactly, including the capital letter in civic_no_Label and
      // civic_no_Text, so renaming the ID in the layout means changing these references too.
      id = R.id.civic_no_Label;
      TextView civicNoLabel = ViewBindings.findChildViewById(rootView, id);
      if (civicNoLabel == null) {
        break missingId;
      }

      id = R.id.civic_no_Text;
      TextView civicNoText = ViewBindings.findChildViewById(rootView, id);
      if (civicNoText == null) {
        break missingId;
      }

      id = R.id.email_check_image;
      ImageView emailCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (emailCheckImage == null) {
        break missingId;
      }

      // These IDs are camelCase in the layout while the ones above are snake_case; the field names
      // come out the same either way.
      id = R.id.emailContainer;
      MaterialCardView emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.empty_result_view;
      EmptyResultView emptyResultView = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultView == null) {
        break missingId;
      }

      id = R.id.infoFromEALabel;
      TextView infoFromEALabel = ViewBindings.findChildViewById(rootView, id);
      if (infoFromEALabel == null) {
        break missingId;
      }

      id = R.id.infoGuardians;
      TextView infoGuardians = ViewBindings.findChildViewById(rootView, id);
      if (infoGuardians == null) {
        break missingId;
      }

      id = R.id.inviteLabel;
      TextView inviteLabel = ViewBindings.findChildViewById(rootView, id);
      if (inviteLabel == null) {
        break missingId;
      }

      id = R.id.mobile_check_image;
      ImageView mobileCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (mobileCheckImage == null) {
        break missingId;
      }

      id = R.id.mobileContainer;
      MaterialCardView mobileContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileContainer == null) {
        break missingId;
      }

      id = R.id.mobileLabel;
      TextView mobileLabel = ViewBindings.findChildViewById(rootView, id);
      if (mobileLabel == null) {
        break missingId;
      }

      id = R.id.mobileText;
      TextView mobileText = ViewBindings.findChildViewById(rootView, id);
      if (mobileText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nrGuardians;
      TextView nrGuardians = ViewBindings.findChildViewById(rootView, id);
      if (nrGuardians == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendInvitationToLabel;
      TextView sendInvitationToLabel = ViewBindings.findChildViewById(rootView, id);
      if (sendInvitationToLabel == null) {
        break missingId;
      }

      id = R.id.warning_text_view;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      // Reached only after all 24 lookups succeed; a rootView that is not a NestedScrollView still
      // fails this cast with ClassCastException.
      return new Ss12kInviteEaGuardianDialogBinding((NestedScrollView) rootView, buttonBottomBarrier,
          cancelButton, civicNoCheckImage, civicNoContainer, civicNoLabel, civicNoText,
          emailCheckImage, emailContainer, emailLabel, emailText, emptyResultView, infoFromEALabel,
          infoGuardians, inviteLabel, mobileCheckImage, mobileContainer, mobileLabel, mobileText,
          name, nextButton, nrGuardians, progressBar, sendInvitationToLabel, warningTextView);
    }
    // If the first 20 lookups succeed but nrGuardians is missing, id equals R.id.nrGuardians and
    // the message ends with id/nrGuardians; progress_bar and later IDs are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

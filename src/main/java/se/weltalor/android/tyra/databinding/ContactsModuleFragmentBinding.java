/*
 * Binds the contacts_module_fragment layout, whose top view is a ConstraintLayout, to typed
 * fields. These cover a tab bar with a spacer, a list, a floating action button, a progress bar,
 * empty-state views and two contact cards. inflate hands the inflated root to bind, which resolves
 * each child by id in a fixed order and throws on the first one that is absent. The two cards are
 * looked up as plain views and passed to ContactExtendedItemBinding.bind, so their fields hold
 * nested bindings rather than raw views. Every reference is final and belongs to the one view tree
 * that was bound.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import se.weltalor.android.tyra.R;

public final class ContactsModuleFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar contactProgressBar;

  @NonNull
  public final Group contactsEmptyGroup;

  @NonNull
  public final ImageView contactsEmptyImage;

  @NonNull
  public final TextView contactsEmptyLabel;

  @NonNull
  public final FloatingActionButton contactsFab;

  @NonNull
  public final RecyclerView contactsRecyclerView;

  /**
   * Nested binding whose own fields reach the card's image, name, work title and tags. Its getRoot
   * returns the card view found under the contacts_staff_card id.
   */
  @NonNull
  public final ContactExtendedItemBinding contactsStaffCard;

  /**
   * A Group, so it only switches visibility for the views it references and contains nothing
   * itself.
   */
  @NonNull
  public final Group contactsStaffGroup;

  /**
   * Built the same way as contactsStaffCard, but from the contacts_substitute_card id.
   */
  @NonNull
  public final ContactExtendedItemBinding contactsSubstituteCard;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Space tabLayoutTopSpacer;

  private ContactsModuleFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar contactProgressBar, @NonNull Group contactsEmptyGroup,
      @NonNull ImageView contactsEmptyImage, @NonNull TextView contactsEmptyLabel,
      @NonNull FloatingActionButton contactsFab, @NonNull RecyclerView contactsRecyclerView,
      @NonNull ContactExtendedItemBinding contactsStaffCard, @NonNull Group contactsStaffGroup,
      @NonNull ContactExtendedItemBinding contactsSubstituteCard, @NonNull TabLayout tabLayout,
      @NonNull Space tabLayoutTopSpacer) {
    this.rootView = rootView;
    this.contactProgressBar = contactProgressBar;
    this.contactsEmptyGroup = contactsEmptyGroup;
    this.contactsEmptyImage = contactsEmptyImage;
    this.contactsEmptyLabel = contactsEmptyLabel;
    this.contactsFab = contactsFab;
    this.contactsRecyclerView = contactsRecyclerView;
    this.contactsStaffCard = contactsStaffCard;
    this.contactsStaffGroup = contactsStaffGroup;
    this.contactsSubstituteCard = contactsSubstituteCard;
    this.tabLayout = tabLayout;
    this.tabLayoutTopSpacer = tabLayoutTopSpacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsModuleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same contract as the other bindings: parent only lends layout parameters during inflation, and
   * a true attachToParent requires a non-null parent.
   */
  @NonNull
  public static ContactsModuleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contacts_module_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsModuleFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return, so control falls through to the exception with
    // id still holding the view that failed.
    missingId: {
      id = R.id.contact_progress_bar;
      ProgressBar contactProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contactProgressBar == null) {
        break missingId;
      }

      id = R.id.contacts_empty_group;
      Group contactsEmptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (contactsEmptyGroup == null) {
        break missingId;
      }

      id = R.id.contacts_empty_image;
      ImageView contactsEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (contactsEmptyImage == null) {
        break missingId;
      }

      id = R.id.contacts_empty_label;
      TextView contactsEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactsEmptyLabel == null) {
        break missingId;
      }

      id = R.id.contacts_fab;
      FloatingActionButton contactsFab = ViewBindings.findChildViewById(rootView, id);
      if (contactsFab == null) {
        break missingId;
      }

      id = R.id.contacts_recycler_view;
      RecyclerView contactsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contactsRecyclerView == null) {
        break missingId;
      }

      id = R.id.contacts_staff_card;
      // Looked up as a plain View because the nested binding does its own typing. A missing card
      // breaks out here, before the nested bind is reached.
      View contactsStaffCard = ViewBindings.findChildViewById(rootView, id);
      if (contactsStaffCard == null) {
        break missingId;
      }
      // Runs the card's own seven checks. If one of the card's children is missing, that call
      // throws its own NullPointerException naming the child's id, and none of the later lookups
      // here run.
      ContactExtendedItemBinding binding_contactsStaffCard = ContactExtendedItemBinding.bind(contactsStaffCard);

      id = R.id.contacts_staff_group;
      Group contactsStaffGroup = ViewBindings.findChildViewById(rootView, id);
      if (contactsStaffGroup == null) {
        break missingId;
      }

      id = R.id.contacts_substitute_card;
      View contactsSubstituteCard = ViewBindings.findChildViewById(rootView, id);
      if (contactsSubstituteCard == null) {
        break missingId;
      }
      // Same pattern for the second card. Any failure in the staff card has already ended the
      // method, so a single call reports at most one missing id.
      ContactExtendedItemBinding binding_contactsSubstituteCard = ContactExtendedItemBinding.bind(contactsSubstituteCard);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_top_spacer;
      Space tabLayoutTopSpacer = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutTopSpacer == null) {
        break missingId;
      }

      // The root is cast only after every child was found. A root of another type therefore fails
      // with ClassCastException rather than the missing-view exception.
      return new ContactsModuleFragmentBinding((ConstraintLayout) rootView, contactProgressBar,
          contactsEmptyGroup, contactsEmptyImage, contactsEmptyLabel, contactsFab,
          contactsRecyclerView, binding_contactsStaffCard, contactsStaffGroup,
          binding_contactsSubstituteCard, tabLayout, tabLayoutTopSpacer);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the twelve child views of the viewholder_obs_plus_card layout, including a
 * Barrier and a Group, which are ConstraintLayout helper views but are bound and required like any
 * other. The inflate overloads produce the root view and forward it to bind. bind resolves each id
 * in field order, builds the binding only when all twelve are found, and otherwise reports the
 * first missing id by name. After construction the fields stay fixed, so an instance can be kept,
 * for example in a list item holder, and reused without further lookups.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import se.weltalor.android.tyra.R;

public final class ViewholderObsPlusCardBinding implements ViewBinding {
  /**
   * Root view of the card layout, returned by getRoot and typed as ConstraintLayout because bind
   * casts the given root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final CardView kidImageContainer;

  @NonNull
  public final TextView kidImageText;

  @NonNull
  public final ImageView kidImageTextBackground;

  @NonNull
  public final Group kidImageTextGroup;

  @NonNull
  public final TextView kidName;

  @NonNull
  public final TextView logDate;

  @NonNull
  public final ImageView subIcon;

  @NonNull
  public final TextView subLabel;

  /**
   * Only bind calls this, after each of the twelve lookups has returned a non-null view.
   */
  private ViewholderObsPlusCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull Barrier barrier,
      @NonNull LinearLayout dataContainer, @NonNull ImageView kidImage,
      @NonNull CardView kidImageContainer, @NonNull TextView kidImageText,
      @NonNull ImageView kidImageTextBackground, @NonNull Group kidImageTextGroup,
      @NonNull TextView kidName, @NonNull TextView logDate, @NonNull ImageView subIcon,
      @NonNull TextView subLabel) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.barrier = barrier;
    this.dataContainer = dataContainer;
    this.kidImage = kidImage;
    this.kidImageContainer = kidImageContainer;
    this.kidImageText = kidImageText;
    this.kidImageTextBackground = kidImageTextBackground;
    this.kidImageTextGroup = kidImageTextGroup;
    this.kidName = kidName;
    this.logDate = logDate;
    this.subIcon = subIcon;
    this.subLabel = subLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderObsPlusCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a root that is not yet placed in any container; the caller attaches it
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderObsPlusCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here: with true, the inflater would return the parent, and
    // bind would then look for the ids inside the wrong view.
    View root = inflater.inflate(R.layout.viewholder_obs_plus_card, parent, false);
    // Attaching by hand keeps bind working on the card root; a null parent together with true
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderObsPlusCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the constructor call and falls through to the error path,
    // with id still set to the id that failed.
    missingId: {
      id = R.id.addButton;
      // A view found under this id that is not a FloatingActionButton throws ClassCastException at
      // this assignment instead of reaching the error path below.
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.barrier;
      // The Barrier only positions other views, yet it must be present, because a null here ends
      // binding just as a missing visible view does.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.kidImage;
      ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
      if (kidImage == null) {
        break missingId;
      }

      id = R.id.kidImageContainer;
      CardView kidImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (kidImageContainer == null) {
        break missingId;
      }

      id = R.id.kidImageText;
      TextView kidImageText = ViewBindings.findChildViewById(rootView, id);
      if (kidImageText == null) {
        break missingId;
      }

      id = R.id.kidImageTextBackground;
      ImageView kidImageTextBackground = ViewBindings.findChildViewById(rootView, id);
      if (kidImageTextBackground == null) {
        break missingId;
      }

      id = R.id.kidImageTextGroup;
      // The Group is required as well; a layout that left it out would fail here with a message
      // naming kidImageTextGroup.
      Group kidImageTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (kidImageTextGroup == null) {
        break missingId;
      }

      id = R.id.kidName;
      TextView kidName = ViewBindings.findChildViewById(rootView, id);
      if (kidName == null) {
        break missingId;
      }

      id = R.id.logDate;
      TextView logDate = ViewBindings.findChildViewById(rootView, id);
      if (logDate == null) {
        break missingId;
      }

      id = R.id.subIcon;
      ImageView subIcon = ViewBindings.findChildViewById(rootView, id);
      if (subIcon == null) {
        break missingId;
      }

      id = R.id.subLabel;
      TextView subLabel = ViewBindings.findChildViewById(rootView, id);
      if (subLabel == null) {
        break missingId;
      }

      // The cast assumes the card's root element is a ConstraintLayout; any other root class
      // throws ClassCastException.
      return new ViewholderObsPlusCardBinding((ConstraintLayout) rootView, addButton, barrier,
          dataContainer, kidImage, kidImageContainer, kidImageText, kidImageTextBackground,
          kidImageTextGroup, kidName, logDate, subIcon, subLabel);
    }
    // The id left from the failed step is turned into its full resource name, for example
    // se.weltalor.android.tyra:id/logDate if logDate were absent, and appended to the message of
    // the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

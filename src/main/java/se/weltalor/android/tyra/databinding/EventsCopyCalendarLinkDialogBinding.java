/*
 * Binds the copy-calendar-link dialog layout: a MaterialCardView root holding a close button, a
 * copy icon, header and link text views, an inner card and a progress bar. Instances come either
 * from inflate, which builds the layout and passes its root to bind, or from bind on an existing
 * root. bind needs all six ids to be present, and the first absent one aborts with an exception
 * carrying its resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class EventsCopyCalendarLinkDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final ImageView copyButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView link;

  /**
   * Same type as the root but a separate descendant found by id; getRoot returns the outer card,
   * not this one.
   */
  @NonNull
  public final MaterialCardView linkCardView;

  @NonNull
  public final ProgressBar progressBar;

  private EventsCopyCalendarLinkDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton closeButton, @NonNull ImageView copyButton, @NonNull TextView header,
      @NonNull TextView link, @NonNull MaterialCardView linkCardView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.copyButton = copyButton;
    this.header = header;
    this.link = link;
    this.linkCardView = linkCardView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsCopyCalendarLinkDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCopyCalendarLinkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only shapes the layout params. Attaching is done
    // by addView below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.events_copy_calendar_link_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsCopyCalendarLinkDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order close_button, copy_button, header, link, link_card_view,
    // progress_bar, and id is set before each one, so when several views are missing the exception
    // names the earliest in this sequence.
    missingId: {
      id = R.id.close_button;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.copy_button;
      ImageView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.link_card_view;
      MaterialCardView linkCardView = ViewBindings.findChildViewById(rootView, id);
      if (linkCardView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only once all six views are found; the root cast to MaterialCardView comes last,
      // so missing children are reported before a wrong root type.
      return new EventsCopyCalendarLinkDialogBinding((MaterialCardView) rootView, closeButton,
          copyButton, header, link, linkCardView, progressBar);
    }
    // Only a break reaches this point, so id names the view that could not be found, and the
    // thrown message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * The ViewBinding implementation for (@layout/viewholder_filebucket_item);
 * contains references to the UI components defined by the XML file.
 */
public final class ViewholderFilebucketItemBinding implements ViewBinding {
  /**
   * bind casts the passed view to this type, so the layout root must be a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A programmatically linked reference to the 'file_icon' ID of the root layout.
   */
  @NonNull
  public final ImageView fileIcon;

  /**
   * A programmatically linked reference to the 'name_label' ID of the root layout.
   */
  @NonNull
  public final TextView nameLabel;

  /**
   * A programmatically linked reference to the 'print_icon' ID of the root layout.
   */
  @NonNull
  public final ImageView printIcon;

  /**
   * A programmatically linked reference to the 'progress_bar' ID of the root layout.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * A programmatically linked reference to the 'progress_bar_icon' ID of the root layout.
   */
  @NonNull
  public final ProgressBar progressBarIcon;

  /**
   * A programmatically linked reference to the 'status_icon' ID of the root layout.
   */
  @NonNull
  public final ImageView statusIcon;

  /**
   * A programmatically linked reference to the 'time_to_live_label' ID of the root layout.
   */
  @NonNull
  public final TextView timeToLiveLabel;

  /**
   * Only bind calls this, after every lookup succeeded, so all seven fields are non-null.
   */
  private ViewholderFilebucketItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView fileIcon, @NonNull TextView nameLabel, @NonNull ImageView printIcon,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarIcon,
      @NonNull ImageView statusIcon, @NonNull TextView timeToLiveLabel) {
    this.rootView = rootView;
    this.fileIcon = fileIcon;
    this.nameLabel = nameLabel;
    this.printIcon = printIcon;
    this.progressBar = progressBar;
    this.progressBarIcon = progressBarIcon;
    this.statusIcon = statusIcon;
    this.timeToLiveLabel = timeToLiveLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderFilebucketItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderFilebucketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, and the parent only provides layout params. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.viewholder_filebucket_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first missing ID in lookup order. Views after it are not checked.
   */
  @NonNull
  public static ViewholderFilebucketItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.file_icon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.print_icon;
      ImageView printIcon = ViewBindings.findChildViewById(rootView, id);
      if (printIcon == null) {
        break missingId;
      }

      // This and the next lookup are both ProgressBars. Swapping them in the constructor call
      // would still compile, so their argument order must follow the IDs.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_icon;
      ProgressBar progressBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressBarIcon == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.time_to_live_label;
      TextView timeToLiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeToLiveLabel == null) {
        break missingId;
      }

      // Reached only if no lookup broke out of the block above.
      return new ViewholderFilebucketItemBinding((MaterialCardView) rootView, fileIcon, nameLabel,
          printIcon, progressBar, progressBarIcon, statusIcon, timeToLiveLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. package:id/status_icon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

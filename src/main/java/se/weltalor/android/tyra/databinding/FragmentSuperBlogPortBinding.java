/*
 * Binds the fragment_super_blog_port layout, a ConstraintLayout that holds three CardViews,
 * labels, two ImageViews and four sets of label, progress bar and switch. The inflate overloads
 * inflate the layout and pass the root to bind. bind looks up 21 children by id, one after
 * another, and builds the binding only when all of them are found. The first id that comes back
 * empty ends the search, and its resource name goes into a NullPointerException. The same binding
 * can be made from an already inflated tree by calling bind directly.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class FragmentSuperBlogPortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowFwd;

  @NonNull
  public final CardView blogCard;

  /**
   * This TextView, ProgressBar and Switch form one set. The blogEmotable, portCommentable and
   * portEmotable fields repeat the same pattern, so there are four such sets in all.
   */
  @NonNull
  public final TextView blogCommentableLabel;

  @NonNull
  public final ProgressBar blogCommentableProgress;

  /**
   * This is the framework android.widget.Switch, so code that changes it must use that class's API
   * and not a compat or Material switch.
   */
  @NonNull
  public final Switch blogCommentableSwitch;

  @NonNull
  public final TextView blogEmotableLabel;

  @NonNull
  public final ProgressBar blogEmotableProgress;

  @NonNull
  public final Switch blogEmotableSwitch;

  @NonNull
  public final TextView blogLabel;

  /**
   * blogPortCard, blogPortEmotableLabel and blogPortLabel have no ProgressBar or Switch of their
   * own in this binding, unlike the blog and port sets.
   */
  @NonNull
  public final CardView blogPortCard;

  @NonNull
  public final TextView blogPortEmotableLabel;

  @NonNull
  public final TextView blogPortLabel;

  @NonNull
  public final CardView portCard;

  @NonNull
  public final TextView portCommentableLabel;

  @NonNull
  public final ProgressBar portCommentableProgress;

  @NonNull
  public final Switch portCommentableSwitch;

  @NonNull
  public final TextView portEmotableLabel;

  @NonNull
  public final ProgressBar portEmotableProgress;

  @NonNull
  public final Switch portEmotableSwitch;

  @NonNull
  public final TextView portLabel;

  @NonNull
  public final ImageView tagIcon;

  /**
   * The constructor is private, so instances come only from bind. That means every field has
   * already been checked for null before a caller receives the binding.
   */
  private FragmentSuperBlogPortBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowFwd, @NonNull CardView blogCard,
      @NonNull TextView blogCommentableLabel, @NonNull ProgressBar blogCommentableProgress,
      @NonNull Switch blogCommentableSwitch, @NonNull TextView blogEmotableLabel,
      @NonNull ProgressBar blogEmotableProgress, @NonNull Switch blogEmotableSwitch,
      @NonNull TextView blogLabel, @NonNull CardView blogPortCard,
      @NonNull TextView blogPortEmotableLabel, @NonNull TextView blogPortLabel,
      @NonNull CardView portCard, @NonNull TextView portCommentableLabel,
      @NonNull ProgressBar portCommentableProgress, @NonNull Switch portCommentableSwitch,
      @NonNull TextView portEmotableLabel, @NonNull ProgressBar portEmotableProgress,
      @NonNull Switch portEmotableSwitch, @NonNull TextView portLabel, @NonNull ImageView tagIcon) {
    this.rootView = rootView;
    this.arrowFwd = arrowFwd;
    this.blogCard = blogCard;
    this.blogCommentableLabel = blogCommentableLabel;
    this.blogCommentableProgress = blogCommentableProgress;
    this.blogCommentableSwitch = blogCommentableSwitch;
    this.blogEmotableLabel = blogEmotableLabel;
    this.blogEmotableProgress = blogEmotableProgress;
    this.blogEmotableSwitch = blogEmotableSwitch;
    this.blogLabel = blogLabel;
    this.blogPortCard = blogPortCard;
    this.blogPortEmotableLabel = blogPortEmotableLabel;
    this.blogPortLabel = blogPortLabel;
    this.portCard = portCard;
    this.portCommentableLabel = portCommentableLabel;
    this.portCommentableProgress = portCommentableProgress;
    this.portCommentableSwitch = portCommentableSwitch;
    this.portEmotableLabel = portEmotableLabel;
    this.portEmotableProgress = portEmotableProgress;
    this.portEmotableSwitch = portEmotableSwitch;
    this.portLabel = portLabel;
    this.tagIcon = tagIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperBlogPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuperBlogPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater by passing false, and the root is added to the parent
    // below only on request. In that case the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_super_blog_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperBlogPortBinding bind(@NonNull View rootView) {
    // After a break this still holds the id that failed, which the error path turns into a
    // resource name.
    int id;
    missingId: {
      // Lookups run in the same order as the fields and constructor parameters, which here is
      // alphabetical by field name. This order decides which view an error names when several are
      // missing.
      id = R.id.arrow_fwd;
      // The type comes from the assignment target, so a view with this id that is not an ImageView
      // causes a ClassCastException instead of the missing-view error.
      ImageView arrowFwd = ViewBindings.findChildViewById(rootView, id);
      if (arrowFwd == null) {
        break missingId;
      }

      id = R.id.blogCard;
      CardView blogCard = ViewBindings.findChildViewById(rootView, id);
      if (blogCard == null) {
        break missingId;
      }

      id = R.id.blogCommentableLabel;
      TextView blogCommentableLabel = ViewBindings.findChildViewById(rootView, id);
      if (blogCommentableLabel == null) {
        break missingId;
      }

      id = R.id.blogCommentableProgress;
      ProgressBar blogCommentableProgress = ViewBindings.findChildViewById(rootView, id);
      if (blogCommentableProgress == null) {
        break missingId;
      }

      id = R.id.blogCommentableSwitch;
      // A view found under this id must be an android.widget.Switch. A different toggle class in
      // the layout fails on this assignment.
      Switch blogCommentableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (blogCommentableSwitch == null) {
        break missingId;
      }

      id = R.id.blogEmotableLabel;
      TextView blogEmotableLabel = ViewBindings.findChildViewById(rootView, id);
      if (blogEmotableLabel == null) {
        break missingId;
      }

      id = R.id.blogEmotableProgress;
      ProgressBar blogEmotableProgress = ViewBindings.findChildViewById(rootView, id);
      if (blogEmotableProgress == null) {
        break missingId;
      }

      id = R.id.blogEmotableSwitch;
      Switch blogEmotableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (blogEmotableSwitch == null) {
        break missingId;
      }

      id = R.id.blogLabel;
      TextView blogLabel = ViewBindings.findChildViewById(rootView, id);
      if (blogLabel == null) {
        break missingId;
      }

      id = R.id.blogPortCard;
      CardView blogPortCard = ViewBindings.findChildViewById(rootView, id);
      if (blogPortCard == null) {
        break missingId;
      }

      id = R.id.blogPortEmotableLabel;
      TextView blogPortEmotableLabel = ViewBindings.findChildViewById(rootView, id);
      if (blogPortEmotableLabel == null) {
        break missingId;
      }

      id = R.id.blogPortLabel;
      TextView blogPortLabel = ViewBindings.findChildViewById(rootView, id);
      if (blogPortLabel == null) {
        break missingId;
      }

      id = R.id.portCard;
      CardView portCard = ViewBindings.findChildViewById(rootView, id);
      if (portCard == null) {
        break missingId;
      }

      id = R.id.portCommentableLabel;
      TextView portCommentableLabel = ViewBindings.findChildViewById(rootView, id);
      if (portCommentableLabel == null) {
        break missingId;
      }

      id = R.id.portCommentableProgress;
      ProgressBar portCommentableProgress = ViewBindings.findChildViewById(rootView, id);
      if (portCommentableProgress == null) {
        break missingId;
      }

      id = R.id.portCommentableSwitch;
      Switch portCommentableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (portCommentableSwitch == null) {
        break missingId;
      }

      id = R.id.portEmotableLabel;
      TextView portEmotableLabel = ViewBindings.findChildViewById(rootView, id);
      if (portEmotableLabel == null) {
        break missingId;
      }

      id = R.id.portEmotableProgress;
      ProgressBar portEmotableProgress = ViewBindings.findChildViewById(rootView, id);
      if (portEmotableProgress == null) {
        break missingId;
      }

      id = R.id.portEmotableSwitch;
      Switch portEmotableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (portEmotableSwitch == null) {
        break missingId;
      }

      id = R.id.portLabel;
      TextView portLabel = ViewBindings.findChildViewById(rootView, id);
      if (portLabel == null) {
        break missingId;
      }

      // tag_icon is the last of the 21 lookups. Passing it means every field of the binding will
      // be non-null.
      id = R.id.tag_icon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      // The root is cast without any check. A layout whose root is not a ConstraintLayout passes
      // all 21 lookups and then fails here with a ClassCastException.
      return new FragmentSuperBlogPortBinding((ConstraintLayout) rootView, arrowFwd, blogCard,
          blogCommentableLabel, blogCommentableProgress, blogCommentableSwitch, blogEmotableLabel,
          blogEmotableProgress, blogEmotableSwitch, blogLabel, blogPortCard, blogPortEmotableLabel,
          blogPortLabel, portCard, portCommentableLabel, portCommentableProgress,
          portCommentableSwitch, portEmotableLabel, portEmotableProgress, portEmotableSwitch,
          portLabel, tagIcon);
    }
    // For example, if arrow_fwd is found but blogCard is not, the block exits at the second
    // lookup. id holds R.id.blogCard, the remaining 19 lookups never run, and only that resource's
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_my_one_agreement layout, which has a body text, a linear layout, a progress
 * wheel and a scroll view under a ConstraintLayout root. The root is also exposed as the public
 * root field. The inflate overloads create the view tree and hand it to bind, which checks each
 * required child in turn and fails fast on the first missing one.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

@SuppressWarnings("all")
public final class FragmentMyOneAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressWheel progWheel;

  /**
   * This holds the same object as rootView. bind fills it by casting the root, not by a lookup, so
   * it is public access to the root alongside getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scrollView3;

  private FragmentMyOneAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bodyText, @NonNull LinearLayout linearLayout,
      @NonNull ProgressWheel progWheel, @NonNull ConstraintLayout root,
      @NonNull ScrollView scrollView3) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.linearLayout = linearLayout;
    this.progWheel = progWheel;
    this.root = root;
    this.scrollView3 = scrollView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyOneAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; the root is added to the parent afterwards only when
   * attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static FragmentMyOneAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_one_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyOneAgreementBinding bind(@NonNull View rootView) {
    // On break, id still holds the constant of the lookup that returned null, which the message
    // below uses.
    int id;
    missingId: {
      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.prog_wheel;
      ProgressWheel progWheel = ViewBindings.findChildViewById(rootView, id);
      if (progWheel == null) {
        break missingId;
      }

      // The cast happens before the scrollView3 check. A root that is not a ConstraintLayout
      // therefore throws ClassCastException even when scrollView3 is also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      return new FragmentMyOneAgreementBinding((ConstraintLayout) rootView, bodyText, linearLayout,
          progWheel, root, scrollView3);
    }
    // Example: with only scrollView3 absent, the first three lookups and the cast succeed, id
    // equals R.id.scrollView3, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_pdf_view_and_share layout, which holds a ViewPager2, a card and a TabLayout,
 * to typed fields. Both inflate overloads end in bind. bind resolves the three ids in order and
 * throws on the first one that is absent, so a returned instance has every field set.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import se.weltalor.android.tyra.R;

public final class FragmentPdfViewAndShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final MaterialCardView tabHolder;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentPdfViewAndShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 pager, @NonNull MaterialCardView tabHolder,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabHolder = tabHolder;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfViewAndShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdfViewAndShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and only then added to parent, so bind receives the layout
    // root rather than the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pdf_view_and_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdfViewAndShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id still set to that view's id. For example, if pager and
    // tabHolder are found but tabLayout is not, the exception names tabLayout.
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabHolder;
      MaterialCardView tabHolder = ViewBindings.findChildViewById(rootView, id);
      if (tabHolder == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // This layout keeps no separate root field, so the root is reachable only through getRoot.
      // The cast fails if the inflated root is not a ConstraintLayout.
      return new FragmentPdfViewAndShareBinding((ConstraintLayout) rootView, pager, tabHolder,
          tabLayout);
    }
    // The full resource name of the last id tried becomes the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

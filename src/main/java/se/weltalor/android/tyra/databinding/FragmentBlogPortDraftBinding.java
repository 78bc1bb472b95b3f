/*
 * Binds the four child views of the fragment_blog_port_draft layout, under a ConstraintLayout
 * root, to typed fields. Both inflate methods end in bind, which looks each child up by id and
 * throws a NullPointerException naming the first id it cannot find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentBlogPortDraftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout draftSelectorTabLayout;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final ProgressBar isLoading;

  @NonNull
  public final RecyclerView list;

  private FragmentBlogPortDraftBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout draftSelectorTabLayout, @NonNull EmptyResultView emptyView,
      @NonNull ProgressBar isLoading, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.draftSelectorTabLayout = draftSelectorTabLayout;
    this.emptyView = emptyView;
    this.isLoading = isLoading;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlogPortDraftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlogPortDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_blog_port_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlogPortDraftBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order: tab layout, empty view, progress bar, then list. If both
    // is_loading and list are absent, only is_loading is reported, because the search stops there.
    missingId: {
      id = R.id.draft_selector_tab_layout;
      TabLayout draftSelectorTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (draftSelectorTabLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.is_loading;
      ProgressBar isLoading = ViewBindings.findChildViewById(rootView, id);
      if (isLoading == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, and only after all four
      // children were found.
      return new FragmentBlogPortDraftBinding((ConstraintLayout) rootView, draftSelectorTabLayout,
          emptyView, isLoading, list);
    }
    // The failed id is turned into its full resource name for the message, so a missing list is
    // reported under its list entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

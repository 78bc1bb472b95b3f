/*
 * Inflates a layout with a tab bar, a filter card, a list, a progress bar, an add button and
 * empty-state views, and binds each child by id into a typed final field. The inflate methods
 * build the view tree and pass its top view to bind, which resolves the children in a fixed order
 * and fills the private constructor only if every one is found. Every lookup here is required, so
 * a binding that is returned has no null view fields. A missing child stops bind with an error
 * naming the first id that failed, and getRoot returns the top view, which is also the root field.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * Built only by bind, since the constructor is private; all fields are final and every public
 * field is non-null.
 */
public final class FragmentSkaDocumentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView manageSearchEmptyLabel;

  /**
   * Holds the same instance as rootView, because bind passes the cast top view for both.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FloatingActionButton skaDocumentsAddButton;

  @NonNull
  public final ImageView skaDocumentsClearFilter;

  @NonNull
  public final ConstraintLayout skaDocumentsEmptySearchText;

  @NonNull
  public final EmptyResultView skaDocumentsEmptyView;

  @NonNull
  public final CardView skaDocumentsFilterCard;

  @NonNull
  public final ConstraintLayout skaDocumentsFilterContentLay;

  @NonNull
  public final ConstraintLayout skaDocumentsFilterLay;

  @NonNull
  public final TextView skaDocumentsFilterName;

  @NonNull
  public final ImageView skaDocumentsFilterPic;

  @NonNull
  public final ProgressBar skaDocumentsProgressBar;

  @NonNull
  public final RecyclerView skaDocumentsRecyclerView;

  @NonNull
  public final TabLayout skaDocumentsTabLayout;

  @NonNull
  public final TextView textView20;

  /**
   * Several parameters share a type, including three ConstraintLayouts, three ImageViews and three
   * TextViews, so the order must match the call in bind, because swapped arguments would compile
   * but bind the wrong views.
   */
  private FragmentSkaDocumentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView manageSearchEmptyLabel,
      @NonNull ConstraintLayout root, @NonNull FloatingActionButton skaDocumentsAddButton,
      @NonNull ImageView skaDocumentsClearFilter,
      @NonNull ConstraintLayout skaDocumentsEmptySearchText,
      @NonNull EmptyResultView skaDocumentsEmptyView, @NonNull CardView skaDocumentsFilterCard,
      @NonNull ConstraintLayout skaDocumentsFilterContentLay,
      @NonNull ConstraintLayout skaDocumentsFilterLay, @NonNull TextView skaDocumentsFilterName,
      @NonNull ImageView skaDocumentsFilterPic, @NonNull ProgressBar skaDocumentsProgressBar,
      @NonNull RecyclerView skaDocumentsRecyclerView, @NonNull TabLayout skaDocumentsTabLayout,
      @NonNull TextView textView20) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.manageSearchEmptyLabel = manageSearchEmptyLabel;
    this.root = root;
    this.skaDocumentsAddButton = skaDocumentsAddButton;
    this.skaDocumentsClearFilter = skaDocumentsClearFilter;
    this.skaDocumentsEmptySearchText = skaDocumentsEmptySearchText;
    this.skaDocumentsEmptyView = skaDocumentsEmptyView;
    this.skaDocumentsFilterCard = skaDocumentsFilterCard;
    this.skaDocumentsFilterContentLay = skaDocumentsFilterContentLay;
    this.skaDocumentsFilterLay = skaDocumentsFilterLay;
    this.skaDocumentsFilterName = skaDocumentsFilterName;
    this.skaDocumentsFilterPic = skaDocumentsFilterPic;
    this.skaDocumentsProgressBar = skaDocumentsProgressBar;
    this.skaDocumentsRecyclerView = skaDocumentsRecyclerView;
    this.skaDocumentsTabLayout = skaDocumentsTabLayout;
    this.textView20 = textView20;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkaDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false give a detached view with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSkaDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as this layout's root rather than the parent,
    // while still letting the parent supply layout params.
    View root = inflater.inflate(R.layout.fragment_ska_documents, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkaDocumentsBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      // These lookups run before the ConstraintLayout cast, so if imageView is missing the
      // missing-view error is thrown even when the top view has some other class.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.manage_search_empty_label;
      TextView manageSearchEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (manageSearchEmptyLabel == null) {
        break missingId;
      }

      // A top view that is not a ConstraintLayout throws ClassCastException here, but only after
      // the two lookups above have succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.ska_documents_add_button;
      // A view with this id that is not a FloatingActionButton makes the assignment throw
      // ClassCastException rather than break to the error.
      FloatingActionButton skaDocumentsAddButton = ViewBindings.findChildViewById(rootView, id);
      if (skaDocumentsAddButton == null) {
        break missingId;
      }

      id = R.id.ska_documents_clear_filter;
      ImageView skaDocumentsClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (skaDocumentsClearFilter == null) {
        break missingId;
      }

      id = R.id.ska_documents_empty_search_text;
      ConstraintLayout skaDocumentsEmptySearchText = ViewBindings.findChildViewById(rootView, id);
      if (skaDocumentsEmptySearchText == null) {
        break missingId;
      }

      id = R.id.ska_documents_empty_view;
      EmptyResultView skaDocumentsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (skaDocumentsEmptyView == null) {
        break missingId;
      }

      id = R.id.ska_documents_filter_card;
      CardView skaDocumentsFilterCard = ViewBindings.findChildViewById(rootView, id);
      if (skaDocumentsFilterCard == null) {
        break missingId;
      }

      id = R.id.ska_documents_filter_content_lay;
      ConstraintLayout skaDocumentsFilterContentLay = ViewBindings.findChildViewById(rootView, id);
      if (skaDocumentsFilterContentLay == null) {
        break missingId;
      }

      id = R.id.ska_documents_filter_lay;
      ConstraintLayout skaDocumentsFilterLay = ViewBindings.findChildViewById(rootView, id);
      if (skaDocumentsFilterLay == null) {
        break missingId;
      }

      id = R.id.ska_documents_filter_name;
      TextView skaDocumentsFilterName = ViewBindings.findChildViewById(rootView, id);
      if (skaDocumentsFilterName == null) {
        break missingId;
      }

      id = R.id.ska_documents_filter_pic;
      ImageView skaDocumentsFilterPic = ViewBindings.findChildViewById(rootView, id);
      if (skaDocumentsFilterPic == null) {
        break missingId;
      }

      id = R.id.ska_documents_progress_bar;
      ProgressBar skaDocumentsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (skaDocumentsProgressBar == null) {
        break missingId;
      }

      id = R.id.ska_documents_recycler_view;
      RecyclerView skaDocumentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skaDocumentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.ska_documents_tab_layout;
      TabLayout skaDocumentsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (skaDocumentsTabLayout == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      // The constructor arguments must stay in the constructor's parameter order, with rootView
      // passed for rootView and root passed in third place.
      return new FragmentSkaDocumentsBinding((ConstraintLayout) rootView, imageView,
          manageSearchEmptyLabel, root, skaDocumentsAddButton, skaDocumentsClearFilter,
          skaDocumentsEmptySearchText, skaDocumentsEmptyView, skaDocumentsFilterCard,
          skaDocumentsFilterContentLay, skaDocumentsFilterLay, skaDocumentsFilterName,
          skaDocumentsFilterPic, skaDocumentsProgressBar, skaDocumentsRecyclerView,
          skaDocumentsTabLayout, textView20);
    }
    // Names only the first missing view, for example "Missing required view with ID:
    // se.weltalor.android.tyra:id/textView20".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break, because the block ends in a return, so id is the lookup that
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

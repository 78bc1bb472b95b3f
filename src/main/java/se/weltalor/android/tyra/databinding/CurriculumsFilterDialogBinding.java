/*
 * Binds the curriculums_filter_dialog layout, whose top view is a MaterialCardView, to a list and
 * a title. Both inflate overloads end in bind. bind finds the two children by id and either
 * returns a binding or throws, naming the first missing id. The root is cast only when the binding
 * is constructed, after both lookups succeed.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class CurriculumsFilterDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RecyclerView curriculumsFilterRecyclerView;

  @NonNull
  public final TextView curriculumsFilterTitle;

  private CurriculumsFilterDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView curriculumsFilterRecyclerView,
      @NonNull TextView curriculumsFilterTitle) {
    this.rootView = rootView;
    this.curriculumsFilterRecyclerView = curriculumsFilterRecyclerView;
    this.curriculumsFilterTitle = curriculumsFilterTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CurriculumsFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent lends only layout parameters during inflation. With attachToParent true the view is
   * added to it afterwards, so parent must then be non-null.
   */
  @NonNull
  public static CurriculumsFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.curriculums_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurriculumsFilterDialogBinding bind(@NonNull View rootView) {
    int id;
    // The list is checked before the title, so a layout lacking both reports the list's id.
    missingId: {
      id = R.id.curriculums_filter_recycler_view;
      RecyclerView curriculumsFilterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsFilterRecyclerView == null) {
        break missingId;
      }

      id = R.id.curriculums_filter_title;
      TextView curriculumsFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (curriculumsFilterTitle == null) {
        break missingId;
      }

      return new CurriculumsFilterDialogBinding((MaterialCardView) rootView,
          curriculumsFilterRecyclerView, curriculumsFilterTitle);
    }
    // Reached only through a break, and turns id into its resource name so the message identifies
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_translation_add_language layout, a ConstraintLayout holding a RecyclerView
 * list, a text input with its layout, and a title. The inflate overloads pass the inflated root to
 * bind, which resolves the four children in order and throws on the first missing one. The
 * resulting object only holds references and keeps no other state.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class DialogTranslationAddLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * RecyclerView only; its adapter and layout manager are left for the caller to set.
   */
  @NonNull
  public final RecyclerView list;

  /**
   * queryInput and queryLayout are looked up independently, so both ids must be present even if
   * one view sits inside the other.
   */
  @NonNull
  public final TextInputEditText queryInput;

  @NonNull
  public final TextInputLayout queryLayout;

  @NonNull
  public final TextView title;

  private DialogTranslationAddLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView list, @NonNull TextInputEditText queryInput,
      @NonNull TextInputLayout queryLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.list = list;
    this.queryInput = queryInput;
    this.queryLayout = queryLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTranslationAddLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTranslationAddLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout root itself; when attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_translation_add_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTranslationAddLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its resource id left in `id`.
    int id;
    missingId: {
      // Checked first; if list is absent, bind reports it even when the other three are also
      // missing.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.query_input;
      TextInputEditText queryInput = ViewBindings.findChildViewById(rootView, id);
      if (queryInput == null) {
        break missingId;
      }

      id = R.id.query_layout;
      TextInputLayout queryLayout = ViewBindings.findChildViewById(rootView, id);
      if (queryLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new DialogTranslationAddLanguageBinding((ConstraintLayout) rootView, list, queryInput,
          queryLayout, title);
    }
    // Example: with title missing, the first three lookups succeed, id still holds R.id.title at
    // the break, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

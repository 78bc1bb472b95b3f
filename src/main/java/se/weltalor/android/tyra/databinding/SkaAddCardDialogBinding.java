/*
 * Gives typed, non-null access to the five clickable rows of the ska_add_card_dialog layout. Both
 * inflate overloads build the view tree and pass its root to bind. bind finds each row by id
 * beneath that root and calls the private constructor only once all five are found; a missing row
 * ends bind with a NullPointerException instead.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * View binding for ska_add_card_dialog: one clickable row per kind of card.
 */
public final class SkaAddCardDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout skaAddCardCurriculums;

  @NonNull
  public final LinearLayout skaAddCardPdf;

  @NonNull
  public final LinearLayout skaAddCardPics;

  @NonNull
  public final LinearLayout skaAddCardRelations;

  @NonNull
  public final LinearLayout skaAddCardText;

  /**
   * Private, so every instance comes from bind after each view has passed its null check.
   */
  private SkaAddCardDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout skaAddCardCurriculums, @NonNull LinearLayout skaAddCardPdf, @NonNull LinearLayout skaAddCardPics, @NonNull LinearLayout skaAddCardRelations, @NonNull LinearLayout skaAddCardText) {
    this.rootView = rootView;
    this.skaAddCardCurriculums = skaAddCardCurriculums;
    this.skaAddCardPdf = skaAddCardPdf;
    this.skaAddCardPics = skaAddCardPics;
    this.skaAddCardRelations = skaAddCardRelations;
    this.skaAddCardText = skaAddCardText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkaAddCardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the view unattached and gives the inflater no ViewGroup to build layout
    // params from, so layout_ attributes on the layout's root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkaAddCardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, since inflate would then return the parent
    // rather than the new root that bind needs; the parent only supplies layout params. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.ska_add_card_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkaAddCardDialogBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    // Rows are checked in this fixed order, so if both ska_add_card_pdf and ska_add_card_text are
    // absent only ska_add_card_pdf is reported.
    missingId: {
      id = R.id.ska_add_card_curriculums;
      LinearLayout skaAddCardCurriculums = ViewBindings.findChildViewById(rootView, id);
      if (skaAddCardCurriculums == null) {
        break missingId;
      }

      id = R.id.ska_add_card_pdf;
      LinearLayout skaAddCardPdf = ViewBindings.findChildViewById(rootView, id);
      if (skaAddCardPdf == null) {
        break missingId;
      }

      id = R.id.ska_add_card_pics;
      LinearLayout skaAddCardPics = ViewBindings.findChildViewById(rootView, id);
      if (skaAddCardPics == null) {
        break missingId;
      }

      id = R.id.ska_add_card_relations;
      LinearLayout skaAddCardRelations = ViewBindings.findChildViewById(rootView, id);
      if (skaAddCardRelations == null) {
        break missingId;
      }

      id = R.id.ska_add_card_text;
      LinearLayout skaAddCardText = ViewBindings.findChildViewById(rootView, id);
      if (skaAddCardText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new SkaAddCardDialogBinding((LinearLayout) rootView, skaAddCardCurriculums, skaAddCardPdf, skaAddCardPics, skaAddCardRelations, skaAddCardText);
    }
    // getResourceName returns the package:type/entry form, so a missing pdf row gives a message
    // ending in id/ska_add_card_pdf.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

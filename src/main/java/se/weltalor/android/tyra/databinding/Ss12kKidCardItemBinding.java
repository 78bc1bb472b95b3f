/*
 * Binds the kid card list item layout, whose root is a MaterialCardView, to eight typed children:
 * a second card (cardView2), a ConstraintLayout and text view for guardians active, and text views
 * named date, month, name, depPlacement and wished. inflate builds the view tree and hands its
 * root to bind. bind resolves the children in order, throws on the first absent one, and returns a
 * binding whose final fields can be reused for every later update of that item.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Created only by bind; it holds the root and the eight child references and nothing else.
 */
public final class Ss12kKidCardItemBinding implements ViewBinding {
  /**
   * The root is itself a card and is a different view from cardView2, which bind finds by ID
   * beneath it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView2;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView depPlacementTv;

  @NonNull
  public final ConstraintLayout guardiansActiveLayout;

  @NonNull
  public final TextView guardiansActiveTv;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView wishedTv;

  private Ss12kKidCardItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView2, @NonNull TextView dateTv, @NonNull TextView depPlacementTv,
      @NonNull ConstraintLayout guardiansActiveLayout, @NonNull TextView guardiansActiveTv,
      @NonNull TextView monthTv, @NonNull TextView nameTv, @NonNull TextView wishedTv) {
    this.rootView = rootView;
    this.cardView2 = cardView2;
    this.dateTv = dateTv;
    this.depPlacementTv = depPlacementTv;
    this.guardiansActiveLayout = guardiansActiveLayout;
    this.guardiansActiveTv = guardiansActiveTv;
    this.monthTv = monthTv;
    this.nameTv = nameTv;
    this.wishedTv = wishedTv;
  }

  /**
   * Returns the MaterialCardView type, so card-specific methods can be called on the root
   * directly.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static Ss12kKidCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kKidCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the root LayoutParams from that parent
    // without adding it, and inflate still returns the card itself for bind.
    View root = inflater.inflate(R.layout.ss12k_kid_card_item, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kKidCardItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the block
    // and is reported by its resource name.
    int id;
    // If cardView2, date_tv and dep_placement_tv exist but guardians_active_layout does not, the
    // break leaves id at guardians_active_layout and the remaining four IDs are never searched.
    missingId: {
      id = R.id.cardView2;
      MaterialCardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.dep_placement_tv;
      TextView depPlacementTv = ViewBindings.findChildViewById(rootView, id);
      if (depPlacementTv == null) {
        break missingId;
      }

      id = R.id.guardians_active_layout;
      ConstraintLayout guardiansActiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (guardiansActiveLayout == null) {
        break missingId;
      }

      id = R.id.guardians_active_tv;
      TextView guardiansActiveTv = ViewBindings.findChildViewById(rootView, id);
      if (guardiansActiveTv == null) {
        break missingId;
      }

      id = R.id.month_tv;
      TextView monthTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.wished_tv;
      TextView wishedTv = ViewBindings.findChildViewById(rootView, id);
      if (wishedTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a MaterialCardView.
      return new Ss12kKidCardItemBinding((MaterialCardView) rootView, cardView2, dateTv,
          depPlacementTv, guardiansActiveLayout, guardiansActiveTv, monthTv, nameTv, wishedTv);
    }
    // getResourceName yields package:type/entry, so the message names the missing ID as it is
    // written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

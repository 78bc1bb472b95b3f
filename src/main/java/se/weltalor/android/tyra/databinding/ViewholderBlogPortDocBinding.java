/*
 * Keeps typed references to the child views of the viewholder_blog_port_doc layout, so callers can
 * reach each view directly instead of looking it up by id. Both inflate overloads inflate the
 * layout and hand its root to bind. A caller can also pass an already inflated root to bind. bind
 * resolves every child id in a fixed order and stops at the first one that is absent by throwing a
 * NullPointerException that names it. Only when every lookup succeeds does it build the object,
 * and getRoot then returns that same root ConstraintLayout.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Implements ViewBinding, so code written against that interface can still reach the root through
 * getRoot. Every field is final and the constructor is private, so an instance never changes after
 * bind creates it.
 */
public final class ViewholderBlogPortDocBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with the narrower
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * audioList and tagsList are only located here. This class sets no adapter or layout manager on
   * either RecyclerView, so the caller has to.
   */
  @NonNull
  public final RecyclerView audioList;

  @NonNull
  public final TextView blogCounter;

  /**
   * Flow fields such as this one are ConstraintLayout helper views. bind requires them exactly
   * like ordinary views, so deleting one from the layout makes bind throw.
   */
  @NonNull
  public final Flow blogFlow;

  @NonNull
  public final ImageView blogIcon;

  @NonNull
  public final TextView commentCounter;

  @NonNull
  public final Flow commentFlow;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final TextView content;

  @NonNull
  public final ConstraintLayout contentHeaderLayout;

  @NonNull
  public final TextView curriculumCounter;

  @NonNull
  public final Flow curriculumFlow;

  @NonNull
  public final ImageView curriculumIcon;

  @NonNull
  public final TextView departmentsLabel;

  @NonNull
  public final ConstraintLayout draftLayout;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final TextView eventDate;

  @NonNull
  public final ImageView eventDateIcon;

  @NonNull
  public final TextView eventDateLabel;

  /**
   * headerBarrier and topBarrier are ConstraintLayout Barrier helpers. They are looked up and
   * required just like the visible views.
   */
  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final Flow iconFlow;

  @NonNull
  public final TextView likeCounter;

  @NonNull
  public final Flow likeFlow;

  @NonNull
  public final ImageView likeIcon;

  /**
   * The media slots come in four fixed index pairs: media1 to media4, each with a matching play
   * icon. There is no collection for them, so adding a fifth slot means a new field, a new
   * constructor parameter and a new lookup in bind.
   */
  @NonNull
  public final ImageView media1;

  @NonNull
  public final ImageView media1PlayIcon;

  @NonNull
  public final ImageView media2;

  @NonNull
  public final ImageView media2PlayIcon;

  @NonNull
  public final ImageView media3;

  @NonNull
  public final ImageView media3PlayIcon;

  @NonNull
  public final ImageView media4;

  @NonNull
  public final ImageView media4PlayIcon;

  @NonNull
  public final Flow mediaFlow;

  @NonNull
  public final TextView mediaMore;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView portCounter;

  @NonNull
  public final Flow portFlow;

  @NonNull
  public final ImageView portIcon;

  @NonNull
  public final ConstraintLayout posterFooterLayout;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final TextView posterName;

  @NonNull
  public final MaterialButton publishButton;

  @NonNull
  public final TextView publishDate;

  @NonNull
  public final Flow publishFlow;

  @NonNull
  public final TextView reflectionCounter;

  @NonNull
  public final Flow reflectionFlow;

  @NonNull
  public final ImageView reflectionIcon;

  @NonNull
  public final TextView sharedWithCounter;

  @NonNull
  public final Flow sharedWithFlow;

  @NonNull
  public final ImageView sharedWithIcon;

  @NonNull
  public final RecyclerView tagsList;

  @NonNull
  public final TextView title;

  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final ImageView translatedByLogo;

  @NonNull
  public final MaterialButton translationButton;

  /**
   * This is the last field, and bind looks it up last, just before building the object.
   */
  @NonNull
  public final MaterialCardView visualMediaHolder;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no field ever
   * holds null. Many parameters share a type, such as TextView. If two arguments are swapped here
   * or at the call in bind, the code still compiles but fields point at the wrong views.
   */
  private ViewholderBlogPortDocBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView audioList, @NonNull TextView blogCounter, @NonNull Flow blogFlow,
      @NonNull ImageView blogIcon, @NonNull TextView commentCounter, @NonNull Flow commentFlow,
      @NonNull ImageView commentIcon, @NonNull TextView content,
      @NonNull ConstraintLayout contentHeaderLayout, @NonNull TextView curriculumCounter,
      @NonNull Flow curriculumFlow, @NonNull ImageView curriculumIcon,
      @NonNull TextView departmentsLabel, @NonNull ConstraintLayout draftLayout,
      @NonNull MaterialButton editButton, @NonNull TextView eventDate,
      @NonNull ImageView eventDateIcon, @NonNull TextView eventDateLabel,
      @NonNull Barrier headerBarrier, @NonNull Flow iconFlow, @NonNull TextView likeCounter,
      @NonNull Flow likeFlow, @NonNull ImageView likeIcon, @NonNull ImageView media1,
      @NonNull ImageView media1PlayIcon, @NonNull ImageView media2,
      @NonNull ImageView media2PlayIcon, @NonNull ImageView media3,
      @NonNull ImageView media3PlayIcon, @NonNull ImageView media4,
      @NonNull ImageView media4PlayIcon, @NonNull Flow mediaFlow, @NonNull TextView mediaMore,
      @NonNull ImageView menu, @NonNull TextView portCounter, @NonNull Flow portFlow,
      @NonNull ImageView portIcon, @NonNull ConstraintLayout posterFooterLayout,
      @NonNull ImageView posterImage, @NonNull TextView posterName,
      @NonNull MaterialButton publishButton, @NonNull TextView publishDate,
      @NonNull Flow publishFlow, @NonNull TextView reflectionCounter,
      @NonNull Flow reflectionFlow, @NonNull ImageView reflectionIcon,
      @NonNull TextView sharedWithCounter, @NonNull Flow sharedWithFlow,
      @NonNull ImageView sharedWithIcon, @NonNull RecyclerView tagsList, @NonNull TextView title,
      @NonNull Barrier topBarrier, @NonNull ImageView translatedByLogo,
      @NonNull MaterialButton translationButton, @NonNull MaterialCardView visualMediaHolder) {
    this.rootView = rootView;
    this.audioList = audioList;
    this.blogCounter = blogCounter;
    this.blogFlow = blogFlow;
    this.blogIcon = blogIcon;
    this.commentCounter = commentCounter;
    this.commentFlow = commentFlow;
    this.commentIcon = commentIcon;
    this.content = content;
    this.contentHeaderLayout = contentHeaderLayout;
    this.curriculumCounter = curriculumCounter;
    this.curriculumFlow = curriculumFlow;
    this.curriculumIcon = curriculumIcon;
    this.departmentsLabel = departmentsLabel;
    this.draftLayout = draftLayout;
    this.editButton = editButton;
    this.eventDate = eventDate;
    this.eventDateIcon = eventDateIcon;
    this.eventDateLabel = eventDateLabel;
    this.headerBarrier = headerBarrier;
    this.iconFlow = iconFlow;
    this.likeCounter = likeCounter;
    this.likeFlow = likeFlow;
    this.likeIcon = likeIcon;
    this.media1 = media1;
    this.media1PlayIcon = media1PlayIcon;
    this.media2 = media2;
    this.media2PlayIcon = media2PlayIcon;
    this.media3 = media3;
    this.media3PlayIcon = media3PlayIcon;
    this.media4 = media4;
    this.media4PlayIcon = media4PlayIcon;
    this.mediaFlow = mediaFlow;
    this.mediaMore = mediaMore;
    this.menu = menu;
    this.portCounter = portCounter;
    this.portFlow = portFlow;
    this.portIcon = portIcon;
    this.posterFooterLayout = posterFooterLayout;
    this.posterImage = posterImage;
    this.posterName = posterName;
    this.publishButton = publishButton;
    this.publishDate = publishDate;
    this.publishFlow = publishFlow;
    this.reflectionCounter = reflectionCounter;
    this.reflectionFlow = reflectionFlow;
    this.reflectionIcon = reflectionIcon;
    this.sharedWithCounter = sharedWithCounter;
    this.sharedWithFlow = sharedWithFlow;
    this.sharedWithIcon = sharedWithIcon;
    this.tagsList = tagsList;
    this.title = title;
    this.topBarrier = topBarrier;
    this.translatedByLogo = translatedByLogo;
    this.translationButton = translationButton;
    this.visualMediaHolder = visualMediaHolder;
  }

  /**
   * Returns the exact view that was passed to bind, not a copy. For the inflate path, that view is
   * the layout's inflated root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. The root is therefore inflated without a parent to
   * resolve its layout_* attributes, so those attributes are not applied.
   */
  @NonNull
  public static ViewholderBlogPortDocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderBlogPortDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by hand below. With true,
    // LayoutInflater returns the parent instead of the new root, and bind would then receive the
    // wrong view.
    View root = inflater.inflate(R.layout.viewholder_blog_port_doc, parent, false);
    // If attachToParent is true, parent must be non-null, or the addView call below throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so inflation succeeds only if every id check in bind also
    // succeeds.
    return bind(root);
  }

  /**
   * rootView may come from any source, but its subtree must contain every id below and rootView
   * itself must be a ConstraintLayout. Otherwise the cast at the final return throws a
   * ClassCastException.
   */
  @NonNull
  public static ViewholderBlogPortDocBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still holds the id that failed, and the
    // error message is built from it.
    int id;
    // A labeled block. Each break jumps past the return to the error lines at the end. The block
    // can only be left by a break or by the return, so falling through with a half-filled set of
    // views cannot happen.
    missingId: {
      id = R.id.audio_list;
      // findChildViewById searches the descendants of rootView, not rootView itself. The result is
      // cast to the variable's type, so a view with this id but a different class throws a
      // ClassCastException here instead of returning null.
      RecyclerView audioList = ViewBindings.findChildViewById(rootView, id);
      if (audioList == null) {
        break missingId;
      }

      // Worked example: if blog_counter is absent, audio_list resolves first, id becomes
      // R.id.blog_counter, this lookup returns null, and the break leaves id unchanged. The
      // message then ends in id/blog_counter, and none of the later ids are checked.
      id = R.id.blog_counter;
      TextView blogCounter = ViewBindings.findChildViewById(rootView, id);
      if (blogCounter == null) {
        break missingId;
      }

      id = R.id.blog_flow;
      Flow blogFlow = ViewBindings.findChildViewById(rootView, id);
      if (blogFlow == null) {
        break missingId;
      }

      id = R.id.blog_icon;
      ImageView blogIcon = ViewBindings.findChildViewById(rootView, id);
      if (blogIcon == null) {
        break missingId;
      }

      id = R.id.comment_counter;
      TextView commentCounter = ViewBindings.findChildViewById(rootView, id);
      if (commentCounter == null) {
        break missingId;
      }

      id = R.id.comment_flow;
      Flow commentFlow = ViewBindings.findChildViewById(rootView, id);
      if (commentFlow == null) {
        break missingId;
      }

      id = R.id.comment_icon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The search is recursive, so views nested inside content_header_layout or any other inner
      // layout are found from rootView directly. They do not need their container to be bound
      // first.
      id = R.id.content_header_layout;
      ConstraintLayout contentHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentHeaderLayout == null) {
        break missingId;
      }

      id = R.id.curriculum_counter;
      TextView curriculumCounter = ViewBindings.findChildViewById(rootView, id);
      if (curriculumCounter == null) {
        break missingId;
      }

      id = R.id.curriculum_flow;
      Flow curriculumFlow = ViewBindings.findChildViewById(rootView, id);
      if (curriculumFlow == null) {
        break missingId;
      }

      id = R.id.curriculum_icon;
      ImageView curriculumIcon = ViewBindings.findChildViewById(rootView, id);
      if (curriculumIcon == null) {
        break missingId;
      }

      id = R.id.departments_label;
      TextView departmentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (departmentsLabel == null) {
        break missingId;
      }

      id = R.id.draft_layout;
      ConstraintLayout draftLayout = ViewBindings.findChildViewById(rootView, id);
      if (draftLayout == null) {
        break missingId;
      }

      id = R.id.edit_button;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.event_date;
      TextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.event_date_icon;
      ImageView eventDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventDateIcon == null) {
        break missingId;
      }

      id = R.id.event_date_label;
      TextView eventDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventDateLabel == null) {
        break missingId;
      }

      // A Barrier is checked in the same way as a drawn view, so a layout variant without it fails
      // at this step.
      id = R.id.header_barrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.icon_flow;
      Flow iconFlow = ViewBindings.findChildViewById(rootView, id);
      if (iconFlow == null) {
        break missingId;
      }

      id = R.id.like_counter;
      TextView likeCounter = ViewBindings.findChildViewById(rootView, id);
      if (likeCounter == null) {
        break missingId;
      }

      id = R.id.like_flow;
      Flow likeFlow = ViewBindings.findChildViewById(rootView, id);
      if (likeFlow == null) {
        break missingId;
      }

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      // The four media slots and their play icons are checked in order from 1 to 4. If one is
      // missing, the error names the first absent slot.
      id = R.id.media1;
      ImageView media1 = ViewBindings.findChildViewById(rootView, id);
      if (media1 == null) {
        break missingId;
      }

      id = R.id.media1_play_icon;
      ImageView media1PlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (media1PlayIcon == null) {
        break missingId;
      }

      id = R.id.media2;
      ImageView media2 = ViewBindings.findChildViewById(rootView, id);
      if (media2 == null) {
        break missingId;
      }

      id = R.id.media2_play_icon;
      ImageView media2PlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (media2PlayIcon == null) {
        break missingId;
      }

      id = R.id.media3;
      ImageView media3 = ViewBindings.findChildViewById(rootView, id);
      if (media3 == null) {
        break missingId;
      }

      id = R.id.media3_play_icon;
      ImageView media3PlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (media3PlayIcon == null) {
        break missingId;
      }

      id = R.id.media4;
      ImageView media4 = ViewBindings.findChildViewById(rootView, id);
      if (media4 == null) {
        break missingId;
      }

      id = R.id.media4_play_icon;
      ImageView media4PlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (media4PlayIcon == null) {
        break missingId;
      }

      id = R.id.media_flow;
      Flow mediaFlow = ViewBindings.findChildViewById(rootView, id);
      if (mediaFlow == null) {
        break missingId;
      }

      id = R.id.media_more;
      TextView mediaMore = ViewBindings.findChildViewById(rootView, id);
      if (mediaMore == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.port_counter;
      TextView portCounter = ViewBindings.findChildViewById(rootView, id);
      if (portCounter == null) {
        break missingId;
      }

      id = R.id.port_flow;
      Flow portFlow = ViewBindings.findChildViewById(rootView, id);
      if (portFlow == null) {
        break missingId;
      }

      id = R.id.port_icon;
      ImageView portIcon = ViewBindings.findChildViewById(rootView, id);
      if (portIcon == null) {
        break missingId;
      }

      // posterFooterLayout is a nested ConstraintLayout, stored as its own field alongside the
      // views it contains.
      id = R.id.poster_footer_layout;
      ConstraintLayout posterFooterLayout = ViewBindings.findChildViewById(rootView, id);
      if (posterFooterLayout == null) {
        break missingId;
      }

      id = R.id.poster_image;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.poster_name;
      TextView posterName = ViewBindings.findChildViewById(rootView, id);
      if (posterName == null) {
        break missingId;
      }

      id = R.id.publish_button;
      MaterialButton publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = R.id.publish_date;
      TextView publishDate = ViewBindings.findChildViewById(rootView, id);
      if (publishDate == null) {
        break missingId;
      }

      id = R.id.publish_flow;
      Flow publishFlow = ViewBindings.findChildViewById(rootView, id);
      if (publishFlow == null) {
        break missingId;
      }

      id = R.id.reflection_counter;
      TextView reflectionCounter = ViewBindings.findChildViewById(rootView, id);
      if (reflectionCounter == null) {
        break missingId;
      }

      id = R.id.reflection_flow;
      Flow reflectionFlow = ViewBindings.findChildViewById(rootView, id);
      if (reflectionFlow == null) {
        break missingId;
      }

      id = R.id.reflection_icon;
      ImageView reflectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (reflectionIcon == null) {
        break missingId;
      }

      id = R.id.shared_with_counter;
      TextView sharedWithCounter = ViewBindings.findChildViewById(rootView, id);
      if (sharedWithCounter == null) {
        break missingId;
      }

      id = R.id.shared_with_flow;
      Flow sharedWithFlow = ViewBindings.findChildViewById(rootView, id);
      if (sharedWithFlow == null) {
        break missingId;
      }

      id = R.id.shared_with_icon;
      ImageView sharedWithIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharedWithIcon == null) {
        break missingId;
      }

      id = R.id.tags_list;
      RecyclerView tagsList = ViewBindings.findChildViewById(rootView, id);
      if (tagsList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_barrier;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.translated_by_logo;
      ImageView translatedByLogo = ViewBindings.findChildViewById(rootView, id);
      if (translatedByLogo == null) {
        break missingId;
      }

      id = R.id.translation_button;
      MaterialButton translationButton = ViewBindings.findChildViewById(rootView, id);
      if (translationButton == null) {
        break missingId;
      }

      // The final check. Reaching the return below means that no lookup returned null.
      id = R.id.visual_media_holder;
      MaterialCardView visualMediaHolder = ViewBindings.findChildViewById(rootView, id);
      if (visualMediaHolder == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only here. The argument order has to
      // match the constructor's parameter list one for one.
      return new ViewholderBlogPortDocBinding((ConstraintLayout) rootView, audioList, blogCounter,
          blogFlow, blogIcon, commentCounter, commentFlow, commentIcon, content, contentHeaderLayout,
          curriculumCounter, curriculumFlow, curriculumIcon, departmentsLabel, draftLayout,
          editButton, eventDate, eventDateIcon, eventDateLabel, headerBarrier, iconFlow,
          likeCounter, likeFlow, likeIcon, media1, media1PlayIcon, media2, media2PlayIcon, media3,
          media3PlayIcon, media4, media4PlayIcon, mediaFlow, mediaMore, menu, portCounter, portFlow,
          portIcon, posterFooterLayout, posterImage, posterName, publishButton, publishDate,
          publishFlow, reflectionCounter, reflectionFlow, reflectionIcon, sharedWithCounter,
          sharedWithFlow, sharedWithIcon, tagsList, title, topBarrier, translatedByLogo,
          translationButton, visualMediaHolder);
    }
    // Turns the failing numeric id into its full resource name, in the form package:type/entry.
    // That makes the message readable without looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null was dereferenced. Its message names the
    // missing view, and it ends inflation or binding of the whole item.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the R.layout.fragment_upload layout, so callers can reach
 * them without their own ID lookups. Callers get an instance by calling one of the inflate
 * methods, or by calling bind on an already inflated view. bind checks every expected child ID in
 * a fixed order and passes the found views to the private constructor, which stores them in final
 * fields. If any ID is missing, bind throws at once, naming that ID, and no instance is created.
 * After that, getRoot and the public fields give the same view objects for the life of the
 * instance.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class FragmentUploadBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout; it is the top of the tree that every other
   * field was found under, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These three image views and the Flow below share one layout; Flow is a ConstraintLayout helper
   * that positions the views it references, while those views stay children of the constraint
   * layout itself.
   */
  @NonNull
  public final ImageView audioButton;

  /**
   * Fields prefixed blog belong to one MaterialCardView group (blogLayout), including a checkbox,
   * a RecyclerView list and several icons; each field was matched by the ID that is its snake_case
   * form, e.g. blog_arrow.
   */
  @NonNull
  public final ImageView blogArrow;

  @NonNull
  public final AppCompatCheckBox blogCheckbox;

  @NonNull
  public final ImageView blogCommentIcon;

  @NonNull
  public final RecyclerView blogDepartmentList;

  @NonNull
  public final TextView blogEdit;

  @NonNull
  public final ImageView blogIcon;

  @NonNull
  public final MaterialCardView blogLayout;

  @NonNull
  public final ImageView blogLikeIcon;

  @NonNull
  public final ImageView blogReflectionIcon;

  @NonNull
  public final TextView blogTitle;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final TextView commentLabel;

  @NonNull
  public final SwitchCompat commentSwitch;

  /**
   * One of two EditText fields; titleInput is the other, and both are found inside textLayout's
   * part of the tree by ID only, so bind does not check which parent they sit under.
   */
  @NonNull
  public final EditText contentInput;

  /**
   * The draftSharedWith fields are a container, a title and a RecyclerView list, all found by ID
   * from the root like every other field.
   */
  @NonNull
  public final ConstraintLayout draftSharedWithLayout;

  @NonNull
  public final RecyclerView draftSharedWithList;

  @NonNull
  public final TextView draftSharedWithTitle;

  @NonNull
  public final ImageView eventDateIcon;

  @NonNull
  public final ImageView governingDocumentArrow;

  @NonNull
  public final ImageView governingDocumentIcon;

  @NonNull
  public final ConstraintLayout governingDocumentLayout;

  @NonNull
  public final TextView governingDocumentTitle;

  @NonNull
  public final ImageView imageButton;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likeLabel;

  @NonNull
  public final SwitchCompat likeSwitch;

  /**
   * A ProgressBar found by the ID loading; bind only requires that it exists, and its visibility
   * is left as the layout sets it.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Flow mediaButtonsFlow;

  @NonNull
  public final RecyclerView mediaItemsRecyclerList;

  @NonNull
  public final ImageView notInBlogArrow;

  @NonNull
  public final ConstraintLayout notInBlogCard;

  @NonNull
  public final ImageView notInBlogIcon;

  @NonNull
  public final RecyclerView notInBlogList;

  @NonNull
  public final TextView notInBlogTitle;

  @NonNull
  public final ConstraintLayout optionLayout;

  /**
   * Fields prefixed port mirror the blog group (arrow, checkbox, icons, edit text view, card,
   * title), with a tagged-kids RecyclerView in place of the department list.
   */
  @NonNull
  public final ImageView portArrow;

  @NonNull
  public final AppCompatCheckBox portCheckbox;

  @NonNull
  public final ImageView portCommentIcon;

  @NonNull
  public final TextView portEdit;

  @NonNull
  public final ImageView portIcon;

  @NonNull
  public final MaterialCardView portLayout;

  @NonNull
  public final ImageView portLikeIcon;

  @NonNull
  public final ImageView portReflectionIcon;

  @NonNull
  public final RecyclerView portTaggedKidsList;

  @NonNull
  public final TextView portTitle;

  @NonNull
  public final ImageView publishDateArrow;

  @NonNull
  public final TextView publishDateLabel;

  @NonNull
  public final MaterialCardView publishDateLayout;

  @NonNull
  public final TextView publishDateTitle;

  @NonNull
  public final TextView publishHeader;

  @NonNull
  public final ImageView reflectionIcon;

  @NonNull
  public final TextView reflectionLabel;

  @NonNull
  public final SwitchCompat reflectionSwitch;

  /**
   * Two MaterialButton fields, saveDraftButton and savePublishButton, sit inside saveLayout in the
   * layout's naming; bind looks each up from the root regardless of that nesting.
   */
  @NonNull
  public final MaterialButton saveDraftButton;

  @NonNull
  public final ConstraintLayout saveLayout;

  @NonNull
  public final MaterialButton savePublishButton;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final ImageView tagsArrow;

  @NonNull
  public final ConstraintLayout tagsLayout;

  @NonNull
  public final RecyclerView tagsList;

  @NonNull
  public final TextView tagsTitle;

  @NonNull
  public final MaterialCardView textLayout;

  @NonNull
  public final EditText titleInput;

  @NonNull
  public final ImageView videoButton;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after all
   * lookups returned non-null. It does no checks of its own and only copies each argument into the
   * field of the same name. The order of the many parameters of the same type must match the call
   * in bind exactly.
   */
  private FragmentUploadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView audioButton,
      @NonNull ImageView blogArrow, @NonNull AppCompatCheckBox blogCheckbox,
      @NonNull ImageView blogCommentIcon, @NonNull RecyclerView blogDepartmentList,
      @NonNull TextView blogEdit, @NonNull ImageView blogIcon,
      @NonNull MaterialCardView blogLayout, @NonNull ImageView blogLikeIcon,
      @NonNull ImageView blogReflectionIcon, @NonNull TextView blogTitle,
      @NonNull ImageView commentIcon, @NonNull TextView commentLabel,
      @NonNull SwitchCompat commentSwitch, @NonNull EditText contentInput,
      @NonNull ConstraintLayout draftSharedWithLayout, @NonNull RecyclerView draftSharedWithList,
      @NonNull TextView draftSharedWithTitle, @NonNull ImageView eventDateIcon,
      @NonNull ImageView governingDocumentArrow, @NonNull ImageView governingDocumentIcon,
      @NonNull ConstraintLayout governingDocumentLayout, @NonNull TextView governingDocumentTitle,
      @NonNull ImageView imageButton, @NonNull ImageView likeIcon, @NonNull TextView likeLabel,
      @NonNull SwitchCompat likeSwitch, @NonNull ProgressBar loading,
      @NonNull Flow mediaButtonsFlow, @NonNull RecyclerView mediaItemsRecyclerList,
      @NonNull ImageView notInBlogArrow, @NonNull ConstraintLayout notInBlogCard,
      @NonNull ImageView notInBlogIcon, @NonNull RecyclerView notInBlogList,
      @NonNull TextView notInBlogTitle, @NonNull ConstraintLayout optionLayout,
      @NonNull ImageView portArrow, @NonNull AppCompatCheckBox portCheckbox,
      @NonNull ImageView portCommentIcon, @NonNull TextView portEdit, @NonNull ImageView portIcon,
      @NonNull MaterialCardView portLayout, @NonNull ImageView portLikeIcon,
      @NonNull ImageView portReflectionIcon, @NonNull RecyclerView portTaggedKidsList,
      @NonNull TextView portTitle, @NonNull ImageView publishDateArrow,
      @NonNull TextView publishDateLabel, @NonNull MaterialCardView publishDateLayout,
      @NonNull TextView publishDateTitle, @NonNull TextView publishHeader,
      @NonNull ImageView reflectionIcon, @NonNull TextView reflectionLabel,
      @NonNull SwitchCompat reflectionSwitch, @NonNull MaterialButton saveDraftButton,
      @NonNull ConstraintLayout saveLayout, @NonNull MaterialButton savePublishButton,
      @NonNull ImageView tagIcon, @NonNull ImageView tagsArrow,
      @NonNull ConstraintLayout tagsLayout, @NonNull RecyclerView tagsList,
      @NonNull TextView tagsTitle, @NonNull MaterialCardView textLayout,
      @NonNull EditText titleInput, @NonNull ImageView videoButton) {
    // Each field is final and assigned once here, so later changes to the view hierarchy (for
    // example removing a view) are not reflected; the fields keep pointing at the original
    // objects.
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.blogArrow = blogArrow;
    this.blogCheckbox = blogCheckbox;
    this.blogCommentIcon = blogCommentIcon;
    this.blogDepartmentList = blogDepartmentList;
    this.blogEdit = blogEdit;
    this.blogIcon = blogIcon;
    this.blogLayout = blogLayout;
    this.blogLikeIcon = blogLikeIcon;
    this.blogReflectionIcon = blogReflectionIcon;
    this.blogTitle = blogTitle;
    this.commentIcon = commentIcon;
    this.commentLabel = commentLabel;
    this.commentSwitch = commentSwitch;
    this.contentInput = contentInput;
    this.draftSharedWithLayout = draftSharedWithLayout;
    this.draftSharedWithList = draftSharedWithList;
    this.draftSharedWithTitle = draftSharedWithTitle;
    this.eventDateIcon = eventDateIcon;
    this.governingDocumentArrow = governingDocumentArrow;
    this.governingDocumentIcon = governingDocumentIcon;
    this.governingDocumentLayout = governingDocumentLayout;
    this.governingDocumentTitle = governingDocumentTitle;
    this.imageButton = imageButton;
    this.likeIcon = likeIcon;
    this.likeLabel = likeLabel;
    this.likeSwitch = likeSwitch;
    this.loading = loading;
    this.mediaButtonsFlow = mediaButtonsFlow;
    this.mediaItemsRecyclerList = mediaItemsRecyclerList;
    this.notInBlogArrow = notInBlogArrow;
    this.notInBlogCard = notInBlogCard;
    this.notInBlogIcon = notInBlogIcon;
    this.notInBlogList = notInBlogList;
    this.notInBlogTitle = notInBlogTitle;
    this.optionLayout = optionLayout;
    this.portArrow = portArrow;
    this.portCheckbox = portCheckbox;
    this.portCommentIcon = portCommentIcon;
    this.portEdit = portEdit;
    this.portIcon = portIcon;
    this.portLayout = portLayout;
    this.portLikeIcon = portLikeIcon;
    this.portReflectionIcon = portReflectionIcon;
    this.portTaggedKidsList = portTaggedKidsList;
    this.portTitle = portTitle;
    this.publishDateArrow = publishDateArrow;
    this.publishDateLabel = publishDateLabel;
    this.publishDateLayout = publishDateLayout;
    this.publishDateTitle = publishDateTitle;
    this.publishHeader = publishHeader;
    this.reflectionIcon = reflectionIcon;
    this.reflectionLabel = reflectionLabel;
    this.reflectionSwitch = reflectionSwitch;
    this.saveDraftButton = saveDraftButton;
    this.saveLayout = saveLayout;
    this.savePublishButton = savePublishButton;
    this.tagIcon = tagIcon;
    this.tagsArrow = tagsArrow;
    this.tagsLayout = tagsLayout;
    this.tagsList = tagsList;
    this.tagsTitle = tagsTitle;
    this.textLayout = textLayout;
    this.titleInput = titleInput;
    this.videoButton = videoButton;
  }

  /**
   * Implements ViewBinding: returns the ConstraintLayout that bind received, so a fragment can
   * return it as its content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false). With no parent, the inflater has no container to
   * build layout params for the root from, and nothing gets attached.
   */
  @NonNull
  public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. If attachToParent is true, parent must be
   * non-null, because parent.addView is called on it directly.
   */
  @NonNull
  public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot. With true, LayoutInflater.inflate would return the
    // parent instead of the layout's own root, and bind would then search and cast the wrong view.
    // Attaching is done on the next lines instead.
    View root = inflater.inflate(R.layout.fragment_upload, parent, false);
    // The view is added only after inflating, using the layout params the inflater built from
    // parent, so it keeps the sizes declared in the layout XML.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after attaching does not matter for the lookups: they search below root, not above
    // it.
    return bind(root);
  }

  /**
   * Looks up every expected child of rootView by ID in a fixed sequence, sixty-four in all, and
   * builds the binding only if all are found. The first ID found missing in that sequence is the
   * one reported; later IDs are not checked.
   */
  @NonNull
  public static FragmentUploadBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it can still be read after a break. Each step assigns
    // it before searching, so it always holds the ID that failed.
    int id;
    // A labelled block used as a goto: every failed lookup breaks out of it, skipping the return,
    // and lands on the exception below.
    missingId: {
      id = R.id.audio_button;
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // no view has this ID. The result takes the type of the variable it is assigned to, so a
      // view of another class with this ID would fail the cast, not the null check.
      ImageView audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      // Worked case: if audio_button is present but blog_arrow is not, id is R.id.blog_arrow at
      // this point, and the break sends that value to the error path. The message then ends with
      // the resource name in the form package:id/blog_arrow.
      id = R.id.blog_arrow;
      ImageView blogArrow = ViewBindings.findChildViewById(rootView, id);
      if (blogArrow == null) {
        break missingId;
      }

      id = R.id.blog_checkbox;
      AppCompatCheckBox blogCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (blogCheckbox == null) {
        break missingId;
      }

      id = R.id.blog_comment_icon;
      ImageView blogCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (blogCommentIcon == null) {
        break missingId;
      }

      id = R.id.blog_department_list;
      RecyclerView blogDepartmentList = ViewBindings.findChildViewById(rootView, id);
      if (blogDepartmentList == null) {
        break missingId;
      }

      id = R.id.blog_edit;
      TextView blogEdit = ViewBindings.findChildViewById(rootView, id);
      if (blogEdit == null) {
        break missingId;
      }

      id = R.id.blog_icon;
      ImageView blogIcon = ViewBindings.findChildViewById(rootView, id);
      if (blogIcon == null) {
        break missingId;
      }

      id = R.id.blog_layout;
      MaterialCardView blogLayout = ViewBindings.findChildViewById(rootView, id);
      if (blogLayout == null) {
        break missingId;
      }

      id = R.id.blog_like_icon;
      ImageView blogLikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (blogLikeIcon == null) {
        break missingId;
      }

      id = R.id.blog_reflection_icon;
      ImageView blogReflectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (blogReflectionIcon == null) {
        break missingId;
      }

      id = R.id.blog_title;
      TextView blogTitle = ViewBindings.findChildViewById(rootView, id);
      if (blogTitle == null) {
        break missingId;
      }

      id = R.id.comment_icon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.comment_label;
      TextView commentLabel = ViewBindings.findChildViewById(rootView, id);
      if (commentLabel == null) {
        break missingId;
      }

      id = R.id.comment_switch;
      SwitchCompat commentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (commentSwitch == null) {
        break missingId;
      }

      id = R.id.content_input;
      EditText contentInput = ViewBindings.findChildViewById(rootView, id);
      if (contentInput == null) {
        break missingId;
      }

      // ConstraintLayout lookups such as this one accept any subclass of ConstraintLayout found
      // under this ID, since only the declared type is required.
      id = R.id.draft_shared_with_layout;
      ConstraintLayout draftSharedWithLayout = ViewBindings.findChildViewById(rootView, id);
      if (draftSharedWithLayout == null) {
        break missingId;
      }

      id = R.id.draft_shared_with_list;
      RecyclerView draftSharedWithList = ViewBindings.findChildViewById(rootView, id);
      if (draftSharedWithList == null) {
        break missingId;
      }

      id = R.id.draft_shared_with_title;
      TextView draftSharedWithTitle = ViewBindings.findChildViewById(rootView, id);
      if (draftSharedWithTitle == null) {
        break missingId;
      }

      id = R.id.event_date_icon;
      ImageView eventDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventDateIcon == null) {
        break missingId;
      }

      id = R.id.governing_document_arrow;
      ImageView governingDocumentArrow = ViewBindings.findChildViewById(rootView, id);
      if (governingDocumentArrow == null) {
        break missingId;
      }

      id = R.id.governing_document_icon;
      ImageView governingDocumentIcon = ViewBindings.findChildViewById(rootView, id);
      if (governingDocumentIcon == null) {
        break missingId;
      }

      id = R.id.governing_document_layout;
      ConstraintLayout governingDocumentLayout = ViewBindings.findChildViewById(rootView, id);
      if (governingDocumentLayout == null) {
        break missingId;
      }

      id = R.id.governing_document_title;
      TextView governingDocumentTitle = ViewBindings.findChildViewById(rootView, id);
      if (governingDocumentTitle == null) {
        break missingId;
      }

      id = R.id.image_button;
      ImageView imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.like_label;
      TextView likeLabel = ViewBindings.findChildViewById(rootView, id);
      if (likeLabel == null) {
        break missingId;
      }

      id = R.id.like_switch;
      SwitchCompat likeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (likeSwitch == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The Flow helper is itself a View with its own ID, so it is looked up and null-checked like
      // the visible views.
      id = R.id.media_buttons_flow;
      Flow mediaButtonsFlow = ViewBindings.findChildViewById(rootView, id);
      if (mediaButtonsFlow == null) {
        break missingId;
      }

      id = R.id.media_items_recycler_list;
      RecyclerView mediaItemsRecyclerList = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemsRecyclerList == null) {
        break missingId;
      }

      id = R.id.not_in_blog_arrow;
      ImageView notInBlogArrow = ViewBindings.findChildViewById(rootView, id);
      if (notInBlogArrow == null) {
        break missingId;
      }

      id = R.id.not_in_blog_card;
      ConstraintLayout notInBlogCard = ViewBindings.findChildViewById(rootView, id);
      if (notInBlogCard == null) {
        break missingId;
      }

      id = R.id.not_in_blog_icon;
      ImageView notInBlogIcon = ViewBindings.findChildViewById(rootView, id);
      if (notInBlogIcon == null) {
        break missingId;
      }

      id = R.id.not_in_blog_list;
      RecyclerView notInBlogList = ViewBindings.findChildViewById(rootView, id);
      if (notInBlogList == null) {
        break missingId;
      }

      id = R.id.not_in_blog_title;
      TextView notInBlogTitle = ViewBindings.findChildViewById(rootView, id);
      if (notInBlogTitle == null) {
        break missingId;
      }

      id = R.id.option_layout;
      ConstraintLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.port_arrow;
      ImageView portArrow = ViewBindings.findChildViewById(rootView, id);
      if (portArrow == null) {
        break missingId;
      }

      id = R.id.port_checkbox;
      AppCompatCheckBox portCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (portCheckbox == null) {
        break missingId;
      }

      id = R.id.port_comment_icon;
      ImageView portCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (portCommentIcon == null) {
        break missingId;
      }

      id = R.id.port_edit;
      TextView portEdit = ViewBindings.findChildViewById(rootView, id);
      if (portEdit == null) {
        break missingId;
      }

      id = R.id.port_icon;
      ImageView portIcon = ViewBindings.findChildViewById(rootView, id);
      if (portIcon == null) {
        break missingId;
      }

      id = R.id.port_layout;
      MaterialCardView portLayout = ViewBindings.findChildViewById(rootView, id);
      if (portLayout == null) {
        break missingId;
      }

      id = R.id.port_like_icon;
      ImageView portLikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (portLikeIcon == null) {
        break missingId;
      }

      id = R.id.port_reflection_icon;
      ImageView portReflectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (portReflectionIcon == null) {
        break missingId;
      }

      // Every lookup, this one included, is a required view: there is no optional branch here, so
      // removing any of these IDs from the layout makes bind throw for every caller.
      id = R.id.port_tagged_kids_list;
      RecyclerView portTaggedKidsList = ViewBindings.findChildViewById(rootView, id);
      if (portTaggedKidsList == null) {
        break missingId;
      }

      id = R.id.port_title;
      TextView portTitle = ViewBindings.findChildViewById(rootView, id);
      if (portTitle == null) {
        break missingId;
      }

      id = R.id.publish_date_arrow;
      ImageView publishDateArrow = ViewBindings.findChildViewById(rootView, id);
      if (publishDateArrow == null) {
        break missingId;
      }

      id = R.id.publish_date_label;
      TextView publishDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (publishDateLabel == null) {
        break missingId;
      }

      id = R.id.publish_date_layout;
      MaterialCardView publishDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (publishDateLayout == null) {
        break missingId;
      }

      id = R.id.publish_date_title;
      TextView publishDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (publishDateTitle == null) {
        break missingId;
      }

      id = R.id.publish_header;
      TextView publishHeader = ViewBindings.findChildViewById(rootView, id);
      if (publishHeader == null) {
        break missingId;
      }

      id = R.id.reflection_icon;
      ImageView reflectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (reflectionIcon == null) {
        break missingId;
      }

      id = R.id.reflection_label;
      TextView reflectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (reflectionLabel == null) {
        break missingId;
      }

      id = R.id.reflection_switch;
      SwitchCompat reflectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reflectionSwitch == null) {
        break missingId;
      }

      id = R.id.save_draft_button;
      MaterialButton saveDraftButton = ViewBindings.findChildViewById(rootView, id);
      if (saveDraftButton == null) {
        break missingId;
      }

      id = R.id.save_layout;
      ConstraintLayout saveLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveLayout == null) {
        break missingId;
      }

      id = R.id.save_publish_button;
      MaterialButton savePublishButton = ViewBindings.findChildViewById(rootView, id);
      if (savePublishButton == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.tags_arrow;
      ImageView tagsArrow = ViewBindings.findChildViewById(rootView, id);
      if (tagsArrow == null) {
        break missingId;
      }

      id = R.id.tags_layout;
      ConstraintLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.tags_list;
      RecyclerView tagsList = ViewBindings.findChildViewById(rootView, id);
      if (tagsList == null) {
        break missingId;
      }

      id = R.id.tags_title;
      TextView tagsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagsTitle == null) {
        break missingId;
      }

      id = R.id.text_layout;
      MaterialCardView textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.title_input;
      EditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      // Last of the sixty-four checks. Reaching the return below means every local above is
      // non-null.
      id = R.id.video_button;
      ImageView videoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoButton == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups succeeded. Arguments are positional and many
      // share a type, so reordering either this call or the constructor's parameters would compile
      // but swap fields.
      return new FragmentUploadBinding((ConstraintLayout) rootView, audioButton, blogArrow,
          blogCheckbox, blogCommentIcon, blogDepartmentList, blogEdit, blogIcon, blogLayout,
          blogLikeIcon, blogReflectionIcon, blogTitle, commentIcon, commentLabel, commentSwitch,
          contentInput, draftSharedWithLayout, draftSharedWithList, draftSharedWithTitle,
          eventDateIcon, governingDocumentArrow, governingDocumentIcon, governingDocumentLayout,
          governingDocumentTitle, imageButton, likeIcon, likeLabel, likeSwitch, loading,
          mediaButtonsFlow, mediaItemsRecyclerList, notInBlogArrow, notInBlogCard, notInBlogIcon,
          notInBlogList, notInBlogTitle, optionLayout, portArrow, portCheckbox, portCommentIcon,
          portEdit, portIcon, portLayout, portLikeIcon, portReflectionIcon, portTaggedKidsList,
          portTitle, publishDateArrow, publishDateLabel, publishDateLayout, publishDateTitle,
          publishHeader, reflectionIcon, reflectionLabel, reflectionSwitch, saveDraftButton,
          saveLayout, savePublishButton, tagIcon, tagsArrow, tagsLayout, tagsList, tagsTitle,
          textLayout, titleInput, videoButton);
    }
    // Reached only through a break, so id holds the missing view's ID. getResourceName turns it
    // into a readable name for the message instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, the same type a null view would otherwise cause later, but
    // raised at bind time with the ID in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

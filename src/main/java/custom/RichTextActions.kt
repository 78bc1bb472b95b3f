/*
 * Provides a horizontally scrolling toolbar that formats text in a RichEditor and mirrors the
 * editor's current formatting in its buttons. The init block inflates the layout and caches every
 * control, and setEditor then wires everything in one pass. It sets editor defaults, applies black
 * medium text through showActions, loads the HTML and installs one decoration listener plus the
 * click handlers. The text-size and color buttons open submenus that replace the main row.
 * Choosing a size or color calls showActions, which styles the editor and brings the main row back
 * 300 ms later.
 */
package custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import jp.wasabeef.richeditor.RichEditor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.R

/**
 * Used to handle rich text editor
 *
 */
class RichTextActions @JvmOverloads constructor(context: Context, attrs: AttributeSet)
    : HorizontalScrollView(context, attrs) {

    /**
     * Both are assigned only in setEditor, so setEditor must run before any button is clicked;
     * otherwise showActions throws UninitializedPropertyAccessException.
     */
    private lateinit var editor : RichEditor
    private lateinit var lifecycleScope : LifecycleCoroutineScope

    /**
     * Every view below is looked up once in init, and each declared type must match the view class
     * in the layout, or construction fails with a ClassCastException.
     */
    private val actionUndo : ImageButton
    private val actionRedo : ImageButton
    private val menuSelectionSize : ImageView
    private val actionColor : ImageButton
    private val actionBlack : ImageButton
    private val actionRed : ImageButton
    private val actionBlue : ImageButton
    private val actionPurple : ImageButton
    private val actionGreen : ImageButton
    private val actionOrange : ImageButton
    private val actionSmallText : Button
    private val actionBigText : Button
    private val actionMediumText : Button
    private val actionBold : ImageButton
    private val actionItalic : ImageButton
    private val actionStrikeThrough : ImageButton
    private val actionUnderline : ImageButton
    private val actionOrderedList : ImageButton
    private val actionUnorderedList : ImageButton
    private val actionAlignLeft : ImageButton
    private val actionAlignCenter : ImageButton
    private val actionAlignRight : ImageButton
    private val actionText : ConstraintLayout
    private val actionsLayout : LinearLayout
    private val actionsColorsLayout : LinearLayout
    private val actionsContainer : LinearLayout
    private val actionsTextLayout : LinearLayout

    init
    {
        // Inflates the layout into this view. A HorizontalScrollView accepts only one direct
        // child, so the layout needs a single root.
        inflate(context, R.layout.rich_text_actions, this) // Render view
        actionUndo = findViewById(R.id.action_undo)
        actionRedo = findViewById(R.id.action_redo)
        menuSelectionSize = findViewById(R.id.ic_text_menu_selection_size)
        actionColor = findViewById(R.id.action_color)
        actionBlack = findViewById(R.id.action_black)
        actionRed = findViewById(R.id.action_red)
        actionBlue = findViewById(R.id.action_blue)
        actionPurple = findViewById(R.id.action_purple)
        actionGreen = findViewById(R.id.action_green)
        actionOrange = findViewById(R.id.action_orange)
        actionSmallText = findViewById(R.id.action_small_text)
        actionBigText = findViewById(R.id.action_big_text)
        actionMediumText = findViewById(R.id.action_medium_text)
        actionBold = findViewById(R.id.action_bold)
        actionItalic = findViewById(R.id.action_italic)
        actionStrikeThrough = findViewById(R.id.action_strikethrough)
        actionUnderline = findViewById(R.id.action_underline)
        actionOrderedList = findViewById(R.id.action_ordered_list)
        actionUnorderedList = findViewById(R.id.action_unordered_list)
        actionAlignLeft = findViewById(R.id.action_align_left)
        actionAlignCenter = findViewById(R.id.action_align_center)
        actionAlignRight = findViewById(R.id.action_align_right)
        actionText = findViewById(R.id.action_text)
        actionsLayout = findViewById(R.id.actions_layout)
        actionsColorsLayout = findViewById(R.id.actions_colors_layout)
        actionsContainer = findViewById(R.id.actions_container)
        actionsTextLayout = findViewById(R.id.actions_text_layout)
    }

    /**
     * Sets the rich editor
     *
     * @param editor
     * @param html The HTML content in the editor
     * @param lifecycleScope
     */
    fun setEditor(editor: RichEditor, html: String?, lifecycleScope: LifecycleCoroutineScope)
    {
        // The order matters: editor and lifecycleScope must be assigned before showActions runs
        // below, because it reads both fields.
        this.editor = editor
        this.lifecycleScope = lifecycleScope
        this.editor.setEditorFontSize(18)
        this.editor.setInputEnabled(true)
        this.editor.setPlaceholder("Insert text here...")
        // Applies black text and font size 4, the same value the medium-size button uses, before
        // any content is loaded; the main row is reset 300 ms later.
        showActions(
            R.color.black,
            4
        )
        // The HTML is set after the defaults above, so the default styles are applied first and
        // the loaded content follows.
        this.editor.html = html

        // The editor reports the formatting at the cursor as a set of types. Every button's
        // selected state is recomputed from that set on each change, so the buttons stay in step
        // with the editor.
        editor.setOnDecorationChangeListener { _, types ->
            actionUndo.isSelected = types.contains(RichEditor.Type.UNDO)
            actionRedo.isSelected = types.contains(RichEditor.Type.REDO)
            // Small takes precedence over big, and medium is the fallback when neither is present.
            // For example, a set containing no size type shows the medium icon.
            menuSelectionSize.setImageResource(when {
                types.contains(RichEditor.Type.SMALLTEXT) -> R.drawable.ic_text_small_regular_selected
                types.contains(RichEditor.Type.BIGTEXT) -> R.drawable.ic_text_big_regular_selected
                else -> R.drawable.ic_text_medium_regular_selected
            })
            // The first matching color wins, checked in the order red, blue, purple, green,
            // orange, with black as the fallback. For example, a set containing both BLUETEXT and
            // GREENTEXT shows the blue icon.
            actionColor.setImageResource(when {
                types.contains(RichEditor.Type.REDTEXT) -> R.drawable.rich_editor_red
                types.contains(RichEditor.Type.BLUETEXT) -> R.drawable.rich_editor_blue
                types.contains(RichEditor.Type.PURPLETEXT) -> R.drawable.rich_editor_purple
                types.contains(RichEditor.Type.GREENTEXT) -> R.drawable.rich_editor_green
                types.contains(RichEditor.Type.ORANGETEXT) -> R.drawable.rich_editor_orange
                else -> R.drawable.rich_editor_black
            })
            actionBlack.isSelected = types.contains(RichEditor.Type.BLACKTEXT)
            actionRed.isSelected = types.contains(RichEditor.Type.REDTEXT)
            actionBlue.isSelected = types.contains(RichEditor.Type.BLUETEXT)
            actionPurple.isSelected = types.contains(RichEditor.Type.PURPLETEXT)
            actionGreen.isSelected = types.contains(RichEditor.Type.GREENTEXT)
            actionOrange.isSelected = types.contains(RichEditor.Type.ORANGETEXT)
            actionSmallText.isSelected = types.contains((RichEditor.Type.SMALLTEXT))
            actionBigText.isSelected = types.contains((RichEditor.Type.BIGTEXT))
            actionMediumText.isSelected = types.contains((RichEditor.Type.MEDIUMTEXT))
            actionBold.isSelected = types.contains(RichEditor.Type.BOLD)
            actionItalic.isSelected = types.contains(RichEditor.Type.ITALIC)
            actionStrikeThrough.isSelected = types.contains(RichEditor.Type.STRIKETHROUGH)
            actionUnderline.isSelected = types.contains(RichEditor.Type.UNDERLINE)
            actionOrderedList.isSelected = types.contains(RichEditor.Type.OLIST)
            actionUnorderedList.isSelected = types.contains(RichEditor.Type.ULIST)
            actionAlignLeft.isSelected = types.contains(RichEditor.Type.JUSTIFYLEFT)
            actionAlignCenter.isSelected = types.contains(RichEditor.Type.JUSTIFYCENTER)
            actionAlignRight.isSelected = types.contains(RichEditor.Type.JUSTIFYRIGHT)
        }


        // Swaps the main row for the size submenu and centers the container. The cast requires the
        // container's parent to be a FrameLayout.
        actionText.setOnClickListener {
            actionsLayout.visibility = GONE
            actionsTextLayout.visibility = VISIBLE
            (actionsContainer.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        }

        // Same swap as the text menu, but it reveals the color submenu instead.
        actionColor.setOnClickListener {
            actionsLayout.visibility = GONE

            actionsColorsLayout.visibility = VISIBLE
            (actionsContainer.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        }

        actionUndo.setOnClickListener { editor.undo() }
        actionRedo.setOnClickListener { editor.redo() }

        // Each handler passes the button's current isSelected, which the decoration listener above
        // keeps equal to the editor's state at the cursor.
        actionBold.setOnClickListener { editor.setBold(actionBold.isSelected) }
        actionItalic.setOnClickListener { editor.setItalic(actionItalic.isSelected) }
        actionStrikeThrough.setOnClickListener { editor.setStrikeThrough(actionStrikeThrough.isSelected) }
        actionUnderline.setOnClickListener { editor.setUnderline(actionUnderline.isSelected) }
        actionOrderedList.setOnClickListener { editor.setNumbers() }
        actionUnorderedList.setOnClickListener { editor.setBullets() }
        actionAlignLeft.setOnClickListener { editor.setAlignLeft() }
        actionAlignCenter.setOnClickListener { editor.setAlignCenter() }
        actionAlignRight.setOnClickListener { editor.setAlignRight() }

        // These are the font sizes passed to editor.setFontSize; 4 matches the default applied in
        // setEditor. Each handler also returns to the main row.
        actionSmallText.setOnClickListener { showActions(textSize = 3) }
        actionMediumText.setOnClickListener { showActions(textSize = 4) }
        actionBigText.setOnClickListener { showActions(textSize = 5) }

        // Each button passes a color resource id, and showActions resolves it to an ARGB value
        // before it reaches the editor.
        actionBlack.setOnClickListener { showActions(color = R.color.black) }
        actionRed.setOnClickListener { showActions(color = R.color.rich_editor_red) }
        actionBlue.setOnClickListener { showActions(color = R.color.rich_editor_blue) }
        actionPurple.setOnClickListener { showActions(color = R.color.rich_editor_purple) }
        actionGreen.setOnClickListener { showActions(color = R.color.rich_editor_green) }
        actionOrange.setOnClickListener { showActions(color = R.color.rich_editor_orange) }
    }

    /**
     * Applies the given color and text size, then hides the actions layouts and reveals the main one
     *
     * @param color The color to set. Note: Use color resource
     * @param textSize The text size to set
     */
    private fun showActions(@ColorRes color : Int? = null, textSize: Int? = null)
    {
        // A null argument skips that style, so a single call can change only the color or only the
        // size.
        if (color != null) editor.setTextColor(ContextCompat.getColor(context, color))
        if (textSize != null) editor.setFontSize(textSize)
        // The layout swap runs on the main thread after a 300 ms delay, so the submenu stays
        // visible for that time. The job is tied to the given lifecycle scope, so it is cancelled
        // with that lifecycle.
        lifecycleScope.launch(Dispatchers.Main)
        {
            delay(300)
            actionsLayout.visibility = VISIBLE
            actionsTextLayout.visibility = GONE
            // Hides both submenus no matter which one was open, then restores the container's
            // default gravity.
            actionsColorsLayout.visibility = GONE
            (actionsContainer.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.NO_GRAVITY
        }
    }
}

/*
 * Shows a small horizontal strip of emotes placed just above a given view and reports the chosen
 * emote type to a callback. newInstance stores the origin view and callback directly in fields,
 * the adapter binds each emote type into an item's tag and label, and every item click goes to the
 * dialog's onClick. onClick reads the tag, calls the callback and dismisses. onViewCreated
 * positions the window from the origin's screen coordinates before wiring the list.
 */
package custom.like

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import model.EmoteUtil
import se.weltalor.android.tyra.R

class SelectEmoteDialog : DialogFragment(), View.OnClickListener {
    /**
     * Set only by newInstance and not saved in arguments, so after the system recreates the
     * fragment this and mCallback are uninitialized; that is why each use checks isInitialized
     * first.
     */
    private lateinit var mOrigin: View
    private var mAdapter: SelectEmoteAdapter = SelectEmoteAdapter()
    private lateinit var mCallback: SelectEmojiCallback

    inner class SelectEmoteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // the heart comes first
        private val emotes: List<String> = EmoteUtil.emoteTypes.sortedBy { it != "heart" }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return object : RecyclerView.ViewHolder(
                inflater.inflate(
                    R.layout.dialog_item_select_emote,
                    parent,
                    false
                )
            ) {}.also { 
                // All items share the dialog's click listener; the chosen emote is found through
                // the tag set in onBindViewHolder.
                it.itemView.setOnClickListener(this@SelectEmoteDialog)
            }
        }

        override fun getItemCount(): Int {
            return emotes.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.apply {
                // The tag carries the emote type string that onClick passes to the callback, while
                // the label shows its emoji.
                tag = emotes[position]
                findViewById<TextView>(R.id.emojiLabel).text = EmoteUtil.getEmoji(emotes[position])
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // to make the background not semi-transparent
        dialog?.window?.let {
            it.attributes.dimAmount = 0.0f
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    // newInstance constructor for creating the fragment
    companion object {
        @JvmStatic
        val TAG: String = "select_emote_dialog_tag"

        fun newInstance(origin: View, callback: SelectEmojiCallback): SelectEmoteDialog {
            val fragment = SelectEmoteDialog()
            fragment.mOrigin = origin
            fragment.mCallback = callback

            return fragment
        }
    }

    interface SelectEmojiCallback {
        fun onEmojiSelected(title: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.SelectEmoteDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_select_emote_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDialogPosition(view)

        // horizontal scroll
        val linearLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.emojiRecycler).apply {
            layoutManager = linearLayoutManager
            adapter = mAdapter
        }
    }

    /**
     * A click on a view without a string tag still dismisses, without calling the callback.
     */
    override fun onClick(v: View?) {
        (v?.tag as? String)?.let {
            if (::mCallback.isInitialized) mCallback.onEmojiSelected(it)
        }

        dismiss()
    }

    /**
     * Places the dialog's top-left corner at the origin's screen x and 110 dp above its screen y;
     * top and start gravity makes x and y offsets from that corner. With density 2.0 and the
     * origin at y 800, y becomes 800 - 220 = 580.
     */
    private fun setDialogPosition(view: View) {
        if (!::mOrigin.isInitialized) return

        val coordinates = IntArray(2)
        mOrigin.getLocationOnScreen(coordinates)

        val xOnScreen = coordinates[0]
        val yOnScreen = coordinates[1]

        dialog?.window?.let {
            it.setGravity(Gravity.TOP or Gravity.START)

            val p = it.attributes
            p.x = xOnScreen
            p.y = yOnScreen - dpToPx(110f)
        }
    }

    /**
     * Scales by the activity's display density and truncates toward zero, so 110 dp at density 1.5
     * gives 165.
     */
    private fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity?.resources?.displayMetrics)
            .toInt()
}

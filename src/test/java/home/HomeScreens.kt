package home

import android.view.View
import android.widget.TextView

/** What this part's tests share: reaching a screen from the home page as a user does. */
object HomeScreens {

    /** A guardian taps the first child's card on the home page; returns the child's check-in dialog. */
    fun openFirstChildCard(home: se.weltalor.android.tyra.FirstPageActivity): View {
        val kids = home.findViewById<androidx.recyclerview.widget.RecyclerView>(se.weltalor.android.tyra.R.id.ux_menu_kids_recycler_view)
        var card: View? = null
        org.junit.Assert.assertTrue(se.weltalor.android.tyra.TestApp.waitFor {
            card = kids.getChildAt(0)?.findViewById(se.weltalor.android.tyra.R.id.menu_kid_item_kid_image_view); card?.isShown == true })
        card!!.performClick()
        return se.weltalor.android.tyra.TestApp.shown<menu.dialog.parent_checking.ParentKidCheckingDialog>(home).requireView()
    }

    /** The first view under [root] showing [text]. */
    fun viewWithText(root: View, text: String): View? {
        if (root is TextView && root.text?.toString() == text) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the nearest clickable view holding [text] under [root]. */
    fun clickText(root: View, text: String) {
        var v: View? = checkNotNull(viewWithText(root, text)) { "no view shows $text" }
        while (v != null && !v.isClickable) v = v.parent as? View
        checkNotNull(v) { "$text is not clickable" }.performClick()
    }

    /** A tap on [view]: down, held for [holdMillis], then up. */
    fun tap(view: View, holdMillis: Long = 0) {
        val t = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        if (holdMillis > 0) org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(holdMillis))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + holdMillis + 10, android.view.MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    /** Taps the positive button of the newest dialog (an alert). */
    fun confirmAlert() {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Picks the row showing [text] in the newest drop-down menu (a list popup). */
    fun pickFromPopup(text: String) {
        val popup = org.robolectric.Shadows.shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>())
            .latestPopupWindow
        fun list(v: View): android.widget.ListView? = v as? android.widget.ListView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        val rows = checkNotNull(list(popup.contentView)) { "no drop-down menu" }
        val index = (0 until rows.adapter.count).first { rows.adapter.getItem(it).toString() == text }
        rows.performItemClick(null, index, index.toLong())
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    fun kidId(name: String): String =
        se.weltalor.android.tyra.TestApp.query("kids", org.json.JSONObject().put("kidName", name)).first().getString("objectId")
}

package home

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp.waitFor

/** What this part's tests share: reaching a screen from the home page as a user does. */
object HomeScreens {

    /** Taps the home page's module tile labelled [label]. */
    fun tapTile(home: FirstPageActivity, label: String) {
        val grid = home.findViewById<RecyclerView>(R.id.menu_icons_recycler_view)
        var tile: View? = null
        waitFor(20) {
            tile = (0 until grid.childCount).map { grid.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.menu_grid_item_label)?.text?.toString() == label }
            tile != null
        }
        checkNotNull(tile) { "no tile $label" }.findViewById<View>(R.id.menu_grid_item_image_holder).performClick()
    }

    /** The fragment of type [T] once it is resumed on top. */
    inline fun <reified T : Fragment> shown(home: FirstPageActivity, seconds: Int = 20): T {
        var found: T? = null
        waitFor(seconds) {
            found = all(home).filterIsInstance<T>().lastOrNull { it.isResumed && it.view != null }
            found != null
        }
        return checkNotNull(found) { "${T::class.java.simpleName} not shown" }
    }

    fun all(home: FirstPageActivity): List<Fragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
        return home.supportFragmentManager.fragments.flatMap { walk(it) }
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

    fun kidId(name: String): String =
        se.weltalor.android.tyra.TestApp.query("kids", org.json.JSONObject().put("kidName", name)).first().getString("objectId")
}

package documentation

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import documentation.blog.BlogPortFragment
import documentation.blogportselection.BlogPortSelectionDialog
import documentation.dialogs.publish_as.PublishAsDialog
import documentation.upload.UploadFragment
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** Taps the home page's module tile labelled [label]. */
fun FirstPageActivity.tapTile(label: String) {
    fun tile(): View? = findViewById<RecyclerView>(R.id.menu_icons_recycler_view)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.menu_grid_item_label)?.text?.toString() == label }
    }
    val found = waitFor { tile() != null }
    if (!found) TestApp.screenshot(this, "no-tile")
    assertTrue("tile $label", found)
    tile()!!.findViewById<View>(R.id.menu_grid_item_image_holder).performClick()
}

/** Taps the home tile labelled [label] and waits until a fragment of type [T] is shown. */
inline fun <reified T : Fragment> FirstPageActivity.openTile(label: String): T {
    tapTile(label)
    assertTrue("opens ${T::class.simpleName}", waitFor { shown<T>() != null })
    return shown<T>()!!
}

fun FragmentManager.allFragments(): List<Fragment> =
    fragments.flatMap { listOf(it) + it.childFragmentManager.allFragments() }

/** The resumed fragment of type [T] with a view, anywhere in the activity (dialogs included). */
inline fun <reified T : Fragment> FirstPageActivity.shown(): T? =
    supportFragmentManager.allFragments().filterIsInstance<T>().firstOrNull { it.isResumed && it.view != null }

/** Whether a view showing [text] is on screen: in the activity (snackbars included) or in an open dialog. */
fun FirstPageActivity.showsText(text: String): Boolean {
    fun View.has(): Boolean = (this is TextView && this.text?.toString()?.contains(text) == true && isShown) ||
        (this is ViewGroup && (0 until childCount).any { getChildAt(it).has() })
    return window.decorView.has() || supportFragmentManager.allFragments()
        .filterIsInstance<androidx.fragment.app.DialogFragment>().any { it.dialog?.window?.decorView?.has() == true }
}

/** The host's network as a device online reports it (validated), so upload work with a network constraint runs. */
fun validatedNetwork() {
    val cm = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class DocumentationJobsTest {

    /** Staff posts to the blog of both departments; empty content and a missing destination are refused. */
    @Test
    fun staffPostsToTheBlogAndTheGuardianReadsIt() {
        validatedNetwork()
        val home = TestApp.signIn(TestApp.ADMIN)
        val upload = home.openTile<UploadFragment>(home.getString(R.string.tyra_upload_module))
        val root = upload.requireView()
        val publish = root.findViewById<View>(R.id.save_publish_button)
        val vm = androidx.lifecycle.ViewModelProvider(upload)[documentation.upload.UploadViewModel::class.java]
        assertTrue(waitFor { vm.settings.replayCache.isNotEmpty() })

        publish.performClick()
        assertTrue(waitFor(5) { home.showsText(home.getString(R.string.upload_content_missing)) })
        val text = "Trip to the forest " + System.currentTimeMillis()
        root.findViewById<TextView>(R.id.content_input).text = text
        waitFor(2) { false }
        publish.performClick()
        assertTrue(waitFor(5) { home.showsText(home.getString(R.string.upload_no_destination)) })
        assertNull(home.shown<PublishAsDialog>())

        root.findViewById<View>(R.id.blog_layout).performClick()
        assertTrue(waitFor { home.shown<BlogPortSelectionDialog>()?.view?.findViewById<View>(R.id.save_button)?.isEnabled == true })
        val selection = home.shown<BlogPortSelectionDialog>()!!.requireView()
        selection.findViewById<View>(R.id.department_select_all).performClick()
        waitFor(2) { false }
        TestApp.screenshot(home, "blog-selection")
        selection.findViewById<View>(R.id.save_button).performClick()
        assertTrue(waitFor { home.shown<BlogPortSelectionDialog>() == null })
        assertEquals(home.getString(R.string.tyra_blogg_module) + " (2)", root.findViewById<TextView>(R.id.blog_title).text.toString())

        publish.performClick()
        assertTrue(waitFor { home.shown<PublishAsDialog>() != null })
        TestApp.screenshot(home, "blog-publish-as")
        home.shown<PublishAsDialog>()!!.requireView().findViewById<View>(R.id.action_button).performClick()
        assertTrue(waitFor { TestApp.query("blogg_doc", JSONObject().put("content", text)).isNotEmpty() })
        val doc = TestApp.query("blogg_doc", JSONObject().put("content", text)).single()
        val kids = TestApp.query("kids", JSONObject().put("kidName", JSONObject().put("\$in", org.json.JSONArray(listOf("Astrid Berg", "Cleo Holm")))))
        val connected = (0 until doc.getJSONArray("blogg_kids_connected").length())
            .map { doc.getJSONArray("blogg_kids_connected").getJSONObject(it).getString("objectId") }
        assertTrue(kids.all { it.getString("objectId") in connected })

        com.parse.ParseUser.logOut()
        val guardian = TestApp.signIn(TestApp.GUARDIAN)
        guardian.openTile<BlogPortFragment>(guardian.getString(R.string.tyra_blogg_module))
        assertTrue(waitFor { guardian.showsText(text) })
        TestApp.screenshot(guardian, "blog-guardian-feed")
    }
}

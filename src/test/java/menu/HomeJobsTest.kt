package menu

import admin.SuperUserFragment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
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

/** The home page (MenuFragment): its module tiles for staff and guardian, and the admin tile. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class HomeJobsTest {

    private fun tiles(home: FirstPageActivity): RecyclerView? = home.findViewById(R.id.menu_icons_recycler_view)

    private fun labels(home: FirstPageActivity): List<String> {
        val grid = tiles(home) ?: return emptyList()
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.menu_grid_item_label).text.toString() }
    }

    /** Waits for the tiles, checks each shows with its own label and returns the labels. */
    private fun shownTiles(home: FirstPageActivity, name: String): List<String> {
        assertTrue(waitFor { (tiles(home)?.childCount ?: 0) > 0 && home.findViewById<View>(R.id.ux_menu_switch_rel_lay).visibility == View.GONE })
        TestApp.screenshot(home, name)
        val labels = labels(home)
        assertTrue(labels.toString(), labels.all { it.isNotBlank() })
        assertEquals(labels.toString(), labels.size, labels.toSet().size)
        val grid = tiles(home)!!
        for (i in 0 until grid.childCount) {
            val tile = grid.getChildAt(i).findViewById<View>(R.id.menu_grid_item_image_holder)
            assertTrue(labels[i], tile.isShown && tile.width > 0 && tile.height > 0)
        }
        return labels
    }

    @Test
    fun staffAndGuardianSeeTheirTilesAndTheAdminTileOpensAdministration() {
        // A banner for the school shows above the staff header.
        val school = TestApp.query("schools", JSONObject().put("display_school_name", "Sunflower Preschool")).first()
        val title = "Banner " + System.currentTimeMillis()
        val banner = TestApp.backend("POST", "classes/banner_items", JSONObject().put("schoolId", school.getString("objectId"))
            .put("item", JSONObject().put("title", title).put("isDismissible", true))).getString("objectId")
        val staff = try {
            TestApp.signIn(TestApp.STAFF).also { home ->
                shownTiles(home, "home-staff")
                val banners = home.findViewById<RecyclerView>(R.id.ux_recycler_view)
                assertTrue(waitFor { banners.isShown && banners.childCount > 0 })
                assertEquals(title, banners.getChildAt(0).findViewById<TextView>(R.id.title_label).text.toString())
                TestApp.screenshot(home, "home-staff-banner")
            }
        } finally {
            TestApp.backend("DELETE", "classes/banner_items/$banner")
        }
        assertTrue(staff.findViewById<View>(R.id.menu_check_in_image_view).isShown)
        assertTrue(staff.findViewById<View>(R.id.menu_how_many_in_school_lin_lay).isShown)

        val guardian = TestApp.signIn(TestApp.GUARDIAN)
        shownTiles(guardian, "home-guardian")
        assertTrue(!guardian.findViewById<View>(R.id.menu_check_in_image_view).isShown)
        assertTrue(!guardian.findViewById<View>(R.id.menu_how_many_in_school_lin_lay).isShown)

        val admin = TestApp.signIn(TestApp.ADMIN)
        val labels = shownTiles(admin, "home-admin")
        val adminLabel = admin.getString(R.string.tyra_admin_module)
        assertTrue(labels.toString(), adminLabel in labels)
        tiles(admin)!!.getChildAt(labels.indexOf(adminLabel)).findViewById<View>(R.id.menu_grid_item_image_holder).performClick()
        assertTrue(waitFor { admin.supportFragmentManager.fragments.any { it is SuperUserFragment && it.isVisible } })
        TestApp.screenshot(admin, "admin")
    }
}

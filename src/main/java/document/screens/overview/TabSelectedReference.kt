/*
 * Forwards tab selections, including a null tab, to the fragment's staff and parent tab handler.
 */
package document.screens.overview

import com.google.android.material.tabs.TabLayout

class TabSelectedReference(
    private val receiver: DocumentsOverviewFragment
) : (TabLayout.Tab?) -> Unit {

    override fun invoke(tab: TabLayout.Tab?) {
        receiver.onStaffParentTabSelected(tab)
    }
}

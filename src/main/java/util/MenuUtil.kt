/*
 * Extension shortcuts that set a menu item's enabled flag to true or false.
 */
package util

import android.view.MenuItem

fun MenuItem.enable() {
    this.setEnabled(true)
}
fun MenuItem.disable() {
    this.setEnabled(false)
}

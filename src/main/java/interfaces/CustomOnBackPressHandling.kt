/*
 * Lets a component claim back presses and handle them given FirstPageActivity.
 */
package interfaces

import se.weltalor.android.tyra.FirstPageActivity

interface CustomOnBackPressHandling {
    fun isHandlingOnBackPress(): Boolean
    fun onBackPress(firstPageActivity: FirstPageActivity): Boolean
}

/*
 * Receives raw MotionEvents; the department row holder forwards only ACTION_DOWN presses here.
 */
package menu.drawer.model

import android.view.MotionEvent

interface OnTouchListenerMulti {
    fun touchMulti(motionEvent: MotionEvent)
}

/*
 * Passes a Rebound spring's motion to a UserImageSpringListener as a remapped float, and logs
 * verbose messages when the spring comes to rest or its end state changes.
 */
package springs

import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import springs.interfaces.UserImageSpringListener
import timber.log.Timber

class UserImageSpring (val listener: UserImageSpringListener) : SimpleSpringListener() {

    override fun onSpringUpdate(spring: Spring?) {
        // maps the spring value from 0..1 onto 0.1..0.325
        val mappedValue = spring!!.currentValue.toFloat() * 0.225f + 0.1f
        // For example, a current value of 0.5 sends 0.5 * 0.225 + 0.1 = 0.2125.
        listener.update(mappedValue)
    }

    override fun onSpringAtRest(spring: Spring?) {
        super.onSpringAtRest(spring)
        Timber.v("ON SPRING PARSE IMAGE AT REST")
    }

    override fun onSpringEndStateChange(spring: Spring?) {
        super.onSpringEndStateChange(spring)
        Timber.v("ON SPRING END!")
    }

}

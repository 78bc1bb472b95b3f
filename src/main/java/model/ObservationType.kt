/*
 * Observation kinds with the fixed numbers stored in Parse; getType maps a number back and returns
 * null when none matches.
 */
package model

enum class ObservationType(val typeNr: Int)
{
    UNDEFINED(0),
    SLEEP(1),
    EAT(2),
    POOP(3),
    SIMPLE(4),
    BOTTLE(5)
    ;

    companion object
    {
        // Cached once, because values() makes a new array on every call.
        private val VALUES = ObservationType.values()
        fun getType(value: Int): ObservationType?
        {
            for (type in VALUES)
            {
                if (type.typeNr == value)
                    return type
            }

            return null
        }
    }
}

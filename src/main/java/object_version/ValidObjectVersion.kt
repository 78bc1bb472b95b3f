package object_version

/**
 * [ObjectVersioning] that is always valid
 *
 */
object ValidObjectVersion : ObjectVersioning {

    /**
     * Writes are discarded, so objectVersion always reads 0.
     */
    override var objectVersion: Int
        set(value) {
        }
        get() = 0

    override fun hasValidVersion(): Boolean = true
}

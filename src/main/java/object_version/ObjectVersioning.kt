package object_version

/**
 * Default validity accepts only objectVersion 0 or below.
 */
interface ObjectVersioning {

    var objectVersion: Int

    // Valid when the object version isn't newer than this client supports
    fun hasValidVersion(): Boolean = objectVersion <= 0

}

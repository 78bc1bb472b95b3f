package object_version

/**
 * The OBJECT_VERSION key is read with ParseObject.getInt in ObjectVersionLiveData.
 */
object ObjectVersionConstants {
    // Column in a ParseObject holding its object version
    public const val OBJECT_VERSION = "object_version"
}

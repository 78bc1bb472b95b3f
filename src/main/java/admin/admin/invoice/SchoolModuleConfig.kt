/*
 * Lists platform and audience configurations, each with a suffix string and a flag that is true
 * only for Android entries.
 */
package admin.admin.invoice

/**
 * School Module Configuration
 */
enum class SchoolModuleConfig(val suffix: String, val isAndroid: Boolean = false) {
    AndroidBase("ModAndroid", true),
    IosBase("Mod"),
    AndroidTeacher("ModAndroidTeacher", true),
    IosTeacher("ModTeacher"),
    AndroidParent("ModAndroidParent", true),
    IosParent("ModParent");
}

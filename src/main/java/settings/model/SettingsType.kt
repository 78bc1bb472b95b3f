/*
 * Lists nine settings entries as constants, ending with Logout, without any behavior.
 */
package settings.model

enum class SettingsType {
  Manuals, Push, Notice, MyAccounts, DownloadCenter, TranslationSettings, Agreements, About, Logout
}

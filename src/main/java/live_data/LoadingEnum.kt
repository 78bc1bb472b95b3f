/*
 * Enumerates five states matching the flags held in LoadingItem.
 */
package live_data

enum class LoadingEnum {
    Loading,
    Deleting,
    Saving,
    Updating,
    DoneGoBack
}

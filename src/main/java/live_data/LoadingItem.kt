/*
 * Immutable set of five independent Boolean status flags, each false unless given.
 */
package live_data

data class LoadingItem(val loading: Boolean = false,
                       val deleting: Boolean = false,
                       val saving: Boolean = false,
                       val updating: Boolean = false,
                       val doneGoBack: Boolean = false)

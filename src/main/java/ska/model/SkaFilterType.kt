/*
 * Document list filters; SkaDocumentsLiveData saves the chosen one by ordinal.
 */
package ska.model

enum class SkaFilterType {
    Published,
    Draft,
    All
}

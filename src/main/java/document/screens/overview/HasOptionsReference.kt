/*
 * Turns the view model's hasOptions check into a function value that decides whether an item
 * offers options.
 */
package document.screens.overview

import document.models.DocumentInterface

class HasOptionsReference(
    private val receiver: DocumentsOverviewViewModel
) : (DocumentInterface) -> Boolean {

    override fun invoke(item: DocumentInterface): Boolean {
        return receiver.hasOptions(item)
    }
}

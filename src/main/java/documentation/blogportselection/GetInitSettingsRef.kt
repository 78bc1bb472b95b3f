package documentation.blogportselection

import documentation.blogportselection.BlogPortSelectionDialog.BlogOrPort
import model.SchoolSettings

// Adapts getInitSettings for use where a suspending function is expected.
internal class GetInitSettingsRef(private val viewModel: BlogPortSelectionViewModel) {
    /**
     * Returns the Triple from getInitSettings unchanged, adding no work of its own.
     */
    suspend operator fun invoke(slot: BlogOrPort, settings: SchoolSettings): Triple<BlogOrPort, Boolean, Boolean> {
        return viewModel.getInitSettings(slot, settings)
    }
}

package ska.model

import model.SkaFileModel

/**
 * Listens for clicks on files
 */
interface SkaFileClickedListener {
    /**
     * Receives the clicked file together with its position.
     */
    fun skaFileClicked(file: SkaFileModel, position: Int)
}

/*
 * Takes a snapshot of a CircularProgressButton's progress and enabled state when constructed.
 * saveProgress refreshes only the progress, so the enabled snapshot stays as it was taken at
 * construction.
 */
package modules.com.dd.CircularProgressButton;

class StateManager {

    private int mProgress;
    private boolean mIsEnabled;

    public StateManager(CircularProgressButton button) {
        mIsEnabled = button.isEnabled();
        mProgress = button.getProgress();
    }

    public void saveProgress(CircularProgressButton button) {
        mProgress = button.getProgress();
    }

    /**
     * Función: restaura el progreso y el estado al boton
     */
    public void checkState(CircularProgressButton button) {
        // A progress mismatch is handled first, and the enabled check runs only when the progress
        // matches.
        if (button.getProgress() != getProgress()) {
            button.setProgress(button.getProgress());

        } else if (button.isEnabled() != isEnabled()) {
            button.setEnabled(button.isEnabled());
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }
}

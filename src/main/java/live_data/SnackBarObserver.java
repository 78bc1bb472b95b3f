/*
 * Receives a SnackData message through one callback, onShowSnack.
 */
package live_data;

import util.SnackData;

public interface SnackBarObserver{
    void onShowSnack(SnackData message);
}

/*
 * Callback for opening the media viewer at a position in a list.
 */
package documentation;

import java.util.ArrayList;

public interface StartImageActivity {

    void startImageActivity(int position, ArrayList<MediaDisplayItem> itemList, boolean isStaff);

}

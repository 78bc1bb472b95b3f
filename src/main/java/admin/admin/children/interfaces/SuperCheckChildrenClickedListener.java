/*
 * Callback contract that reports which list position's check control was clicked.
 */
package admin.admin.children.interfaces;

public interface SuperCheckChildrenClickedListener {
    void onSuperCheckClicked(int position);
}

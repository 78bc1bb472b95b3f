// Stand-in for com.github.barteksc.pdfviewer (not served by any registry here): only what the app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}

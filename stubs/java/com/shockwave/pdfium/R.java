// Stand-in for com.shockwave.pdfium (not served by any registry here): only what the app calls.
package com.shockwave.pdfium;

/** The library's view of the app's merged resources: the ids are the app's own. */
public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = se.weltalor.android.tyra.R.string.app_name;
    }
}

// Stand-in for com.shockwave.pdfium (not served by any registry here): only what the app calls.
package com.shockwave.pdfium;

import java.io.IOException;

/** The PDF needs a password that was not given. */
public class PdfPasswordException extends IOException {

    public PdfPasswordException(String message) {
        super(message);
    }
}

// Stand-in for the XML-to-PDF library (com.gkemon.XMLtoPDF), written from the app's calls.
package com.gkemon.XMLtoPDF.model;

/**
 * Handed to PdfGeneratorListener.onSuccess: where the PDF file was written.
 */
public class SuccessResponse {
    private final String path;

    public SuccessResponse(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

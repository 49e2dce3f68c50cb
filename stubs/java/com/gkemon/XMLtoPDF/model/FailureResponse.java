// Stand-in for the XML-to-PDF library (com.gkemon.XMLtoPDF), written from the app's calls.
package com.gkemon.XMLtoPDF.model;

/**
 * Handed to PdfGeneratorListener.onFailure: why no PDF was written.
 */
public class FailureResponse {
    private final String errorMessage;

    public FailureResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

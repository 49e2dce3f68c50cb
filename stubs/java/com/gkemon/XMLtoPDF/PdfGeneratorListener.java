// Stand-in for the XML-to-PDF library (com.gkemon.XMLtoPDF), written from the app's calls.
package com.gkemon.XMLtoPDF;

import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;

/**
 * Told how a PdfGenerator run went. The app overrides each method and calls super, so each has an
 * (empty) body here.
 */
public abstract class PdfGeneratorListener {

    public void onFailure(FailureResponse failureResponse) {
    }

    public void showLog(String log) {
    }

    public void onSuccess(SuccessResponse response) {
    }
}

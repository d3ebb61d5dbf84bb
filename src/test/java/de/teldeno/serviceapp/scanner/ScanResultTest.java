/*
 * Checks how a ScanResult picks its type from the parts it was built with: product information
 * makes a verification, a web page makes a website, an ApiCallException with status 400 and error
 * code 1000 makes an invalid code, and any other failure stays unknown. It is a plain JUnit test
 * that needs no Android runtime.
 */
package de.teldeno.serviceapp.scanner;

import static org.junit.Assert.assertEquals;

import de.teldeno.serviceapp.model.ProductInformation;
import de.teldeno.serviceapp.model.ScanResult;
import de.teldeno.serviceapp.model.ScanResult.Type;
import de.teldeno.serviceapp.model.WebPage;
import de.teldeno.serviceapp.network.api.ApiController;

import org.junit.Test;

import java.io.IOException;

public class ScanResultTest {

    @Test
    public void typeFollowsTheAnswerAndOnlyHttp400WithErrorCode1000IsAnInvalidCode() {
        // The constructor takes product information, a failure and a web page, in that order.
        assertEquals(Type.VERIFICATION, new ScanResult(new ProductInformation(), null, null).getType());
        assertEquals(Type.WEBSITE, new ScanResult(null, null, new WebPage()).getType());
        assertEquals(Type.INVALID, failure(400, 1000).getType());
        // Status 400 with a different error code is not an invalid code.
        assertEquals(Type.UNKNOWN, failure(400, 1001).getType());
        assertEquals(Type.UNKNOWN, failure(404, 1000).getType());
        // A network failure without an answer also leaves the type unknown.
        assertEquals(Type.UNKNOWN, new ScanResult(null, new IOException("server down"), null).getType());
    }

    /**
     * Builds a result whose only part is an ApiCallException with the given status and error code.
     */
    private static ScanResult failure(int statusCode, int errorCode) {
        return new ScanResult(null, new ApiController.ApiCallException(statusCode, errorCode, "message"), null);
    }
}

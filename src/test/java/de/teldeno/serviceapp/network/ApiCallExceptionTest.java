/*
 * Checks that a request the test server refuses reaches the callback's failure path as an
 * ApiCallException that carries the HTTP status, the error code and the message from the answer's
 * body. The test starts the server and enqueues the documents request for a technology the server
 * does not know. It waits until the callback has stored its failure, then casts that failure and
 * checks its three values.
 */
package de.teldeno.serviceapp.network;

import static org.junit.Assert.assertEquals;

import de.teldeno.serviceapp.TestServer;
import de.teldeno.serviceapp.model.DocumentGroup;
import de.teldeno.serviceapp.network.api.ApiController;
import de.teldeno.serviceapp.network.api.StrictCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class ApiCallExceptionTest {

    @Test
    public void nonSuccessfulAnswerBecomesApiCallExceptionWithStatusCodeAndMessageOfTheBody() throws Exception {
        TestServer.start();
        // A one-element array lets the anonymous callback hand the failure back, since a captured
        // local must stay effectively final.
        Throwable[] failure = new Throwable[1];
        ApiController.getInstance().requestDocuments("Wind power").enqueue(new StrictCallback<List<DocumentGroup>>() {
            @Override
            public void onResponse(Call<List<DocumentGroup>> call, List<DocumentGroup> response) {
            }

            @Override
            public void onFailure(Call<List<DocumentGroup>> call, Throwable t) {
                failure[0] = t;
            }
        });
        // The callback runs after the call returns, so the checks wait until a failure has been
        // stored.
        TestServer.awaitMain(() -> failure[0] != null);

        // Any other kind of failure makes this cast throw, which also fails the test.
        ApiController.ApiCallException exception = (ApiController.ApiCallException) failure[0];
        assertEquals(404, exception.getStatusCode());
        assertEquals(1002, exception.getErrorCode());
        assertEquals("Unknown technology Wind power", exception.getMessage());
    }
}

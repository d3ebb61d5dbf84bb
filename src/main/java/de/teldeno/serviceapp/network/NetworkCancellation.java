package de.teldeno.serviceapp.network;

/**
 * Implemented by view models that hold running network calls, so their screen can cancel them
 * when it goes away.
 */
public interface NetworkCancellation {

    void onCancelNetworkActions();
}

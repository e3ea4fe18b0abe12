package callback;

/**
 * Receives one result of an asynchronous request: the OAID lookup delivers its id string, the
 * voice call manager's handler whether the request succeeded.
 */
public interface ResultCallback {
    void onResult(Object result);
}

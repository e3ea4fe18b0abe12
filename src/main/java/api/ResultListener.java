package api;

import app.contacts5.a_2;

/**
 * It has a single abstract method, so a lambda can implement it.
 */
public interface ResultListener {

    void onResult(a_2 result);
}

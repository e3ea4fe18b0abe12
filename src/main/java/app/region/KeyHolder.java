package app.region;

/**
 * Contract for an object that exposes a string key.
 */
public interface KeyHolder {

    String getKey();
}

package motion;

/**
 * Contract for work that can be stopped and asked whether it is still running.
 */
public interface Cancelable {
    void cancel();

    boolean isRunning();
}

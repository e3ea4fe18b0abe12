package app.sim.model;

/** Called once when a SIM step ends without its result (SimInfoDataSource: no READ_CONTACTS). */
@FunctionalInterface
public interface CompletionCallback {
    void run();
}

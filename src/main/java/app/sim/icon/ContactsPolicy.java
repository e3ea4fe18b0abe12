package app.sim.icon;

/**
 * The SIM icon source the SIM state and key-string models are handed (SimIconDataSource, built
 * by contract.ModelFactory kind 15). Its holders keep it only; it adds no members of its own.
 */
public interface ContactsPolicy {
}

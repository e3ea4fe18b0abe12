package app.sim

/**
 * A holder of the SIM accounts' contact rows. SwitchComparator(host) builds the comparator that
 * orders such rows SIM 1 first, SIM 2 next, then every other account; the comparator reads
 * nothing from the host, so the type declares no members.
 */
interface SimListHost

package rcs;

/**
 * The RCS configuration that app.contacts3.RcsDependencies keeps for the contact save path
 * (lookup.ContactLookup kind 23). Its holders only pass it along; no caller reads a member of it.
 */
public final class RcsConfig {
}

package app.resource;

/**
 * The resource a {@link app.lifecycle.ResourceHolder} keeps for the contact list's lifetime (its supplier
 * passes the content-resolver source). The holder only stores it and nothing reads a member of it, so the
 * type declares none.
 */
public interface ResourceHandle {
}

package app.knox;

/**
 * A source of device-policy account restrictions (KnoxPolicyProvider: the Knox restriction
 * policy provider). AccountHolder holds one; readers cast it back to the provider they need.
 */
public interface AccountRepository {
}

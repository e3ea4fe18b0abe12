package json;

/**
 * Marks an object that may be hooked into a stream's events; callers here only use it as a type
 * (CompositeCallback implements it), so it declares no members.
 */
public interface JsonEventHook {
}

/*
 * Abstract base for RcsCheckHelper implementations that declares no members of its own.
 */
package glance;

public abstract class AbstractSizeMode implements RcsCheckHelper {
}

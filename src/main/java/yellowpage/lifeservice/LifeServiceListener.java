/*
 * An empty interface that declares no methods for implementers to provide.
 */
package yellowpage.lifeservice;

public interface LifeServiceListener {
}

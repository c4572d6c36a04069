/*
 * Abstract base for LockManager implementations; it adds no members of its own.
 */
package PrideRen;

public abstract class AbstractLock implements LockManager {
}

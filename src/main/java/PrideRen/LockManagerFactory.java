package PrideRen;

public class LockManagerFactory {
    // creates the lock manager for the given lock level
    public static LockManager create(String lockName, LockLevel level) throws CodedException {
        // A null level throws NullPointerException at the switch. Any level not listed returns
        // null.
        switch (level) {
            case THREAD_LEVEL:
                return new NamedLockManager(lockName);
            case PROCESS_LEVEL:
                throw new CodedException("NotImplemented", "This feature is not yet implemented.");
        }
        return null;
    }
}

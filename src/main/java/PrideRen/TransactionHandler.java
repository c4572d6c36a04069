package PrideRen;

/**
 * Runs a provider's transactions; a provider whose driver reports none has no handler.
 */
public interface TransactionHandler {
}

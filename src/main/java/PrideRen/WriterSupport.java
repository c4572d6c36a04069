package PrideRen;

/**
 * The common base of the writers.
 */
public class WriterSupport {
}

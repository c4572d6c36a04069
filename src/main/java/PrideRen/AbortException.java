package PrideRen;

/**
 * Thrown by a record's receiver to stop the records that would follow.
 */
public class AbortException extends Exception
{
}

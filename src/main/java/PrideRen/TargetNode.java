package PrideRen;

/**
 * A node of a parsed SQL statement; the files name it, and use none of its members.
 */
public class TargetNode
{
}

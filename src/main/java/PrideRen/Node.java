package PrideRen;

/**
 * A node; NodeTriple creates three and uses none of their members.
 */
public class Node
{
}

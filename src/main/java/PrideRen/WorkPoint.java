/*
 * A package-private TablePoint that adds no members of its own.
 */
package PrideRen;

class WorkPoint extends TablePoint {
}

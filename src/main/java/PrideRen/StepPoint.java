/*
 * A TablePoint under its own name, with the same three 16-limb coordinates and nothing added.
 */
package PrideRen;

class StepPoint extends TablePoint {
}

package PrideRen;

import java.util.Vector;

/**
 * The open elements, innermost first: get(0) is the top.
 */
public class ElementStack extends Vector<Object>
{
	public void push (Object element) {insertElementAt (element, 0);}
	public Object pop() {return remove (0);}
	public Object peek() {return get (0);}
}

/*
 * Holds three Node references in public fields; the no-argument constructor gives each a fresh
 * Node, the other stores the given ones as is.
 */
package PrideRen;

class NodeTriple {
    public Node first, second, third;

    public NodeTriple() {
        this.first = new Node();
        this.second = new Node();
        this.third = new Node();
    }

    public NodeTriple(Node first, Node second, Node third) {
        this.first  = first;
        this.second = second;
        this.third = third;
    }
}

/*
 * Encodes a list of AttributeValue elements into a scratch buffer, tags it with tagNumber 49, then
 * appends the bytes to the caller's output.
 */
package PrideRen;

class AttributeValueSetEncoder extends SequenceBase {
    public AttributeValueSetEncoder() {
        tagNumber = 49;
    }

    @Override
    public void encode(EncodedBuffer output) throws EncodingException{
        EncodedBuffer seq = new EncodedBuffer();
        for(int i = 0; i < elements.size(); i++) {
            // A wrong-typed element throws error 222 before output is touched, because output is
            // written only after the loop.
            if(!(elements.get(i) instanceof AttributeValue)) {
                throw new EncodingException(222, "Type validation error in SetOfAttributeValues.");
            }
            ((AttributeValue) elements.get(i)).encode(seq);
        }
        seq.writeTag(tagNumber);
        output.writeBytes(seq.toBytes());
    }

    @Override
    protected AttributeValue createElement() {
        return new AttributeValue();
    }
}

package PrideRen;

class AttributeValueSetEncoder extends Asn1Collection {
    public AttributeValueSetEncoder() {
        // 49 is 0x31, the DER tag for a constructed SET.
        tag = 49;
    }

    @Override
    public void encodeInto(DerBuffer output) throws Asn1Exception{
        DerBuffer seq = new DerBuffer();
        for(int i = 0; i < items.size(); i++) {
            // A non-AttributeValue item aborts with code 222 before anything is appended to the
            // output.
            if(!(items.get(i) instanceof AttributeValue)) {
                throw new Asn1Exception(222, "Type validation error in SetOfAttributeValues.");
            }
            AttributeValue av = (AttributeValue) items.get(i);
            av.encodeInto(seq);
        }
        // All items are encoded first and then wrapped once, so the length prefix covers the whole
        // set.
        seq.wrap(tag);
        output.append(seq.toByteArray());
    }

    @Override
    protected AttributeValue createItem() {
        return new AttributeValue();
    }
}

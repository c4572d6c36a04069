/*
 * Holds the settings of an XML signature reference and drives an XmlDigestWriter with them.
 * writeSignature sets up the writer's transforms for a document, then addReference feeds data and
 * stores the digest on the last chunk. reset restores the defaults: URI "/", SHA1, C14N, other
 * strings cleared, signed false.
 */
package PrideRen;

public class XmlSignatureSettings implements Cloneable {

    private StringHolder uri = new StringHolder();
    private StringHolder keyName = new StringHolder();
    private StringHolder digestAlgorithm = new StringHolder();
    private StringHolder digestValue = new StringHolder();
    private StringHolder canonicalizationMethod = new StringHolder();
    private StringHolder signatureValue = new StringHolder();
    private XmlDigestWriter writer = new XmlDigestWriter();
    private boolean signed;

    public void writeSignature(XmlDocument document, boolean enveloped, boolean withComments, boolean exclusive ) {
        StringList transforms = new StringList();
        StringList transformParams = new StringList();
        boolean hasTransform = false;
        this.writer.reset();
        this.writer.setDocument(document );
        writer.setPosition(0L);
        writer.setDigestAlgorithm(getDigestAlgorithm());
        // The canonicalization method is split on commas into transforms; for example,
        // "ENVELOPED,X" gives two entries.
        writer.split(getCanonicalizationMethod(), ",", transforms);
        // Transform parameters come from the signature value, also comma-split, and are paired
        // with transforms by index.
        writer.splitAll(getSignatureValue(), ",", transformParams);

        for(int i = 0; i < transforms.size(); ++i) {
            // ENVELOPED adds a Signature element only when enveloped is true and doesn't count as
            // a transform; any other entry becomes a transform on the URI.
            if(FileUtil.equalsIgnoreCase("ENVELOPED", transforms.get(i))) {
                if(enveloped) {
                    writer.addElement("Signature", 1);
                }
            } else {
                hasTransform = true;
                writer.addTransform(transforms.get(i), getUri(), withComments, exclusive, transformParams.get(i));
            }
        }

        writer.addTransform("C14N", "", withComments, exclusive, "");
        // With the default method C14N, the loop adds one C14N transform, the line above adds a
        // second, and no URI element is added; a method of just ENVELOPED leaves hasTransform
        // false and adds the URI element.
        if(!hasTransform) {
            writer.addElement(getUri(), 0);
        }

    }

    public XmlSignatureSettings( String uri, String keyName, String digestAlgorithm, String digestValue, String canonicalizationMethod ) {
        // reset runs first, so the signature value and signed flag, which are not set below, start
        // from their defaults.
        this.reset();
        this.uri.set(uri );
        this.keyName.set(keyName );
        this.digestAlgorithm.set(digestAlgorithm );
        this.digestValue.set(digestValue );
        this.canonicalizationMethod.set(canonicalizationMethod );
    }

    public XmlSignatureSettings() {
        this.reset();
    }

    public void reset() {
        this.uri.set("/" );
        this.keyName.clear();
        this.digestAlgorithm.set("SHA1" );
        this.digestValue.clear();
        this.canonicalizationMethod.set("C14N" );
        this.signatureValue.clear();
        this.signed = false;
    }

    public void addReference( String data , boolean last) {
        this.writer.update(data , last);
        // The digest is stored only on the last chunk and only if the writer counted bytes;
        // otherwise the old digest value stays.
        if(last && writer.getLength() > 0L) {
            this.setDigestValue(writer.getDigest());
        }

    }

    public String getUri() {
        return this.uri.get();
    }

    public String getKeyName() {
        return this.keyName.get();
    }

    public String getDigestAlgorithm() {
        return this.digestAlgorithm.get();
    }

    public String getDigestValue() {
        return this.digestValue.get();
    }

    public String getCanonicalizationMethod() {
        return this.canonicalizationMethod.get();
    }

    public String getSignatureValue() {
        return this.signatureValue.get();
    }

    public boolean isSigned() {
        return this.signed;
    }

    public void setUri( String value ) {
        this.uri.set(value );
    }

    public void setKeyName( String value ) {
        this.keyName.set(value );
    }

    public void setDigestAlgorithm( String value ) {
        this.digestAlgorithm.set(value );
    }

    public void setDigestValue( String value ) {
        this.digestValue.set(value );
    }

    public void setCanonicalizationMethod( String value ) {
        this.canonicalizationMethod.set(value );
    }

    public void setSignatureValue( String value ) {
        this.signatureValue.set(value );
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy gets its own new writer and signed false; only the five constructor values and
        // the signature value carry over.
        XmlSignatureSettings copy = new XmlSignatureSettings(this.uri.get(), this.keyName.get(), this.digestAlgorithm.get(), this.digestValue.get(), this.canonicalizationMethod.get());
        copy.setSignatureValue(this.getSignatureValue());
        return copy;
    }

}

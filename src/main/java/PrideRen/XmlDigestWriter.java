package PrideRen;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Digests the referenced part of an XML document as an XML signature reference does. The text
 * given to update is kept until its last chunk; then the elements added with kind 1 (such as an
 * enveloped Signature) are dropped, the part that the URI names is taken ("" or "/" the whole
 * document, "#id" the element with that Id, else an XPath), each transform canonicalizes what the
 * one before gave, and the digest is taken and Base64-encoded.
 */
public class XmlDigestWriter {
    private XmlDocument document;
    private long position;
    private String digestAlgorithm = "SHA1";
    private String uri = "";
    private final Vector<String> excluded = new Vector<String>();
    private final XmlProcessorPipe transforms = new XmlProcessorPipe();
    private final StringBuilder data = new StringBuilder();
    private String digest = "";

    public void reset() {
        document = null;
        position = 0L;
        uri = "";
        excluded.clear();
        transforms.reset();
        data.setLength(0);
        digest = "";
    }

    public void setDocument(XmlDocument document) {
        this.document = document;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setDigestAlgorithm(String digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    }

    /**
     * Adds the trimmed items of text, skipping empty ones.
     */
    public void split(String text, String sep, StringList out) {
        for (String item : FileUtil.split(text, sep))
            if (item.length() > 0)
                out.add(item);
    }

    /**
     * Adds the trimmed items of text, empty ones included.
     */
    public void splitAll(String text, String sep, StringList out) {
        for (String item : FileUtil.split(text, sep))
            out.add(item);
    }

    /**
     * Kind 0 names the part to digest, kind 1 an element to leave out.
     */
    public void addElement(String name, int kind) {
        if (kind == 1)
            excluded.add(name);
        else
            uri = name;
    }

    /**
     * name is one of XmlProcessorPipe's transform names; exclusive and withComments select its
     * exclusive and with-comments forms. param is the exclusive forms' inclusive prefix list.
     */
    public void addTransform(String name, String uri, boolean withComments, boolean exclusive, String param) {
        if (uri.length() > 0)
            this.uri = uri;
        String alg = name.toUpperCase();
        if (exclusive && !alg.startsWith("EXC_"))
            alg = "EXC_" + alg;
        if (withComments && !alg.endsWith("_COMMENTS"))
            alg = alg + "_COMMENTS";
        transforms.addTransformProcessor(alg, param, false, false, "");
    }

    public void update(String text, boolean last) {
        data.append(text);
        position += text.length();
        if (last)
            digest = computeDigest();
    }

    public long getLength() {
        return position;
    }

    public String getDigest() {
        return digest;
    }

    private String computeDigest() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(data.toString())));
            for (String name : excluded) {
                NodeList found = doc.getElementsByTagNameNS("*", name);
                for (int i = found.getLength() - 1; i >= 0; i--)
                    found.item(i).getParentNode().removeChild(found.item(i));
            }
            Node part = doc;
            if (uri.startsWith("#"))
                part = (Node) XPathFactory.newInstance().newXPath().evaluate("//*[@Id='" + uri.substring(1) + "' or @ID='" + uri.substring(1) + "' or @id='" + uri.substring(1) + "']", doc, XPathConstants.NODE);
            else if (uri.length() > 1)
                part = (Node) XPathFactory.newInstance().newXPath().evaluate(uri, doc, XPathConstants.NODE);
            Transformer serializer = TransformerFactory.newInstance().newTransformer();
            serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter xml = new StringWriter();
            serializer.transform(new DOMSource(part), new StreamResult(xml));
            transforms.addInput(xml.toString(), true);
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm.toUpperCase().replaceFirst("^SHA-?(\\d+)$", "SHA-$1"));
            return Base64.getEncoder().encodeToString(md.digest(transforms.getOutput().getBytes(StandardCharsets.UTF_8)));
        } catch (XmlException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new XmlException(ex);
        }
    }
}

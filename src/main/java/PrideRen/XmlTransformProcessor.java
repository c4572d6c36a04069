package PrideRen;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.crypto.NodeSetData;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.TransformService;
import javax.xml.crypto.dsig.spec.ExcC14NParameterSpec;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A pipe stage that canonicalizes its input with the JDK's XML signature API.
 */
class XmlTransformProcessor extends XmlProcessor
{
	/**
	 * By algorithm code: C14N, C14N with comments, exclusive C14N and with comments, C14N 1.1 and
	 * with comments.
	 */
	static final String[] ALGORITHMS = {
		CanonicalizationMethod.INCLUSIVE, CanonicalizationMethod.INCLUSIVE_WITH_COMMENTS,
		CanonicalizationMethod.EXCLUSIVE, CanonicalizationMethod.EXCLUSIVE_WITH_COMMENTS,
		"http://www.w3.org/2006/12/xml-c14n11", "http://www.w3.org/2006/12/xml-c14n11#WithComments" };

	private String transformXml = "";
	private int algorithm;
	private boolean flattenNamespaces;
	private boolean removeEmptyNamespaces;
	private String removePrefixes = "";

	XmlTransformProcessor(Object listener, Object requestor)
	{
		super(listener, requestor);
	}

	/**
	 * For the exclusive algorithms, the prefixes, space-separated, whose namespaces are kept as in
	 * inclusive canonicalization.
	 */
	public void setTransformXml(String transformXml) { this.transformXml = (transformXml == null) ? "" : transformXml; }
	public void setAlgorithm(int algorithm) { this.algorithm = algorithm; }
	public void setFlattenNamespaces(boolean flattenNamespaces) { this.flattenNamespaces = flattenNamespaces; }
	public void setRemoveEmptyNamespaces(boolean removeEmptyNamespaces) { this.removeEmptyNamespaces = removeEmptyNamespaces; }
	public void setRemovePrefixes(String removePrefixes) { this.removePrefixes = removePrefixes; }

	@Override
	protected String transform(String xml) throws Exception
	{
		TransformService ts = TransformService.getInstance(ALGORITHMS[algorithm], "DOM");
		boolean exclusive = (algorithm == 2 || algorithm == 3) && transformXml.trim().length() > 0;
		ts.init(exclusive ? new ExcC14NParameterSpec(Arrays.asList(transformXml.trim().split("\\s+"))) : null);
		Document doc = parse(xml);
		// The JDK's canonicalizer takes the prefix list from the marshalled parameters, and only
		// for parsed nodes: an octet stream is canonicalized without it.
		if (exclusive) ts.marshalParams(new DOMStructure(doc.createElement("Transform")), null);
		List<Node> nodes = new ArrayList<Node>();
		collect(doc, nodes);
		NodeSetData<Node> in = nodes::iterator;
		OctetStreamData out = (OctetStreamData) ts.transform(in, null);
		return new String(out.getOctetStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void collect(Node node, List<Node> nodes)
	{
		nodes.add(node);
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; attributes != null && i < attributes.getLength(); i++) nodes.add(attributes.item(i));
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, nodes);
	}
}

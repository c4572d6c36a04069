/*
 * Checks that XmlSignatureSettings digests a reference fed in chunks to the same value the JDK's
 * XML signature API computes for the same bytes under inclusive canonicalization. The first check
 * uses the default algorithm, which matches SHA-1, and the second runs after a switch to SHA256.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class XmlSignatureSettingsTest {
  private static final String DOC = "<order xmlns=\"urn:o\" xmlns:x=\"urn:x\"><item  qty='2' id=\"7\">Pen</item><x:note/></order>";

  /**
   * The digest the JDK's signature API gives a detached reference to DOC.
   */
  private static String jdkDigest(String digest) throws Exception {
    XMLSignatureFactory f = XMLSignatureFactory.getInstance("DOM");
    // A detached reference to "/" with a single inclusive canonicalization transform, so the
    // digest covers the canonical form of DOC.
    Reference ref = f.newReference("/", f.newDigestMethod(digest, null),
        List.of(f.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null)), null, null);
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Document holder = dbf.newDocumentBuilder().newDocument();
    holder.appendChild(holder.createElement("holder"));
    // The key is a fresh RSA key and the holder element only gives the signature a parent; neither
    // one changes the digest.
    DOMSignContext ctx = new DOMSignContext(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate(),
        holder.getDocumentElement());
    // The dereferencer ignores the URI it is given and always returns DOC's bytes.
    ctx.setURIDereferencer((uriRef, c) -> new OctetStreamData(new ByteArrayInputStream(DOC.getBytes(StandardCharsets.UTF_8))));
    f.newXMLSignature(f.newSignedInfo(f.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
        f.newSignatureMethod(SignatureMethod.RSA_SHA256, null), List.of(ref)), null).sign(ctx);
    return Base64.getEncoder().encodeToString(ref.getDigestValue());
  }

  @Test
  void addReferenceGivesTheDigestTheJdkComputes() throws Exception {
    XmlSignatureSettings settings = new XmlSignatureSettings();
    settings.writeSignature(new XmlDocument(), false, false, false);
    // Offset 30 falls just after xmlns:x=" on the second namespace declaration; the last chunk is
    // flagged true.
    settings.addReference(DOC.substring(0, 30), false);
    settings.addReference(DOC.substring(30), true);
    assertEquals(jdkDigest(DigestMethod.SHA1), settings.getDigestValue());

    settings.setDigestAlgorithm("SHA256");
    // writeSignature is called again before the next reference, as it was before the first.
    settings.writeSignature(new XmlDocument(), false, false, false);
    settings.addReference(DOC, true);
    assertEquals(jdkDigest(DigestMethod.SHA256), settings.getDigestValue());
  }
}

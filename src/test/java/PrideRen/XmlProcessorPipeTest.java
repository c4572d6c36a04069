/*
 * Checks XmlProcessorPipe against the JDK's TransformService for each of six transform names. It
 * also covers the inclusive-prefix list of exclusive canonicalization and the error code for an
 * unknown name. Finally it checks a select processor whose root XPath decides which element the
 * next processor canonicalizes.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.TransformService;
import org.junit.jupiter.api.Test;

class XmlProcessorPipeTest {
  private static final String DOC = "<?xml version=\"1.0\"?>\n<!-- head --><doc xmlns=\"urn:d\" xmlns:u=\"urn:unused\">"
      + "<part  b='2' a=\"1\"><x xml:lang=\"en\"/><!-- note --><![CDATA[1 < 2]]></part><other/></doc>";

  /**
   * Gives the reference output: DOC run through the JDK transform for the given algorithm URI with
   * no parameters, decoded as UTF-8.
   */
  private static String jdk(String uri) throws Exception {
    TransformService ts = TransformService.getInstance(uri, "DOM");
    ts.init(null);
    OctetStreamData in = new OctetStreamData(new ByteArrayInputStream(DOC.getBytes(StandardCharsets.UTF_8)));
    return new String(((OctetStreamData) ts.transform(in, null)).getOctetStream().readAllBytes(), StandardCharsets.UTF_8);
  }

  @Test
  void eachTransformNameCanonicalizesAsTheJdkDoes() throws Exception {
    String[][] names = { { "C14N", CanonicalizationMethod.INCLUSIVE },
        { "C14N_COMMENTS", CanonicalizationMethod.INCLUSIVE_WITH_COMMENTS },
        { "EXC_C14N", CanonicalizationMethod.EXCLUSIVE },
        { "EXC_C14N_COMMENTS", CanonicalizationMethod.EXCLUSIVE_WITH_COMMENTS },
        { "C14N11", "http://www.w3.org/2006/12/xml-c14n11" },
        { "C14N11_COMMENTS", "http://www.w3.org/2006/12/xml-c14n11#WithComments" } };
    for (String[] name : names) {
      XmlProcessorPipe pipe = new XmlProcessorPipe();
      pipe.addTransformProcessor(name[0], "", false, false, "");
      // Offset 40 ends right after "<doc ", so the pipe must hold a start tag cut before its
      // attributes until the final chunk, flagged true, arrives.
      pipe.addInput(DOC.substring(0, 40), false);
      pipe.addInput(DOC.substring(40), true);
      assertEquals(jdk(name[1]), pipe.getOutput(), name[0]);
    }
    XmlProcessorPipe exclusive = new XmlProcessorPipe();
    // Naming u as an inclusive prefix keeps xmlns:u on doc; without it, exclusive canonicalization
    // drops the declaration because nothing uses it.
    exclusive.addTransformProcessor("EXC_C14N", "u", false, false, "");
    exclusive.addInput(DOC, true);
    assertTrue(exclusive.getOutput().startsWith("<doc xmlns=\"urn:d\" xmlns:u=\"urn:unused\"><part"), exclusive.getOutput());
    XmlException ex = assertThrows(XmlException.class,
        () -> new XmlProcessorPipe().addTransformProcessor("C14N2", "", false, false, ""));
    assertEquals(602, ex.getCode());
  }

  @Test
  void aProcessorHandsTheElementsAtItsRootToTheNext() {
    XmlProcessorPipe pipe = new XmlProcessorPipe();
    pipe.addProcessor("select", 0);
    pipe.addTransformProcessor("EXC_C14N", "", false, false, "");
    pipe.addInput(DOC, true);
    assertTrue(pipe.getOutput().startsWith("<doc xmlns=\"urn:d\">"), pipe.getOutput());
    pipe.setRoot("//*[local-name()='part']");
    // After setRoot the same input yields only part: the default namespace moves onto it, its
    // attributes are sorted, the empty x is expanded, the comment is dropped and the CDATA becomes
    // escaped text.
    assertEquals("<part xmlns=\"urn:d\" a=\"1\" b=\"2\"><x xml:lang=\"en\"></x>1 &lt; 2</part>", pipe.getOutput());
  }
}

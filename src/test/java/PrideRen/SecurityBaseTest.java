/*
 * Checks that the CryptoProvider setting reads back through getConfigProperty, and that setting it
 * with a lower-case name through processConfigProperty returns an empty string and installs
 * DefaultCryptoProvider. It also checks that an unknown name throws code 202 with the name quoted.
 */
package PrideRen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SecurityBaseTest {
  @Test
  void cryptoProviderSettingAndUnknownName() {
    SecurityBase security = new SecurityBase(new Object()) {};
    String name = security.getConfigProperty("CryptoProvider");
    assertEquals("Acme Default Crypto Provider", name);
    assertEquals("", security.processConfigProperty(new RequestParams("cryptoprovider", name)));
    assertSame(DefaultCryptoProvider.class, CryptoProviders.getDefault().getClass());
    assertEquals(name, security.getConfigProperty("CryptoProvider"));

    ServiceException e = assertThrows(ServiceException.class, () -> security.getConfigProperty("NoSuchSetting"));
    assertEquals(202, e.getErrorCode());
    assertEquals("Unknown config property name \"NoSuchSetting\".", e.getMessage());
  }
}

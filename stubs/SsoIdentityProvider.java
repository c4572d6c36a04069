// Stand-in for an SSO identity provider (a sign-in service, not rebuilt here). It lets one user
// sign in at POST /sso with the form fields username and password, and answers, as in the SAML
// POST binding, with a form whose SAMLResponse field is an unsigned SAML response for that user,
// naming the role and the provider's principal given on the command line.
// Arguments: port user password roleArn principalArn.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class SsoIdentityProvider {
  public static void main(String[] args) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
    server.createContext("/sso", exchange -> {
      Map<String, String> form = new HashMap<String, String>();
      for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
        if (pair.contains("="))
          form.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
      boolean known = args[1].equals(form.get("username")) && args[2].equals(form.get("password"));
      String body = known ? "<form method=\"post\"><input type=\"hidden\" name=\"SAMLResponse\" value=\""
          + Base64.getEncoder().encodeToString(response(args[1], args[3], args[4]).getBytes(StandardCharsets.UTF_8)) + "\"/></form>"
          : "Unknown user or wrong password.";
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(known ? 200 : 401, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    System.out.println("SSO on 127.0.0.1:" + args[0] + "/sso");
  }

  static String response(String user, String role, String principal) {
    return "<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\">"
        + "<saml:Assertion><saml:Subject><saml:NameID>" + user + "</saml:NameID></saml:Subject><saml:AttributeStatement>"
        + attribute("Role", role + "," + principal) + attribute("RoleSessionName", user) + attribute("SessionDuration", "3600")
        + "</saml:AttributeStatement></saml:Assertion></samlp:Response>";
  }

  static String attribute(String name, String value) {
    return "<saml:Attribute Name=\"https://aws.amazon.com/SAML/Attributes/" + name + "\"><saml:AttributeValue>" + value
        + "</saml:AttributeValue></saml:Attribute>";
  }
}

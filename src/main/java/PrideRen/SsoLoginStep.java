package PrideRen;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Signs in at the identity provider that the item's SSOLoginURL names, with its User and
 * Password, and gives its SAML assertion as the one field SamlAssertion. The provider answers, as
 * in the SAML POST binding, with a form whose SAMLResponse field holds the assertion.
 */
public class SsoLoginStep implements StepInterface {
  private static final Pattern samlResponse = Pattern.compile("name=\"SAMLResponse\"\\s+value=\"([^\"]*)\"");

  @Override
  public void execute(StepContext context) throws SchemaException {
    ColumnInfo c = context.getParameters();
    String url = c.get("SSOLoginURL");
    if (FileUtil.isNullOrEmpty(url))
      throw new SchemaException("", "SSOProperties must name the SSOLoginURL of the identity provider.");
    String form = "username=" + URLEncoder.encode(FileUtil.nullToEmpty(c.get("User")), StandardCharsets.UTF_8) + "&password="
        + URLEncoder.encode(FileUtil.nullToEmpty(c.get("Password")), StandardCharsets.UTF_8);
    HttpResponse<String> response;
    try {
      response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/x-www-form-urlencoded")
          .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
    } catch (Exception ex) {
      throw new SchemaException("500", "Could not reach the identity provider at " + url + ": " + FileUtil.getErrorMessage(ex));
    }
    Matcher m = samlResponse.matcher(response.body());
    if (response.statusCode() != 200 || !m.find())
      throw new SchemaException(String.valueOf(response.statusCode()), "The identity provider refused the sign-in: " + response.body());
    context.setOutput("SamlAssertion", m.group(1));
    context.emitRow();
  }
}

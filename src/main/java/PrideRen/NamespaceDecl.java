/*
 * Holds a namespace prefix and its URI, storing and comparing a null URI as the empty string, with
 * a flag for whether the declaration has been written.
 */
package PrideRen;

public class NamespaceDecl
{
	private final String prefix;
	private final String uri;
	private boolean written;

	public NamespaceDecl (String prefix, String uri)
	{
		this.prefix = prefix;
		this.uri = (uri == null) ? "" : uri;
	}

	public String getPrefix() {return prefix;}
	public String getUri() {return uri;}
	public boolean isWritten() {return written;}
	public void setWritten (boolean written) {this.written = written;}
	public boolean matchesUri (String uri) {return this.uri.equals ((uri == null) ? "" : uri);}
}

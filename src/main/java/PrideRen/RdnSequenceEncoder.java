/*
 * Encodes an RDN sequence with tag number 48. Every element must be a RelativeDistinguishedName,
 * or encoding fails with error 222. Elements are encoded into a scratch buffer, the tag is written
 * there after them, and the result is copied into the caller's buffer.
 */
package PrideRen;

class RdnSequenceEncoder extends SequenceBase 
{ 
	public RdnSequenceEncoder () 
	{ 
		tagNumber = 48; 
	}
	
	@Override
	public void encode(EncodedBuffer buffer) throws EncodingException
	{
	EncodedBuffer encSeq = new EncodedBuffer ();

	for (int i=0; i<elements.size(); i++)
	{
		if (!(elements.get(i) instanceof RelativeDistinguishedName))
			throw new EncodingException(222,  "Type validation error in RDNSequence.");
		
		((RelativeDistinguishedName)elements.get(i)).encode(encSeq);
		
	}
	encSeq.writeTag(tagNumber);
	buffer.writeBytes(encSeq.toBytes());

	}
	@Override
	protected SequenceElement createElement()
	{
		return new RelativeDistinguishedName();
	}
}

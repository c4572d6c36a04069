package PrideRen;

/**
 * What an XmlProcessor hands its output to.
 */
interface XmlPipeCallback
{
	void addInputTo(int processor, String data);

	void endInput(int processor);
}

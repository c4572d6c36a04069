package PrideRen;

/**
 * Adds nothing; behaves exactly as BaseWriter.
 */
class BaseWriterStub extends BaseWriter
{	
}

package PrideRen;

/**
 * Adds nothing; behaves exactly as WriterBase.
 */
class BaseWriterStub extends WriterBase
{	
}

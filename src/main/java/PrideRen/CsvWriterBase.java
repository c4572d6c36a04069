/*
 * Adds nothing to WriterSupport and inherits all its behaviour.
 */
package PrideRen;

class CsvWriterBase extends WriterSupport {
}

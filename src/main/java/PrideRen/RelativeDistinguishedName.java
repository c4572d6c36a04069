package PrideRen;

/**
 * One RDN of a Name: the SET OF its type-and-value pairs.
 */
class RelativeDistinguishedName extends AttributeValueSetEncoder {
}

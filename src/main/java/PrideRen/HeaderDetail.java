package PrideRen;

/**
 * Parameters of a header value; a header holds none until something parses them.
 */
class HeaderDetail {
}

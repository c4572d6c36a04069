package PrideRen;

/**
 * Gives the text of a phrase in one language; a phrase it does not know stays as it is.
 */
public interface Translator {
  String translate(String category, String phrase);
}

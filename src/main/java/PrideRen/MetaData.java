package PrideRen;

public class MetaData {
}

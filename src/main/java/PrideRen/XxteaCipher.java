package PrideRen;

public class XxteaCipher extends SymmetricCipher {
	public XxteaCipher()
	{
		super("XXTEA", true);
	}
}

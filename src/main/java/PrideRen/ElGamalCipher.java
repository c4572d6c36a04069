package PrideRen;

public class ElGamalCipher extends AsymmetricCipher {
	public ElGamalCipher()
	{
		super("ElGamal", "ElGamal");
	}
}

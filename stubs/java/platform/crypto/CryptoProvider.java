/*
 * Stand-in for the "Crypto" security provider of older Android platforms, gone from Android 15
 * (Robolectric SDK 35). spring-android-auth asks it for SecureRandom "SHA1PRNG"; this provider hands
 * that on to the JDK's SHA1PRNG of the SUN provider. Registered through stubs/crypto.security.
 */
package platform.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

public final class CryptoProvider extends Provider {

	public CryptoProvider() {
		super("Crypto", "1.0", "SHA1PRNG SecureRandom handed on to the JDK's SUN provider");
		put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
	}

	public static final class Sha1Prng extends SecureRandomSpi {

		private final SecureRandom delegate;

		public Sha1Prng() throws NoSuchAlgorithmException, NoSuchProviderException {
			delegate = SecureRandom.getInstance("SHA1PRNG", "SUN");
		}

		@Override
		protected void engineSetSeed(byte[] seed) {
			delegate.setSeed(seed);
		}

		@Override
		protected void engineNextBytes(byte[] bytes) {
			delegate.nextBytes(bytes);
		}

		@Override
		protected byte[] engineGenerateSeed(int numBytes) {
			return delegate.generateSeed(numBytes);
		}
	}
}

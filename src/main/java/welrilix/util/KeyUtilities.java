package welrilix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

/**
 * RSA-Hilfsmethoden: Schluesselpaar erzeugen, Bytes ver- und entschluesseln und Objekte in
 * Bytes serialisieren bzw. zurueckgewinnen.
 */
public class KeyUtilities {

	private static final String ALGORITHM = "RSA";
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final int KEY_SIZE = 2048;

	/**
	 * Erzeugt ein neues RSA-Schluesselpaar.
	 */
	public static KeyPair generateKeyPair() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
			generator.initialize(KEY_SIZE);
			return generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Ver- oder entschluesselt data mit dem RSA-Schluessel key, blockweise, so dass auch Daten
	 * laenger als ein RSA-Block gehen.
	 *
	 * @param mode Cipher.ENCRYPT_MODE oder Cipher.DECRYPT_MODE
	 */
	public static byte[] encryptDecrypt(byte[] data, Key key, int mode) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, key);

			// PKCS#1 padding takes 11 bytes of each encrypted block
			int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
			int blockSize = (mode == Cipher.ENCRYPT_MODE) ? keyBytes - 11 : keyBytes;

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int offset = 0; offset < data.length; offset += blockSize) {
				out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
			}
			return out.toByteArray();
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Serialisiert das Objekt in Bytes.
	 */
	public static byte[] getBytes(Serializable object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gewinnt das mit {@link #getBytes(Serializable)} serialisierte Objekt zurueck.
	 */
	public static Object getObject(byte[] bytes) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}

/*
 * Decrypts Base64 text holding AES data with the class key, and provides hex and Base64 conversion
 * helpers. decrypt(String) decodes its argument with toByte, runs the private decrypt in ECB mode
 * with zero-byte padding, and builds a String from the resulting bytes.
 */
package com.cydanix.UIKit;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCrypto {
	// decrypt key
	private static final String key = "REPLACE_WITH_32_BYTE_SECRET_KEY!";
	private final static String HEX = "0123456789ABCDEF";

	public static String decrypt(String cleartext) throws Exception {

		// Both the key and the result are converted using the platform default charset; AES needs
		// the key bytes to be 16, 24 or 32 long, or init throws.
		byte[] x = decrypt(key.getBytes(), toByte(cleartext));
		return new String(x);
	}

	// decrypt method
	private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// getInstance throws if the installed provider lacks this transformation.
		Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(encrypted);

	}

	// serialization functions:
	public static String toHex(String txt) {
		return toHex(txt.getBytes());
	}

	public static String fromHex(String hex) {
		// Decodes through toByte, which uses Base64 rather than hex, then builds a String with the
		// default charset.
		return new String(toByte(hex));
	}

	public static byte[] toByte(String base64String) {
		byte[] value = null;
		try {
			// An IOException from decoding is printed, and null is returned.
			value = Base64.decode(base64String);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String toHex(byte[] buf) {
		// Null input gives an empty string instead of an exception.
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		// Shifting and then masking with 0x0f drops the sign bits, so byte -1 (0xFF) gives "FF"
		// and 0x3A gives "3A".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

}

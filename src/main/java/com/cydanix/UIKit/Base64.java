/*
 * Decodes Base64 text with Android's default flags and turns the IllegalArgumentException raised
 * by malformed input into an IOException.
 */
package com.cydanix.UIKit;

import java.io.IOException;

public class Base64 {
	public static byte[] decode(String s) throws IOException {
		try {
			return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}

/*
 * Hashes a string's bytes, in the platform default charset, with MD5 and returns the digest as 32
 * lowercase hex characters; any failure, a null input included, yields an empty string.
 */
package com.galmerex.v1.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

	public String str;

	public static String md5s(String code) {
		String hex = "";
		try {
			MessageDigest md5;
			md5 = MessageDigest.getInstance("MD5");
			md5.update(code.getBytes());
			byte[] encryption = md5.digest();
			StringBuffer strBuf = new StringBuffer("");
			for (int i = 0; i < encryption.length; i++) {
				// For example -6 becomes 250, written fa, and 5 gets a leading zero, 05.
				int l = encryption[i];
				if (l < 0) {
					l += 256;
				}
				if (l < 16) {
					strBuf.append("0");
				}
				strBuf.append(Integer.toHexString(l));
			}
			hex = strBuf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Throwable ee) {

		}
		return hex;
	}
}

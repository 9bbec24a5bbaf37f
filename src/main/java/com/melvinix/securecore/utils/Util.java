/*
 * Converts byte arrays to uppercase hex text and hex text back to bytes.
 */
package com.melvinix.securecore.utils;

public class Util {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String byteToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The & 0x0F drops the sign extension of >> 4; e.g. byte -1 gives "FF".
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}

	public static byte[] hexToByte(String hex) {
		// An odd length ignores the last digit; e.g. "ABC" gives the single byte 0xAB.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}

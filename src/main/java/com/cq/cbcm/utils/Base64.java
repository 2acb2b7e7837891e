/*
 * Standard Base64 encoding with the A–Z, a–z, 0–9, '+', '/' alphabet, built once in a static
 * block, and '=' padding.
 */
package com.cq.cbcm.utils;

/** Base64编码 */
public class Base64 {
	private static char[] alphabet;
	private static byte[] reverseIndex;

	static {
		int index = 0;
		alphabet = new char[64];
		for (char c = 'A'; c <= 'Z'; c++) {
			alphabet[index] = c;
			index++;
		}
		for (char c = 'a'; c <= 'z'; c++) {
			alphabet[index] = c;
			index++;
		}
		for (char c = '0'; c <= '9'; c++) {
			alphabet[index] = c;
			index++;
		}
		alphabet[index] = '+';
		index++;
		alphabet[index] = '/';

		reverseIndex = new byte[128];
		for (int i = 0; i < reverseIndex.length; i++)
			reverseIndex[i] = -1;
		for (int i = 0; i < 64; i++) {
			// reverseIndex maps each alphabet character's ASCII code to its 6-bit value; every
			// other code stays -1.
			reverseIndex[alphabet[i]] = (byte) i;
		}
	}

	/** 编码 */
	public static String encodeToString(String data) {
		// getBytes uses the platform default charset.
		return new String(encode(data.getBytes()));
	}

	/** 每3字节编码成4个字符, 不足时以'='补齐 */
	public static char[] encode(byte[] data) {
		// 不含补齐字符的输出长度
		int dataLen = (data.length * 4 + 2) / 3;
		// Output is rounded up to whole 4-character groups, and dataLen marks where real
		// characters stop. For example, 1 byte gives dataLen 2 in 4 slots, so the last two become
		// '='; 2 bytes give dataLen 3 and one '='.
		char[] out = new char[((data.length + 2) / 3) * 4];
		int pos = 0;
		int index = 0;
		while (pos < data.length) {
			int b0 = data[pos++] & 0xFF;
			int b1 = pos < data.length ? data[pos++] & 0xFF : 0;
			int b2 = pos < data.length ? data[pos++] & 0xFF : 0;
			out[index++] = alphabet[b0 >>> 2];
			out[index++] = alphabet[((b0 & 3) << 4) | (b1 >>> 4)];
			out[index] = index < dataLen ? alphabet[((b1 & 0xF) << 2) | (b2 >>> 6)] : '=';
			index++;
			out[index] = index < dataLen ? alphabet[b2 & 0x3F] : '=';
			index++;
		}
		return out;
	}
}

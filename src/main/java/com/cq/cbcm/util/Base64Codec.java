/*
 * Encodes bytes to standard Base64 text with '=' padding, using tables built once in the static
 * block. encode turns each group of three input bytes into four output characters. encodeString
 * encodes a string's bytes in the platform default charset.
 */
package com.cq.cbcm.util;

public class Base64Codec {
	private static char[] encodeTable;
	private static byte[] decodeTable;

	static {
		encodeTable = new char[64];
		int i = 0;
		// Fills slots 0-25 with A-Z, 26-51 with a-z and 52-61 with digits, then puts '+' at 62 and
		// '/' at 63.
		for (char c = 'A'; c <= 'Z'; i++)
			encodeTable[i] = c++;

		for (char c = 'a'; c <= 'z'; i++)
			encodeTable[i] = c++;

		for (char c = '0'; c <= '9'; i++)
			encodeTable[i] = c++;

		encodeTable[i++] = '+';
		encodeTable[i] = '/';

		// Reverse table over ASCII: -1 for characters outside the alphabet, otherwise the 6-bit
		// value.
		decodeTable = new byte[128];
		for (int j = 0; j < decodeTable.length; j++)
			decodeTable[j] = -1;
		for (int j = 0; j < 64; j++)
			decodeTable[encodeTable[j]] = (byte) j;
	}

	public static String encodeString(String text) {
		return new String(encode(text.getBytes()));
	}

	public static char[] encode(byte[] data) {
		int len = data.length;
		// 不含填充字符的输出长度
		int dataLen = (4 * len + 2) / 3;
		char[] out = new char[4 * ((len + 2) / 3)];

		int inPos = 0;
		int outPos = 0;
		while (inPos < len) {
			int b0 = data[inPos++] & 0xFF;
			// Missing bytes at the end count as zero, and their output positions are padded below.
			int b1 = inPos < len ? data[inPos++] & 0xFF : 0;
			int b2 = inPos < len ? data[inPos++] & 0xFF : 0;
			int o0 = b0 >>> 2;
			int o1 = (b0 & 0x3) << 4 | b1 >>> 4;
			int o2 = (b1 & 0xF) << 2 | b2 >>> 6;
			int o3 = b2 & 0x3F;
			out[outPos++] = encodeTable[o0];
			out[outPos++] = encodeTable[o1];
			// Positions at or past dataLen are written as padding.
			out[outPos] = outPos < dataLen ? encodeTable[o2] : '=';
			outPos++;
			out[outPos] = outPos < dataLen ? encodeTable[o3] : '=';
			outPos++;
		}
		return out;
	}
}

package com.pelrivo.mmdi.util;

/**
 * Static helpers that pack and unpack primitives as bytes. The encode methods return shared static
 * arrays, so each result is overwritten by the next call of the same kind and must be copied if it
 * is kept.
 */
public final class ByteBuffer {

	private static byte[] singleByteBuffer = new byte[1]; // used in char encoding and decoding
	private static byte[] twoByteBuffer = new byte[2];
	private static byte[] fourByteBuffer = new byte[4];

	private static byte[] stringBuffer = new byte[200];

	private ByteBuffer() {
		super();
	}

	/**
	 * @param integer
	 * @description Encodes a four byte integer into byte array
	 */
	public static final byte[] encodeInt(final int integer) {
		// Little-endian: element 0 holds the low-order byte, so 0x01020304 becomes {0x04, 0x03,
		// 0x02, 0x01}.
		fourByteBuffer[0] = (byte) ((integer >> 0) & 0xFF);
		fourByteBuffer[1] = (byte) ((integer >> 8) & 0xFF);
		fourByteBuffer[2] = (byte) ((integer >> 16) & 0xFF);
		fourByteBuffer[3] = (byte) ((integer >> 24) & 0xFF);
		return fourByteBuffer;
	}

	/**
	 * <p>
	 * Convert a four byte representation of a 32 bit signed int in
	 * little-endian format to an int.
	 * @param array
	 */
	public static final int decodeInt(byte[] array) {
		// Masking with 0xFF stops sign extension, so {0xFF, 0, 0, 0} decodes to 255, not -1. Only
		// the first four elements are read.
		return ((array[0] & 0xFF) << 0) | ((array[1] & 0xFF) << 8) | ((array[2] & 0xFF) << 16) | ((array[3] & 0xFF) << 24);
	}

	/**
	 * @param shortVal
	 * @description Encodes a two byte short into byte array
	 */
	public static final byte[] encodeShort(final short shortVal) {
		// Little-endian, matching decodeShort_: 0x0102 becomes {0x02, 0x01}.
		twoByteBuffer[0] = (byte) ((shortVal >> 0) & 0xFF);
		twoByteBuffer[1] = (byte) ((shortVal >> 8) & 0xFF);

		return twoByteBuffer;
	}

	/**
	 * @param array
	 * @description Decodes a two byte array into short
	 */
	public final static short decodeShort_(final byte[] array) {
		// Little-endian inverse of encodeShort.
		return (short) (((array[0] & 0xFF) << 0) | ((array[1] & 0xFF) << 8));
	}

	/**
	 * @param array
	 * @description Decodes a two byte array into short
	 */
	public final static short decodeShort(final byte[] array) {
		// Big-endian: array[0] is the high byte, so {0x01, 0x02} gives 0x0102 here but 0x0201 from
		// decodeShort_. The two decoders are not interchangeable.
		short s = 0;
		s |= (array[0] & 0xFF);
		s = (short) (s << 8);
		s |= (array[1] & 0xFF);

		return s;
	}

	/**
	 * @param character
	 * @description Encodes a single byte char into byte array
	 */
	public static final byte[] encodeChar(final char character) {
		singleByteBuffer[0] = (byte) ((character >> 0) & 0xFF);
		return singleByteBuffer;
	}

	/**
	 * @param array
	 * @description Decodes a single byte array to char
	 */
	public static final char decodeChar(final byte[] array) {
		// The mask keeps the value in 0..255, so each byte maps to the char with the same code.
		return (char) (((array[0] & 0xFF) << 0));
	}

	/**
	 * @param array
	 * @description Decodes a single byte array to byte
	 */
	public static final byte decodeByte(final byte[] array) {
		return (byte) (((array[0] & 0xFF) << 0));
	}

	/**
	 * @param s
	 * @description Encodes string into byte array
	 */
	public static final byte[] encodeString(final String s) {
		final int s_length = s.length();
		int buffer_index = 0;
		for (int i = 0; i < s_length; i++) {
			encodeChar(s.charAt(i));
			System.arraycopy(singleByteBuffer, 0, stringBuffer, buffer_index, singleByteBuffer.length);
			buffer_index += singleByteBuffer.length;
		}

		return stringBuffer;
	}

	/**
	 * @param s
	 * @description Encodes string into a zero filled 20 byte array
	 */
	public static final byte[] _encodeString(final String s) {
		// Unused trailing bytes stay zero, which terminates shorter strings. A string of exactly
		// 20 characters has no terminator, and a longer one makes arraycopy throw
		// IndexOutOfBoundsException.
		final byte[] buffer = new byte[20];
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = 0;
		}
		final int s_length = s.length();
		int buffer_index = 0;
		for (int i = 0; i < s_length; i++) {
			encodeChar(s.charAt(i));
			System.arraycopy(singleByteBuffer, 0, buffer, buffer_index, singleByteBuffer.length);
			buffer_index += singleByteBuffer.length;
		}
		return buffer;
	}

	/**
	 * @param s
	 * @description Encodes string into a zero filled 200 byte array
	 */
	public static final byte[] __encodeString(final String s) {
		// Same layout as _encodeString but with a 200-byte limit.
		final byte[] buffer = new byte[200];
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = 0;
		}
		final int s_length = s.length();
		int buffer_index = 0;
		for (int i = 0; i < s_length; i++) {
			encodeChar(s.charAt(i));
			System.arraycopy(singleByteBuffer, 0, buffer, buffer_index, singleByteBuffer.length);
			buffer_index += singleByteBuffer.length;
		}
		return buffer;
	}

	public static final String decodeString(byte[] bytes, int length) {
		final StringBuilder sbuf = new StringBuilder();
		int index = 0;
		for (int i = 0; i < length; i++) {
			System.arraycopy(bytes, index, singleByteBuffer, 0, singleByteBuffer.length);
			index += singleByteBuffer.length;
			sbuf.append(decodeChar(singleByteBuffer));
		}
		return sbuf.toString();
	}

	/**
	 * Reads up to and including the first zero byte, and that zero char is appended to the result.
	 * If the array has no zero byte, arraycopy throws IndexOutOfBoundsException.
	 */
	public static final String decodeZeroTerminatedString(byte[] bytes) {
		final StringBuilder sbuf = new StringBuilder();
		// Any non-zero start value works; it only makes the loop run at least once.
		char c = ' ';
		int index = 0;
		while (c != 0) {
			System.arraycopy(bytes, index, singleByteBuffer, 0, singleByteBuffer.length);
			index += singleByteBuffer.length;
			c = decodeChar(singleByteBuffer);
			sbuf.append(c);
		}

		return sbuf.toString();
	}
}

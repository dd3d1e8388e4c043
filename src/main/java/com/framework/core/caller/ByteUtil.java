/*
 * Converts ints and longs to and from big-endian bytes, most significant byte first.
 */
package com.framework.core.caller;

/**
 * Int and long conversions in network byte order (big-endian).
 */
public class ByteUtil
{
	public static int bytesToInt(byte[] buf, int offset)
	{
		// The cast keeps the low 32 bits, so the bytes {0xFF, 0xFF, 0xFF, 0xFF} read back as -1.
		return (int) bytesToNumber(buf, offset, 4);
	}

	public static long bytesToLong(byte[] buf, int offset)
	{
		return bytesToNumber(buf, offset, 8);
	}

	/**
	 * Writes the 4 bytes of value at offset and returns the offset after them.
	 */
	public static int toBytes(int value, byte[] buf, int offset)
	{
		return numberToBytes(value, buf, offset, 4);
	}

	/**
	 * Writes the 8 bytes of value at offset and returns the offset after them.
	 */
	public static int toBytes(long value, byte[] buf, int offset)
	{
		return numberToBytes(value, buf, offset, 8);
	}

	public static byte[] toBytes(int value)
	{
		byte[] buf = new byte[4];
		toBytes(value, buf, 0);
		return buf;
	}

	private static long bytesToNumber(byte[] buf, int offset, int size)
	{
		// Shifts in one byte per step, and the & 0xFF stops a negative byte from sign-extending
		// over the bits already read; {0x01, 0x02, 0x03, 0x04} builds 0x01020304.
		long value = 0;
		for( int i = 0; i < size; i++ )
			value = (value << 8) | (buf[offset + i] & 0xFF);
		return value;
	}

	private static int numberToBytes(long value, byte[] buf, int offset, int size)
	{
		// Fills from the last byte backward, and each cast keeps only the low 8 bits, so
		// 0x01020304 becomes {0x01, 0x02, 0x03, 0x04}.
		for( int i = size - 1; i >= 0; i-- )
		{
			buf[offset + i] = (byte) value;
			value >>= 8;
		}
		return offset + size;
	}
}

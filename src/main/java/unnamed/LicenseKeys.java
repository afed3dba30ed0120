/*
 * Generates, parses and checks 23-character license keys shaped XX-XX-XXXXXXXX-XXXXXXXX. The parts
 * are two caller-given two-character segments, eight random characters, and a hex checksum of the
 * first fourteen characters. generateKey normalizes the first three segments before checksumming,
 * and isValid normalizes its input the same way, so both compute the checksum over the same text.
 * The segment getters return null for any key that isWellFormed rejects.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Random;

public class LicenseKeys
{
	/**
	 * Shared SecureRandom source for the random segment.
	 */
	public static Random random = new SecureRandom();
	public static String generateKey(String firstSegment, String secondSegment)
	{
		String first = firstSegment;
		String second = secondSegment;
		String third = generateRandomSegment();

		String middle = normalize(first + "-" + second + "-" + third);

		String fourth = computeChecksum(middle);

		return (middle + "-" + fourth);
	}

	public static String getFirstSegment(String key)
	{
		if(!isWellFormed(key))
			return null;

		return key.substring(0, 2);
	}

	public static String getSecondSegment(String key)
	{
		if(!isWellFormed(key))
			return null;

		return key.substring(3, 5);
	}

	public static String getThirdSegment(String key)
	{
		if(!isWellFormed(key))
			return null;

		String third = key.substring(6, 14);

		return third;
	}

	public static String getFourthSegment(String key)
	{
		if(!isWellFormed(key))
			return null;

		String fourth = key.substring(15);

		return fourth;
	}

	public static String getMiddleSegment(String key)
	{
		if(!isWellFormed(key))
			return null;

		return getThirdSegment(key) + getFourthSegment(key);
	}

	/**
	 * Takes a 16-character string, such as the result of getMiddleSegment, and returns its first 8
	 * characters; any other length gives null.
	 */
	public static String getLeadingHalf(String key)
	{
		if((key == null) || (key.length() != 16))
			return null;

		return key.substring(0, 8);
	}

	public static String getTrailingHalf(String key)
	{
		if((key == null) || (key.length() != 16))
			return null;

		return key.substring(8);
	}

	/**
	 * Each argument is length-checked, and null is returned on any mismatch. The result has dashes
	 * at indexes 2, 5 and 14, matching isWellFormed.
	 */
	public static String assembleKey(String obfuscatedSku, String seed, String baseKey)
	{
		if((obfuscatedSku == null) || (obfuscatedSku.length() != 2))
			return null;

		if((seed == null) || (seed.length() != 2))
			return null;

		if((baseKey == null) || (baseKey.length() != 16))
			return null;

		return obfuscatedSku
			+ '-'
			+ seed
			+ '-'
			+ getLeadingHalf(baseKey)
			+ '-'
			+ getTrailingHalf(baseKey);
	}

	public static String normalize(String key)
	{
		if(key == null)
			return null;

		key = key.toUpperCase().trim();

		char[] keyChars = key.toCharArray();

		for(int i = 0; i < keyChars.length; i++)
		{
			if(keyChars[i] == 'I')
				keyChars[i] = '1';

			if(keyChars[i] == 'O')
				keyChars[i] = '0';
		}

		key = String.valueOf(keyChars);

		return key;
	}

	private static String generateRandomSegment()
	{
		int length = 8;

		byte[] bytes = new byte[length];
		char[] chars = new char[length];

		random.nextBytes(bytes);

		for(int i = 0; i < bytes.length; i++)
		{
			// Math.abs of a byte ranges from 0 to 128, and modulo 43 plus 48 gives codes 48 to 90
			// ('0' to 'Z'). For example, byte -20 gives 68 ('D'), and byte 15 gives 63, which the
			// next step moves past the punctuation to 70 ('F').
			int temp = Math.abs(bytes[i]) % 43 + 48;

			if((temp > 57) && (temp < 65))
				temp += 7;

			// 'I' and 'O' become '1' and '0', the same substitution normalize applies.
			if(temp == 73)
				temp = 49;

			if(temp == 79)
				temp = 48;

			chars[i] = (char)temp;
		}

		String key = String.valueOf(chars);

		return key;
	}

	// Adler-32 style checksum over the key characters, as upper-case hex
	private static String computeChecksum(String key)
	{
		byte[] input = new byte[key.length()];

		for(int i = 0; i < input.length; i++)
			input[i] = (byte)key.charAt(i);

		// For "AB": after 'A' (65), a=66 and b=66; after 'B', a=132 and b=198. r = (198<<16)|132 =
		// 0xC60084, returned as "C60084". The modulo is applied once after the loop, not at each
		// step.
		int a = 1;
		int b = 0;

		for(int i = 0; i < input.length; i++)
		{
			a += input[i];
			b += a;
		}

		a %= 65521;
		b %= 65521;

		long r = (b << 16) | a;

		String hex = Long.toHexString(r);

		hex = hex.toUpperCase();

		return hex;
	}

	public static boolean isValid(String key)
	{
		if((key == null) || (key.length() == 0))
			return false;

		key = normalize(key);

		if(!isWellFormed(key))
			return false;

		// Characters 0 to 13 are exactly the text generateKey checksummed, without the trailing
		// dash; character 15 onward is the stored checksum.
		String first = key.substring(0, 14);
		String second = computeChecksum(first);
		String third = key.substring(15);

		if(!second.equals(third))
			return false;

		return true;
	}

	/**
	 * Requires exactly 23 characters with dashes at indexes 2, 5 and 14; every other position is
	 * tested against character ranges.
	 */
	private static boolean isWellFormed(String key)
	{
		if(key == null)
			return false;

		if(key.length() != 23)
			return false;

		for(int i = 0; i < key.length(); i++)
		{
			char c = key.charAt(i);

			if((i == 2) || (i == 5) || (i == 14))
			{
				if(c != '-')
					return false;
			}
			else
			{
				if(i > 14)
				{
					if((c < '0') || (c > '9') && (c < 'A') || (c > 'F'))
						return false;
				}

				if((c < '0') || (c > '9') && (c < 'A') || (c > 'Z'))
				{
					return false;
				}
			}
		}

		return true;
	}
}

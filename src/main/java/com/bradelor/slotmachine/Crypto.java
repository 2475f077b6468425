/*
 * Encrypts and decrypts values as uppercase hex text with one AES key made when the class is first
 * initialised, and computes uppercase MD5 hex digests. SlotGame's save loader uses encrypt and
 * decrypt for single fields and for a whole-record check, and md5Hex for the newer record check.
 * encrypt and decrypt catch every exception and return null.
 */
package com.bradelor.slotmachine;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
	/**
	 * Built once during class initialisation. It is null if the AES or SHA1PRNG algorithm is
	 * missing, and then encrypt and decrypt fail inside their catch and return null.
	 */
	public static final byte[] key = generateKey();
	public static boolean debug = false;

	private static byte[] generateKey() {
		byte[] keyBytes = null;
		try {
			final KeyGenerator kgen = KeyGenerator.getInstance("AES");
			final SecureRandom sec = SecureRandom.getInstance("SHA1PRNG");

			// The random source is seeded before it yields any bytes: with the platform name on
			// Android and a fixed text elsewhere. The v1 save check re-encrypts and compares text,
			// so it needs encrypt to give the same output on each run.
			if (Gdx.app.getType() == ApplicationType.Android) {
				try {
					sec.setSeed(SlotGame.platformHelper.getPlatformName().getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				try {
					sec.setSeed("desktop".getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// A 128-bit key, so getEncoded yields 16 bytes.
			kgen.init(128, sec);
			final SecretKey skey = kgen.generateKey();
			keyBytes = skey.getEncoded();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return keyBytes;
	}

	private static String toHex(final byte[] buf) {
		if (buf == null)
			return "";
		final StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			final byte temp = buf[i];
			// Writes the high nibble, then the low nibble, of each byte. 0x3A gives "3A", and -1
			// (0xFF) gives "FF" because the mask drops the sign bits left by the shift.
			result.append(Crypto.HEX.charAt((temp >> 4) & 0x0f)).append(Crypto.HEX.charAt(temp & 0x0f));
		}
		return result.toString();
	}

	private final static String HEX = "0123456789ABCDEF";

	public static String encrypt(final Object message) {
		String encodedString = null;
		try {
			final byte[] messageBytes;
			// String.valueOf turns null into the text "null" and numbers into decimal text, so any
			// value can be passed.
			messageBytes = String.valueOf(message).getBytes("UTF-8");
			final SecretKeySpec skeySpec = new SecretKeySpec(Crypto.key, "AES");
			final Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			encodedString = toHex(cipher.doFinal(messageBytes));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encodedString;
	}

	public static String decrypt(final Object encodedString) {
		String message = null;
		try {
			final String encodedStr = String.valueOf(encodedString);
			// Uses two hex digits per byte. The length is halved with truncation, so a trailing
			// odd digit is ignored: "3AF" gives one byte, 0x3A. Integer.valueOf("FF", 16) is 255,
			// and byteValue wraps it to -1.
			final byte[] encryptedBytes = new byte[encodedStr.length() / 2];
			for (int i = 0, k = 0; i < encryptedBytes.length; i++, k += 2)
				encryptedBytes[i] = Integer.valueOf(encodedStr.substring(k, k + 2), 16).byteValue();

			final SecretKeySpec skeySpec = new SecretKeySpec(Crypto.key, "AES");
			final Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// Decoded with the platform default charset, while encrypt encodes as UTF-8.
			message = new String(cipher.doFinal(encryptedBytes));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return message;
	}

	public static String md5Hex(final String message) {
		byte[] messageBytes = null;
		try {
			messageBytes = message.getBytes("UTF-8");
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();

		}
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		final byte[] digest = md.digest(messageBytes);
		String digestString = new String();

		for (int i = 0; i < digest.length; i++) {
			// Masking gives 0..255, so negative bytes print as two digits. Values up to 15 get a
			// leading zero: 10 becomes "0a", then "0A" after the final uppercase. The 16-byte
			// digest gives 32 characters.
			final int value = digest[i] & 0xff;
			if (value <= 0x0f)
				digestString += "0";
			digestString += Integer.toHexString(value);
		}

		return digestString.toUpperCase(Locale.US);
	}
}

/*
 * Encrypts and decrypts strings with single DES, using the provider's default mode and padding and
 * the first 8 bytes of key; ciphertext is carried as hex through TypeConvert. On any failure each
 * method prints a stack trace and returns null.
 */
package com.bribetor.dangjian.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESede {

	String key = "DES_KEY_PLACEHOLDER";

	static final String Algorithm = "DES"; // 加密算法的名字

	byte[] privateKey = key.getBytes();

	/**
	 * DES加密算法.
	 *
	 * @param plainText
	 *            需要加密的原始字符串
	 * @return 返回经过加密后的十六进制字符串
	 */
	public String TripleDESEncrypt(String plainText) {
		// The check only prints; a null input then fails at getBytes inside the try and yields
		// null, while a shorter string is still encrypted.
		if (plainText == null || plainText.length() < 8) {
			System.out.println("要加密的字符串不能为空.");
			System.out.println("密钥长度不能小于8.");
		}
		String eString = null;
		try {
			SecureRandom sr = new SecureRandom();
			DESKeySpec dks = new DESKeySpec(privateKey);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(Algorithm);
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(Algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
			byte[] temp;
			temp = cipher.doFinal(plainText.getBytes());
			eString = TypeConvert.byte2HexStr(temp);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return eString;
	}

	/**
	 * DES的解密算法.
	 *
	 * @param str
	 *            加密后的十六进制字符串
	 * @return 返回被解密的字符串
	 */
	public String DESDecrypt(String str) {
		String castStr = null;
		try {
			SecureRandom sr = new SecureRandom();
			DESKeySpec dks = new DESKeySpec(privateKey);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(Algorithm);
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(Algorithm);
			cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
			// Expects hex produced by TripleDESEncrypt; the decrypted bytes become text with the
			// platform default charset, matching what getBytes uses when encrypting.
			byte[] srcArr = TypeConvert.hexStr2byte(str);
			byte[] temp = cipher.doFinal(srcArr);
			castStr = new String(temp);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return castStr;
	}
}

/*
 * Encrypts and decrypts strings with DES under the key bytes held in each instance, and carries
 * the ciphertext as Base64 text. DESEncrypt turns plaintext bytes into cipher bytes and then into
 * Base64, and DESDecrypt undoes these steps in reverse order. Both rebuild the SecretKey from
 * privateKey on every call, so text decrypts only under the key bytes that encrypted it. On any
 * failure both print the stack trace and return null.
 */
package com.bribetor.dangjian.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESedeIos {

	String key = "PLACEHOLDER_KEY"; // key长度不能小于8，加密解密的时候密钥必须相同
	/**
	 * Taken from key with the platform default charset when the instance is built. DESKeySpec
	 * reads only the first 8 bytes and throws InvalidKeyException when there are fewer.
	 */
	byte[] privateKey = key.getBytes();

	/****
	 * 
	 * DES解密过程：用SecretKeyFactory根据密钥生成SecretKey，再用Cipher解密
	 * 
	 * @param msg
	 *            解密字符串，经过Base64编码
	 * @return 返回解密后的字符串，失败时返回null
	 */
	public String DESDecrypt(String msg) {
		// Only prints. A short key then fails in DESKeySpec, and the method returns null through
		// the catch.
		if (privateKey.length < 8) {
			System.out.println("要加密的字符串不能为空.");
			System.out.println("密钥长度不能小于8.");
		}
		String decryptMsg = null;
		try {
			SecureRandom random = new SecureRandom();
			// 创建一个DESKeySpec对象
			DESKeySpec desKey = new DESKeySpec(privateKey);
			// 创建一个密匙工厂
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// 将DESKeySpec对象转换成SecretKey对象
			SecretKey secretKey = keyFactory.generateSecret(desKey);
			// 解密操作
			Cipher cipher = Cipher.getInstance("DES");
			// 用密匙初始化Cipher对象
			cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
			// 真正开始解密操作
			byte[] temp = cipher.doFinal(Base64.decode(msg.getBytes()));
			// Decoded with the platform default charset, matching the msg.getBytes() call used
			// when encrypting.
			decryptMsg = new String(temp);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return decryptMsg;
	}

	/****
	 * 
	 * DES加密过程：用SecretKeyFactory根据密钥生成SecretKey，再用Cipher加密
	 * 
	 * @param msg
	 *            加密字符串
	 * @return 返回加密后并经过Base64编码的字符串，失败时返回null
	 */
	public String DESEncrypt(String msg) {
		String encryptMsg = null;
		try {
			// 创建随机数生成器
			SecureRandom random = new SecureRandom();
			// 根据密匙数据生成DESKeySpec对象
			DESKeySpec desKey = new DESKeySpec(privateKey);
			// 创建密匙工厂
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// 将desKey对象转换为SecretKey对象
			SecretKey secretKey = keyFactory.generateSecret(desKey);
			// 创建Cipher对象
			Cipher cipher = Cipher.getInstance("DES");
			// 初始化Cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
			// 开始加密过程，并进行Base64转码
			byte[] temp = cipher.doFinal(msg.getBytes());
			byte[] enctyptStr = Base64.encode(temp);

			// Writes the Base64 text to standard output as well as returning it.
			System.out.println("======" + new String(enctyptStr, "utf-8"));
			encryptMsg = new String(enctyptStr, "utf-8");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return encryptMsg;
	}

}

/*
 * Encrypts and decrypts byte arrays with Triple DES ("DESede") using one built-in key, which
 * padKey pads or cuts to 24 bytes. Each call builds a fresh key spec and Cipher, so the methods
 * share no state. Any failure is printed and reported by returning null instead of throwing.
 */
package com.torsalio.utils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesEncryptor {

    private static final String ALGORITHM = "DESede";

    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /*** 对byte数组进行DES加密
     * @param bytes 欲加密的字节数组
     * @return byte[] 已加密的字节数组
     */
    public static byte[] encrypt(byte[] bytes) {
        try {

            /*获取加密所需的Key实例*/
            SecretKeySpec desKeySpec = new SecretKeySpec(padKey(SECRET_KEY), ALGORITHM);


            /*产生加解密密匙(key)的加密对象*/
            Cipher keyCipher = Cipher.getInstance(ALGORITHM);


            /*根据指定的算法(Key Encryption Algorithm), 来初始化Cipher*/
            keyCipher.init(Cipher.ENCRYPT_MODE, desKeySpec);


            /*加密后的字节数组*/
            byte[] cipherByte = keyCipher.doFinal(bytes);


            return cipherByte;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*** 对byte数组进行DES解密
     * @param bytes 欲解密的字节数组
     * @return byte[] 已解密的字节数组
     */
    public static byte[] decrypt(byte[] bytes) {
        try {
            /*获取解密所需的Key实例*/
            SecretKeySpec desKeySpec = new SecretKeySpec(padKey(SECRET_KEY), ALGORITHM);

            /*产生加解密密匙(key)的加密对象*/
            Cipher keyCipher = Cipher.getInstance(ALGORITHM);


            /*根据指定的算法(Key Encryption Algorithm), 来初始化Cipher*/
            keyCipher.init(Cipher.DECRYPT_MODE, desKeySpec);
            byte[] cipherByte = keyCipher.doFinal(bytes);
            return cipherByte;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把密钥补齐或截断为24字节
     */
    public static byte[] padKey(String secretKey) throws UnsupportedEncodingException {
        // Triple DES takes a 24-byte key. A shorter UTF-8 key is copied in and the rest stays
        // zero, so a 10-byte key gives 10 key bytes followed by 14 zero bytes. A longer key keeps
        // only its first 24 bytes.
        byte[] desKeyRawData = new byte[24];
        // The charset is named explicitly, so the key bytes do not depend on the platform default.
        byte[] key = secretKey.getBytes("UTF-8");
        if (desKeyRawData.length > key.length) {
            System.arraycopy(key, 0, desKeyRawData, 0, key.length);
        } else {
            System.arraycopy(key, 0, desKeyRawData, 0, desKeyRawData.length);
        }
        return desKeyRawData;
    }

}

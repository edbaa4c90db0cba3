/*
 * Provides AES-CBC string encryption and decryption carried as Base64 text, RSA public-key
 * encryption, and cached accessors for key material read from the native library loaded in the
 * static block. Each cipher method builds a new Cipher and gets its key from getAK or getRSAPK.
 * Failures are caught and returned as an empty string or byte array instead of an exception.
 */
package com.fenbevia.yatemodule.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptTool {

    /**
     * Caches for the values returned by the native getters, filled on first use by the matching
     * accessor below.
     */
    private static String httpsCert;
    private static String rsaPublicKey;
    private static String aesKey;

    private static String saltKey;

    private static String pswSalt;

    // 初始向量(固定 16 字节)
    private static final String INIT_VECTOR = "^J4*y7&.0-+b5asw";

    /**
     * CBC with PKCS5 padding rounds the plaintext up to the next multiple of 16 bytes, e.g. 15
     * bytes encrypt to 16 and 16 bytes encrypt to 32.
     */
    private static final String AES_PADDING_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String AES = "AES";

    /**
     * AES 密钥
     */
    public native static String getAesKey();

    /**
     * 网络请求https证书
     */
    public native static String getHttpsCert();

    /**
     * rsa 公钥
     */
    public native static String getRSAPublicKey();

    /**
     * 获取apk Salt
     * @return String
     */
    public native static String getApkSalt();

    /**
     * 获取PSWSALT
     * @return String
     */
    public native static String getPswSalt();

    static {
        // Must run before any native method is called; class initialisation runs it on first use
        // of EncryptTool.
        System.loadLibrary("yate");
    }

    /**
     * AES解密
     *
     * @param encryptedString 待解密内容 base64 encoded
     * @return 解密后的字符串，失败时为空串
     */
    public static String AESDecrypt(String encryptedString) {
        String decoded = "";
        try {
            // 创建AES的Cipher实例
            Cipher decryptCipher = Cipher.getInstance(AES_PADDING_ALGORITHM);
            // 创建密码器
            IvParameterSpec iv = new IvParameterSpec(INIT_VECTOR.getBytes());
            // The key string's bytes must be 16, 24 or 32 long for AES, otherwise init throws
            // InvalidKeyException, which is caught below. Decryption only recovers the text with
            // the same key and IV that AESEncrypt used.
            decryptCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getAK().getBytes(), AES), iv);
            // 解密
            byte[] byte_firstdecode = decryptCipher.doFinal(Base64.decode(encryptedString, Base64.DEFAULT));
            // 将解密出来的字节流按UTF-8格式编码成字符串
            decoded = new String(byte_firstdecode, DEFAULT_CHARSET_NAME);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException
                | UnsupportedEncodingException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // 根据Base64编码原理，正常的Base64格式的字符串长度应该能够被4整除，否则格式错误（注意末尾是等号也算作4的倍数），此时就会抛IllegalArgumentException错误
            Log.e("error", "bad bas64 encode String");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return decoded;
    }
    public static final String DEFAULT_CHARSET_NAME = "UTF-8";

    /**
     * AES加密
     *
     * @param content 需要加密的内容
     * @return AES encrypted string and encoded by base64
     */
    public static String AESEncrypt(String content) {
        try {
            Cipher encryptCipher = Cipher.getInstance(AES_PADDING_ALGORITHM);
            encryptCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getAK().getBytes(), AES),
                    new IvParameterSpec(INIT_VECTOR.getBytes()));
            // The Base64.DEFAULT encoding that follows wraps lines and ends with a newline, which
            // AESDecrypt's DEFAULT decode accepts.
            byte[] byte_encode = encryptCipher.doFinal(content.getBytes(DEFAULT_CHARSET_NAME));
            // byte[] -> Base64 encode String
            return Base64.encodeToString(byte_encode, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException
                | RuntimeException | UnsupportedEncodingException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            // Callers detect failure by the empty result; a successful encryption is never empty,
            // since padding adds at least one block.
            return "";
        }
    }

    /**
     * RSA 公钥加密
     * @param rsaContent content
     * @return String
     */
    public static String RSAEncrypt2Base64(String rsaContent){
        // A failed RSA encryption gives an empty array, which encodes to an empty string here.
        return new String(Base64.encode(RSAEncryptByPub(rsaContent), Base64.DEFAULT));
    }

    /**
     * RSA 公钥加密
     * @param rsaContent 待加密内容
     * @return byte[]
     */
    public static byte[] RSAEncryptByPub(String rsaContent) {
        return RSAEncryptByPub(rsaContent.getBytes());
    }

    /**
     * RSA 公钥加密
     * @param rsaContent 待加密内容
     * @return byte[]
     */
    public static byte[] RSAEncryptByPub(byte[] rsaContent) {
        try {
            // PKCS#1 v1.5 padding limits input to the key size in bytes minus 11, e.g. 245 bytes
            // for a 2048-bit key. Longer input throws IllegalBlockSizeException, and the method
            // returns an empty array.
            Cipher encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            byte[] pubKeyEncode = Base64.decode(getRSAPK(), Base64.DEFAULT);
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(pubKeyEncode);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(publicKeySpec);
            encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return encryptCipher.doFinal(rsaContent);
        }catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeySpecException | InvalidKeyException
                | BadPaddingException | RuntimeException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return "".getBytes();
    }

    /**
     * AES 密钥
     */
    public static String getAK() {
        // Fetches from native code while the cache is null or empty, so an empty native result is
        // fetched again on the next call.
        return TextUtils.isEmpty(aesKey) ? (aesKey = getAesKey()) : aesKey;
    }

    /**
     * http 网络请求证书
     */
    public static String getCK() {
        return TextUtils.isEmpty(httpsCert) ? (httpsCert = getHttpsCert()) : httpsCert;
    }

    /**
     * rsa 公钥
     */
    public static String getRSAPK() {
        return TextUtils.isEmpty(rsaPublicKey) ? (rsaPublicKey = getRSAPublicKey()) : rsaPublicKey;
    }

    /**
     * 获取 apk Salt
     */
    public static String getApkSaltKey() {
        return TextUtils.isEmpty(saltKey) ? (saltKey = getApkSalt()) : saltKey;
    }

    /**
     * 获取psw Salt
     */
    public static String getPswSaltKey() {
        return TextUtils.isEmpty(pswSalt) ? (pswSalt = getPswSalt()) : pswSalt;
    }

    /**
     * Round-trips a sample string through AESEncrypt and AESDecrypt and prints the ciphertext and
     * the recovered text.
     */
    public static void main(String args[]) {
        String dataStr = "wo_shi_demo_ha~";
        String encode = EncryptTool.AESEncrypt(dataStr);
        System.out.println(encode);
        String decode1 = EncryptTool.AESDecrypt(encode);
        System.out.println(decode1);
    }
}

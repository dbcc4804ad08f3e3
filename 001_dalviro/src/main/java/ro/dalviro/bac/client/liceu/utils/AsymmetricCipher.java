/*
 * Static RSA helpers that generate 2048-bit key pairs, rebuild keys from their encoded bytes, and
 * encrypt or decrypt single blocks with PKCS#1 v1.5 padding. Every method first picks a provider
 * from the java.version system property. On a 1.4 runtime it passes the shared Bouncy Castle
 * provider instance; otherwise the JCE chooses a registered one. Keys from generateKeys can be
 * saved with getEncoded and read back through rebuildKeys, rebuilPrivateKey or rebuildPublicKey.
 * Any failure is logged and rethrown as CipherException.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import ro.dalviro.bac.client.liceu.exceptions.CipherException;

public class AsymmetricCipher
{
    /**
     * One provider instance is created when the class loads and is shared by every call. It is
     * passed directly to getInstance, so it does not have to be registered with Security.
     */
    private static BouncyCastleProvider bouncyCastleProvider = new BouncyCastleProvider();
    static Logger logger = Logger.getLogger(AsymmetricCipher.class.getName());

    /**
     * Encrypts a single RSA block in ECB mode, so the input size is limited by the key. With a
     * 2048-bit key and PKCS#1 padding the limit is 245 bytes (256 minus 11). Longer input makes
     * doFinal fail, and the caller then sees a CipherException.
     */
    public static byte[] encrypt(byte[] inpBytes, Key key) throws CipherException {
        Cipher cipher = null;
        try {
            if (System.getProperty("java.version").startsWith("1.4")) {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", bouncyCastleProvider);
            } else {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            }
            cipher.init(1, key);  // 1 = encrypt
            return cipher.doFinal(inpBytes);
        } catch (Exception e) {
            logger.error("Eroare encrypt", e);
            throw new CipherException(e);
        }
    }

    /**
     * Reverses encrypt. The input must be one whole cipher block, 256 bytes for a 2048-bit key,
     * made with the matching key of the pair. A wrong key or a damaged block fails the padding
     * check and ends in CipherException.
     */
    public static byte[] decrypt(byte[] inpBytes, Key key) throws CipherException {
        Cipher cipher = null;
        try {
            if (System.getProperty("java.version").startsWith("1.4")) {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", bouncyCastleProvider);
            } else {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            }
            cipher.init(2, key);  // 2 = decrypt
            return cipher.doFinal(inpBytes);
        } catch (Exception e) {
            logger.error("Eroare decrypt", e);
            throw new CipherException(e);
        }
    }

    /**
     * Returns the private key at index 0 and the public key at index 1. Callers depend on this
     * order, which is the reverse of the order rebuildKeys returns.
     */
    public static Key[] generateKeys() throws CipherException {
        KeyPairGenerator kpg =null;
        try{
            if(System.getProperty("java.version").startsWith("1.4")){
                kpg = KeyPairGenerator.getInstance("RSA",bouncyCastleProvider);
            }else {
                kpg= KeyPairGenerator.getInstance("RSA");
            }
            // A 2048-bit modulus gives the 256-byte cipher blocks that encrypt produces and
            // decrypt expects.
            kpg.initialize(2048);
            KeyPair kp= kpg.generateKeyPair();
            PublicKey pubk = kp.getPublic();
            PrivateKey prvk = kp.getPrivate();
            return new Key[] {prvk,pubk};
        }catch (Exception ex){
            logger.error("Eroare generateKeys",ex);
            throw new CipherException(ex);
        }
    }


    /**
     * Expects the private key as PKCS#8 bytes and the public key as X.509 SubjectPublicKeyInfo
     * bytes, the formats getEncoded returns for RSA keys. Returns the public key at index 0 and
     * the private key at index 1.
     */
    public static Key[] rebuildKeys(byte[] privateKeyBytes, byte[] publicKeyBytes) throws CipherException {
        KeyFactory keyFactory =null;
        try{
            if(System.getProperty("java.version").startsWith("1.4")){
                keyFactory = KeyFactory.getInstance("RSA",bouncyCastleProvider);
            }else {
                keyFactory = KeyFactory.getInstance("RSA");
            }
            EncodedKeySpec privateKeySpec =  new PKCS8EncodedKeySpec(privateKeyBytes);
            PrivateKey privateKey = keyFactory.generatePrivate(privateKeySpec);
            EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
            PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
            return new Key[] {publicKey,privateKey};
        }catch (Exception ex){
            logger.error("Eroare rebuildKeys",ex);
             throw new CipherException(ex);
        }
    }

    /**
     * Same PKCS#8 decoding as the private half of rebuildKeys, for callers that hold only the
     * private key bytes.
     */
    public static Key rebuilPrivateKey(byte[] privateKeyBytes) throws CipherException {
        KeyFactory keyFactory =null;
        try{
            if(System.getProperty("java.version").startsWith("1.4")){
                keyFactory = KeyFactory.getInstance("RSA",bouncyCastleProvider);
            }else {
                keyFactory = KeyFactory.getInstance("RSA");
            }
            EncodedKeySpec privateKeySpec =  new PKCS8EncodedKeySpec(privateKeyBytes);
            PrivateKey prvk = keyFactory.generatePrivate(privateKeySpec);
            return prvk ;
        }catch (Exception ex){
            logger.error("Eroare rebuilPrivateKey",ex);
            throw new CipherException(ex);
        }
    }

    /**
     * Same X.509 decoding as the public half of rebuildKeys, for callers that hold only the public
     * key bytes.
     */
    public static Key rebuildPublicKey(byte[] publicKeyBytes) throws CipherException{
        KeyFactory keyFactory =null;
        try{
            if(System.getProperty("java.version").startsWith("1.4")){
                keyFactory = KeyFactory.getInstance("RSA",bouncyCastleProvider);
            }else {
                keyFactory = KeyFactory.getInstance("RSA");
            }
            EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
            PublicKey pubk = keyFactory.generatePublic(publicKeySpec);
            return pubk;
        }catch (Exception ex){
            logger.error("Eroare rebuildPublicKey",ex);
            throw new CipherException(ex);
        }
    }

}

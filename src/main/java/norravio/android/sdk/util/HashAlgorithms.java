package norravio.android.sdk.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import norravio.android.sdk.exception.FatalException;

/**
 * Get {@link MessageDigest} or {@link Mac} objects for MD5, SHA-256, HmacSHA1 and HmacSHA256.
 */
public class HashAlgorithms {
    public static final String SHA256 = "SHA-256";


    public static final String MD5 = "MD5";

    public static final String HMACSHA256 = "HmacSHA256";
    public static final String HMACSHA1 = "HmacSHA1";

    /**
     * Digest sizes in bytes: MD5 is 128 bits and SHA-256 is 256 bits.
     */
    public static final int MD5_DIGEST_LEN = 16;
    public static final int SHA256_DIGEST_LEN = 32;

    /**
     * Gets the device-dependent {@link MessageDigest} object for SHA-256.
     * 
     * @return The associated {@link MessageDigest} object, never null.
     */
    public static MessageDigest getSHA256Digest() {
        // A missing provider becomes the unchecked FatalException, so callers need not declare
        // NoSuchAlgorithmException.
        try {
            return MessageDigest.getInstance(SHA256);
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException("No SHA256 hash algorithms provider?");
        }
    }

    public static MessageDigest getMD5Digest() {
        try {
            return MessageDigest.getInstance(MD5);
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException("No MD5 hash algorithms provider?");
        }
    }

    /**
     * Gets the device-dependent {@link Mac} object for HMAC-SHA256.
     * 
     * @return The associated Mac object, never null.
     */
    public static Mac getSHA256HMac() {
        try {
            return Mac.getInstance(HMACSHA256);
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException("No HMAC256 hash algorithms provider?");
        }
    }

    /**
     * Initializes and returns the Mac object required to calculate an RFC 2104
     * HMAC using the specified MAC algorithm.
     * 
     * @param key the key.
     * @param macAlgorithm the standard name of the requested MAC algorithm.
     * @return the Mac object.
     * @throws NoSuchAlgorithmException if transformation is null, empty, in an
     *             invalid format, or if no Provider supports a MacSpi
     *             implementation for the specified algorithm.
     * @throws InvalidKeyException if key is null, or if key is not appropriate
     *             to be used to initialize specified MAC algorithm.
     */
    public static Mac getMac(String macAlgorithm, Key key)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(macAlgorithm);
        // The key's algorithm name must equal macAlgorithm exactly (case-sensitive). A mismatch
        // throws the unchecked FatalException, not InvalidKeyException. The check runs after
        // getInstance, so an unknown algorithm is reported as NoSuchAlgorithmException first.
        if (!key.getAlgorithm().equals(macAlgorithm)) {
            throw new FatalException("The key algorithm " + key.getAlgorithm()
                    + " is not " + macAlgorithm);
        }
        mac.init(key);
        return mac;
    }

    /**
     * Initializes and returns the Mac object required to calculate an RFC 2104
     * HmacSHA1, which uses the SHA-1 hash algorithm in conjunction with the
     * HMAC algorithm, as defined in RFC 2104.
     * 
     * @param key the key.
     * @return the Mac object.
     * @throws InvalidKeyException if key is null, or if key is not appropriate
     *             to be used to initialize specified MAC algorithm.
     */
    public static Mac getSHA1HMac(Key key) throws InvalidKeyException {
        try {
            // Routed through getMac, so the key must report exactly "HmacSHA1" as its algorithm.
            return getMac(HMACSHA1, key);
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException("No HMAC1 hash algorithms provider?");
        }
    }
    
    
    public static byte[] calculateHMACSHA256(byte[] key, byte[] msg, int offset, int len) {
        // A new Mac is built on every call, so no Mac state is shared between callers.
        Mac hmac = HashAlgorithms.getSHA256HMac();
        // The raw bytes are wrapped as an HmacSHA256 key, and HMAC accepts keys of any length.
        final SecretKeySpec sks = new SecretKeySpec(key, HMACSHA256);
        try {
            hmac.init(sks);
        } catch (InvalidKeyException e) {
            throw new FatalException("The key " + Arrays.toString(key) + " is not valid", e);
        }
        // Only msg[offset, offset + len) is hashed. The result is SHA256_DIGEST_LEN (32) bytes.
        hmac.update(msg, offset, len);
        return hmac.doFinal();
    }
    
    public static byte[] calculateHMACSHA256(byte[] key, byte[] msg) {
        return calculateHMACSHA256(key, msg, 0, msg.length);
    }

    
}

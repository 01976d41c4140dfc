package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 of the platform: the key transformation and the CBC cipher of the database body.
 */
public final class Asset {

    public String getName() {
        return "AES";
    }

    /**
     * Encrypts a copy of key32 rounds times in ECB mode under seed32 (each 16-byte half on its
     * own) and returns the SHA-256 of the result.
     */
    public byte[] transformKey(byte[] seed32, byte[] key32, int rounds) {
        byte[] k = new byte[32];
        System.arraycopy(key32, 0, k, 0, 32);
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(seed32, "AES"));
            for (int i = 0; i < rounds; i++) {
                c.doFinal(k, 0, 32, k, 0);
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.toString());
        }
        Sha256Digest d = new Sha256Digest();
        d.update(k, 0, 32);
        byte[] out = new byte[32];
        d.digest(out, 0);
        for (int i = 0; i < 32; i++) {
            k[i] = 0;
        }
        return out;
    }

    /** AES-CBC with PKCS#7 padding. */
    public byte[] encrypt(byte[] key, byte[] iv, byte[] plain) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /** AES-CBC with PKCS#7 padding; a bad padding means a wrong key. */
    public byte[] decrypt(byte[] key, byte[] iv, byte[] data) throws AppException {
        try {
            return cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data);
        } catch (BadPaddingException e) {
            throw new AppException("invalid_key");
        } catch (GeneralSecurityException e) {
            throw new AppException("invalid_file");
        }
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c;
    }
}

/*
 * Two-method contract mapping a plaintext string to an encrypted string and back.
 */
package app.crypto;

public interface StringCipher {
    String encrypt(String data);
    String decrypt(String encryptedData);
}

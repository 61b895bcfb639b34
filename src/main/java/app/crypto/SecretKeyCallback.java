/*
 * Single-method callback that receives one javax.crypto SecretKey, usable as a lambda.
 */
package app.crypto;

import javax.crypto.SecretKey;

public interface SecretKeyCallback {
    void onSecretKey(SecretKey secretKey);
}

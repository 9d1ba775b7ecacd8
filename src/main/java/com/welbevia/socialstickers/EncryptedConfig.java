/*
 * Holds a server URL and an API key, which the constructor decrypts from Base64 text. decrypt
 * catches its own errors and returns null, so a failed decryption leaves a field null. The outer
 * catch keeps a field at "" only if something else throws.
 */
package com.welbevia.socialstickers;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedConfig {
    public String serverUrl = "";

    public String apiKey = "";

    public EncryptedConfig()
    {
        try {
            apiKey = decrypt("YOUR_SECRET_KEY_", "zOJw2pFXzjIIUP9//cpFFFpqCwavU9aYIiKGU+BfQSJB0Qbsnr5f53QlpVcyl7Ur");
            serverUrl = decrypt("YOUR_SECRET_KEY_", "zOJa7tBXfgDQRU9//awLDssDxpvQ54s5Ewo01rEOM4T59eASf+hZTVrZ88WQnvAK");

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getServerUrl()
    {
        return serverUrl;
    }

    public String getApiKey()
    {
        return apiKey;
    }

    /**
     * The key is the bytes of secretkey in the platform charset. Cipher.getInstance("AES") uses
     * the provider's default mode and padding. Bad Base64, a wrong key length or bad padding all
     * end with null.
     */
    public static String decrypt(String secretkey, String hash) throws Exception {
        String decodedValue = null;
        try {
            byte[] bkeyvalue = secretkey.getBytes();
            SecretKeySpec skeyspec = new SecretKeySpec(bkeyvalue, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);
            byte[] encryptedbyteValue = Base64.decode(hash, Base64.DEFAULT);
            byte[] decryptedValue = cipher.doFinal(encryptedbyteValue);
            decodedValue = new String(decryptedValue, "UTF-8");
        } catch (Exception e) {
        }

        return decodedValue;
    }
}

package com.sdk.plus.crypto;

import java.security.Provider;

/**
 * The security provider AesHelper names for the random source on API 24 to 27. It registers no
 * algorithm: the algorithm name there is left blank in the code.
 */
final class CryptoProvider extends Provider {

    CryptoProvider() {
        super("Crypto", 1.0, "sdk.plus random source");
    }
}

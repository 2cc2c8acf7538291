/*
 * Issues random single-use nonces and checks responses as the Base64 HMAC-SHA256 of the nonce,
 * keyed with TrustSecret.getJarHash(). issueNonce records each nonce with its issue time in a
 * concurrent map. verify removes the nonce and rejects it once it is older than one minute. The
 * constructor and computeExpected both turn off enableHMAC and report an error when TrustSecret
 * finds no key.
 */
package com.zenralia.lockout.security;

import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.LockoutConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ClientTrustVerifier {

    private static final String ALGORITHM = "HmacSHA256";
    private static final SecureRandom  RNG = new SecureRandom();

    /**
     * Outstanding nonces mapped to their issue time in milliseconds since the epoch.
     */
    private final ConcurrentHashMap<String, Long> issuedNonces = new ConcurrentHashMap<>();

    private static final long NONCE_TTL_MS = TimeUnit.MINUTES.toMillis(1);

    public ClientTrustVerifier() {
        if (!TrustSecret.isTrustedBuild()) {
            LockoutConfig.getInstance().enableHMAC = false;
            Lockout.error(new IllegalStateException(
                    "Unverified builds cannot run with HMAC verification enabled."
            ));
        }
    }

    public String issueNonce() {
        // 32 random bytes encode to a 44-character Base64 nonce.
        byte[] raw = new byte[32];
        RNG.nextBytes(raw);
        String nonce = Base64.getEncoder().encodeToString(raw);

        issuedNonces.put(nonce, System.currentTimeMillis());

        // Each issue also sweeps entries older than the TTL, so nonces that never get an answer
        // don't pile up.
        cleanupExpiredNonces();

        return nonce;
    }

    public boolean verify(String nonce, String claimedResponse) {
        // Using remove instead of get makes each nonce single-use: a second verify with the same
        // nonce finds nothing and fails, even if the first attempt failed.
        Long issuedAt = issuedNonces.remove(nonce);
        if (issuedAt == null) return false;

        // Example: issued at 1,000 and checked at 61,001 gives 60,001 ms, which is over the 60,000
        // ms TTL, so the result is false. A gap of exactly 60,000 ms still passes.
        if (System.currentTimeMillis() - issuedAt > NONCE_TTL_MS) return false;

        String expected = computeExpected(nonce);
        return constantTimeEquals(expected, claimedResponse);
    }

    private String computeExpected(String nonce) {
        if (!TrustSecret.isTrustedBuild()) {
            LockoutConfig.getInstance().enableHMAC = false;
            Lockout.error(new IllegalStateException(
                    "Unverified builds cannot run with HMAC verification enabled."
            ));
        }
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(TrustSecret.getJarHash(), ALGORITHM));
            byte[] result = mac.doFinal(nonce.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(result);

        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Server HMAC computation failed", e);
        }
    }

    private static boolean constantTimeEquals(String a, String b) {
        // Different lengths return early. For equal lengths, every char is compared, so the time
        // taken does not depend on where the first difference falls.
        if (a == null || b == null || a.length() != b.length()) return false;

        int result = 0;
        for (int i = 0; i < a.length(); i++) {
            result |= a.charAt(i) ^ b.charAt(i);
        }
        return result == 0;
    }

    private void cleanupExpiredNonces() {
        long now = System.currentTimeMillis();
        issuedNonces.entrySet().removeIf(e -> now - e.getValue() > NONCE_TTL_MS);
    }
}

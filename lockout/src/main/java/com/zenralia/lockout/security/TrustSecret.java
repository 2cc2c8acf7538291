/*
 * Loads and caches the HMAC key. The key is the jar_hash property from version.properties on the
 * classpath, with Utility.retrieveLangMap() appended, as UTF-8 bytes. A null key marks the build
 * as untrusted, which isTrustedBuild reports.
 */
package com.zenralia.lockout.security;

import com.zenralia.lockout.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class TrustSecret {

    private static final String PLACEHOLDER = "__INJECTED_AT_BUILD_TIME__";

    private static volatile byte[] cachedKey = null;
    private static volatile boolean loaded = false;

    private TrustSecret() {}

    public static synchronized byte[] getJarHash() {
        if (loaded) return cachedKey;

        // loaded is set before any reading. A missing file, a blank or placeholder value, a
        // missing lang map or an IOException therefore leaves cachedKey null, and later calls
        // return null without retrying.
        loaded = true;
        try (InputStream in = TrustSecret.class.getClassLoader()
                .getResourceAsStream("version.properties")) {

            if (in == null) return null;

            Properties props = new Properties();
            props.load(in);

            String value = props.getProperty("jar_hash");

            if (value == null || value.isBlank() || value.equals(PLACEHOLDER))
                return null;

            String langmap = Utility.retrieveLangMap();

            if (langmap == null) return null;

            // Key is the build's jar hash followed by the lang map
            value += langmap;

            cachedKey = value.getBytes(StandardCharsets.UTF_8);
            return cachedKey;

        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isTrustedBuild() {
        return getJarHash() != null;
    }
}

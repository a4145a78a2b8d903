/*
 * Verifies that the mod's jar carries a signing certificate whose SHA-256 hash equals a stored
 * constant, and throws SecurityException otherwise. Code not loaded from a jar skips the check.
 * Each certificate is hashed and turned into uppercase hex by toHex before the comparison.
 */
package ru.brivenix;

import java.net.URL;
import java.security.CodeSource;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Locale;

final class SignatureVerifier {
    private static final String TRUSTED_SIGNATURE_HASH =
            "5E9F638F3C9C5BA02C293FE8C54D553BD1DE2A098EAE8FDD52B23503E70BED65";

    private SignatureVerifier() {
    }

    static void verifySignature() {
        try {
            CodeSource source = BriveNixMod.class.getProtectionDomain().getCodeSource();
            URL url = source == null ? null : source.getLocation();
            if (url == null || !url.getPath().toLowerCase(Locale.ROOT).endsWith(".jar")) {
                // Only code loaded from a jar archive is checked.
                return;
            }

            Certificate[] certificates = source.getCertificates();
            // A jar without certificates fails before any hashing.
            if (certificates == null || certificates.length == 0) {
                throw new SecurityException("HolyHelper archive is unsigned or has been modified");
            }

            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Certificate certificate : certificates) {
                // digest() resets the MessageDigest, so one instance serves every certificate, and
                // the first match ends the check.
                String actualHash = toHex(digest.digest(certificate.getEncoded()));
                if (TRUSTED_SIGNATURE_HASH.equals(actualHash)) {
                    return;
                }
            }

            throw new SecurityException("HolyHelper archive has an untrusted signature");
        } catch (SecurityException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new SecurityException("Unable to verify HolyHelper archive", exception);
        }
    }

    private static String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte value : data) {
            // The mask undoes sign extension: byte 0xA3 shifts to 0x0FFFFFFA and masks to 0xA,
            // giving "a3", which is uppercased below to "A3" to match the form of the constant.
            builder.append(Character.forDigit((value >>> 4) & 0x0F, 16));
            builder.append(Character.forDigit(value & 0x0F, 16));
        }
        return builder.toString().toUpperCase(Locale.ROOT);
    }
}

package us.zoom.video_sdk;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * File Name: CertificateChain.java
 *
 * Immutable model of a certificate chain with a kind and a trust flag.
 *
 * The chain can be read either encoded or as X509 certificates.
 */
public class CertificateChain {
    private final int kind;
    private final List<X509Certificate> certificates;
    private final boolean trusted;

    /**
     * Create a chain with explicit trust state and certificate list.
     *
     * @param kind application-defined identity/type of the chain
     * @param trusted whether the chain is considered trusted
     * @param certificates certificates of the chain; a copy is kept
     */
    public CertificateChain(int kind, boolean trusted, List<X509Certificate> certificates) {
        this.kind = kind;
        this.trusted = trusted;
        // Copying keeps the chain apart from later changes to the caller's list; a null list
        // throws here.
        this.certificates = new ArrayList<>(certificates);
    }

    /**
     * Encode certificate chain into DER byte arrays for serialization.
     *
     * @return empty array if any certificate cannot be encoded, otherwise one encoded
     * certificate per chain element.
     */
    public byte[][] getEncodedCertificates() {
        // An empty chain also yields a zero-length array, the same result as an encoding failure.
        byte[][] encoded = new byte[this.certificates.size()][];
        try {
            for (int i = 0; i < this.certificates.size(); i++) {
                encoded[i] = this.certificates.get(i).getEncoded();
            }
            return encoded;
        } catch (CertificateEncodingException e) {
            // All or nothing: certificates already encoded are dropped when any one fails.
            return new byte[0][];
        }
    }

    /**
     * Creates an untrusted chain without certificates.
     *
     * @param kind application-defined identity/type of the chain
     */
    public CertificateChain(int kind) {
        this.kind = kind;
        this.trusted = false;
        // Immutable empty list, so this chain always encodes to a zero-length array.
        this.certificates = Collections.emptyList();
    }

    /**
     * @return chain kind identifier used by caller logic.
     */
    public int getKind() {
        return this.kind;
    }

    /**
     * @return whether this chain is marked as trusted.
     */
    public boolean isTrusted() {
        return this.trusted;
    }
}

/*
 * Robolectric tests of the us.zoom.video_sdk utility classes. Each test first sets up the platform
 * state they read: signing info on the shadow package manager, a PNG in a temp file, Build fields
 * through ShadowBuild, or Build.VERSION.SDK_INT through reflection. It then checks the utility's
 * answer, including the null or empty result on bad input. Cert, an X509Certificate whose encoding
 * is fixed bytes or a thrown exception, lets the chain test build certificates that encode or
 * fail.
 */
package us.zoom.video_sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoSdkUtilsTest {
    @Test
    public void appSignaturesAreThisPackagesSigners() {
        Context context = RuntimeEnvironment.getApplication();
        Signature signer = new Signature(new byte[]{1, 2, 3});
        SigningInfo info = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(info)).setSignatures(new Signature[]{signer});
        // Puts the signing info on the shadow package manager's PackageInfo for this very package,
        // which is where getAppSignatures has to find it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signingInfo = info;
        assertArrayEquals(new Signature[]{signer}, AppSignatureUtils.getAppSignatures(context));
        // An empty or unknown package name gives null instead of throwing.
        assertNull(AppSignatureUtils.getPackageSignatures(context, ""));
        assertNull(AppSignatureUtils.getPackageSignatures(context, "no.such.app"));
    }

    @Test
    public void bitmapLoaderDecodesAFile() throws Exception {
        File file = File.createTempFile("bitmap", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 6 by 4 PNG; the quality 100 has no effect because PNG is lossless.
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap whole = BitmapLoader.decodeFile(file.getPath());
        assertEquals(6, whole.getWidth());
        assertEquals(4, whole.getHeight());
        // The requested RGB_565 config is kept on the decoded bitmap.
        assertEquals(Bitmap.Config.RGB_565, BitmapLoader.decodeFileWithConfig(file.getPath(), Bitmap.Config.RGB_565).getConfig());
        // As its comments say: with a positive target size only the cache is asked (it holds nothing).
        assertNull(BitmapLoader.decodeFileScaled(file.getPath(), 3));
        // A file that doesn't exist decodes to null.
        assertNull(BitmapLoader.decodeFile(file.getPath() + ".missing"));
    }

    @Test
    public void certificateChainEncodesEveryCertificateOrNone() {
        byte[][] encoded = new CertificateChain(1, true, List.of(new Cert(new byte[]{1}), new Cert(new byte[]{2})))
                .getEncodedCertificates();
        // Each certificate is encoded in list order: {1} then {2}.
        assertArrayEquals(new byte[][]{{1}, {2}}, encoded);
        // If one certificate in the list fails to encode, the whole result is an empty array, not
        // a partial one.
        assertEquals(0, new CertificateChain(1, true, List.of(new Cert(new byte[]{1}), new Cert(null)))
                .getEncodedCertificates().length);
        // This constructor gives an empty array, not null.
        assertEquals(0, new CertificateChain(2).getEncodedCertificates().length);
    }

    @Test
    public void deviceQuirksAnswerFromBuildValues() {
        // The leading and trailing spaces don't stop the manufacturer check from matching.
        ShadowBuild.setManufacturer(" Google ");
        ShadowBuild.setDevice("coral");
        assertTrue(DeviceQuirks.isLegacyDevice());
        assertTrue(DeviceQuirks.isGoogleOrOnePlusManufacturer());
        // Only the device changed, so the legacy answer here follows the device value.
        ShadowBuild.setDevice("tokay");
        assertFalse(DeviceQuirks.isLegacyDevice());
        ShadowBuild.setManufacturer("RealWear inc.");
        ShadowBuild.setModel("T1100G");
        assertTrue(DeviceQuirks.isRealWearDevice());
        // Build values stay set between steps, so each check sees all the values set above it; the
        // upper-case manufacturer still matches.
        ShadowBuild.setManufacturer("SAMSUNG");
        ShadowBuild.setDevice("scv44");
        assertTrue(DeviceQuirks.isSamsungListedModel());
        ShadowBuild.setBrand("DTEN");
        ShadowBuild.setModel("ON");
        assertTrue(DeviceQuirks.isDtenDevice());
        assertTrue(DeviceQuirks.isLegacyDevice());
    }

    @Test
    public void localeUtilsRemapsDeprecatedWindowTypesFromOOn() {
        // At Robolectric's SDK level 2002 is remapped to 2038, while 2001 is returned as given.
        assertEquals(2038, LocaleUtils.remapWindowType(2002));
        assertEquals(2001, LocaleUtils.remapWindowType(2001));
        int sdk = Build.VERSION.SDK_INT;
        // Below O (here N_MR1) 2002 comes back unchanged, so the remapping applies only from O on.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            assertEquals(2002, LocaleUtils.remapWindowType(2002));
        } finally {
            // SDK_INT is put back in finally, so a failed assert can't leave the changed level for
            // later code.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("ab", StringBuilderUtils.of("a").append('b').toString());
        // A null start gives the text "null" instead of throwing.
        assertEquals("null", StringBuilderUtils.of(null).toString());
    }

    /** Encodes as the given bytes; without bytes it cannot be encoded. */
    private static final class Cert extends X509Certificate {
        /**
         * The fixed encoding; null means getEncoded must fail.
         */
        private final byte[] der;
        Cert(byte[] der) { this.der = der; }
        public byte[] getEncoded() throws CertificateEncodingException {
            // The CertificateEncodingException is how the chain test makes one certificate fail to
            // encode.
            if (der == null) throw new CertificateEncodingException("unencodable");
            return der;
        }
        /**
         * The remaining members satisfy the abstract class with no-ops and fixed values.
         */
        public void checkValidity() { }
        public void checkValidity(Date date) { }
        public int getVersion() { return 3; }
        public BigInteger getSerialNumber() { return null; }
        public Principal getIssuerDN() { return null; }
        public Principal getSubjectDN() { return null; }
        public Date getNotBefore() { return null; }
        public Date getNotAfter() { return null; }
        public byte[] getTBSCertificate() { return null; }
        public byte[] getSignature() { return null; }
        public String getSigAlgName() { return null; }
        public String getSigAlgOID() { return null; }
        public byte[] getSigAlgParams() { return null; }
        public boolean[] getIssuerUniqueID() { return null; }
        public boolean[] getSubjectUniqueID() { return null; }
        public boolean[] getKeyUsage() { return null; }
        public int getBasicConstraints() { return -1; }
        public void verify(PublicKey key) { }
        public void verify(PublicKey key, String provider) { }
        public String toString() { return "Cert"; }
        public PublicKey getPublicKey() { return null; }
        public boolean hasUnsupportedCriticalExtension() { return false; }
        public Set<String> getCriticalExtensionOIDs() { return null; }
        public Set<String> getNonCriticalExtensionOIDs() { return null; }
        public byte[] getExtensionValue(String oid) { return null; }
    }
}

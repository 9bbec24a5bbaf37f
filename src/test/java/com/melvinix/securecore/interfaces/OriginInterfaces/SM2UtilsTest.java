/*
 * Checks SM2Utils two-share key pairs: the public key must match the key the shares stand for.
 * Ciphertexts must agree with BouncyCastle's SM2Engine in both directions. Decryption must work
 * with both shares in one call, or split into PartTwo with the second share followed by PartOne
 * with the first. Failures show as -1 or null.
 */
package com.melvinix.securecore.interfaces.OriginInterfaces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.utils.Util;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

@RunWith(RobolectricTestRunner.class)
public class SM2UtilsTest {
    /**
     * The curve SM2 uses, so the test can compute points and drive SM2Engine on its own.
     */
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());
    // Longer than one 32-byte key block of the key derivation.
    private static final byte[] MESSAGE =
            "SM2 two-share decryption, long enough for three key-stream blocks of SM3 output."
                    .getBytes(StandardCharsets.UTF_8);
    // About half of all key pairs have 2*d1 longer than the curve order; this many shows that case.
    private static final int KEY_PAIRS = 12;

    private final SM2Utils sm2 = new SM2Utils();

    /**
     * Wraps bytes with size set to their full length.
     */
    private static PKI_DATA data(byte[] value) {
        PKI_DATA data = new PKI_DATA();
        data.setValue(value);
        data.setSize(value.length);
        return data;
    }

    /** Public key, first share, second share. */
    private PKI_DATA[] keyPair() {
        PKI_DATA[] pair = {new PKI_DATA(), new PKI_DATA(), new PKI_DATA()};
        // 0 means success, and the three objects are filled in place.
        assertEquals(0, sm2.generateKeyPair(pair[0], pair[1], pair[2]));
        return pair;
    }

    /** The private key that the two shares stand for: 2*d1 - d2. */
    private static BigInteger effectiveKey(PKI_DATA[] pair) {
        BigInteger d1 = new BigInteger(1, pair[1].getValue());
        BigInteger d2 = new BigInteger(1, pair[2].getValue());
        // The mod also lifts a negative result into range; e.g. d1 = 3 and d2 = 10 give -4, stored
        // as n - 4.
        return d1.add(d1).subtract(d2).mod(CURVE.getN());
    }

    private byte[] encrypt(PKI_DATA[] pair) {
        return Util.hexToByte(sm2.encrypt(pair[0].getValue(), MESSAGE));
    }

    @Test
    public void generateKeyPairGivesThePublicPointOfBothShares() {
        PKI_DATA[] pair = keyPair();
        // 65 bytes is an uncompressed point, 0x04 followed by 32-byte X and Y; each share is 32
        // bytes.
        assertEquals(65, pair[0].getSize());
        assertEquals(32, pair[1].getSize());
        assertEquals(32, pair[2].getSize());
        assertArrayEquals(CURVE.getG().multiply(effectiveKey(pair)).getEncoded(false), pair[0].getValue());
    }

    @Test
    public void encryptAndDecryptAgreeWithEachOtherAndWithBouncyCastle() throws Exception {
        PKI_DATA[] pair = keyPair();
        // toByteArray may add a sign byte or return fewer than 32 bytes, so decrypt is checked
        // with an unpadded key.
        byte[] key = effectiveKey(pair).toByteArray();
        byte[] message = MESSAGE.clone();
        byte[] encrypted = Util.hexToByte(sm2.encrypt(pair[0].getValue(), message));
        // encrypt leaves the caller's message untouched.
        assertArrayEquals(MESSAGE, message);
        // The layout is C1 (65 bytes) || C2 (message length) || C3 (32 bytes).
        assertEquals(65 + MESSAGE.length + 32, encrypted.length);
        assertArrayEquals(MESSAGE, sm2.decrypt(key, encrypted));

        SM2Engine engine = new SM2Engine();
        engine.init(false, new ECPrivateKeyParameters(effectiveKey(pair), DOMAIN));
        // SM2Engine's default C1C2C3 mode decrypts it, which confirms the layout.
        assertArrayEquals(MESSAGE, engine.processBlock(encrypted, 0, encrypted.length));
        ECPublicKeyParameters publicKey =
                new ECPublicKeyParameters(CURVE.getCurve().decodePoint(pair[0].getValue()), DOMAIN);
        engine.init(true, new ParametersWithRandom(publicKey, new SecureRandom()));
        byte[] fromEngine = engine.processBlock(MESSAGE, 0, MESSAGE.length);
        // The other way round: a ciphertext from SM2Engine decrypts here.
        assertArrayEquals(MESSAGE, sm2.decrypt(key, fromEngine));

        // Flipping one bit of C3 must make decrypt return null.
        encrypted[encrypted.length - 1] ^= 1;
        assertNull(sm2.decrypt(key, encrypted));
        // An empty key, and below it an empty message, also give null.
        assertNull(sm2.decrypt(new byte[0], fromEngine));
        assertNull(sm2.encrypt(pair[0].getValue(), new byte[0]));
    }

    @Test
    public void bothSharesTogetherDecrypt() {
        for (int i = 0; i < KEY_PAIRS; i++) {
            PKI_DATA[] pair = keyPair();
            PKI_DATA out = new PKI_DATA();
            // Both shares go to one call, which writes the plaintext into out.
            assertEquals(0, sm2.ECC_decrypt_ph_byKMC(pair[1], pair[2], data(encrypt(pair)), out));
            assertArrayEquals(MESSAGE, out.getValue());
            assertEquals(MESSAGE.length, out.getSize());
        }
    }

    @Test
    public void aWrongMacOrNoKeyIsRefused() {
        PKI_DATA[] pair = keyPair();
        byte[] encrypted = encrypt(pair);
        encrypted[encrypted.length - 1] ^= 1;
        PKI_DATA out = new PKI_DATA();
        // A bad C3 returns -1 and leaves out without a value.
        assertEquals(-1, sm2.ECC_decrypt_ph_byKMC(pair[1], pair[2], data(encrypted), out));
        assertNull(out.getValue());
        // An empty first share is refused as well.
        assertEquals(-1, sm2.ECC_decrypt_ph_byKMC(data(new byte[0]), pair[2], data(encrypt(pair)), out));
        // A null second share makes PartTwo return -1.
        assertEquals(-1, sm2.ECC_decrypt_ph_byKMC_PartTwo(null, data(encrypt(pair)), new PKI_DATA()));
    }

    @Test
    public void eachShareHolderDoesItsPart() {
        for (int i = 0; i < KEY_PAIRS; i++) {
            PKI_DATA[] pair = keyPair();
            PKI_DATA encrypted = data(encrypt(pair));
            PKI_DATA compPoint = new PKI_DATA();
            // PartTwo runs first with the second share and fills compPoint with a 65-byte point.
            assertEquals(0, sm2.ECC_decrypt_ph_byKMC_PartTwo(pair[2], encrypted, compPoint));
            assertEquals(65, compPoint.getSize());
            PKI_DATA out = new PKI_DATA();
            // PartOne needs the first share, the same ciphertext and that point to recover the
            // message.
            assertEquals(0, sm2.ECC_decrypt_ph_byKMC_PartOne(pair[1], encrypted, compPoint, out));
            assertArrayEquals(MESSAGE, out.getValue());
        }
    }
}

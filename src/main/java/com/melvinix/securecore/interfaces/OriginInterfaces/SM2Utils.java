/*
 * Implements SM2-style public-key encryption and decryption in which the private key can be split
 * into two shares. Ciphertexts are laid out as C1 (a 65-byte encoded point), then C2 (the body),
 * then C3 (a 32-byte check value); each decrypt method splits its input on that layout, derives a
 * point from C1 and a scalar, and hands that point to Cipher, which decrypts C2 and yields the
 * value compared with C3. The key-share generators yield shares d1 and d2 with public key (2*d1 -
 * d2)*G, so decrypting means multiplying C1 by 2*d1 - d2. That happens either in one call holding
 * both shares, or in two calls where PartTwo computes d2*C1 and PartOne subtracts it. init must
 * run before the generators, which read params and random.
 */
package com.melvinix.securecore.interfaces.OriginInterfaces;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECMultiplier;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.FixedPointCombMultiplier;
import org.bouncycastle.util.BigIntegers;
import com.melvinix.securecore.bean.PKI_DATA;
import com.melvinix.securecore.utils.Cipher;
import com.melvinix.securecore.utils.PHlog;
import com.melvinix.securecore.utils.Util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class SM2Utils {
	/**
	 * Source of randomness for key shares; set by init, which falls back to a new SecureRandom
	 * when none is supplied.
	 */
	public SecureRandom random;

	/**
	 * Curve, base point G and order n used by the key-share generators; null until init runs.
	 */
	public ECDomainParameters params;

	
	/**
	 * Decrypts with both shares at once and returns -1 on a missing first share or a failed check,
	 * and 0 on success or on empty input, leaving the output untouched when the input is empty.
	 */
	public int ECC_decrypt_ph_byKMC(PKI_DATA ulKey1, PKI_DATA ulKey2, PKI_DATA pbEncryptedData, PKI_DATA pbOriginalData) {
    if((ulKey1 == null) || (ulKey1.getSize() == 0)) {
		    return -1;
    }
    if(pbEncryptedData == null || pbEncryptedData.getSize() == 0) {
    	return 0;
    }
    //localData
    byte[] C1;
    byte[] C2;
    byte[] C3;

    //separate encrypted data to C1,C2,C3
    String hexform = Util.byteToHex(pbEncryptedData.getValue());
    // C3 starts 32 bytes before the end, counted in hex characters; for a 100-byte input this is
    // 130 + (100 - 97) * 2 = 136, so C2 is 3 bytes. An input shorter than 97 bytes makes C3_start
    // fall below 130, and substring then throws.
    int C3_start = 65 * 2 + (pbEncryptedData.getSize() - 65 - 32) * 2;
    C1 = Util.hexToByte(hexform.substring(0, 65 * 2));
    C2 = Util.hexToByte(hexform.substring(65 * 2, C3_start));
    C3 = Util.hexToByte(hexform.substring(C3_start, pbEncryptedData.getSize() * 2));

    SM2 sm2 = SM2.Instance();

    BigInteger s = new BigInteger(1, ulKey1.getValue());
    BigInteger s2 = new BigInteger(1, ulKey2.getValue());
    // Doubling the first share matches a public key of 2*P1 - d2*G, so the effective key is 2*d1 -
    // d2 mod n.
    BigInteger s3 = s.add(s).mod(sm2.ecc_curve.getOrder());

    ECPoint c = sm2.ecc_curve.decodePoint(C1);
    // 2s*C1 - s2*C1
    ECPoint c1 = createBasePointMultiplier().multiply(c, s3)
            .subtract(createBasePointMultiplier().multiply(c, s2));

    Cipher cipher = new Cipher();
    cipher.Init_dec(c1);

    // The same C2 array is stored as the plaintext below, so the result depends on Decrypt writing
    // into it.
    cipher.Decrypt(C2);

    byte[] mac = new byte[32];
    cipher.Dofinal(mac);
    // The constant-time comparison rejects a ciphertext whose check value does not match before
    // any plaintext is handed out.
    if (!MessageDigest.isEqual(mac, C3)) {
        return -1;
    }

    pbOriginalData.setSize(C2.length);
    pbOriginalData.setValue(C2);

    return 0;
}

	/**
	 * Finishes a two-party decryption; pbCompPoint must hold the encoded d2*C1 that PartTwo
	 * produced for the same ciphertext, so PartTwo runs first.
	 */
	public int ECC_decrypt_ph_byKMC_PartOne(PKI_DATA ulKey1, PKI_DATA pbEncryptedData, PKI_DATA pbCompPoint,
											PKI_DATA pbOriginalData) {
		if ((ulKey1 == null) || (ulKey1.getSize() == 0)) {
			return -1;
		}
		if ((pbEncryptedData == null || pbEncryptedData.getSize() == 0)) {
			return 0;
		}
		
		//localData
	    byte[] C1;
	    byte[] C2;
	    byte[] C3;

	    //separate encrypted data to C1,C2,C3
	    String hexform = Util.byteToHex(pbEncryptedData.getValue());
	    int C3_start = 65 * 2 + (pbEncryptedData.getSize() - 65 - 32) * 2;
	    C1 = Util.hexToByte(hexform.substring(0, 65 * 2));
	    C2 = Util.hexToByte(hexform.substring(65 * 2, C3_start));
	    C3 = Util.hexToByte(hexform.substring(C3_start, pbEncryptedData.getSize() * 2));

	    SM2 sm2 = SM2.Instance();
	    BigInteger d = new BigInteger(1, ulKey1.getValue());
	    d = d.add(d).mod(sm2.ecc_curve.getOrder());
	    
	    ECPoint C = sm2.ecc_curve.decodePoint(C1);
	    // Subtracting the other party's d2*C1 from 2*d1*C1 gives (2*d1 - d2)*C1 without this side
	    // ever holding d2.
	    C = createBasePointMultiplier().multiply(C, d).subtract(sm2.ecc_curve.decodePoint(pbCompPoint.getValue()));
	    
	    //Package
	    Cipher cipher = new Cipher();
	    cipher.Init_dec(C);

	    cipher.Decrypt(C2);
	    byte[] mac = new byte[32];
	    cipher.Dofinal(mac);
	    if (!MessageDigest.isEqual(mac, C3)) {
	    	return -1;
	    }
	    
	    pbOriginalData.setSize(C2.length);
	    pbOriginalData.setValue(C2);
	    
		return 0;
	}

	/**
	 * Produces the partial point for a two-party decryption: the given share times C1, encoded
	 * into pbCompPoint for PartOne; nothing is decrypted here.
	 */
	public int ECC_decrypt_ph_byKMC_PartTwo(PKI_DATA ulKey1, PKI_DATA pbEncryptedData, PKI_DATA pbCompPoint) {
		if ((ulKey1 == null) || (ulKey1.getSize() == 0)) {
			return -1;
		}
		if ((pbEncryptedData == null || pbEncryptedData.getSize() == 0)) {
			return 0;
		}
		//localData
	    byte[] C1;
	    byte[] C2;
	    byte[] C3;

	    //separate encrypted data to C1,C2,C3
	    String hexform = Util.byteToHex(pbEncryptedData.getValue());
	    PHlog.d(hexform);

	    int C3_start = 65 * 2 + (pbEncryptedData.getSize() - 65 - 32) * 2;
	    C1 = Util.hexToByte(hexform.substring(0, 65 * 2));
	    C2 = Util.hexToByte(hexform.substring(65 * 2, C3_start));
	    C3 = Util.hexToByte(hexform.substring(C3_start, pbEncryptedData.getSize() * 2));

	    SM2 sm2 = SM2.Instance();
	    BigInteger d = new BigInteger(1, ulKey1.getValue());
	    
	    ECPoint C = sm2.ecc_curve.decodePoint(C1);
	    // The share is not doubled here because only the first share carries the factor 2.
	    C = createBasePointMultiplier().multiply(C, d);			//s*C1
	    pbCompPoint.setValue(C.getEncoded());
	    pbCompPoint.setSize(C.getEncoded().length);
	    
		return 0;
	}

	/**
	 * Single-key decryption of raw ciphertext bytes; returns null on empty key or input, or when
	 * the check value does not match.
	 */
	public byte[] decrypt(byte[] privateKey, byte[] encrypted_hext) {
    if (privateKey == null || privateKey.length == 0) {
        return null;
    }

    if (encrypted_hext == null || encrypted_hext.length == 0) {
        return null;
    }
    //localData
    byte[] C1;
    byte[] C2;
    byte[] C3;

    //separate encrypted_hext to C1,C2,C3
    String hexform = Util.byteToHex(encrypted_hext);
    int C3_start = 65 * 2 + (encrypted_hext.length - 65 - 32) * 2;
    C1 = Util.hexToByte(hexform.substring(0, 65 * 2));
    C2 = Util.hexToByte(hexform.substring(65 * 2, C3_start));
    C3 = Util.hexToByte(hexform.substring(C3_start, encrypted_hext.length * 2));

    SM2 sm2 = SM2.Instance();
    BigInteger d = new BigInteger(1, privateKey);

    ECPoint C = sm2.ecc_curve.decodePoint(C1);

    Cipher cipher = new Cipher();
    // Here Cipher is given the scalar and C1 rather than a finished point.
    cipher.Init_dec(d, C);

    cipher.Decrypt(C2);

    byte[] mac = new byte[32];
    cipher.Dofinal(mac);
    if (!MessageDigest.isEqual(mac, C3)) {
        return null;
    }

    return C2;
}


	/**
	 * Returns hex of C1, C2 and C3 joined, which after hex decoding is the layout the decrypt
	 * methods split; returns null on empty key or data.
	 */
	public String encrypt(byte[] publicKey, byte[] data) {
		if (publicKey == null || publicKey.length == 0) {
			return null;
		}

		if (data == null || data.length == 0) {
			return null;
		}

		// Encrypt works on this copy, so the caller's array is left as passed.
		byte[] source = new byte[data.length];
		System.arraycopy(data, 0, source, 0, data.length);

		Cipher cipher = new Cipher();
		SM2 sm2 = SM2.Instance();
		ECPoint userKey = sm2.ecc_curve.decodePoint(publicKey);

		ECPoint c1 = cipher.Init_enc(sm2, userKey);
		cipher.Encrypt(source);
		byte[] c3 = new byte[32];
		cipher.Dofinal(c3);
		PHlog.d("C1 " + Util.byteToHex(c1.getEncoded()));
		PHlog.d("C2 " + Util.byteToHex(source));
		PHlog.d("C3 " + Util.byteToHex(c3));
		//return C1 || C2 || C3 as hex
		return Util.byteToHex(c1.getEncoded()) + Util.byteToHex(source) + Util.byteToHex(c3);
	}



	/**
	 * Writes the public key, the first share d1 and the second share d2 into the three holders and
	 * always returns 0. Passing privateKey and kka to ECC_decrypt_ph_byKMC as its two shares
	 * recovers data encrypted to publicKey.
	 */
	public int generateKeyPair( PKI_DATA publicKey,  PKI_DATA privateKey,  PKI_DATA kka) {
		SM2 sm2 = SM2.Instance();
		AsymmetricCipherKeyPair keyPair1 = sm2.ecc_key_pair_generator.generateKeyPair_PartOne();

		ECPrivateKeyParameters ecpriv1= (ECPrivateKeyParameters) keyPair1.getPrivate();
		ECPublicKeyParameters ecpub1 = (ECPublicKeyParameters) keyPair1.getPublic();

		// The second share is derived from the first share's public point, so the first share's
		// generator must run first.
		AsymmetricCipherKeyPair keyPair2 = sm2.ecc_key_pair_generator.generateKeyPair_PartTwo(ecpub1);

		ECPrivateKeyParameters ecpriv2= (ECPrivateKeyParameters) keyPair2.getPrivate();
		ECPublicKeyParameters ecpub2= (ECPublicKeyParameters) keyPair2.getPublic();

		BigInteger bigkpriv1 = ecpriv1.getD();
		BigInteger bigkpriv2 = ecpriv2.getD();
		ECPoint ecPoint = ecpub2.getQ();
		byte[] pk = ecPoint.getEncoded();
		// Shares are left-padded to a fixed 32 bytes so that callers get a constant length.
		byte[] dk = BigIntegers.asUnsignedByteArray(32, bigkpriv1);
		byte[] kz = BigIntegers.asUnsignedByteArray(32, bigkpriv2);

		publicKey.setValue(pk);
		publicKey.setSize(pk.length);
		privateKey.setValue(dk);
		privateKey.setSize(privateKey.getValue().length);
		kka.setValue(kz);
		kka.setSize(kka.getValue().length);

		return 0;

	}
	
	/**
	 * The first share: a random d1 in [1, n-1] and the point d1*G.
	 */
	public AsymmetricCipherKeyPair generateKeyPair_PartOne() {
		BigInteger d1 = randomScalar();
		ECPoint p1 = createBasePointMultiplier().multiply(params.getG(), d1);
		return new AsymmetricCipherKeyPair(new ECPublicKeyParameters(p1, params), new ECPrivateKeyParameters(d1, params));
	}

	/**
	 * The second share d2, and the public key 2*P1 - d2*G of the effective private key 2*d1 - d2
	 * that the decrypt methods use.
	 */
	public AsymmetricCipherKeyPair generateKeyPair_PartTwo(ECPublicKeyParameters p1) {
		BigInteger d2 = randomScalar();
		ECPoint q = p1.getQ().twice().subtract(createBasePointMultiplier().multiply(params.getG(), d2));
		return new AsymmetricCipherKeyPair(new ECPublicKeyParameters(q, params), new ECPrivateKeyParameters(d2, params));
	}

	/**
	 * Draws a scalar in [1, n-1]; zero is excluded, so no share is ever the identity multiplier.
	 */
	private BigInteger randomScalar() {
		return BigIntegers.createRandomInRange(BigInteger.ONE, params.getN().subtract(BigInteger.ONE), random);
	}

	/**
	 * Returns a new multiplier on each call; it is used for any point, not only G.
	 */
	public ECMultiplier createBasePointMultiplier() {
		return new FixedPointCombMultiplier();
	}

	public void init(KeyGenerationParameters param) {
		// Any parameter object other than ECKeyGenerationParameters makes this cast throw.
		ECKeyGenerationParameters ecP = (ECKeyGenerationParameters) param;
		this.random = ecP.getRandom();
		this.params = ecP.getDomainParameters();
		if (null==random) {
			random = new SecureRandom();
		}
	}
}

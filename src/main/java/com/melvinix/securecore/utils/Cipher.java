/*
 * Init_enc or an Init_dec must run first to set the shared point, then Encrypt or Decrypt runs
 * over the message in order, in chunks of any size, then Dofinal runs once. Both directions feed
 * plaintext to the C3 digest. The key stream carries on across calls because counter and keyOff
 * persist between them.
 */
package com.melvinix.securecore.utils;

import com.melvinix.securecore.interfaces.OriginInterfaces.SM2;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;

/**
 * SM2 public-key encryption (GM/T 0003-2012): the shared point (x2, y2) feeds the SM3 key
 * derivation that masks C2 in place, and C3 = SM3(x2 || M || y2).
 */
public class Cipher {
	/**
	 * Coordinates of the shared point; both the key blocks and C3 hash them.
	 */
	private byte[] x2;
	private byte[] y2;
	private SM3Digest c3Digest;
	private int counter;
	private final byte[] keyBlock = new byte[32];
	/**
	 * Index of the next unused byte of keyBlock; 32 means the block is spent.
	 */
	private int keyOff;

	/** Draws the ephemeral key k from the SM2's generator, returns C1 = k*G. */
	public ECPoint Init_enc(SM2 sm2, ECPoint userKey) {
		AsymmetricCipherKeyPair key = sm2.ecc_key_pair_generator.generateKeyPair_PartOne();
		BigInteger k = ((ECPrivateKeyParameters) key.getPrivate()).getD();
		start(userKey.multiply(k));
		return ((ECPublicKeyParameters) key.getPublic()).getQ();
	}

	public void Init_dec(BigInteger d, ECPoint c1) {
		start(c1.multiply(d));
	}

	/** The shared point d*C1, already multiplied. */
	public void Init_dec(ECPoint p2) {
		start(p2);
	}

	private void start(ECPoint p2) {
		// getAffineXCoord needs a normalized point.
		p2 = p2.normalize();
		x2 = BigIntegers.asUnsignedByteArray(32, p2.getAffineXCoord().toBigInteger());
		y2 = BigIntegers.asUnsignedByteArray(32, p2.getAffineYCoord().toBigInteger());
		c3Digest = new SM3Digest();
		c3Digest.update(x2, 0, x2.length);
		counter = 1;
		// Makes the first mask call derive block 1.
		keyOff = keyBlock.length;
	}

	/** KDF block Ha_i = SM3(x2 || y2 || ct), ct a 32-bit big-endian counter from 1. */
	private void nextKeyBlock() {
		SM3Digest kdf = new SM3Digest();
		kdf.update(x2, 0, x2.length);
		kdf.update(y2, 0, y2.length);
		kdf.update((byte) (counter >>> 24));
		kdf.update((byte) (counter >>> 16));
		kdf.update((byte) (counter >>> 8));
		kdf.update((byte) counter);
		kdf.doFinal(keyBlock, 0);
		counter++;
		keyOff = 0;
	}

	private void mask(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			// E.g. a 40-byte message: block 1 masks bytes 0–31, block 2 masks bytes 32–39, and 24
			// key bytes are left for the next call.
			if (keyOff == keyBlock.length) {
				nextKeyBlock();
			}
			data[i] ^= keyBlock[keyOff++];
		}
	}

	public void Encrypt(byte[] data) {
		// The plaintext is hashed before masking, because data is overwritten in place.
		c3Digest.update(data, 0, data.length);
		mask(data);
	}

	public void Decrypt(byte[] data) {
		// Unmasking comes first, so the digest sees plaintext just as it does in Encrypt.
		mask(data);
		c3Digest.update(data, 0, data.length);
	}

	public void Dofinal(byte[] c3) {
		// Completes x2 || M || y2; c3 needs 32 bytes from index 0.
		c3Digest.update(y2, 0, y2.length);
		c3Digest.doFinal(c3, 0);
	}
}

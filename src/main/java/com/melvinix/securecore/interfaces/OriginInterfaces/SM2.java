/*
 * Looks up the named curve and builds its domain from curve, base point G, order N and cofactor H.
 * It then seeds a new SM2Utils generator over that domain with a fresh SecureRandom, and
 * Cipher.Init_enc draws its ephemeral keys from that generator.
 */
package com.melvinix.securecore.interfaces.OriginInterfaces;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.math.ec.ECCurve;

import java.security.SecureRandom;

/**
 * The SM2 recommended curve (GM/T 0003, sm2p256v1) with a key generator over its domain.
 */
public class SM2 {
	public final ECCurve ecc_curve;

	public final SM2Utils ecc_key_pair_generator;

	private SM2() {
		X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
		ecc_curve = x9.getCurve();
		ECDomainParameters domain = new ECDomainParameters(ecc_curve, x9.getG(), x9.getN(), x9.getH());
		ecc_key_pair_generator = new SM2Utils();
		ecc_key_pair_generator.init(new ECKeyGenerationParameters(domain, new SecureRandom()));
	}

	/**
	 * Each call builds a new instance.
	 */
	public static SM2 Instance() {
		return new SM2();
	}
}

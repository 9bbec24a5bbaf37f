/*
 * Passes keys, ciphertexts and results between SM2Utils calls; callers keep size equal to the
 * bytes used in value.
 */
package com.melvinix.securecore.bean;

/**
 * A byte buffer and the count of its bytes in use.
 */
public class PKI_DATA {
	private byte[] value;

	private int size;

	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = value;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}

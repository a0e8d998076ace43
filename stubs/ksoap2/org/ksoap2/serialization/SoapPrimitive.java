/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive: the text of an answer's
 * result element.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String value;

	SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}

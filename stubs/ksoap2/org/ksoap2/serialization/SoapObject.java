/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject: a SOAP method call, its
 * namespace and name, and its named parameters in order.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
	final String namespace;
	final String name;
	final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(String name, Object value) {
		properties.put(name, value);
	}

	@Override
	public String toString() {
		return name + properties;
	}
}

/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes a
 * SoapObject as the request body and reads the answer's result as a SoapPrimitive.
 */
package org.ksoap2.serialization;

import java.util.Base64;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the SoapObject as the request body and reads the first element under the method's
 * response as a SoapPrimitive. The version argument is ignored, whereas ksoap2 picks the
 * envelope's SOAP namespace from it.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services want the parameters in the method's namespace; others take them unqualified. */
	public boolean dotNet;
	boolean base64;
	private SoapObject request;
	private Object response;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject request) {
		this.request = request;
	}

	public Object getResponse() {
		return response;
	}

	@Override
	protected String writeBody() {
		StringBuilder xml = new StringBuilder("<n0:" + request.name + " xmlns:n0=\""
				+ escape(request.namespace) + "\">");
		for (Map.Entry<String, Object> property : request.properties.entrySet()) {
			String tag = (dotNet ? "n0:" : "") + property.getKey();
			Object value = property.getValue();
			String text = base64 && value instanceof byte[]
					? Base64.getEncoder().encodeToString((byte[]) value) : String.valueOf(value);
			xml.append('<').append(tag).append('>').append(escape(text)).append("</").append(tag)
					.append('>');
		}
		return xml.append("</n0:").append(request.name).append('>').toString();
	}

	@Override
	protected void readBody(Element body) {
		// Body > methodResponse > methodResult
		Element result = firstElement(firstElement(body));
		response = result == null ? null : new SoapPrimitive(result.getTextContent());
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

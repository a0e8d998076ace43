/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope, which no registry we reach serves:
 * the SOAP 1.1 envelope that wraps a request's body and unwraps an answer's.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public SoapEnvelope(int version) {
	}

	/** The whole request document. */
	public String write() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + writeBody() + "</soap:Body></soap:Envelope>";
	}

	/** Reads an answer document and hands its Body element on. */
	public void parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			readBody((Element) factory.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS(ENV, "Body").item(0));
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}
	}

	protected abstract String writeBody();

	protected abstract void readBody(Element body);
}

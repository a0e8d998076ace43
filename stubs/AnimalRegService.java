/*
 * Stand-in for the animal_reg.asmx SOAP service, which cannot be had here. It answers the SOAP 1.1
 * call getpurchasedata as an .asmx service does, from the listings in stubs/listings.csv and the
 * photos beside it. Run from the project: java stubs/AnimalRegService.java 8080 (0 takes a free
 * port); it listens on 127.0.0.1 only and prints its address.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class AnimalRegService {
	static final String NS = "http://tempuri.org/";
	static final Path DIR = Paths.get("stubs");

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/animal_reg.asmx", AnimalRegService::answer);
		server.start();
		System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort()
				+ "/animal_reg.asmx");
	}

	static void answer(HttpExchange exchange) throws java.io.IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			if (request.getElementsByTagNameNS(NS, "getpurchasedata").getLength() == 0) {
				throw new IllegalArgumentException("Unknown method");
			}
			String json = purchaseData(param(request, "AnimalTypecode"), param(request, "Lactating"));
			body = "<getpurchasedataResponse xmlns=\"" + NS + "\"><getpurchasedataResult>"
					+ escape(json) + "</getpurchasedataResult></getpurchasedataResponse>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(e.toString())
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
				+ "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The listings whose kind is among the comma-separated codes and whose lactating state fits. */
	static String purchaseData(String codes, String lactating) throws java.io.IOException {
		List<String> kinds = Arrays.asList(codes.split(","));
		List<String> lines = Files.readAllLines(DIR.resolve("listings.csv"));
		String[] names = lines.get(0).split(",");
		StringBuilder json = new StringBuilder("[");
		for (String line : lines.subList(1, lines.size())) {
			// The first twelve columns are the answer's fields, the photos as file names; then
			// the kind's code and whether the animals are lactating.
			String[] f = line.split(",");
			if (!kinds.contains(f[12]) || !fits(lactating, f[13].equals("Yes"))) {
				continue;
			}
			json.append(json.length() > 1 ? ",{" : "{");
			for (int i = 0; i < 12; i++) {
				String value = i < 9 ? f[i]
						: Base64.getEncoder().encodeToString(Files.readAllBytes(DIR.resolve(f[i])));
				json.append(quote(names[i])).append(':').append(quote(value)).append(i < 11 ? "," : "}");
			}
		}
		return json.append(']').toString();
	}

	/** "Yes" or "అవును": lactating only; "No" or "కాదు": the others; "all": both. */
	static boolean fits(String lactating, boolean isLactating) {
		switch (lactating) {
			case "all":
				return true;
			case "Yes":
			case "\u0c05\u0c35\u0c41\u0c28\u0c41":
				return isLactating;
			case "No":
			case "\u0c15\u0c3e\u0c26\u0c41":
				return !isLactating;
			default:
				throw new IllegalArgumentException("Lactating must be Yes, No or all: " + lactating);
		}
	}

	static String param(Document request, String name) {
		return request.getElementsByTagNameNS("*", name).item(0).getTextContent();
	}

	static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

/*
 * Stand-in for the news portal (www.newsportal.example), which can't be reached here. It serves
 * the app's feed links from RSS 2.0 files in a folder and prints the crash reports ACRA posts.
 *
 *   java stubs/PortalStub.java [port, default 80] [feed folder, default stubs/feeds]
 *
 * A feed link answers the items of the file named by its last path segment; /live answers the
 * items of all files. Items come newest first by pubDate, as "link&source&clock&title" records
 * joined by "<br>". A POST to /androidexception.jsp is a crash report: its fields are printed.
 * stubs/hosts maps the portal's name to this machine (-Djdk.net.hosts.file).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PortalStub {

	record Item(ZonedDateTime date, String record) {}

	static File folder;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		folder = new File(args.length > 1 ? args[1] : "stubs/feeds");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", PortalStub::handle);
		server.start();
		System.out.println("Portal stand-in on port " + port + ", feeds from " + folder);
	}

	static void handle(HttpExchange exchange) {
		try (exchange) {
			String path = exchange.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			int status = 200;
			String answer = "";
			if (name.equals("androidexception.jsp")) {
				System.out.println("Crash report:");
				for (String field : body.split("&"))
					System.out.println("  " + URLDecoder.decode(field.replaceFirst("=", ": "), StandardCharsets.UTF_8));
			} else if (name.equals("live")) {
				answer = records(folder.listFiles((dir, file) -> file.endsWith(".xml")));
			} else if (new File(folder, name).isFile()) {
				answer = records(new File(folder, name));
			} else {
				status = 404;
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static String records(File... files) throws Exception {
		List<Item> items = new ArrayList<>();
		for (File file : files) {
			Element channel = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(file).getElementsByTagName("channel").item(0);
			String channelTitle = text(channel, "title");
			NodeList nodes = channel.getElementsByTagName("item");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element item = (Element) nodes.item(i);
				ZonedDateTime date = ZonedDateTime.parse(text(item, "pubDate"), DateTimeFormatter.RFC_1123_DATE_TIME);
				String source = text(item, "source");
				items.add(new Item(date, String.join("&", text(item, "link"), source.isEmpty() ? channelTitle : source,
						date.format(DateTimeFormatter.ofPattern("HH:mm")), text(item, "title"))));
			}
		}
		return items.stream().sorted(Comparator.comparing((Item item) -> item.date().toInstant()).reversed()).map(Item::record)
				.collect(Collectors.joining("<br>"));
	}

	static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}
}

/*
 * Runs URLReader.main against a local HTTP server on a free port and captures standard output to
 * check one size line per page. The base address is passed through the urlreader.base system
 * property; standard output, the property and the server are all restored in finally.
 */
package ro.dalviro.bac;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The sizes of offer pages 51100-0 .. 51209-0, read from the address set in urlreader.base. */
public class URLReaderTest {

    @Test
    public void printsTheSizeOfEachPage() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // page 51<i>-0 holds i-100 characters on one line, then a second line of 3
        server.createContext("/tuoferta/", exchange -> {
            // The query oferta=51NNN-0 is reduced to NNN, so 51100-0 becomes 100.
            String offer = exchange.getRequestURI().getQuery().replaceAll("oferta=51(\\d+)-0", "$1");
            StringBuffer page = new StringBuffer();
            // Page NNN holds NNN-100 x characters, then a line break and abc, so page 100 is just
            // abc.
            for (int i = 100; i < Integer.parseInt(offer); i++) {
                page.append('x');
            }
            byte[] body = page.append("\nabc\n").toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        PrintStream oldOut = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setProperty("urlreader.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/tuoferta/?oferta=51");
        try {
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            URLReader.main(new String[0]);
        } finally {
            System.setOut(oldOut);
            System.clearProperty("urlreader.base");
            server.stop(0);
        }
        String[] lines = printed.toString("UTF-8").split("\r?\n");
        // Pages 100 to 209 give 110 lines; page 100 reports 3, and page 209 reports 109 x
        // characters plus 3 = 112, so line breaks are not counted.
        assertEquals(110, lines.length);
        assertEquals("Page size: 3", lines[0]);
        assertEquals("Page size: 112", lines[109]);
    }
}

/*
 * Stand-in for the online conversion service, which can't be reached from here: a small HTTP
 * server on this machine. It takes the app's multipart upload (name, chunk, chunks, targetformat,
 * file), converts the file for real with Debian's tools (pdftotext, pdftoppm, soffice,
 * ebook-convert), answers with the JSON the app reads ({"filename", "server"}) and serves the
 * result at <any prefix>/p3r68-cdx67/<filename>. When the upload is not a PDF, the format is
 * unknown or the tool fails, that download answers 404.
 */
package phone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ConvertServer {
    static final String DOWNLOAD = "/p3r68-cdx67/";
    static final String SERVER_NUMBER = "7";
    final File dir;
    final HttpServer http;

    ConvertServer(int port) throws IOException {
        dir = Files.createTempDirectory("convert").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port and returns the address the app's setting takes. */
    public static String start(int port) throws IOException {
        ConvertServer server = new ConvertServer(port);
        return "http://127.0.0.1:" + server.http.getAddress().getPort() + "/s%s/convert/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8765));
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, byte[]> fields = multipart(exchange);
                String name = UUID.randomUUID() + "." + text(fields.get("targetformat"));
                convert(fields.get("file"), text(fields.get("targetformat")), new File(dir, name));
                reply(exchange, 200, ("{\"state\":\"SUCCESS\",\"filename\":\"" + name + "\",\"server\":\""
                        + SERVER_NUMBER + "\"}").getBytes(StandardCharsets.UTF_8));
            } else if (path.contains(DOWNLOAD)) {
                File result = new File(dir, new File(path.substring(path.indexOf(DOWNLOAD) + DOWNLOAD.length())).getName());
                if (result.isFile()) {
                    reply(exchange, 200, Files.readAllBytes(result.toPath()));
                } else {
                    reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | InterruptedException e) {
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8).trim();
    }

    static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Converts the PDF into the target file; leaves no target when that can't be done. */
    void convert(byte[] pdf, String format, File target) throws IOException, InterruptedException {
        if (pdf == null || pdf.length < 5 || !new String(pdf, 0, 5, StandardCharsets.ISO_8859_1).equals("%PDF-")) {
            return;
        }
        File work = Files.createTempDirectory(dir.toPath(), "job").toFile();
        File in = new File(work, "in.pdf");
        Files.write(in.toPath(), pdf);
        File out;
        switch (format) {
            case "txt":
                out = new File(work, "in.txt");
                run(work, "pdftotext", in.getPath(), out.getPath());
                break;
            case "jpg":
                out = new File(work, "in.jpg");
                run(work, "pdftoppm", "-jpeg", "-singlefile", in.getPath(), new File(work, "in").getPath());
                break;
            case "doc":
                out = new File(work, "in.doc");
                run(work, "soffice", "-env:UserInstallation=file://" + work.getAbsolutePath() + "/profile", "--headless",
                        "--infilter=writer_pdf_import", "--convert-to", "doc", "--outdir", work.getPath(), in.getPath());
                break;
            case "azw3":
            case "epub":
                out = new File(work, "in." + format);
                run(work, "ebook-convert", in.getPath(), out.getPath());
                break;
            default:
                return;
        }
        if (out.isFile()) {
            Files.move(out.toPath(), target.toPath());
        }
    }

    static void run(File work, String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).directory(work).redirectErrorStream(true)
                .redirectOutput(new File(work, "log.txt")).start();
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
    }

    /** The fields of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, byte[]> fields = new HashMap<>();
        if (type == null || !type.contains("boundary=")) {
            return fields;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            List<String> parts = Arrays.asList(headers.split(";"));
            for (String part : parts) {
                part = part.trim();
                if (part.startsWith("name=")) {
                    fields.put(part.substring(5).split("[\"\r\n]")[1], Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                }
            }
            start = next;
        }
        return fields;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

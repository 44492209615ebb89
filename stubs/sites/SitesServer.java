// Stands in for the outside web sites the app's tasks fetch, serving them from a local data folder.
package sites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves GET /HOST/PATH from the file HOST/PATH of the data folder, plus three kinds of generated
 * pages: the town notice board search (mc_p_ricerca.php over notices.tsv beside it, one notice per
 * line: number TAB type code TAB sender TAB title TAB detail id), and a GitHub repository's file
 * listing, file view ("blob") and raw file, all read from the folder github.com/OWNER/REPO.
 */
public class SitesServer {

    /**
     * Here and in BLOB and RAW, the branch or tag segment is matched but never used, so every ref
     * serves the same folder, whereas on GitHub each ref has its own contents.
     */
    private static final Pattern GITHUB = Pattern.compile("/(?:www\\.)?github\\.com/([^/]+/[^/]+)(?:/tree/[^/]+)?/?");
    private static final Pattern BLOB = Pattern.compile("/(?:www\\.)?github\\.com/([^/]+/[^/]+)/(blob|raw)/[^/]+/(.+)");
    private static final Pattern RAW = Pattern.compile("/raw\\.githubusercontent\\.com/([^/]+/[^/]+)/[^/]+/(.+)");

    private static final String HTML = "text/html; charset=utf-8";

    private final HttpServer server;
    private final File data;

    private SitesServer(HttpServer server, File data) {
        this.server = server;
        this.data = data;
    }

    /** Starts serving dataFolder on 127.0.0.1:port (0 picks a free port). */
    public static SitesServer start(int port, File dataFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        SitesServer sites = new SitesServer(server, dataFolder.getCanonicalFile());
        server.createContext("/", sites::handle);
        server.start();
        return sites;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the is2.sites system property, e.g. http://127.0.0.1:8089. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: port (default 8089), data folder (default stubs/sites/data). */
    public static void main(String[] args) throws IOException {
        SitesServer sites = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                new File(args.length > 1 ? args[1] : "stubs/sites/data"));
        System.out.println("Serving " + sites.data + " at " + sites.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher m;
            File f;
            String type = HTML;
            byte[] body = null;
            if (path.endsWith("/mc_p_ricerca.php")) {
                f = file(path.substring(1, path.lastIndexOf('/') + 1) + "notices.tsv");
                if (f != null && f.isFile()) body = search(f, query(ex.getRequestURI().getRawQuery()));
            } else if ((m = GITHUB.matcher(path)).matches()) {
                f = file("github.com/" + m.group(1));
                if (f != null && f.isDirectory()) body = listing(m.group(1), f);
            } else if ((m = BLOB.matcher(path)).matches()) {
                f = file("github.com/" + m.group(1) + "/" + m.group(3));
                // A raw link on github.com is answered here with the file itself, typed by its
                // extension, whereas GitHub answers it with a redirect to
                // raw.githubusercontent.com.
                boolean raw = m.group(2).equals("raw");
                if (f != null && f.isFile()) body = raw ? Files.readAllBytes(f.toPath()) : blob(f);
                if (raw && f != null) type = type(f.getName());
            } else if ((m = RAW.matcher(path)).matches()) {
                f = file("github.com/" + m.group(1) + "/" + m.group(2));
                type = "text/plain; charset=utf-8";
                if (f != null && f.isFile()) body = Files.readAllBytes(f.toPath());
            } else {
                f = file(path.substring(1));
                if (f != null && f.isDirectory()) f = new File(f, "index.html");
                if (f != null && f.isFile()) body = Files.readAllBytes(f.toPath());
                if (f != null) type = type(f.getName());
            }
            if (body == null) send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, type, body);
        } catch (RuntimeException | IOException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The file at a path relative to the data folder, or null when the path leaves it. */
    private File file(String relative) throws IOException {
        File f = new File(data, relative).getCanonicalFile();
        return f.toPath().startsWith(data.toPath()) ? f : null;
    }

    /** Query keys and decoded values; a key without '=' (e.g. "numero") has the value "". */
    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8).trim());
        }
        return values;
    }

    /** The board's result table: one row per notice matching every non-empty criterion. */
    private static byte[] search(File notices, Map<String, String> q) throws IOException {
        String sender = q.getOrDefault("mittente", "").toLowerCase(Locale.ROOT);
        String title = q.getOrDefault("oggetto", "").toLowerCase(Locale.ROOT);
        String number = q.getOrDefault("numero", "");
        String type = q.getOrDefault("tipo_atto", "");
        StringBuilder rows = new StringBuilder();
        for (String line : Files.readAllLines(notices.toPath(), StandardCharsets.UTF_8)) {
            String[] n = line.split("\t", -1);
            if (n.length < 5) continue;
            if (n[2].toLowerCase(Locale.ROOT).contains(sender) && n[3].toLowerCase(Locale.ROOT).contains(title)
                    && (number.isEmpty() || n[0].trim().equals(number)) && (type.isEmpty() || n[1].trim().equals(type))) {
                rows.append("<tr><td>").append(escape(n[0].trim())).append("</td><td>").append(escape(n[2]))
                        .append("</td><td><span class=\"ellipsis_text\">").append(escape(n[3]))
                        .append("</span></td><td><a href=\"#\" onclick=\"apriDettaglio('mc_p_dettaglio.php?id_pubbl=")
                        .append(escape(n[4].trim())).append("')\">Dettaglio</a></td></tr>\n");
            }
        }
        if (rows.length() == 0) rows.append("<tr><td colspan=\"4\"><span class=\"ellipsis_text\"></span></td></tr>\n");
        return page("Albo pretorio", "<table>\n<thead><tr><th>Numero</th><th>Mittente</th><th>Oggetto</th><th></th></tr></thead>\n<tbody>\n"
                + rows + "</tbody>\n</table>");
    }

    /** A repository page listing the folder's files, sorted by name. */
    private static byte[] listing(String repo, File folder) throws IOException {
        // Only plain files are listed, so subfolders never appear in the listing, unlike a GitHub
        // repository page, which shows folders as well as files.
        File[] files = folder.listFiles(File::isFile);
        Arrays.sort(files);
        StringBuilder rows = new StringBuilder();
        for (File f : files) {
            try {
                String href = new URI(null, null, "/" + repo + "/blob/main/" + f.getName(), null).toASCIIString();
                rows.append("<div role=\"row\"><a class=\"js-navigation-open Link--primary\" href=\"").append(escape(href))
                        .append("\">").append(escape(f.getName())).append("</a></div>\n");
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
        return page(repo, "<div class=\"js-details-container Details\">\n" + rows + "</div>");
    }

    /** A file page with one element per line of the file. */
    private static byte[] blob(File f) throws IOException {
        StringBuilder rows = new StringBuilder();
        List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            rows.append("<tr><td id=\"LC").append(i + 1).append("\" class=\"blob-code blob-code-inner js-file-line\">")
                    .append(escape(lines.get(i))).append("</td></tr>\n");
        }
        return page(f.getName(), "<table>\n<tbody>\n" + rows + "</tbody>\n</table>");
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>\n<body>\n"
                + body + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "html": case "htm": return HTML;
            case "txt": case "csv": case "tsv": return "text/plain; charset=utf-8";
            case "json": return "application/json";
            case "xml": return "text/xml; charset=utf-8";
            case "mp3": return "audio/mpeg";
            case "pdf": return "application/pdf";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            default: return name.contains(".") ? "application/octet-stream" : "text/plain; charset=utf-8";
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

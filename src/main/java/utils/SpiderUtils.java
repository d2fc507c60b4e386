/*
 * Holds process-wide crawler state: one log PrintWriter, its file path and one HTTP client, each
 * created on first request and then reused by every caller. setPath must come before
 * getPrintWriter, since the writer opens the path set at that moment. getDocument fetches pages
 * through the shared client, and getLegallyString turns scraped text into a file-name component.
 */
package utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SpiderUtils {

    private static CloseableHttpClient httpClient = null;
    private static PrintWriter pw = null;
    private static String path = null;

    public static String getPath() {
        return path;
    }

    public static void setPath(String path) {
        // Only the first non-null path takes effect, and later calls are ignored, so the log
        // location cannot change once it is set.
        if (SpiderUtils.path == null) {
            synchronized (new Object()) {
                if (SpiderUtils.path == null) {
                    SpiderUtils.path = path;
                }
            }
        }
    }

    /**
     * Opens the file on first use, which truncates an existing log. If the file cannot be opened,
     * an UncheckedIOException is thrown.
     */
    public static PrintWriter getPrintWriter() {
        if (pw == null) {
            synchronized (new Object()) {
                if (pw == null) {
                    try {
                        pw = new PrintWriter(path);
                    } catch (FileNotFoundException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
        }
        return pw;
    }

    public static String getLegallyString(String originString) {
        StringBuilder sb = new StringBuilder();
        // Trimming first means only inner spaces become underscores. For example, " A B:C " trims
        // to "A B:C" and yields "A_BC".
        originString = originString.trim();
        for (char s : originString.toCharArray()) {
            // Path separators and wildcard or redirection characters are dropped entirely rather
            // than replaced.
            if (s != '/' && s != '\\' && s != '?' && s != '*' && s != '<'
                    && s != '>' && s != '|' && s != ':') {
                if (s == ' ') {
                    sb.append("_");
                } else {
                    sb.append(s);
                }
            }
        }
        return sb.toString();
    }

    public static String[] getLegallyStringArray(String[] originStringArray) {
        // Builds a new array of the same length element by element. A null element fails in trim
        // with a NullPointerException.
        String[] legallyArray = new String[originStringArray.length];
        for (int i = 0; i < originStringArray.length; i++) {
            legallyArray[i] = getLegallyString(originStringArray[i]);
        }
        return legallyArray;
    }

    public static CloseableHttpClient getCloseableHttpClient() {
        // The client is created with default settings on first use and is not closed here, so
        // every request shares one client and its connection pool.
        if (httpClient == null) {
            synchronized (new Object()) {
                if (httpClient == null) {
                    httpClient = HttpClients.createDefault();
                }
            }
        }
        return httpClient;
    }

    /**
     * Reads the page with the shared client and parses it against its URL. Returns null when the
     * status is not 200 or the page cannot be read.
     */
    public static Document getDocument(String url) {
        // try-with-resources closes the response on every path out of the block, including the
        // early null return.
        try (CloseableHttpResponse response = getCloseableHttpClient().execute(new HttpGet(url))) {
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            // The body is decoded as UTF-8 regardless of any declared charset. Passing url as the
            // base URI lets relative links resolve to absolute ones.
            return Jsoup.parse(EntityUtils.toString(response.getEntity(), "UTF-8"), url);
        } catch (IOException e) {
            return null;
        }
    }

}

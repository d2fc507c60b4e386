/*
 * Runs the spider end to end against a local HTTP stub of the site, then checks the result files
 * and the log it writes. The stub starts once before all tests on a port the system picks, and
 * every URL is built from that port. The tests call SpiderMain.main or GetActorsFilms directly and
 * then read the shared log. All tests write to that log, so checks look for one line with contains
 * rather than matching the whole file.
 */
package home;

import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import site.SiteStub;
import utils.SpiderUtils;

public class SpiderMainTest {

    // SpiderUtils opens the log once per JVM, so all tests share it.
    private static final String LOG = "target/spider-test.log";
    private static HttpServer site;
    private static String base;

    @BeforeClass
    public static void startSite() throws IOException {
        SpiderUtils.setPath(LOG);
        // Port 0 lets the system choose a free port, so base must be read back from the bound
        // address.
        site = SiteStub.start("stubs/site.txt", 0);
        base = "http://localhost:" + site.getAddress().getPort();
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
    }

    private static String crawl(String path, String listUrl) throws IOException {
        SpiderMain.main(new String[] {path, base + listUrl, LOG});
        return log();
    }

    private static String log() throws IOException {
        return new String(Files.readAllBytes(Paths.get(LOG)), StandardCharsets.UTF_8);
    }

    @Test
    public void crawlWritesEveryActorsFilms() throws IOException {
        Path dir = Files.createTempDirectory("spider");
        String log = crawl(dir + "/", "/actresses");
        // The stub serves two items a page and numbers one actor's films from zero, so three films
        // mean the crawl followed a next link to page 2.
        assertEquals(Arrays.asList(base + "/film/1/0\tAutumn Road", base + "/film/1/1\tNight Train",
                base + "/film/1/2\tPaper Moon"), Files.readAllLines(dir.resolve("Mei_Lin_Star")));
        assertTrue(log.contains(base + "/actresses/2完成"));
    }

    @Test
    public void missingListPageIsRetriedThreeTimesThenEnds() throws IOException {
        // The stub has no list under /nothing, so every page gives 404 and the crawl must log its
        // give-up line.
        assertTrue(crawl("unused/", "/nothing").contains(base + "/nothing/1有问题,重试3"));
    }

    @Test
    public void missingFilmPageIsLoggedAndEndsThatActor() throws IOException {
        GetActorsFilms.getActorsAllFilm(base + "/star/9", Files.createTempFile("spider", "").toString());
        assertTrue(log().contains(base + "/star/9/1有问题"));
    }

    @Test
    public void fewerThanThreeArgumentsGiveUsage() {
        try {
            SpiderMain.main(new String[] {"a", "b"});
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("three param"));
        }
    }

    @Test
    public void legallyStringCleansName() {
        assertEquals("a_bc", SpiderUtils.getLegallyString(" a b:c "));
    }
}

package home;

import java.io.IOException;
import java.io.PrintWriter;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import utils.SpiderUtils;

/**
 * Writes all films of one actor to that actor's result file.
 */
public class GetActorsFilms {

    /**
     * Reads actorUrl/1, actorUrl/2, ... while a page links to a next one and writes one line a
     * film: its URL, a tab, its title. A page that cannot be read is logged and ends this actor.
     */
    public static void getActorsAllFilm(String actorUrl, String filePath) throws IOException {
        try (PrintWriter films = new PrintWriter(filePath, "UTF-8")) {
            Document doc;
            int n = 1;
            do {
                String pageUrl = actorUrl + "/" + n++;
                doc = SpiderUtils.getDocument(pageUrl);
                if (doc == null) {
                    SpiderUtils.getPrintWriter().println(pageUrl + "有问题");
                    SpiderUtils.getPrintWriter().flush();
                    return;
                }
                for (Element film : doc.select("a.movie-box")) {
                    films.println(film.absUrl("href") + "\t" + film.text());
                }
            } while (!doc.select("a#next").isEmpty());
        }
    }
}

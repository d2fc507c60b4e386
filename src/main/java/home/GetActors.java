package home;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import utils.SpiderUtils;

/**
 * Reads one page of the actor list at a time.
 */
public class GetActors {

    private boolean hasNext = false;

    /**
     * Whether the page last read links to a next page.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    /**
     * Row 0 holds the actors' URLs and row 1 their file-safe names, index for index. Returns null
     * when the page cannot be read.
     */
    public String[][] getMosaicActors(String pageUrl) {
        Document doc = SpiderUtils.getDocument(pageUrl);
        hasNext = doc != null && !doc.select("a#next").isEmpty();
        if (doc == null) {
            return null;
        }
        Elements actors = doc.select("a.avatar-box");
        String[][] actorsUrlAndName = new String[2][actors.size()];
        for (int i = 0; i < actors.size(); i++) {
            actorsUrlAndName[0][i] = actors.get(i).absUrl("href");
            actorsUrlAndName[1][i] = actors.get(i).text();
        }
        actorsUrlAndName[1] = SpiderUtils.getLegallyStringArray(actorsUrlAndName[1]);
        return actorsUrlAndName;
    }
}

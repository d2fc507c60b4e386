/*
 * Crawls a paginated listing page by page, handing each entry that GetActors returns to
 * GetActorsFilms with an output path built from the result directory and the entry's name.
 * Progress and retries go to the log file configured in SpiderUtils. Paging continues while
 * GetActors reports another page.
 */
package home;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import utils.SpiderUtils;

public class SpiderMain {
    public static void main(String[] args) throws ClientProtocolException,
            IOException {
        String path = null;
        String actorsUrl = null;
        String logPath = null;
        // Three arguments are required: the result directory, the base listing URL and the log
        // file path. Any further arguments are ignored.
        if (args.length > 2) {
            path = args[0];
            actorsUrl = args[1];
            logPath = args[2];
            // This must run before the first getPrintWriter call, because the writer opens
            // whatever path is set at that moment.
            SpiderUtils.setPath(logPath);
            GetActors getActors = new GetActors();
            String[][] actorsUrlAndName = null;
            int j = 1;
            int i, cycle = 0;
            do {
                SpiderUtils.getPrintWriter().println(actorsUrl + "/" + j + "开始*********************");
                SpiderUtils.getPrintWriter().flush();
                actorsUrlAndName = getActors.getMosaicActors(actorsUrl + "/" + j);
                // A failing page gets up to three retries in total, because the counter is cleared
                // only after a page succeeds.
                while (actorsUrlAndName == null && cycle < 3) {
                    SpiderUtils.getPrintWriter().println(actorsUrl + "/" + j + "有问题,重试" + (++cycle));
                    SpiderUtils.getPrintWriter().flush();
                    actorsUrlAndName = getActors.getMosaicActors(actorsUrl + "/" + j);//遇到问题，3次重试机会
                }
                if (actorsUrlAndName != null) {
                    cycle = 0;//记录重试机会清零
                    // Row 0 holds the URLs and row 1 the names, matched by index. No separator is
                    // added, so "/data" plus "Name" gives "/dataName".
                    for (i = 0; i < actorsUrlAndName[0].length; i++) {
                        GetActorsFilms.getActorsAllFilm(
                                actorsUrlAndName[0][i],
                                path + actorsUrlAndName[1][i]);
                    }
                    SpiderUtils.getPrintWriter().println(actorsUrl + "/" + j + "完成########################");
                    SpiderUtils.getPrintWriter().flush();
                    // The page number advances only on success, so a page that still fails is
                    // requested again if another page is reported.
                    j++;//页粒度加1
                }
            } while (getActors.isHasNext());//判断是否有下一页
        } else {
            throw new IOException("you need to start this program with three param,first is this spider result files path which should be absolute;second is this crawl url,third is the log file path of this porgram");
        }
    }
}

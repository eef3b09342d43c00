/*
 * Holds one feed entry's title, link, publication date and reply count as raw strings; FeedParser
 * fills it and FeedAdapter reads it.
 */
package app.pregnancy.feed;

public class FeedItem {
    private String title;
    private String link;
    /**
     * Kept unparsed here; FeedAdapter parses it only when binding a row.
     */
    private String pubDate;
    private String replyCount;

    public String getReplyCount() {
        return replyCount;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setReplyCount(String sonCev) {
        this.replyCount = sonCev;
    }

    public void setPubDate(String tarih) {
        this.pubDate = tarih;
    }

    public void setLink(String konuLink) {
        this.link = konuLink;
    }

    public void setTitle(String başlık) {
        this.title = başlık;
    }
}

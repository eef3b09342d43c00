/*
 * Downloads an XML feed over HTTP on a background thread and turns each item element into a
 * FeedItem. fetch opens the connection and hands the stream to parseFeed. parseFeed walks the
 * pull-parser events and appends each finished item to a list. The volatile loading flag starts
 * true and is cleared when parsing ends or any step fails, so a caller on another thread polls it
 * before reading getItems. Neither the flag nor the list is reset, so a second fetch appends to
 * the same list.
 */
package app.pregnancy.feed;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FeedParser {

    /**
     * Both timeouts are in milliseconds: 12 s to read and 15 s to connect.
     */
    private int readTimeout = 12000;
    private int connectTimeout = 15000;
    private String url = null;
    private XmlPullParserFactory xmlFactory;
    private ArrayList<FeedItem> items;
    public volatile boolean loading = true;

    public FeedParser(String url, Context c) {
        this.items = new ArrayList<>();
        this.url = url;
    }

    public void fetch() {
        (new Thread(new Runnable() {
            public void run() {
                try {
                    URL feedUrl = new URL(FeedParser.this.url);
                    HttpURLConnection conn = (HttpURLConnection)feedUrl.openConnection();
                    conn.setReadTimeout(FeedParser.this.readTimeout);
                    conn.setConnectTimeout(FeedParser.this.connectTimeout);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream in = conn.getInputStream();
                    // A parse failure also ends loading, and the list keeps only the items read
                    // up to that point.
                    FeedParser.this.xmlFactory = XmlPullParserFactory.newInstance();
                    XmlPullParser parser = FeedParser.this.xmlFactory.newPullParser();
                    // With namespace processing off, getName returns each tag name exactly as
                    // written in the XML.
                    parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
                    // A null encoding lets the parser detect the encoding from the stream.
                    parser.setInput(in, null);
                    FeedParser.this.parseFeed(parser);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed fetch ends loading too, so a polling caller shows the empty list.
                    FeedParser.this.loading = false;
                }

            }
        })).start();
    }

    public ArrayList<FeedItem> getItems() {
        return this.items;
    }

    public void parseFeed(XmlPullParser parser) {
        try {
            // Fields met before the first item start tag, such as a channel title, land on this
            // first object, which is never added.
            FeedItem item = new FeedItem();
            String tag = null;
            // Holds the text of the latest text event; each end tag below stores it on the current
            // item.
            String text = null;

            int eventType;
            for(eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                tag = parser.getName();
                switch(eventType) {
                    case XmlPullParser.START_TAG:
                        // Item start tags match in any letter case, while the end tags below match
                        // only exact case.
                        if(tag.equalsIgnoreCase("item")) {
                            item = new FeedItem();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        switch(tag) {
                            case "item":
                                // An item is added only at its end tag, so an item cut off by a
                                // failure is left out.
                                this.items.add(item);
                                break;
                            case "title":
                                // Turns "&#39;" into an apostrophe. A title end tag with no text
                                // event before it leaves text null, and the resulting exception
                                // lands in the catch, which ends loading.
                                item.setTitle(text.replace("&#39;", "\'"));
                                break;
                            case "link":
                                item.setLink(text);
                                break;
                            case "acount":
                                item.setReplyCount(text);
                                break;
                            case "pubDate":
                                item.setPubDate(text);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = parser.getText();
                }
            }

            this.loading = false;
        } catch (Exception e) {
            e.printStackTrace();
            this.loading = false;
        }

    }
}

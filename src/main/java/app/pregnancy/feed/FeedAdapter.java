/*
 * Binds parsed feed entries to rows that show the title, the reply count and how long ago the
 * entry was published. onBindViewHolder parses each entry's pubDate with a fixed English pattern.
 * It then turns the gap to a shifted current time into an hours label or a minutes label. Each
 * view holder reads the click listener when it is built, so setClickListener must be called before
 * rows are created for them to get it.
 */
package app.pregnancy.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.hamileliktakibi.R;

import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDateTime;
import org.joda.time.Period;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {

    private List<FeedItem> items;
    private View.OnClickListener clickListener;

    public FeedAdapter(Context context, List<FeedItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        FeedItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // replyCount is a String, so setText shows it as text rather than treating it as a
        // resource id.
        holder.replyCount.setText(item.getReplyCount());

        org.joda.time.format.DateTimeFormatter formatter =org.joda.time.format.DateTimeFormat.forPattern("dd MMM yyyy HH:mm:ss").withLocale(Locale.ENGLISH);
        // The first five and last six characters are dropped so the rest matches "dd MMM yyyy
        // HH:mm:ss"; a pubDate of any other shape throws here.
        LocalDateTime date = LocalDateTime.parse(item.getPubDate().substring(5,item.getPubDate().length()-6),formatter);
        // The current time is moved three hours ahead and one minute back before the comparison.
        LocalDateTime curDate = LocalDateTime.now().plusHours(3).plusMinutes(-1);
        Period period = new Period(date, curDate);

        // Only the hours and minutes fields of the period are read; larger fields such as days are
        // not added in. Example: published at 10:20 with a shifted now of 12:45 gives 2 hours 25
        // minutes, shown as "2 saat Once". With 0 hours and 25 minutes it shows "25 Dakika Once".
        long hour =Math.abs(period.getHours());
        long min =period.getMinutes();
      // A negative minute field is raised by 60, e.g. -15 becomes 45.
      if(min<0)
          min+=60;
        if(hour<0)
            hour*=-1;
        String timeAgo="";
        if (hour>0)
           timeAgo=hour+" saat Once";
        else
            timeAgo=min+" Dakika Once";
        holder.category.setText(timeAgo);
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
        return new FeedViewHolder(view);

    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FeedViewHolder extends RecyclerView.ViewHolder {


        TextView title, category, replyCount;

        public FeedViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            category = (TextView) itemView.findViewById(R.id.feed_cat);
            replyCount = (TextView) itemView.findViewById(R.id.cevapsayisi);

            // The holder is stored as the view's tag, so a click handler can get it back from the
            // clicked view.
            itemView.setTag(this);
            // Takes the listener as it is at this moment; holders built before setClickListener
            // keep none.
            itemView.setOnClickListener(clickListener);
        }
    }
}

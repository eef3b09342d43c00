/*
 * Fills the home screen from the local database and from a remote feed. onCreate opens the DAO's
 * writable database, and onCreateView reads from it at once for the day count, the week, the due
 * date and its sign. It then wires three buttons that start other activities with those values as
 * String extras. The feed load returns before it finishes, so a Runnable on a main-looper Handler
 * re-posts itself every 500 ms while the parser's loading flag is set, and sets the list's adapter
 * once the flag is clear. onDestroyView removes that Runnable.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.activity.DAO;
import com.calrefen.hamileliktakibi.activity.OrtakFragmentActivity;
import com.calrefen.hamileliktakibi.activity.videoizle;
import com.calrefen.hamileliktakibi.activity.webview;
import com.calrefen.hamileliktakibi.activity.webviewParametre;

import app.pregnancy.feed.FeedAdapter;
import app.pregnancy.feed.FeedItem;
import app.pregnancy.feed.FeedParser;

/**
 * Tab 0 ("Bugun"): today's pregnancy day and week, the due date, the baby's zodiac sign, links to
 * today's day page, this week's video and the community page, and the community feed.
 */
public class HomeFragment extends Fragment {
    private View rootView;
    DAO dao;

    private FeedParser feedParser;
    /**
     * Tied to the main looper, so the polling Runnable and the adapter it sets run on the UI
     * thread, where views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so onDestroyView can remove this same instance from the handler's queue.
     */
    private Runnable feedPoll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, which reads from it immediately.
        dao = new DAO(getActivity());
        dao.openWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // Declared final so the anonymous listeners below can capture them; the week lookup takes
        // the day count as a String.
        final int gun = dao.getDaysSinceLastPeriodToday();
        final int hafta = dao.getWeekFromDays(String.valueOf(gun));
        // The same date string is shown and passed to getZodiacSign.
        String dogumTarihi = dao.getDueDate(dao.getLastPeriodDate());

        ((TextView) rootView.findViewById(R.id.home_gun)).setText(getString(R.string.home_day, gun));
        ((TextView) rootView.findViewById(R.id.home_hafta)).setText(getString(R.string.home_week, hafta));
        ((TextView) rootView.findViewById(R.id.home_dogum_tarihi)).setText(getString(R.string.home_due_date, dogumTarihi));
        ((TextView) rootView.findViewById(R.id.home_burc)).setText(getString(R.string.home_sign, dao.getZodiacSign(dogumTarihi)));

        rootView.findViewById(R.id.home_gunun_sayfasi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrtakFragmentActivity.class);
                // OrtakFragmentActivity parses both extras as integers; tur 1 selects its day
                // pages and kacinci counts from 1, so day gun opens at page index gun - 1.
                intent.putExtra("tur", "1");
                intent.putExtra("kacinci", String.valueOf(gun));
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.home_hafta_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), videoizle.class);
                intent.putExtra("kategori", String.valueOf(hafta));
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.home_topluluk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), webview.class));
            }
        });

        final RecyclerView feedList = rootView.findViewById(R.id.home_feed_list);
        feedList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The feed address is a setting ("feed_url"), defaulting to the string resource of that name.
        String feedUrl = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("feed_url", getString(R.string.feed_url));
        feedParser = new FeedParser(feedUrl, getActivity());
        feedParser.fetch();
        // FeedParser loads on its own thread: poll loading, then show getItems.
        feedPoll = new Runnable() {
            @Override
            public void run() {
                // While loading is set, the same Runnable is queued again 500 ms later: a load
                // taking 1.2 s is checked at about 0, 0.5, 1.0 and 1.5 s, and the list appears on
                // the fourth run.
                if (feedParser.loading) {
                    handler.postDelayed(this, 500);
                    return;
                }
                // This branch does not re-post, so each poll chain ends after setting one adapter.
                FeedAdapter adapter = new FeedAdapter(getActivity(), feedParser.getItems());
                adapter.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder comes from the tapped view's tag, and its adapter position
                        // indexes the parser's item list as it is at tap time.
                        FeedAdapter.FeedViewHolder holder = (FeedAdapter.FeedViewHolder) v.getTag();
                        FeedItem item = feedParser.getItems().get(holder.getAdapterPosition());
                        Intent intent = new Intent(getActivity(), webviewParametre.class);
                        intent.putExtra("adres", item.getLink());
                        startActivity(intent);
                    }
                });
                feedList.setAdapter(adapter);
            }
        };
        // Posted rather than called directly, so the first check runs on a later main-loop pass.
        handler.post(feedPoll);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a pending poll would keep running after the view is gone and set an
        // adapter on a discarded list.
        handler.removeCallbacks(feedPoll);
    }
}

/*
 * Shows two links: a card that opens a question-and-answer page through the DAO's custom-tab
 * helper, and a row that opens an Instagram profile. The Instagram row prefers the Instagram app
 * and falls back to the plain web address. The DAO is created and opened in onCreate, so it exists
 * before the click handlers built in onCreateView can run.
 */
package app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.activity.DAO;

public class LinksFragment extends Fragment {
    private View rootView;
    DAO dao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = new DAO(getActivity());
        // Opened here, before onCreateView runs, because the card's click handler calls
        // openCustomTab on this same instance.
        dao.openWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.webwiev, container, false);
        CardView questionsCard = rootView.findViewById(R.id.sorucevaplinear);
        questionsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dao.openCustomTab(getActivity(), "https://qa.community.example/?ref=appuser");
            }
        });
        LinearLayout instalinear = rootView.findViewById(R.id.instagrambegenmeline);
        instalinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app-targeted intent uses the _u path form; the fallback below uses the plain
                // profile address.
                Uri uri = Uri.parse("http://instagram.com/_u/sample_account");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                // Restricting the intent to the Instagram package makes startActivity throw
                // ActivityNotFoundException when that app is absent, which sends control to the
                // web fallback.
                likeIng.setPackage("com.instagram.android");
                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/sample_account")));
                }
            }
        });
        return rootView;
    }
}

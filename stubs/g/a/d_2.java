// Stand-in for a store rating dialog (g.a, not served; short names kept as the app calls them):
// a(...) shows a dialog with a title, a question and five stars in the given colours; a top
// rating shows the store prompt, a lower one the thanks text; the button reports the chosen
// rating to the e_2 listener, which decides what follows.
package g.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public final class d_2 {
    private static final int TOP_RATING = 5;

    private d_2() {
    }

    /** Told the number of stars chosen, 1 to 5. */
    public interface e_2 {
        void a(int rate);
    }

    public static void a(Activity activity, String title, String message, String storeTitle,
                         String storePrompt, String rateButtonText, String cancelText, String thanksText,
                         int mainColor, int backgroundColor, final e_2 listener) {
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(mainColor);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setPadding(0, padding / 2, 0, padding / 2);

        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(TOP_RATING);
        ratingBar.setStepSize(1f);
        ratingBar.setProgressTintList(ColorStateList.valueOf(mainColor));
        LinearLayout ratingRow = new LinearLayout(activity);
        ratingRow.setGravity(Gravity.CENTER_HORIZONTAL);
        ratingRow.addView(ratingBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final TextView hintView = new TextView(activity);
        hintView.setVisibility(View.GONE);
        hintView.setPadding(0, padding / 2, 0, 0);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);
        content.setBackgroundColor(backgroundColor);
        content.addView(titleView);
        content.addView(messageView);
        content.addView(ratingRow);
        content.addView(hintView);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton(rateButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.a(Math.round(ratingBar.getRating()));
                    }
                })
                .setNegativeButton(cancelText, null)
                .create();
        final String storeText = storeTitle + "\n" + storePrompt;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                final Button rateButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                rateButton.setTextColor(mainColor);
                // The button waits for a star to be chosen.
                rateButton.setEnabled(ratingBar.getRating() > 0);
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                        rateButton.setEnabled(rating > 0);
                        hintView.setVisibility(rating > 0 ? View.VISIBLE : View.GONE);
                        hintView.setText(rating >= TOP_RATING ? storeText : thanksText);
                    }
                });
            }
        });
        dialog.show();
    }
}

// Stand-in for RateMe's rate dialog and its builder f_2 (com.androidsx.rateme, not served; short
// names kept as the app calls them): a dialog with the app's name and icon in a coloured header
// and five stars. A top rating opens the app's store page, a lower one offers feedback by mail
// when an address is set; either is reported to the OnRatingListener. "Later" restarts the timer
// (c_2), "never" and a rating stop it.
package com.androidsx.rateme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class b extends DialogFragment {
    private static final String ARG_PACKAGE = "package";
    private static final String ARG_APP_NAME = "app_name";
    private static final String ARG_HEADER_COLOR = "header_color";
    private static final String ARG_HEADER_TEXT_COLOR = "header_text_color";
    private static final String ARG_STAR_COLOR = "star_color";
    private static final String ARG_ICON = "icon";
    private static final String ARG_SHOW_ICON = "show_icon";
    private static final String ARG_EMAIL = "email";
    private static final String ARG_RATE_TEXT_COLOR = "rate_text_color";
    private static final String ARG_OTHER_TEXT_COLOR = "other_text_color";
    private static final int TOP_RATING = 5;

    /** Kept in memory only: the app's listeners do not write themselves to a Parcel. */
    private OnRatingListener listener;

    public static class f_2 {
        private final Bundle args = new Bundle();
        private OnRatingListener listener;

        public f_2(String packageName, String appName) {
            args.putString(ARG_PACKAGE, packageName);
            args.putString(ARG_APP_NAME, appName);
        }

        /** Header background colour. */
        public f_2 e(int color) {
            args.putInt(ARG_HEADER_COLOR, color);
            return this;
        }

        /** Header text colour. */
        public f_2 c(int color) {
            args.putInt(ARG_HEADER_TEXT_COLOR, color);
            return this;
        }

        /** Colour of the stars. */
        public f_2 d(int color) {
            args.putInt(ARG_STAR_COLOR, color);
            return this;
        }

        /** Icon shown in the header when i(true). */
        public f_2 j(int iconResource) {
            args.putInt(ARG_ICON, iconResource);
            return this;
        }

        public f_2 i(boolean showIcon) {
            args.putBoolean(ARG_SHOW_ICON, showIcon);
            return this;
        }

        /** Address that lower ratings may send feedback to. */
        public f_2 b(String email) {
            args.putString(ARG_EMAIL, email);
            return this;
        }

        /** Text colour of the rate button. */
        public f_2 g(int color) {
            args.putInt(ARG_RATE_TEXT_COLOR, color);
            return this;
        }

        /** Text colour of the "later" and "never" buttons. */
        public f_2 h(int color) {
            args.putInt(ARG_OTHER_TEXT_COLOR, color);
            return this;
        }

        public f_2 f(OnRatingListener onRatingListener) {
            listener = onRatingListener;
            return this;
        }

        public b a() {
            b dialog = new b();
            dialog.setArguments(new Bundle(args));
            dialog.listener = listener;
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final Bundle args = getArguments();
        int headerTextColor = args.getInt(ARG_HEADER_TEXT_COLOR, Color.WHITE);

        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(16), dp(12), dp(16), dp(12));
        header.setBackgroundColor(args.getInt(ARG_HEADER_COLOR, Color.DKGRAY));
        if (args.getBoolean(ARG_SHOW_ICON) && args.getInt(ARG_ICON) != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(args.getInt(ARG_ICON));
            header.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
        }
        TextView title = new TextView(activity);
        title.setText(args.getString(ARG_APP_NAME));
        title.setTextColor(headerTextColor);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(dp(12), 0, 0, 0);
        header.addView(title);

        TextView message = new TextView(activity);
        message.setText("Uygulamay\u0131 be\u011fendiyseniz l\u00fctfen puan verin.");
        message.setPadding(dp(16), dp(16), dp(16), dp(8));

        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(TOP_RATING);
        ratingBar.setStepSize(1f);
        if (args.containsKey(ARG_STAR_COLOR)) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(args.getInt(ARG_STAR_COLOR)));
        }
        LinearLayout ratingRow = new LinearLayout(activity);
        ratingRow.setGravity(Gravity.CENTER_HORIZONTAL);
        ratingRow.addView(ratingBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(header);
        content.addView(message);
        content.addView(ratingRow);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton("Puan ver", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        rate(activity, args, ratingBar.getRating());
                    }
                })
                .setNeutralButton("Daha sonra", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        c_2.restart(activity);
                    }
                })
                .setNegativeButton("Hay\u0131r, te\u015fekk\u00fcrler", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        c_2.optOut(activity);
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                final Button rateButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // The rate button waits for a star to be chosen.
                rateButton.setEnabled(ratingBar.getRating() > 0);
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                        rateButton.setEnabled(rating > 0);
                    }
                });
                if (args.containsKey(ARG_RATE_TEXT_COLOR)) {
                    rateButton.setTextColor(args.getInt(ARG_RATE_TEXT_COLOR));
                }
                if (args.containsKey(ARG_OTHER_TEXT_COLOR)) {
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(args.getInt(ARG_OTHER_TEXT_COLOR));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(args.getInt(ARG_OTHER_TEXT_COLOR));
                }
            }
        });
        return dialog;
    }

    private void rate(Context context, Bundle args, float rating) {
        c_2.optOut(context);
        OnRatingListener.a action;
        if (rating >= TOP_RATING) {
            action = OnRatingListener.a.HIGH_RATING_WENT_TO_STORE;
            String packageName = args.getString(ARG_PACKAGE);
            if (!open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))) {
                open(context, new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else {
            action = OnRatingListener.a.LOW_RATING;
            String email = args.getString(ARG_EMAIL);
            if (email != null) {
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                mail.putExtra(Intent.EXTRA_SUBJECT, args.getString(ARG_APP_NAME) + " (" + (int) rating + "/" + TOP_RATING + ")");
                open(context, mail);
            }
        }
        if (listener != null) {
            listener.a(action, rating);
        }
    }

    private static boolean open(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

/*
 * About screen that shows the installed version name, logs an analytics select-content event and
 * wires up three links. The feedback button composes a mail in Gmail, or explains that Gmail is
 * needed. The Instagram row tries the Instagram app and falls back to the browser. The Facebook
 * row opens the link chosen by getFacebookAppUrl only when isFacebookInstalled reports the app;
 * otherwise it just shows a toast.
 */
package com.calrefen.hamileliktakibi.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calrefen.hamileliktakibi.R;

public class hakkimizda extends AppCompatActivity {
    public static String facebookUrl = "https://www.facebook.com/examplepage";
    public static String facebookPageName = "examplepage";
    BootstrapButton feedbackButton;
    DAO dao;

    TextView versionText;
    String versionName;
    FirebaseAnalytics mFirebaseAnalytics;

    public String getFacebookAppUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.orca", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + facebookUrl;
            } else { //older versions of fb app
                return "fb://page/" + facebookPageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return facebookUrl; //normal web url
        }
    }


    /**
     * getApplicationInfo throws NameNotFoundException for an absent package, and that exception is
     * what produces false.
     */
    public boolean isFacebookInstalled() {
        try {
            getApplicationContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the call
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hakkimizda);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dao = new DAO(hakkimizda.this);
        dao.openWritableDatabase();

        versionText = (TextView) findViewById(R.id.textView2);

        try {
            // The app's own package is always installed, so the catch is not expected to run; if
            // it did, versionText would keep its layout text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionText.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(hakkimizda.this);
        Bundle bundle = new Bundle();
        // The item name is the simple class name plus "dene", giving "hakkimizdadene".
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, hakkimizda.class.getSimpleName() + "dene");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        feedbackButton = (BootstrapButton) findViewById(R.id.bizeyazin);

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // message/rfc822 restricts the target to mail apps, and setPackage below narrows
                // it further to Gmail.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, hakkimizda.this.getString(R.string.app_name) + " Telif Hakkı");
                emailIntent.setPackage("com.google.android.gm");
                // resolveActivity returns null when Gmail is not installed, so the toast takes the
                // place of a startActivity call that would throw ActivityNotFoundException.
                if (emailIntent.resolveActivity(getPackageManager()) != null)
                    startActivity(emailIntent);
                else
                    Toast.makeText(hakkimizda.this, " Bize mail atabilmeniz için Telefonunuzda Gmail uygulaması olması gerekir.", Toast.LENGTH_LONG).show();
            }
        });

        LinearLayout insta_gonder_line = (LinearLayout) findViewById(R.id.instagrambegenmeline);
        insta_gonder_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/examplepage"));
                // The intent is bound to the Instagram app; if that app is missing, startActivity
                // throws and the catch opens the web profile link instead.
                intent.setPackage("com.instagram.android");

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/examplepage")));
                }
            }
        });

        //Facebook sayfasını açtıran kısım
        LinearLayout facebook_begenme_line = (LinearLayout) findViewById(R.id.facebookbegenmeline);
        facebook_begenme_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the Facebook app nothing is opened; only the toast is shown.
                if (isFacebookInstalled()) {
                    Toast.makeText(getApplicationContext(),
                            "facebook app already installed", Toast.LENGTH_SHORT)
                            .show();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri
                            .parse(getFacebookAppUrl(hakkimizda.this)));
                    startActivity(intent);

                } else {
                    Toast.makeText(getApplicationContext(),
                            "facebook app not installing", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Shows one detail page for a number passed to newInstance, with the page kind taken from the host
 * activity's "tur" extra. onCreate maps that kind to an article code and a week number through
 * DAO. onCreateView then loads the article HTML and splits long text across two text views with an
 * in-article ad. It also fills parts that depend on the kind: measurement rows and an
 * auto-advancing image pager for kinds below 4, and a header image for kinds 4, 5 and 7. A Timer
 * posts slideRunnable through a Handler every 3 s, and onDestroyView cancels it and swaps in a new
 * Timer. Buttons open further pages with the same extras, or copy or share the first text part.
 */
package com.calrefen.hamileliktakibi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubePlayer;
import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.siniflar.SlidePagerAdapter;
import com.thefinestartist.ytpa.YouTubePlayerActivity;
import com.thefinestartist.ytpa.enums.Orientation;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public final class PregnancyDetailFragment extends Fragment
{
	private TextView contentView;
	private TextView contentView2;
	private TextView titleView;
	/**
	 * Page kind parsed from the host intent's "tur" extra. onCreate and onCreateView branch on 1
	 * to 5 and 7; any other value keeps code 1 and leaves weekNumber untouched.
	 */
	int type = 0;
	/**
	 * Second argument to dao.searchArticle. onCreate sets it from type: 1 gives 18, 2 gives 1, 3
	 * gives 2, 4 gives 19, 5 gives 20 and 7 gives 25. The initial 1 stays for every other kind.
	 */
	int code = 1;

	/**
	 * Used only in the title for kinds below 4, and onCreate replaces it for kinds 1, 2 and 3.
	 */
	private String unitLabel = "hafta";
	/**
	 * Week used for the measurement rows, the pager images, the nutrition and picture links and
	 * the video id. It is restored from state first, then recomputed in onCreate for kinds 1 to 5.
	 */
	private int weekNumber;
	private String fullText;
	/**
	 * firstPart goes into contentView and secondPart into contentView2; on the unsplit path
	 * secondPart is empty and contentView2 is hidden.
	 */
	private String firstPart,secondPart;
	/**
	 * Set only by newInstance or restored from saved state. It is never put in the fragment
	 * arguments, so a fragment recreated by the system gets it back only through
	 * onSaveInstanceState.
	 */
	private String numberText= "???";//Integer ??? olursa patlıyor 
	DAO dao;
	
	private View rootView;
	private TextView boyuCevap;
	private TextView agirlikCevap;
	private TextView basCapiCevap;
	private TextView basCevresiCevap;
	private TextView karinCevresiCevap;
	private TextView bacakBoyuCevap;
	private LinearLayout ustDetayLayout;
	private LinearLayout buyukButonlarLayout;
	private BootstrapButton beslenmeButton;
	private BootstrapButton resimlerButton;
	private BootstrapButton videoButton;
	private ViewPager viewPager;
	private SlidePagerAdapter adapter;
	String imageNames;
	/**
	 * Drawable ids for the pager in display order; any name with no matching drawable gives 0.
	 */
	int imageIds[];
	/**
	 * Replaced rather than reused in onDestroyView, because a cancelled Timer throws
	 * IllegalStateException on any later schedule call.
	 */
	public  Timer timer = new Timer();
	/**
	 * Created with the constructing thread's looper. The TimerTask runs on the Timer's own thread
	 * and posts here, so the ViewPager is changed on the looper thread.
	 */
	private final Handler handler = new Handler();
	/**
	 * Shows one page per run and wraps around. With 3 images it shows 0, 1 and 2, then currentPage
	 * reaches 3 and resets to 0. It is only scheduled for kinds below 4, which are the only ones
	 * that set imageIds and viewPager.
	 */
	private final Runnable slideRunnable = new Runnable() {
		public void run() {
			if(currentPage == imageIds.length){
				currentPage=0;
			}
			viewPager.setCurrentItem(currentPage++, true);

		}
	};
	int currentPage=0;
	/**
	 * Picks where to split the article HTML, never before index 200, so the text must be at least
	 * 200 long. After index 200 it tries "</p>", "<br><br>", "<br>" and "<br />" in that order,
	 * rejects a hit past three quarters of that rest, and falls back to the end. For length 1000
	 * it searches 800 characters with a limit of 600: "</p>" at 350 returns 550, while "</p>" at
	 * 700 is rejected and the next marker is tried. If no marker fits it returns 1000, and the
	 * marker found opens the second part.
	 */
	private int findBreakIndex(String text) {
		String searchText = text.substring(200, text.length());

		int breakIndex = searchText.indexOf("</p>");

		if (breakIndex > searchText.length()*3/4) breakIndex = -1;
		if (breakIndex == -1) breakIndex = searchText.indexOf("<br><br>");

		if (breakIndex > searchText.length()*3/4) breakIndex = -1; 
		if (breakIndex == -1) breakIndex = searchText.indexOf("<br>");

		if (breakIndex > searchText.length()*3/4) breakIndex = -1;
		if (breakIndex == -1) breakIndex = searchText.indexOf("<br />");

		if (breakIndex > searchText.length()*3/4) breakIndex = -1; 
		if (breakIndex == -1) breakIndex = searchText.length();

		breakIndex = 200 + breakIndex;
		return breakIndex;
	}

	public static PregnancyDetailFragment newInstance(String number) {
		// The number is kept only in a field, not in fragment arguments.
		PregnancyDetailFragment f = new PregnancyDetailFragment();
		f.numberText = "" +number;
		return f;
	}

	/**
	 * Copies only the first text part, trimmed and with a newline added. Below Honeycomb it uses
	 * the older text clipboard because ClipData does not exist there. It needs an attached
	 * activity for the system service and the Snackbar root.
	 */
	public void copyTextToClipboard()
	{
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{ 
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
			clipboard.setText(contentView.getText().toString().trim()+"\n");
		} 
		else
		{ 
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
			android.content.ClipData clip = android.content.ClipData.newPlainText("text label",contentView.getText().toString().trim()+"\n");
			clipboard.setPrimaryClip(clip);
		}
		Snackbar.make(getActivity().findViewById(android.R.id.content), "Bebekten Gelen Mesaj panoya kopyaland\u0131", Snackbar.LENGTH_SHORT).show();
	}
	@Override
	public void onCreate( Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setHasOptionsMenu(false);
		// Opened here because onCreateView and the click listeners query it later.
		dao = new DAO(getActivity()); dao.openWritableDatabase();
		
		// Values come from onSaveInstanceState. weekNumber is overwritten below for kinds 1 to 5,
		// so the restored week survives only for other kinds.
		if (savedInstanceState != null) {
			weekNumber = savedInstanceState.getInt("gecenHafta");
			numberText = savedInstanceState.getString("mContent");

		}
		
		Intent myintent =getActivity().getIntent();
		// Both extras must be numeric strings, or parseInt throws NumberFormatException.
		type = Integer.parseInt(myintent.getExtras().getString("tur"));
		Integer.parseInt(myintent.getExtras().getString("kacinci"));

		if(type == 1)
		{
			unitLabel = "G\u00fcn";
			code = 18;
			weekNumber = dao.getWeekFromDays(numberText);	
		}
		else if(type == 2)
		{
			unitLabel = "Hafta";
			code = 1;
			weekNumber = Integer.parseInt(numberText);
		}
		else if(type == 3)
		{
			unitLabel = "Ay";
			code = 2;
			// Months become approximate days, so month 3 gives 3*30-7 = 83, passed to
			// getWeekFromDays as text.
			int days = Integer.parseInt(numberText)*30 - 7;
			weekNumber = dao.getWeekFromDays(String.valueOf(days));
		}
		else if(type == 4) 
		{
			code = 19;
			weekNumber = dao.getWeekFromDays(numberText);
		}
		else if(type == 5) 
		{
			code = 20;
			weekNumber = dao.getWeekFromDays(numberText);
		}
		else if(type == 7) 
		{
			// Kind 7 keeps weekNumber as restored, or 0 on a first start.
			code = 25;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_gungundetay, container, false);

		contentView = (TextView) rootView.findViewById(R.id.yaziicerik);
		contentView2 = (TextView) rootView.findViewById(R.id.yaziicerik2);
		
		fullText = dao.searchArticle(numberText,String.valueOf(code));
		final TextView reklamYukleniyor = (TextView) rootView.findViewById(R.id.reklam_yukleniyor);
		
		// Kinds 4 and 5 and articles shorter than 200 characters are shown whole, which also keeps
		// findBreakIndex from getting text shorter than its offset of 200. This path destroys the
		// host's banner ads, so the host must be an OrtakFragmentActivity.
		if(type == 5 || type == 4 || fullText.length() < 200 ){
			firstPart = fullText.trim();
			secondPart = "";
			contentView2.setVisibility(View.GONE);
			((OrtakFragmentActivity) getActivity()).destroyBannerAds();
			
			// The DAO flag chooses an ad manager view or a plain 300x250 AdView. Either way the
			// loading label is hidden only in onAdLoaded, so nothing hides it when a load fails.
			if(dao.isBanner250AdEnabled(getActivity())){
				try {
					AdManagerAdView  mAdManagerView = (AdManagerAdView ) rootView.findViewById(R.id.adManagerAdView_yazi_ici);
					mAdManagerView.setVisibility(View.VISIBLE);
					AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
					mAdManagerView.loadAd(adRequest);
					mAdManagerView.setAdListener(new AdListener() { 
						@Override  
						public void onAdLoaded() {
							reklamYukleniyor.setVisibility(View.GONE);


						} 
					});
				} catch (Exception e) {
					// ad failures are ignored
				}
			}
			else{
				AdView mAdView = (AdView) rootView.findViewById(R.id.adViewbanner_300x250); mAdView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);

				mAdView.setAdListener(new AdListener() { 
					@Override  
					public void onAdLoaded() { 
						reklamYukleniyor.setVisibility(View.GONE);

					} 
				});
			}

		}else{
			// Long articles show the loading label explicitly and split at findBreakIndex:
			// firstPart is fullText up to index i and secondPart is the rest.
			reklamYukleniyor.setVisibility(View.VISIBLE); 
			int i = findBreakIndex(fullText);
			firstPart = fullText.substring(0, i);
			secondPart = fullText.substring(i, fullText.length());
			

			if(dao.isBanner250AdEnabled(getActivity())){
				try {
					AdManagerAdView  mAdManagerView = (AdManagerAdView ) rootView.findViewById(R.id.adManagerAdView_yazi_ici);
					mAdManagerView.setVisibility(View.VISIBLE);
					AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
					mAdManagerView.loadAd(adRequest);
					mAdManagerView.setAdListener(new AdListener() { 
						@Override  
						public void onAdLoaded() { 
							reklamYukleniyor.setVisibility(View.GONE); 
						} 
					});
				} catch (Exception e) {
					// ad failures are ignored
				}
			}
			else{
				AdView mAdView = (AdView) rootView.findViewById(R.id.adViewbanner_300x250); mAdView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);

				mAdView.setAdListener(new AdListener() { 
					@Override  
					public void onAdLoaded() { 
						reklamYukleniyor.setVisibility(View.GONE);

					} 
				});
			}

		}
		// API 24 (N) and later use the fromHtml form with flags, and older releases use the
		// one-argument form.
		if (type == 7){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				
				contentView.setText(Html.fromHtml(firstPart, Html.FROM_HTML_MODE_LEGACY));
				contentView2.setText(Html.fromHtml(secondPart, Html.FROM_HTML_MODE_LEGACY));
			} else {
				
				contentView.setText(Html.fromHtml(firstPart));
				contentView2.setText(Html.fromHtml(secondPart));
			}		
		}else{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				contentView.setText(Html.fromHtml(firstPart,Html.FROM_HTML_MODE_LEGACY));
				contentView2.setText(Html.fromHtml(secondPart,Html.FROM_HTML_MODE_LEGACY));
			} else {
				contentView.setText(Html.fromHtml(firstPart));
				contentView2.setText(Html.fromHtml(secondPart));
			}
		}
		// Only kind 2 shows the large link buttons, but their listeners below are attached for
		// every kind.
		if(type == 2){
			buyukButonlarLayout = (LinearLayout) rootView.findViewById(R.id.buyukbutonlar);
			buyukButonlarLayout.setVisibility(View.VISIBLE);
		}
		
		Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "Gabriola.ttf");
		
		// Covers kinds 1, 2 and 3 and any other value below 4, giving the unit title, the
		// measurement rows for weekNumber and the image pager.
		if(type <4 )
		{
			titleView = (TextView) rootView.findViewById(R.id.yazibaslik);
			titleView.setText(numberText +". "+unitLabel  + getActivity().getString(R.string.dadegisimler));
			titleView.setTypeface(face);
			
			boyuCevap = (TextView) rootView.findViewById(R.id.bebekboyu_cevap); 
			// Each row is a DAO value for weekNumber looked up by column name, with a unit suffix
			// appended.
			boyuCevap.setText(dao.getDataValue(String.valueOf(weekNumber), "boyu")+ " cm");
			
			agirlikCevap = (TextView) rootView.findViewById(R.id.bebek_agirlik_cevap); 
			agirlikCevap.setText(dao.getDataValue(String.valueOf(weekNumber), "agirlik")+ " gr");
			bacakBoyuCevap = (TextView) rootView.findViewById(R.id.bacak_boyu_cevap); 
			bacakBoyuCevap.setText(dao.getDataValue(String.valueOf(weekNumber), "ust_bac_kemik")+ " cm");
			basCapiCevap = (TextView) rootView.findViewById(R.id.bas_capi_cevap);
			basCapiCevap.setText(dao.getDataValue(String.valueOf(weekNumber), "bas_capi")+ " cm");
			basCevresiCevap = (TextView) rootView.findViewById(R.id.bas_cevresi_cevap);
			basCevresiCevap.setText(dao.getDataValue(String.valueOf(weekNumber), "bas_cevresi")+ " cm");
			karinCevresiCevap = (TextView) rootView.findViewById(R.id.karin_cevresi_cevap);
			karinCevresiCevap.setText(dao.getDataValue(String.valueOf(weekNumber), "karin_cevresi")+ " cm");
			
			viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
			imageNames = dao.getArticleImage(String.valueOf(weekNumber));
			
			// Splitting an empty string still gives one empty item, which resolves to id 0.
			String[] items = imageNames.split(",");
			imageIds = new int[items.length];
			
			// image ids are stored in reverse order of the names
			for (int j = imageIds.length-1; j > -1; j--) {
				
				// Names a,b,c give ids for c,b,a: j=2 fills index 0 and j=0 fills index 2.
				imageIds[imageIds.length-j-1] = getResources().getIdentifier( items[j], "drawable",
						getActivity().getPackageName());
			}  
			
			viewPager.setAdapter(adapter);
			adapter = new SlidePagerAdapter(getActivity(), imageIds,weekNumber,0);
			viewPager.setAdapter(adapter);
			viewPager.setOffscreenPageLimit(1);
			
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			// The first slide comes after 1.5 s and then one every 3 s. Each onCreateView for
			// these kinds schedules once on the current timer, which onDestroyView cancels.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.post(slideRunnable);

				}
			}, 1500, 3000);

			
			CircleIndicator indicator = (CircleIndicator) rootView.findViewById(R.id.indicator);
			indicator.setViewPager(viewPager);

		}
		else if(type == 4)
		{ 
			ustDetayLayout = (LinearLayout) rootView.findViewById(R.id.ustdetaybilgi);
			ustDetayLayout.setVisibility(View.GONE);
			
			titleView = (TextView) rootView.findViewById(R.id.yazibaslik);
			titleView.setText(numberText +". " + getActivity().getString(R.string.onerilenbeslenme));
			titleView.setTypeface(face);
			ImageView beslenme = (ImageView) rootView.findViewById(R.id.beslenmeust);
			beslenme.setVisibility(View.VISIBLE);
		}
		else if(type == 5)
		{/////////bebek arka
			ustDetayLayout = (LinearLayout) rootView.findViewById(R.id.ustdetaybilgi);
			ustDetayLayout.setVisibility(View.GONE);
			titleView = (TextView) rootView.findViewById(R.id.yazibaslik);
			titleView.setTypeface(face);
			//bebe_isim
			titleView.setText(numberText +". Haftada " + dao.getSettingValue("bebe_isim")  + " " + getActivity().getString(R.string.bebegindiyorki));
			ImageView beslenme = (ImageView) rootView.findViewById(R.id.beslenmeust);
			beslenme.setVisibility(View.VISIBLE);

			// nextInt(12) returns 0 to 11, so a drawable named bebekarka0 to bebekarka11 is looked
			// up by name, and a missing one gives id 0.
			int rnd = new Random().nextInt(12); 
			int drawableId = getResources().getIdentifier( "bebekarka"+String.valueOf(rnd), "drawable", getActivity().getPackageName() ); 
			Animation animFadein = AnimationUtils.loadAnimation(getActivity(),
					R.anim.fadein);
			beslenme.startAnimation(animFadein);
			beslenme.setImageResource(drawableId);  

			// The share row is made visible only for kind 5.
			LinearLayout shareLayout = (LinearLayout) rootView.findViewById(R.id.mesaji_paylas);
			shareLayout.setVisibility(View.VISIBLE);
		
		}
		else if(type == 7)
		{
			ustDetayLayout = (LinearLayout) rootView.findViewById(R.id.ustdetaybilgi);
			ustDetayLayout.setVisibility(View.GONE);
			titleView = (TextView) rootView.findViewById(R.id.yazibaslik);
			titleView.setText(numberText + " " + getActivity().getString(R.string.bebegi));
			titleView.setTypeface(face);
			ImageView beslenme = (ImageView) rootView.findViewById(R.id.beslenmeust);
			beslenme.setVisibility(View.VISIBLE);

			int rnd = new Random().nextInt(12); 
			int drawableId = getResources().getIdentifier( "bebekarka"+String.valueOf(rnd), "drawable", getActivity().getPackageName()   ); 

			Animation animFadein = AnimationUtils.loadAnimation(getActivity(),
					R.anim.fadein);
			beslenme.startAnimation(animFadein);
			beslenme.setImageResource(drawableId);
		}
		
		// Copy and share both use contentView only, so text after the split point is left out.
		TextView txtKopyalabaslik = (TextView) rootView.findViewById(R.id.txt_mesajkopyala);
		txtKopyalabaslik.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				copyTextToClipboard();
			}
		});	
		txtKopyalabaslik = (TextView) rootView.findViewById(R.id.txt_mesajipaylas);
		txtKopyalabaslik.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				String sendBody = contentView.getText().toString().trim();
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "G\u00fcn G\u00fcn Gebelik Takibi Uygulamas\u0131ndan");
				sendIntent.putExtra(   android.content.Intent.EXTRA_TEXT, sendBody);
				startActivity(Intent.createChooser(sendIntent, "Payla\u015f"));
			}
		});	
		beslenmeButton = (BootstrapButton) rootView.findViewById(R.id.homeBeslenmeLink);
		beslenmeButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Uses the same "tur" and "kacinci" keys that onCreate reads, here with kind 4 and
				// this page's week.
				Intent myIntent = new Intent(getActivity(), OrtakFragmentActivity.class);
				myIntent.putExtra("tur", "4");
				myIntent.putExtra("kacinci", String.valueOf(weekNumber));
				startActivity(myIntent);
			}
		});	
		resimlerButton = (BootstrapButton) rootView.findViewById(R.id.haftsninresimleri);
		resimlerButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Same extras as the nutrition link, with kind 6.
				Intent myIntent = new Intent(getActivity(), OrtakFragmentActivity.class);
				myIntent.putExtra("tur", "6");
				myIntent.putExtra("kacinci", String.valueOf(weekNumber));
				startActivity(myIntent);
			}
		});	
		videoButton = (BootstrapButton) rootView.findViewById(R.id.haftaninvideosu);
		videoButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// The video id is looked up by weekNumber, and FLAG_ACTIVITY_NEW_TASK starts the
				// player in a new task.
				Intent videointent = new Intent(getActivity(), YouTubePlayerActivity.class);
				videointent.putExtra("video_id", dao.getVideoId(weekNumber));
				videointent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
				videointent.putExtra("orientation", Orientation.AUTO);
				videointent.putExtra("show_audio_ui", true);
				videointent.putExtra("handle_error", true);
				videointent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(videointent);
			}
		});	
		return rootView;
	}
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The slides stop with the view; a view made again from the back stack schedules them on
        // a fresh timer.
        timer.cancel();
        timer = new Timer();
        // Drops a slide that was posted but not yet run, so it cannot move the pager of the
        // destroyed view.
        handler.removeCallbacks(slideRunnable);
        // The fragment can outlive its view on the back stack, so the old view tree is released
        // here.
        rootView = null;
    }

	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void onSaveInstanceState(  Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the keys onCreate restores from. numberText must be saved because
		// newInstance keeps it only in a field.
		outState.putString("mContent", numberText);
		outState.putInt("gecenHafta", weekNumber);


	}
}

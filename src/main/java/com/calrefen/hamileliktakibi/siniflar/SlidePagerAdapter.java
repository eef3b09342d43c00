/*
 * Pages through a fixed array of drawable resource ids for a ViewPager, with one xml_slide view
 * per page. Mode 1 shows the resource directly in imageViewSlaytresim. Any other mode decodes a
 * bitmap downsampled toward 400x400 into imageViewSlayt. Only mode 0 makes a tap open
 * OrtakFragmentActivity for the adapter's week.
 */
package com.calrefen.hamileliktakibi.siniflar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.activity.OrtakFragmentActivity;

public class SlidePagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    int[] imageIds;
    ImageView imageView;
    private int mode;
    /**
     * The week the slides belong to, fixed at construction from konum; openDetail sends it
     * whichever page is tapped.
     */
    int week;
    Resources resources;

    public SlidePagerAdapter(Context context, int[] imageIds,int konum, int mode) {
        this.context = context;
        this.resources = context.getResources();
        this.imageIds = imageIds;
        this.mode = mode;
        this.week=konum;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return this.imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = this.inflater.inflate(R.layout.xml_slide, container, false);
        if (this.mode == 1) {
            this.imageView = (ImageView) itemView.findViewById(R.id.imageViewSlaytresim);
            this.imageView.setImageResource(this.imageIds[position]);
        } else {
            this.imageView = (ImageView) itemView.findViewById(R.id.imageViewSlayt);
            this.imageView.setImageBitmap(decodeSampledBitmap(this.resources, this.imageIds[position], 400, 400));
        }
        container.addView(itemView);
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SlidePagerAdapter.this.mode == 0) {
                    openDetail(v);
                }
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of xml_slide to be a LinearLayout; any other root type throws
        // here.
        container.removeView((LinearLayout) object);
    }

    public static Bitmap decodeSampledBitmap(Resources res, int resourceId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes bounds only and allocates no pixels, so outWidth and outHeight
        // are known before the sample size is chosen.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resourceId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resourceId, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        // An image no larger than the request in both dimensions keeps a factor of 1.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles the factor while both halved dimensions still meet the request, which gives
            // a power of two that keeps each side at or above the requested size. For a 1600x1200
            // image and a 400x400 request, the halves are 800x600. Factor 2 passes the test (800
            // and 600), then factor 4 gives 400 and 300 and fails on height, so 2 is returned and
            // an 800x600 bitmap is decoded.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public void openDetail(View view) {
        Intent intent;
            intent = new Intent(context, OrtakFragmentActivity.class);
            intent.putExtra("tur", "6");
            intent.putExtra("kacinci", String.valueOf(week));
            view.getContext().startActivity(intent);


    }
}

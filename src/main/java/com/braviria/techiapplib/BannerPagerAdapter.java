/*
 * Supplies ViewPager pages for a list of banners. Each page inflates item_banner_page and loads
 * its image through GlideHelper. When the banner's title parses as a positive integer, a tap on
 * the page reports that number to OnBannerClickListener. instantiateItem returns the page view
 * itself as the key object, and isViewFromObject and destroyItem rely on that.
 */
package com.braviria.techiapplib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.braviria.techiapplib.models.BannerData;
import com.braviria.techiapplib.network.BaseUrlClient;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private OnBannerClickListener listener;
    List<BannerData> banners;

    public BannerPagerAdapter(Context context, List<BannerData> banners,OnBannerClickListener listener) {
        this.context = context;
        this.banners = banners;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // banners must be non-null; the pager reads this count to know how many pages exist.
        return banners.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_banner_page, container,
                false);

        ImageView imageView = (ImageView) view
                .findViewById(R.id.banner_image);
        // The image path is appended to uploadsUrl (which ends in a slash) with no separator added.
        GlideHelper.with(context)
                .load(BaseUrlClient.uploadsUrl + banners.get(position).getImage())
                .into(imageView);

        container.addView(view);

        // The title doubles as a target id: "15" makes a tap call onBannerClicked(15), while "0",
        // "-3", an empty or null title, or a null listener leave the page without a click handler.
        if (banners.get(position).getTitle() != null && !banners.get(position).getTitle().isEmpty()) {
            try {
                int bannerId = Integer.parseInt(banners.get(position).getTitle());
                if (bannerId > 0 && listener != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onBannerClicked(bannerId);
                        }
                    });
                }

            } catch (NumberFormatException e) {
                // a non-numeric title leaves the banner without a click action
            }
        }

        return view;
    }

    public interface OnBannerClickListener {
        void onBannerClicked(int id);
    }
}

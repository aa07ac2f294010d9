/*
 * Shows a list of slides in a ViewPager, one page per slide, with each picture loaded through
 * Glide and a bottom caption when the slide has a title; setting a new list rebuilds every page
 * and returns to the first one.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ImageSlider (com.denzcoskun.imageslider), which the registry does not serve: a plain
 * view that pages through the slides it is given, one picture per page (loaded with Glide) with
 * its title, if any, along the bottom edge.
 */
public class ImageSlider extends FrameLayout {

    private final ViewPager pager;
    private final List<SlideModel> slides = new ArrayList<>();

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new SlidePagerAdapter());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the slides shown; the slider starts again at the first one.
     */
    public void setImageList(List<SlideModel> imageList) {
        slides.clear();
        if (imageList != null) slides.addAll(imageList);
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
    }

    public List<SlideModel> getImageList() {
        return slides;
    }

    private class SlidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt whenever the slide list changes
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SlideModel slide = slides.get(position);
            FrameLayout page = new FrameLayout(container.getContext());

            ImageView image = new ImageView(container.getContext());
            ScaleTypes scaleType = slide.getScaleType() == null ? ScaleTypes.FIT : slide.getScaleType();
            image.setScaleType(scaleType.toImageScaleType());
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Glide.with(container.getContext()).load(slide.getImageUrl()).into(image);

            if (slide.getTitle() != null && !slide.getTitle().isEmpty()) {
                TextView title = new TextView(container.getContext());
                title.setText(slide.getTitle());
                title.setTextColor(Color.WHITE);
                title.setBackgroundColor(0x80000000);
                title.setPadding(16, 8, 16, 8);
                page.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }

            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

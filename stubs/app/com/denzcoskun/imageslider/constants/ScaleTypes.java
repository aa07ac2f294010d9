package com.denzcoskun.imageslider.constants;

import android.widget.ImageView;

/**
 * Stand-in for ImageSlider's scale types (com.denzcoskun.imageslider), which the registry does not
 * serve: how a slide's picture fills the slider.
 */
public enum ScaleTypes {
    FIT(ImageView.ScaleType.FIT_XY),
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE);

    private final ImageView.ScaleType scaleType;

    ScaleTypes(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType toImageScaleType() {
        return scaleType;
    }
}

// Stand-in for the Facebook Audience Network SDK: no ad service here; every load reports no fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class NativeAd implements Ad {

    private AdListener adListener;
    private String adTitle;
    private String adBody;
    private String adCallToAction;
    private Image adIcon;
    private Image adCoverImage;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Drops the listener, so no callback reaches the screen that made this ad. */
    public void destroy() {
        adListener = null;
    }

    /**
     * In this stub every load posts onError with 1001 "No fill" to the main looper, unlike the
     * real SDK, which requests an ad.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, new AdError(1001, "No fill"));
                }
            }
        });
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        loadAd();
    }

    /**
     * Empty here, whereas the real SDK registers the view to track clicks and impressions.
     */
    public void registerViewForInteraction(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdBody() {
        return adBody;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public Image getAdIcon() {
        return adIcon;
    }

    public Image getAdCoverImage() {
        return adCoverImage;
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image != null) {
            Picasso.with(view.getContext()).load(image.getUrl()).into(view);
        }
    }

    /** Test hook: the only way this ad ever has content. It does not call the listener. */
    public void fillForTest(String title, String body, String callToAction, Image icon, Image coverImage) {
        adTitle = title;
        adBody = body;
        adCallToAction = callToAction;
        adIcon = icon;
        adCoverImage = coverImage;
    }

    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {

        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}

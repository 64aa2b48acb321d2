/*
 * A banner pager that shows one ImageView per URL and advances on a timer. setImageResources
 * copies the URLs, installs an adapter that builds each page on demand and asks the listener to
 * fill and handle it, and restarts the timer. The timer is a self-reposting Runnable on the
 * main-thread Handler. Detaching from the window removes it, and it starts again only when
 * setImageResources is called again.
 */
package com.cyviro.traderunion.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard's banner: the given images in a pager that moves on every CYCLE_MS; the listener
 * loads each image and hears which one was tapped.
 */
public class ImageCycleView extends FrameLayout {
    public static final long CYCLE_MS = 5000;

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> urls = new ArrayList<>();
    private ImageCycleViewListener listener;
    /**
     * Moves to the next page and wraps to the first, so with three images page 2 goes to (2+1)%3 =
     * 0. It reposts itself only while there are at least two images, so with zero or one image the
     * cycle stops after its first run.
     */
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
                handler.postDelayed(this, CYCLE_MS);
            }
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The pager is built in code, and a view needs an id for its state to be saved and
        // restored with the hierarchy.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return pager;
    }

    /**
     * The adapter reads urls live, so the list is replaced in place. cycleListener must not be
     * null, because instantiateItem calls it without a check.
     */
    public void setImageResources(ArrayList<String> imageUrls, ImageCycleViewListener cycleListener) {
        urls.clear();
        urls.addAll(imageUrls);
        listener = cycleListener;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // position is captured per page, so a tap reports the index of the page that was
                // tapped.
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onImageClick(position, v);
                    }
                });
                listener.displayImage(urls.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Removing before posting leaves exactly one pending cycle, even when this is called
        // repeatedly.
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, CYCLE_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}

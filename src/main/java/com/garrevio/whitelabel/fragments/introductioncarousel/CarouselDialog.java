/*
 * Shows the introduction slides in a ViewPager inside a DialogFragment and reports closing to a
 * listener. The close button dismisses and notifies directly, while Back or a touch outside goes
 * through onCancel, which also notifies. dismiss() does not call onCancel, so each way of closing
 * notifies exactly once.
 */
package com.garrevio.whitelabel.fragments.introductioncarousel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import uk.co.hungrrr.pinopizza.R;

/**
 * The introduction slides. Closing them, by the close button or Back, tells the listener.
 */
public class CarouselDialog extends DialogFragment {

    /**
     * String resource ids, one per page, in display order; the pager's page count is this array's
     * length.
     */
    private static final int[] SLIDES = {
            R.string.carousel_slide_find,
            R.string.carousel_slide_choose,
            R.string.carousel_slide_order
    };

    /**
     * Held only in memory, so a dialog recreated by the system has no listener and notifyClosed
     * then does nothing.
     */
    private Listener listener;

    public static CarouselDialog newInstance(Listener listener) {
        CarouselDialog dialog = new CarouselDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.carousel_dialog, container, false);
        ViewPager pager = view.findViewById(R.id.vpCarousel);
        pager.setAdapter(new SlideAdapter());
        view.findViewById(R.id.btnCarouselClose).setOnClickListener(this::onCloseClick);
        return view;
    }

    private void onCloseClick(View view) {
        dismiss();
        notifyClosed();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyClosed();
    }

    private void notifyClosed() {
        if (listener != null) {
            listener.onCarouselClosed();
        }
    }

    private static final class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return SLIDES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView slide = (TextView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.carousel_slide, container, false);
            slide.setText(SLIDES[position]);
            container.addView(slide);
            return slide;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface Listener {
        void onCarouselClosed();
    }
}

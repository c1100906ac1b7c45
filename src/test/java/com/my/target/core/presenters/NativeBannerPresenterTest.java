package com.my.target.core.presenters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;

import com.my.target.BannerSwitcher;
import com.my.target.NativeAdData;
import com.my.target.NativeBannerView;
import com.my.target.core.models.banners.NativeBanner;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeBannerPresenterTest {
    private final List<String> reported = new ArrayList<>();

    private NativeBannerPresenter presenter(String type) {
        NativeBannerPresenter presenter = NativeBannerPresenter.create(type, RuntimeEnvironment.getApplication());
        presenter.setListener(new Presenter.Listener() {
            @Override
            public void onBannerShown(NativeBanner banner) {
                reported.add("shown " + banner.getTitle());
            }

            @Override
            public void onBannerClick(NativeBanner banner, String url) {
                reported.add("click " + banner.getTitle());
            }

            @Override
            public void onTimeout() {
                reported.add("timeout");
            }
        });
        return presenter;
    }

    private static NativeAdData ad(String settings, String... titles) throws JSONException {
        List<NativeBanner> banners = new ArrayList<>();
        for (String title : titles) {
            banners.add(new NativeBanner(new JSONObject().put("title", title).put("timeout", 1).put("type", "teaser"), null, null));
        }
        return new NativeAdData(new JSONObject(settings), banners);
    }

    private static BannerSwitcher switcher(NativeBannerPresenter presenter) {
        return (BannerSwitcher) presenter.getContainer().getChildAt(0);
    }

    private static NativeBannerView shown(NativeBannerPresenter presenter) {
        return (NativeBannerView) switcher(presenter).getCurrentFlipper().getCurrentView();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void standardTypeShowsOneStyledBannerAndReportsItsClick() throws JSONException {
        NativeBannerPresenter presenter = presenter("standard_300x250");
        presenter.loadBanners(ad("{style: {titleColor: '#ff0000', titleBold: true}}", "A", "B"));
        presenter.start();
        idle(5000);
        assertEquals(1, switcher(presenter).getCurrentFlipper().getChildCount());
        assertEquals("A", shown(presenter).getTitleTextView().getText().toString());
        assertEquals(Color.RED, shown(presenter).getTitleTextView().getCurrentTextColor());
        assertEquals(Typeface.BOLD, shown(presenter).getTitleTextView().getTypeface().getStyle());
        shown(presenter).getCtaButton().performClick();
        presenter.pause();
        presenter.resume();
        presenter.destroy();
        assertEquals(View.GONE, switcher(presenter).getVisibility());
        assertEquals(0, switcher(presenter).getCurrentFlipper().getChildCount());
        assertEquals(Arrays.asList("shown A", "click A"), reported);
    }

    @Test
    public void slidesRotateOnTheirTimeoutHoldWhilePausedAndTimeOut() throws JSONException {
        NativeBannerPresenter presenter = presenter("fullscreen_slider");
        presenter.loadBanners(ad("{bannerDuration: 0}", "A", "B"));
        presenter.start();
        idle(500);
        presenter.pause();
        idle(3000);
        assertEquals(Arrays.asList("shown A"), reported);
        presenter.resume();
        idle(1000);
        assertEquals("B", shown(presenter).getTitleTextView().getText().toString());
        shown(presenter).getCtaButton().performClick();
        idle(1000);
        assertEquals(Arrays.asList("shown A", "shown B", "click B", "timeout"), reported);
    }

    @Test
    public void pendingBannersAreSwappedInWhenTheCurrentSlideEnds() throws JSONException {
        NativeBannerPresenter presenter = presenter("fullscreen_slider");
        presenter.loadBanners(ad("{bannerDuration: 10}", "A"));
        presenter.start();
        presenter.loadPendingBanners(ad("{}", "P"));
        idle(NativeBannerPresenter.getSwitchDelay());
        presenter.loadPendingBanners(ad("{}", "Q"));
        idle(NativeBannerPresenter.getSwitchDelay());
        assertEquals(Arrays.asList("shown A", "shown P", "shown Q"), reported);
        assertEquals(1, switcher(presenter).getCurrentFlipper().getChildCount());
    }

    @Test
    public void aPausedCarouselHoldsWhileAnotherOneRotates() throws JSONException {
        NativeBannerPresenter first = presenter("fullscreen_slider");
        first.loadBanners(ad("{bannerDuration: 10}", "A", "B"));
        first.start();
        NativeBannerPresenter second = presenter("fullscreen_slider");
        second.loadBanners(ad("{bannerDuration: 10}", "C", "D"));
        first.pause();
        idle(1500);
        assertEquals("A", shown(first).getTitleTextView().getText().toString());
        assertEquals(Arrays.asList("shown A", "shown D"), reported);
    }
}

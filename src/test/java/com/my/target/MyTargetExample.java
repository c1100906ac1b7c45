package com.my.target;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.my.target.core.models.banners.NativeBanner;
import com.my.target.core.models.banners.SliderBanner;
import com.my.target.core.presenters.NativeBannerPresenter;
import com.my.target.core.presenters.Presenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Example of the myTarget ad views with Robolectric as host: puts a slider of three banners, an image banner,
 * a countdown ring and a rotation of two native banners on an Activity, lets them run for a few seconds and
 * prints what they show. Run: mvn -B test -Dtest=MyTargetExample
 */
@RunWith(RobolectricTestRunner.class)
public class MyTargetExample {

    @Test
    public void show() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);

        final List<SliderBanner> cards = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            cards.add(new SliderBanner(new JSONObject().put("ageRestrictions", (12 + i) + "+"), AdViewsTest.image(300, 200), AdViewsTest.image(200, 300)));
        }
        SliderRecyclerView slider = new SliderRecyclerView(activity);
        slider.setSliderCardListener(new SliderRecyclerView.SliderCardListener() {
            @Override
            public void onBannerClick(SliderBanner banner) {
                System.out.println("slider: card " + cards.indexOf(banner) + " clicked");
            }

            @Override
            public void onBannerChanged(int position, SliderBanner banner) {
                System.out.println("slider: card " + position + " (" + banner.getAgeRestrictions() + ") in the middle");
            }
        });
        slider.setBanners(cards, Color.GRAY);
        screen.addView(slider, ViewGroup.LayoutParams.MATCH_PARENT, 150);

        ImageBannerLayout imageBanner = new ImageBannerLayout(activity);
        imageBanner.setImages(AdViewsTest.image(300, 100), AdViewsTest.image(100, 120), null);
        imageBanner.setAgeRestrictions("16+");
        screen.addView(imageBanner, ViewGroup.LayoutParams.MATCH_PARENT, 130);

        CountdownRingView ring = new CountdownRingView(activity);
        ring.setMax(4);
        screen.addView(ring, 28, 28);

        NativeBannerPresenter presenter = NativeBannerPresenter.create("fullscreen_slider", activity);
        presenter.setListener(new Presenter.Listener() {
            @Override
            public void onBannerShown(NativeBanner banner) {
                System.out.println("native: " + banner.getTitle() + " shown, button '" + banner.getCtaText() + "'");
            }

            @Override
            public void onBannerClick(NativeBanner banner, String url) {
                System.out.println("native: " + banner.getTitle() + " clicked");
            }

            @Override
            public void onTimeout() {
                System.out.println("native: ad time is over");
            }
        });
        presenter.loadBanners(new NativeAdData(new JSONObject("{bannerDuration: 3, looped: true}"),
                Arrays.asList(nativeBanner("Hill Climb"), nativeBanner("Monster Truck"))));
        screen.addView(presenter.getContainer(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        presenter.start();

        for (int digit = 4; digit > 0; digit--) {
            ring.setDigit(digit);
            ring.setProgress((5 - digit) / 4f);
            run(1000);
            Canvas canvas = new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888));
            ring.draw(canvas);
            ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
            System.out.println("countdown: digit " + drawn.getDrawnTextEvent(0).text + ", ring "
                    + Math.round(drawn.getDrawnArc(0).sweepAngle) + " degrees");
        }
        System.out.println("image banner: " + imageBanner.getImageView().getWidth() + "x" + imageBanner.getImageView().getHeight()
                + " image, close button " + imageBanner.getCloseButton().getWidth() + " px");
        slider.getChildAt(1).performClick();
        run(1000);
        slider.getLayoutManager().findViewByPosition(1).performClick();
        run(1000);
        presenter.destroy();
        controller.pause().stop().destroy();
        System.out.println("== closed");
    }

    private static NativeBanner nativeBanner(String title) throws Exception {
        return new NativeBanner(new JSONObject().put("title", title).put("type", "teaser").put("ctaText", "Install")
                .put("domain", "play.example").put("rating", 4.5).put("votes", 120).put("timeout", 2), null, AdViewsTest.image(64, 64));
    }

    /** Runs the main looper for the given time, its clock going with the wall clock. */
    private static void run(long millis) throws InterruptedException {
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}

package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.SliderBanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    // the images' art is missing: each is one solid colour, the next of these
    private static final int[] COLORS = {0xFFEF5350, 0xFF42A5F5, 0xFF66BB6A, 0xFFFFA726, 0xFFAB47BC};
    private static int sImages;

    static ImageData image(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLORS[sImages++ % COLORS.length]);
        return new ImageData("http://img/" + width + "x" + height, bitmap);
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void countdownRingDrawsItsDigitAndProgress() {
        CountdownRingView ring = new CountdownRingView(activity);
        int size = DensityHelper.with(activity).getPx(28);
        ring.measure(View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(size, ring.getMeasuredHeight());
        ring.measure(View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(size, ring.getMeasuredHeight());
        ring.measure(View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 56, 56);
        ring.setMax(4);
        ring.setDigit(3);
        ring.setProgress(0.5f);
        idle(1000);
        assertEquals(90f, drawn(ring).getDrawnArc(0).sweepAngle, 1f);
        assertEquals("3", drawn(ring).getDrawnTextEvent(0).text);
        idle(3000);
        assertEquals(180f, drawn(ring).getDrawnArc(0).sweepAngle, 0f);
    }

    static ShadowLegacyCanvas drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return (ShadowLegacyCanvas) shadowOf(canvas);
    }

    @Test
    public void imageBannerShowsTheImageOfTheOrientationTheCloseButtonAndTheAgeMarker() {
        ImageBannerLayout layout = new ImageBannerLayout(activity);
        activity.setContentView(layout);
        Bitmap defaultClose = shown(layout.getCloseButton());
        ImageData landscape = image(300, 200);
        ImageData portrait = image(200, 300);
        layout.setImages(landscape, portrait, null);
        assertSame(portrait.getBitmap(), shown(layout.getImageView()));
        assertSame(defaultClose, shown(layout.getCloseButton()));
        ImageData close = image(40, 40);
        layout.setImages(landscape, null, close);
        assertSame(landscape.getBitmap(), shown(layout.getImageView()));
        assertSame(close.getBitmap(), shown(layout.getCloseButton()));
        layout.setImages(landscape, portrait, close);
        RuntimeEnvironment.setQualifiers("+land");
        layout.dispatchConfigurationChanged(activity.getResources().getConfiguration());
        assertSame(landscape.getBitmap(), shown(layout.getImageView()));
        layout.setAgeRestrictions("16+");
        assertEquals("16+", ((TextView) layout.getChildAt(2)).getText().toString());
    }

    @Test
    public void sliderBindsBannersSnapsAndReportsChangesAndClicks() throws Exception {
        List<SliderBanner> banners = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            banners.add(new SliderBanner(new JSONObject().put("ageRestrictions", "1" + i + "+"), image(300, 200), image(200, 300)));
        }
        final List<String> reported = new ArrayList<>();
        SliderRecyclerView slider = new SliderRecyclerView(activity);
        slider.setSliderCardListener(new SliderRecyclerView.SliderCardListener() {
            @Override
            public void onBannerClick(SliderBanner banner) {
                reported.add("click " + banners.indexOf(banner));
            }

            @Override
            public void onBannerChanged(int position, SliderBanner banner) {
                reported.add("changed " + position + " " + banners.indexOf(banner));
            }
        });
        slider.setBanners(banners, 0xff888888);
        activity.setContentView(slider);
        idle(100);
        SliderCardView card = (SliderCardView) slider.getChildAt(0);
        assertSame(banners.get(0).getOptimalPortraitImage().getBitmap(), shown((ImageView) card.getChildAt(0)));
        assertEquals("10+", ((TextView) card.getChildAt(1)).getText().toString());
        slider.getChildAt(1).performClick();
        idle(2000);
        View centred = slider.getLayoutManager().findViewByPosition(1);
        assertEquals(slider.getWidth() / 2, (centred.getLeft() + centred.getRight()) / 2, 1);
        centred.performClick();
        assertEquals(Arrays.asList("changed 0 0", "changed 1 1", "click 1"), reported);
    }

    @Test
    public void sliderWithoutBannersTakesAnOrientationChange() {
        SliderRecyclerView slider = new SliderRecyclerView(activity);
        slider.setBanners(new ArrayList<SliderBanner>(), 0xff888888);
        activity.setContentView(slider);
        idle(100);
        RuntimeEnvironment.setQualifiers("+land");
        slider.dispatchConfigurationChanged(activity.getResources().getConfiguration());
        idle(200);
        assertEquals(0, slider.getChildCount());
    }

    @Test
    public void videoPlayerTimerTicksWhilePlayingAndStopsWhenStopped() {
        Uri video = Uri.parse("http://video/ad.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, video), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoPlayer player = new VideoPlayer(activity);
        player.playVideo(null, video);
        idle(1000);
        assertTrue(ticks().contains("Video position 800"));
        player.stopVideo(false);
        int ticks = ticks().size();
        idle(1000);
        assertEquals(ticks, ticks().size());
    }

    static List<String> ticks() {
        List<String> ticks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("myTarget")) {
            ticks.add(item.msg);
        }
        return ticks;
    }
}

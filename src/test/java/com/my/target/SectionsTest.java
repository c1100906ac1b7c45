package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.my.target.common.models.AudioData;
import com.my.target.common.models.VideoData;
import com.my.target.core.models.banners.BannerCard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    @Test
    public void adSectionKeepsBannersAndStatsInPlaceAndMerges() {
        AdSection<VideoData> section = AdSection.newVideoSection(AdSection.Position.PREROLL);
        BannerItem<VideoData> first = new BannerItem<>(new VideoData("http://v/1.mp4"));
        BannerItem<VideoData> second = new BannerItem<>(new VideoData("http://v/2.mp4"));
        BannerItem<VideoData> inserted = new BannerItem<>(new VideoData("http://v/3.mp4"));
        TimedStat atFirst = new TimedStat(Stat.Type.IMPRESSION, "http://s/1", -1, 0);
        TimedStat atSecond = new TimedStat(Stat.Type.IMPRESSION, "http://s/2", -1, 1);
        TimedStat atHalf = new TimedStat(Stat.Type.PLAYHEAD_REACHED_VALUE, "http://s/3", 5f, 0);
        TimedStat preroll = new TimedStat(Stat.Type.SERVICE_REQUESTED, "http://s/4", -1, AdSection.NO_POSITION);
        section.addBanner(first);
        section.addBanner(second);
        for (TimedStat stat : Arrays.asList(atFirst, atSecond, atHalf, preroll)) {
            section.addStat(stat);
        }
        section.insertBanner(inserted, 1);
        section.insertBanner(inserted, 9);
        assertEquals(Arrays.asList(first, inserted, second), section.getBanners());
        assertEquals(0, atFirst.getPosition());
        assertEquals(2, atSecond.getPosition());
        assertEquals(0, section.takeStatsByPoint(4f).size());
        assertEquals(Arrays.asList(atHalf), section.takeStatsByPoint(5f));
        assertEquals(0, section.getPointStats().size());

        AdSection<VideoData> other = AdSection.newVideoSection(AdSection.Position.MIDROLL);
        other.addBanner(first);
        other.addStat(atHalf);
        other.setBannersLimit(3);
        section.merge(other);
        assertEquals(4, section.getBannersCount());
        assertEquals(Arrays.asList(atHalf), section.getPointStats());
        assertEquals(3, section.getBannersLimit());
        assertSame(preroll, section.pollPrerollStat());
        assertNull(section.pollPrerollStat());
        AdSection<AudioData> audio = AdSection.newAudioSection("audio");
        audio.addBanner(new BannerItem<>(new AudioData("http://a/1.mp3")));
        assertEquals(1, audio.getBannersCount());
    }

    @Test
    public void statsPromoAndSliderSections() {
        Stat click = Stat.create(Stat.Type.CLICK, "http://s/click");
        assertEquals("click", click.getType());
        ProgressStat progress = ProgressStat.create("http://s/progress");
        assertEquals(Stat.Type.PLAYHEAD_REACHED_VALUE, progress.getType());
        assertEquals(ProgressStat.DEFAULT_VALUE, progress.getValue(), 0f);

        PromoSection promo = PromoSection.newInstance();
        assertSame(ClickArea.DEFAULT_PROMO, promo.clickArea);
        assertEquals(0, promo.getBannersCount());

        SliderSection slider = SliderSection.create("slider");
        slider.addBanner(new BannerCard(new JSONObject(), null, null));
        slider.getParams().add(new android.util.Pair<>("autoplay", "1"));
        assertEquals(1, slider.getBannersCount());
        assertEquals("1", slider.getParamValue("autoplay"));
        assertNull(slider.getParamValue("loop"));
    }
}

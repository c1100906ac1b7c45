package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.AudioData;
import com.my.target.common.models.VideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * AdSection для хранения баннеров, статистики и приватных настроек для инстрим рекламы
 * <p>
 * Доступные настройки:
 * <p>
 * 1) setAllowClose - true/false (вкл/выкл показ крестика через N секунд показа);
 * 2) setAllowCloseDelay - когда показать крестик (через сколько секунд после начала проигрывания видео);
 * 3) setSlotIndex - ставит рекламу в позицию N-го блока. По-умолчанию = NO_POSITION;
 * 4) setBannersLimit - число баннеров в промо-блоке;
 */
public class AdSection<T extends Banner> extends AbstractSection {
    /**
     * значение позиции слота по умолчанию
     */
    public static final int NO_POSITION = -1;

    public interface Position {
        String PREROLL = "preroll";
        String POSTROLL = "postroll";
        String PAUSEROLL = "pauseroll";
        String MIDROLL = "midroll";
    }

    /**
     * дефолтное время прорисовки значка закрытия после старта проигрывания видео
     */
    public static final float DEFAULT_DELAY = 0f;

    /**
     * дефолтный лимит баннеров в промо-блоке
     */
    public static final int DEFAULT_BANNERS_LIMIT = 10;

    @NonNull
    private final String name;

    @NonNull
    private final ArrayList<BannerItem<T>> banners = new ArrayList<>();

    @NonNull
    private final ArrayList<TimedStat> prerollStats = new ArrayList<>();

    @NonNull
    private final ArrayList<TimedStat> pointStats = new ArrayList<>();

    @NonNull
    private final ArrayList<TimedStat> otherStats = new ArrayList<>();


    private boolean allowClose = true;
    private float allowCloseDelay = DEFAULT_DELAY;
    private int bannersLimit = DEFAULT_BANNERS_LIMIT;
    private int slotIndex = NO_POSITION;

    @NonNull
    public static AdSection<VideoData> newVideoSection(@NonNull String name) {
        return AdSection.create(name);
    }

    @NonNull
    public static AdSection<AudioData> newAudioSection(@NonNull String name) {
        return AdSection.create(name);
    }

    @NonNull
    private static <T extends Banner> AdSection<T> create(
            @NonNull String name) {

        // The banner type is inferred from the caller's declared return type.
        return new AdSection<>(name);
    }

    private AdSection(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }

    /**
     * включает или выключает возможность показа крестика для закрытия рекламы
     *
     * @param allowClose - вкл/выкл
     */
    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    /**
     * задает время показа крестика в секундах (сразу по истечение нужного времени с момента начала проигрывания видео)
     *
     * @param allowCloseDelay - время в секундах
     */
    public void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }

    /**
     * показывает включен крестик или нет, то что задается методом setAllowClose
     *
     * @return - вкл/выкл
     */
    public boolean isAllowClose() {
        return allowClose;
    }

    /**
     * время в секундах, когда показать крестик - время со старта проигрывания
     *
     * @return - время в секундах
     */
    public float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    /**
     * задает лимит на число баннеров в промо-блоке
     *
     * @param bannersLimit - максимально допустимое кол-во баннеров, которые могут быть загружены секцией для показа
     */
    public void setBannersLimit(int bannersLimit) {
        this.bannersLimit = bannersLimit;
    }

    public int getBannersLimit() {
        return bannersLimit;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public void addBanner(@NonNull BannerItem<T> banner) {
        banners.add(banner);
    }

    public void insertBanner(@NonNull BannerItem<T> banner, int position) {
        // Valid positions run from 0 to the current size inclusive, where size appends at the end;
        // anything else returns without changing banners or stats.
        if (position < 0 || position > banners.size()) {
            return;
        }

        banners.add(position, banner);

        // при добавлении баннера на позицию position, все статы с позициями большими либо равными position, должны быть также смещены на 1
        for (TimedStat stat : otherStats) {
            int statPos = stat.getPosition();
            // For example, after an insert at 2 a stat at 2 becomes 3 and one at 1 stays; preroll
            // and point stats are never shifted.
            if (statPos >= position) {
                stat.setPosition(statPos + 1);
            }
        }
    }

    @NonNull
    public List<BannerItem<T>> getBanners() {
        // Returns a copy, so changes to the list do not reach the section.
        return new ArrayList<>(banners);
    }

    @NonNull
    public ArrayList<TimedStat> getPointStats() {
        // Returns a copy; use takeStatsByPoint to remove stats from the section.
        return new ArrayList<>(pointStats);
    }

    @Override
    public int getBannersCount() {
        return banners.size();
    }

    @Nullable
    public TimedStat pollPrerollStat() {
        // Preroll stats come out in the order they were added, and null is returned once none
        // remain.
        if (prerollStats.size() > 0) {
            return prerollStats.remove(0);
        }
        return null;
    }

    @NonNull
    public ArrayList<TimedStat> takeStatsByPoint(float point) {
        final ArrayList<TimedStat> pointStatList = new ArrayList<>();
        for (TimedStat stat : pointStats) {
            // Uses exact float equality, so the point must match the stat's value exactly; matched
            // stats are removed, so each is returned only once.
            if (stat.getPoint() == point) {
                pointStatList.add(stat);
            }
        }
        if (pointStatList.size() > 0) {
            pointStats.removeAll(pointStatList);
        }
        return pointStatList;
    }

    public void addStat(@NonNull final TimedStat stat) {
        // The point check runs first, so a stat that is both a point and a preroll stat goes only
        // into pointStats.
        if (stat.isPointStat()) {
            pointStats.add(stat);
        } else if (stat.isPrerollStat()) {
            prerollStats.add(stat);
        } else {
            otherStats.add(stat);
        }
    }

    /**
     * очищает все статы, кроме точечных и прероллных
     */
    public void clearOtherStats() {
        otherStats.clear();
    }

    /**
     * сливает секции
     *
     * @param section - эта секция вольется в данную
     */
    public void merge(@NonNull AdSection<T> section) {
        // Other stats, slot index and close settings of the merged section are not taken over.
        banners.addAll(section.banners);
        prerollStats.addAll(section.prerollStats);
        pointStats.addAll(section.pointStats);

        // The incoming section's limit replaces this one, even when it is lower.
        setBannersLimit(section.getBannersLimit());
    }

    public boolean hasStats() {
        // Other stats are not counted here.
        return !pointStats.isEmpty() || !prerollStats.isEmpty();
    }
}

/*
 * Presents native ad banners by binding and styling each NativeBanner model onto a slide view and
 * placing the views in a BannerSwitcher. For slide types, a Handler rotates the slides on
 * per-slide timeouts. A second ad can be loaded as a pending set that waits in the switcher's
 * background flipper, and it replaces the current set when the running slide's time is up or when
 * a busy slide finishes. The scheduling methods share timing state with the animation and slide
 * callbacks: slide start time, time left at pause, and time left for the whole ad. The
 * "standard_300x250" type shows one static view and skips all timed switching. The listener hears
 * about each shown slide, each click and the end of the ad's total duration.
 */
package com.my.target.core.presenters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.my.target.BannerContainer;
import com.my.target.BannerImageView;
import com.my.target.BannerStyle;
import com.my.target.BannerSwitcher;
import com.my.target.DensityHelper;
import com.my.target.Logger;
import com.my.target.NativeAdData;
import com.my.target.NativeBannerSlide;
import com.my.target.NativeBannerView;
import com.my.target.StandardBannerView;
import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.NativeBanner;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public final class NativeBannerPresenter implements Presenter {
    @NonNull
    private final BannerSwitcher bannerSwitcher;
    /**
     * Views for the shown ad. For slide types, index i holds the view bound to currentModels index
     * i, and the index-based lookups rely on that.
     */
    @NonNull
    private final ArrayList<NativeBannerView> currentBanners = new ArrayList<>();
    /**
     * Views for the next ad, built by loadPendingBanners and moved into currentBanners by
     * switchBanner.
     */
    @NonNull
    private final ArrayList<NativeBannerView> pendingBanners = new ArrayList<>();
    @NonNull
    private final List<NativeBanner> currentModels = new ArrayList<>();
    @NonNull
    private final List<NativeBanner> pendingModels = new ArrayList<>();
    @NonNull
    private final String adType;
    @NonNull
    private final DensityHelper displayUtils;
    @NonNull
    private final SwitchRunnable slideRunnable;
    /**
     * Default 400, read only through getSwitchDelay here; tests may change it.
     */
    @VisibleForTesting
    static long switchDelay = 400;
    @Nullable
    private Handler handler;
    @NonNull
    private final BannerContainer container;
    @Nullable
    private Presenter.Listener listener;
    /**
     * Timeout of the displayed slide in seconds; it is multiplied by 1000 wherever a delay is
     * scheduled.
     */
    private int currentTimeout;
    /**
     * Milliseconds left on the displayed slide when pause ran. Resume reschedules with it, and
     * onSlideChanged resets it to the new slide's full timeout.
     */
    private long pausedRemaining;
    /**
     * Set while a pending ad waits to replace the current one.
     */
    private boolean pendingSwitch;
    /**
     * Set when a switch came due while the slide was busy; the slide's after-last-slide callback
     * then performs it.
     */
    private boolean switchOnSlideEnd;
    @NonNull
    private final Context context;
    /**
     * Time the current slide's countdown began, set by scheduleSwitch and onSlideChanged.
     */
    private long slideStartTime;
    /**
     * Milliseconds left of the whole ad's banner duration. Once it reaches zero or less,
     * switchBanner stops refreshing it until a new ad resets it.
     */
    private long timeRemaining;
    /**
     * Whole-ad duration in seconds, taken from NativeAdData.
     */
    private int bannerDuration;
    private long adStartTime;
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private NativeAdData currentData;
    @Nullable
    private NativeAdData pendingData;

    @NonNull
    public static NativeBannerPresenter create(@NonNull final String type, @NonNull final Context context) {
        return new NativeBannerPresenter(type, context);
    }

    public static long getSwitchDelay() {
        return switchDelay;
    }

    /**
     * Copies the style's colors and bold flags onto each view's title, domain, rating, age label
     * and call-to-action button, and onto its description and disclaimer where the view has them.
     * The button style call gets 2 dp converted to pixels.
     */
    private static void applyStyles(@NonNull final BannerStyle style, @NonNull final List<NativeBannerView> banners,
        @NonNull final DensityHelper displayUtils) {
        for (final NativeBannerView banner : banners) {
            banner.getTitleTextView().setTextColor(style.getTitleColor());
            if (style.isTitleBold()) {
                banner.getTitleTextView().setTypeface(null, Typeface.BOLD);
            } else {
                banner.getTitleTextView().setTypeface(null, Typeface.NORMAL);
            }
            banner.getDomainTextView().setTextColor(style.getDomainColor());
            if (style.isDomainBold()) {
                banner.getDomainTextView().setTypeface(null, Typeface.BOLD);
            } else {
                banner.getDomainTextView().setTypeface(null, Typeface.NORMAL);
            }
            banner.getRatingTextView().setTextColor(style.getRatingColor());
            if (style.isRatingBold()) {
                banner.getRatingTextView().setTypeface(null, Typeface.BOLD);
            } else {
                banner.getRatingTextView().setTypeface(null, Typeface.NORMAL);
            }
            banner.setBackgroundColors(style.getBackgroundColor(), style.getBackgroundTouchColor());
            banner.getAgeRestrictionsView().setTextColor(style.getAgeRestrictionsColor());
            banner.getAgeRestrictionsView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getAgeRestrictionsSize());
            banner.getAgeRestrictionsView().setBackgroundColor(style.getAgeRestrictionsBackgroundColor());
            DensityHelper.applyButtonStyle(banner.getCtaButton(), style.getCtaButtonColor(),
                style.getCtaButtonTouchColor(), displayUtils.dpToPx(2));
            banner.getCtaButton().setTextColor(style.getCtaButtonTextColor());
            if (style.isCtaButtonBold()) {
                banner.getCtaButton().setTypeface(null, Typeface.BOLD);
            } else {
                banner.getCtaButton().setTypeface(null, Typeface.NORMAL);
            }
            final TextView descriptionTextView = banner.getDescriptionTextView();
            if (descriptionTextView != null) {
                descriptionTextView.setTextColor(style.getDescriptionColor());
                if (style.isDescriptionBold()) {
                    descriptionTextView.setTypeface(null, Typeface.BOLD);
                } else {
                    descriptionTextView.setTypeface(null, Typeface.NORMAL);
                }
            }

            final TextView disclaimerTextView = banner.getDisclaimerTextView();
            if (disclaimerTextView != null) {
                disclaimerTextView.setTextColor(style.getDisclaimerColor());
                if (style.isDisclaimerBold()) {
                    disclaimerTextView.setTypeface(null, Typeface.BOLD);
                } else {
                    disclaimerTextView.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
    }

    /**
     * Puts the switcher inside the container and hooks its animation-end callback, so every slide
     * change reaches AnimationEndListener.
     */
    private NativeBannerPresenter(@NonNull final String type, @NonNull final Context context) {
        this.context = context;
        container = new BannerContainer(context);
        bannerSwitcher = new BannerSwitcher(context);
        bannerSwitcher.setAnimationEndListener(new AnimationEndListener());
        container.addView(bannerSwitcher);
        adType = type;
        displayUtils = DensityHelper.getInstance(context);
        slideRunnable = new SwitchRunnable();
    }

    @Override
    public final void loadBanners(@NonNull final NativeAdData data) {
        // Kept hidden until start makes it visible.
        bannerSwitcher.setVisibility(View.GONE);
        // Adds to the existing models without clearing them; if the ad has no banners, the method
        // returns with nothing bound.
        currentModels.addAll(data.getBanners());
        if (currentModels.isEmpty()) return;
        currentData = data;
        applyStyles(data.getStyle(), currentBanners, displayUtils);
        final NativeBanner firstModel = currentModels.get(0);
        // The standard size gets a single view bound to the first model only and no handler, so no
        // switch is ever scheduled for it.
        if (adType.equals("standard_300x250")) {
            final StandardBannerView standardBanner = new StandardBannerView(context);
            currentBanners.add(standardBanner);
            applyStyles(data.getStyle(), currentBanners, displayUtils);
            bindBanner(currentModels.get(0), standardBanner);
            bannerSwitcher.setBanners(currentBanners);
            applyAnimationType(data);
        } else {
            handler = new Handler();
            adStartTime = System.currentTimeMillis();
            bannerDuration = data.getBannerDuration();
            // Example: a duration of 30 seconds gives 30000 ms for the whole ad.
            timeRemaining = bannerDuration * 1000;
            // One slide per model, in model order, which keeps both lists index-aligned.
            for (final NativeBanner model : currentModels) {
                final NativeBannerSlide slide = new NativeBannerSlide(adType, context);
                slide.setAfterLastSlideListener(new AfterLastSlideListener());
                bindBanner(model, slide);
                currentBanners.add(slide);
            }
            applyAnimationType(data);
            applyStyles(data.getStyle(), currentBanners, displayUtils);
            bannerSwitcher.setBanners(currentBanners);
            currentTimeout = firstModel.getTimeout();
            // The first switch comes after the first model's timeout, e.g. 5 seconds gives 5000
            // ms.
            scheduleSwitch(currentTimeout * 1000);
            startCurrentBanner();
        }
    }

    @Override
    public final void loadPendingBanners(@NonNull final NativeAdData data) {
        // Replaces any earlier pending set. An empty ad leaves the pending lists empty and
        // pendingSwitch unchanged.
        pendingBanners.clear();
        pendingModels.clear();
        pendingModels.addAll(data.getBanners());
        if (pendingModels.isEmpty()) return;
        pendingData = data;
        for (final NativeBanner model : pendingModels) {
            final NativeBannerSlide slide = new NativeBannerSlide(adType, context);
            slide.setAfterLastSlideListener(new AfterLastSlideListener());
            bindBanner(model, slide);
            pendingBanners.add(slide);
        }
        // The pending views wait in the background flipper until they are swapped in
        final ViewFlipper backgroundFlipper = bannerSwitcher.getBackgroundFlipper();
        backgroundFlipper.removeAllViews();
        for (final NativeBannerView banner : pendingBanners) {
            backgroundFlipper.addView(banner.getView());
        }
        applyAnimationType(pendingData);
        applyStyles(pendingData.getStyle(), pendingBanners, displayUtils);
        pendingSwitch = true;
        // A busy slide defers the swap to its end callback; otherwise the swap waits for the rest
        // of the displayed slide's timeout.
        final int previousBannerIndex = bannerSwitcher.getDisplayedBannerNumber();
        if ((previousBannerIndex < currentBanners.size()) &&
            currentBanners.get(previousBannerIndex).isBusy()) {
            switchOnSlideEnd = true;
        } else {
            // Example: a timeout of 10 s with 4 s since slideStartTime gives 6000 ms. An index
            // beyond the models gives 0, so the swap runs at once.
            long delay = previousBannerIndex < currentModels.size() ?
                (currentModels.get(previousBannerIndex).getTimeout() * 1000) -
                    (System.currentTimeMillis() - slideStartTime) : 0;
            if (delay <= 0) {
                switchBanner();
            } else {
                if (handler != null) {
                    handler.postDelayed(slideRunnable, delay);
                }
            }
        }
    }

    @Override
    public final void start() {
        // Reports the displayed model as shown only when the index is within the models; later
        // slides are reported by onSlideChanged.
        bannerSwitcher.setVisibility(View.VISIBLE);
        final int position = bannerSwitcher.getDisplayedBannerNumber();
        if (position >= 0 && position < currentModels.size()) {
            if (listener != null) {
                listener.onBannerShown(currentModels.get(position));
            }
        }
    }

    @Override
    public final void stop() {
        // Empties both flippers and clears both flags, so a pending swap is dropped; the model and
        // view lists are kept.
        bannerSwitcher.setVisibility(View.GONE);
        Logger.log("Stop native banner");
        stopCurrentBanner();
        cancelSwitch();
        bannerSwitcher.getCurrentFlipper().removeAllViews();
        bannerSwitcher.getBackgroundFlipper().removeAllViews();
        switchOnSlideEnd = false;
        pendingSwitch = false;
    }

    @Override
    public final void pause() {
        Logger.log("Pause native banner");
        if (!adType.equals("standard_300x250")) {
            // During an animation the value is left as it is; onSlideChanged sets it to the new
            // slide's full timeout when the animation ends.
            if (!bannerSwitcher.isAnimating()) {
                // Example: a timeout of 5 s paused 2 s after slideStartTime leaves 3000 ms.
                pausedRemaining = (currentTimeout * 1000) - (System.currentTimeMillis() - slideStartTime);
            }
            cancelSwitch();
        }
        stopCurrentBanner();
    }

    @Override
    public final void resume() {
        Logger.log("Resume native banner");
        if (!adType.equals("standard_300x250")) {
            // Cancels first so the runnable is not queued twice; scheduleSwitch also restarts
            // slideStartTime from now.
            cancelSwitch();
            scheduleSwitch(pausedRemaining);
        }
        startCurrentBanner();
    }

    @Override
    public final void destroy() {
        // Same as stop; the handler and the model and view lists stay.
        stop();
    }

    @NonNull
    @Override
    public final BannerContainer getContainer() {
        return container;
    }

    @Override
    public final void setListener(@Nullable final Presenter.Listener listener) {
        this.listener = listener;
    }

    /**
     * Fills one view from one model. Views without a description or disclaimer field skip them,
     * and an empty age restriction hides that label.
     */
    private void bindBanner(@NonNull final NativeBanner model,
        @NonNull final NativeBannerView banner) {
        final TextView disclaimerTextView = banner.getDisclaimerTextView();
        if (disclaimerTextView != null) {
            disclaimerTextView.setText(model.getDisclaimer());
        }
        final TextView descriptionTextView = banner.getDescriptionTextView();
        if (descriptionTextView != null) {
            descriptionTextView.setText(model.getDescription());
        }
        banner.getTitleTextView().setText(model.getTitle());
        banner.getCtaButton().setText(model.getCtaText());
        if (TextUtils.isEmpty(model.getAgeRestrictions())) {
            banner.getAgeRestrictionsView().setVisibility(View.GONE);
        } else {
            banner.getAgeRestrictionsView().setVisibility(View.VISIBLE);
            banner.getAgeRestrictionsView().setText(model.getAgeRestrictions());
        }
        banner.getDomainTextView().setText(model.getDomain());
        final ImageData image = model.getImage();
        // A "banner" type model shows only its image, in the banner image view. Other types show
        // the icon and the main image, each only when both the image and the view exist.
        if("banner".equals(model.getType())) {
            final BannerImageView bannerImage = banner.getBannerImage();
            if (image != null && bannerImage != null) {
                bannerImage.setImageData(image);
            }
        } else {
            final ImageData icon = model.getIcon();
            if (icon != null) {
                banner.getIconImage().setImageData(icon);
            }
            final BannerImageView mainImage = banner.getMainImage();
            if (image != null && mainImage != null) {
                mainImage.setImageData(image);
            }
        }
        banner.getRatingTextView().setText(String.valueOf(model.getVotes()));
        banner.getStarsRatingView().setRating(model.getRating());
        banner.setModel(model);
        // Each bind creates a new listener and keeps the latest in the field. The listener reports
        // the model at the displayed position, not the model bound here.
        clickListener = new BannerClickListener();
        banner.setClickArea(model.getClickArea(), model.getType().equals("banner"), clickListener);
    }

    private void stopCurrentBanner() {
        final int position = bannerSwitcher.getDisplayedBannerNumber();
        // Acts only when the displayed index is below the view count; for the standard type only
        // index 0 passes.
        if (position < currentBanners.size()) {
            currentBanners.get(position).stop();
        }
    }

    private void startCurrentBanner() {
        final int position = bannerSwitcher.getDisplayedBannerNumber();
        if (position < currentBanners.size()) {
            currentBanners.get(position).start();
        }
    }

    private void scheduleSwitch(final long delay) {
        if (!adType.equals("standard_300x250")) {
            // Restarting slideStartTime here is what pause and loadPendingBanners measure elapsed
            // slide time against.
            slideStartTime = System.currentTimeMillis();
            if (handler != null) {
                handler.postDelayed(slideRunnable, delay);
            }
        }
    }

    private void cancelSwitch() {
        // The standard type never creates a handler, so both this check and the null check leave
        // it inert.
        if (!adType.equals("standard_300x250")) {
            if (handler != null) {
                handler.removeCallbacks(slideRunnable);
            }
        }
    }

    /**
     * Null data, such as a pending ad already consumed, does nothing.
     */
    private void applyAnimationType(@Nullable final NativeAdData data) {
        if (data == null) return;
        bannerSwitcher.setAnimationType(data.getAnimationType());
    }

    /**
     * Returns true when a slide or ad change happened, and false when the last slide is reached
     * without looping.
     */
    private boolean switchBanner() {
        // A failed switch to the pending ad refreshes the remaining time once more before going on
        while (true) {
            // Recomputed from adStartTime on each call while positive; e.g. a 30 s duration with
            // 12 s since adStartTime gives 18000 ms.
            if (timeRemaining > 0) {
                timeRemaining = (bannerDuration * 1000) -
                    (System.currentTimeMillis() - adStartTime);
            }
            if (!pendingSwitch) {
                break;
            }
            // Inconsistent pending state drops the swap; the loop then runs once more and exits on
            // the cleared flag.
            if (pendingModels.isEmpty() || pendingData == null || pendingBanners.isEmpty() ||
                (bannerSwitcher.getBackgroundFlipper().getChildCount() == 0)) {
                Logger.log("something gone wrong on the new ad switching");
                pendingSwitch = false;
            } else {
                stopCurrentBanner();
                cancelSwitch();
                currentData = pendingData;
                currentModels.clear();
                currentModels.addAll(pendingModels);
                // Stops every outgoing view, not only the displayed one, before the pending views
                // take their places.
                for (final NativeBannerView banner : currentBanners) {
                    banner.stop();
                }
                currentBanners.clear();
                currentBanners.addAll(pendingBanners);
                pendingData = null;
                pendingBanners.clear();
                // The background flipper already holds the pending views, so swapping makes them
                // the shown set.
                bannerSwitcher.swapFlippers();
                // The new ad restarts both the slide timer, from its first model, and the whole-ad
                // timer.
                currentTimeout = currentModels.get(0).getTimeout();
                if (currentData != null) {
                    adStartTime = System.currentTimeMillis();
                    bannerDuration = currentData.getBannerDuration();
                    timeRemaining = bannerDuration * 1000;
                }
                scheduleSwitch(currentTimeout * 1000);
                pendingSwitch = false;
                switchOnSlideEnd = false;
                return true;
            }
        }
        // On the last slide the whole-ad clock decides. Time used up reports onTimeout; time left
        // posts another check after that time, unless the slide is busy.
        if (bannerSwitcher.isLastBanner()) {
            if (timeRemaining <= 0) {
                if (listener != null) {
                    listener.onTimeout();
                }
            } else {
                if (!isCurrentBannerBusy() && handler != null) {
                    handler.postDelayed(slideRunnable, timeRemaining);
                }
            }
            // A looped ad restarts from the first slide. cancelSwitch here also removes the check
            // just posted, and the first slide's timeout is scheduled instead.
            if (currentData != null && currentData.isLooped()) {
                cancelSwitch();
                currentBanners.get(0).reset();
                bannerSwitcher.showFirstBanner();
                switchOnSlideEnd = false;
                if (currentModels.size() > 0) {
                    currentTimeout = currentModels.get(0).getTimeout();
                    scheduleSwitch(currentTimeout * 1000);
                }
                return true;
            }
            return false;
        }
        // Otherwise advance one slide, resetting the next view before it is shown.
        final int newDisplayed = bannerSwitcher.getDisplayedBannerNumber() + 1;
        switchOnSlideEnd = false;
        stopCurrentBanner();
        if (newDisplayed < currentBanners.size()) {
            currentBanners.get(newDisplayed).reset();
        }
        bannerSwitcher.showNextBanner();
        // The new slide's timeout replaces any switch still queued.
        if (newDisplayed < currentModels.size()) {
            cancelSwitch();
            currentTimeout = currentModels.get(newDisplayed).getTimeout();
            scheduleSwitch(currentTimeout * 1000);
        }
        return true;
    }

    private boolean isCurrentBannerBusy() {
        // Uses the current flipper's child index and checks both bounds before reading the view.
        final int displayedChild = bannerSwitcher.getCurrentFlipper().getDisplayedChild();
        return (displayedChild >= 0) && (displayedChild < currentBanners.size()) &&
            currentBanners.get(displayedChild).isBusy();
    }

    private final class SwitchRunnable implements Runnable {
        @Override
        public final void run() {
            // A busy slide only sets the flag; its after-last-slide callback calls switchBanner
            // later.
            if (isCurrentBannerBusy()) {
                switchOnSlideEnd = true;
            } else {
                switchBanner();
            }
        }
    }

    private final class BannerClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View view) {
            final int position = bannerSwitcher.getDisplayedBannerNumber();
            if (position >= 0 && position < currentModels.size()) {
                if (listener != null) {
                    listener.onBannerClick(currentModels.get(position), null);
                }
            }
        }
    }

    private final class AfterLastSlideListener implements NativeBannerSlide.AfterLastSlideListener {
        @Override
        public final boolean onAfterLastSlide() {
            // Switches only if a switch was deferred, and returns whether one happened.
            return switchOnSlideEnd && switchBanner();
        }
    }

    private final class AnimationEndListener implements BannerSwitcher.AnimationEndListener {
        @Override
        public final void onSlideChanged(final int index) {
            // Without a pending swap, any views left in the background flipper are removed.
            if (!pendingSwitch && bannerSwitcher.getBackgroundFlipper().getChildCount() > 0) {
                bannerSwitcher.getBackgroundFlipper().removeAllViews();
            }

            // Each slide change restarts the slide clock; a negative index stops after that.
            slideStartTime = System.currentTimeMillis();
            if (index < 0) return;

            if (index < currentModels.size()) {
                final NativeBanner model = currentModels.get(index);
                if (model != null) {
                    // Gives pause the full timeout of the new slide as its starting value.
                    pausedRemaining = model.getTimeout() * 1000;
                    if (listener != null) {
                        listener.onBannerShown(model);
                    }
                }
            }

            if (index < currentBanners.size()) {
                currentBanners.get(index).start();
            }
        }
    }
}

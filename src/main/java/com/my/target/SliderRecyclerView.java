/*
 * Shows a horizontal, page-snapping carousel of slider banners and tells a SliderCardListener
 * which card has settled in view and which was tapped. setBanners sizes the SliderLayoutManager
 * from the first banner's bitmap, builds a BannerAdapter, and attaches the manager and then the
 * adapter. Scroll callbacks keep a scrolling flag and the index of the fully visible card. Clicks
 * use both to report a tap on the centred card or snap a side card into the centre. On orientation
 * change the image size is recomputed, cards rebound, and the remembered card scrolled back into
 * place.
 */
package com.my.target;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.SliderBanner;

import java.util.List;

/**
 * This class displays banners in RecyclerView and supports image scrolling
 */
public final class SliderRecyclerView extends RecyclerView {

    /**
     * One listener instance serves every card; the adapter attaches it on bind and clears it on
     * recycle.
     */
    @NonNull
    private final View.OnClickListener clickListener = new ItemClickListener();
    @NonNull
    private final SliderLayoutManager layoutManager;
    /**
     * Makes one card settle centred after a fling; clicks also use it to work out how far to
     * scroll a side card.
     */
    @NonNull
    private final PagerSnapHelper snapHelper; //need for slider realisation
    @Nullable
    private List<SliderBanner> banners;

    /**
     * Index of the card last seen settled fully in view; -1 until an idle scroll state first finds
     * one.
     */
    private int currentPosition = -1;
    @Nullable
    private SliderCardListener cardListener;
    /**
     * True while the list is dragging or settling; clicks are dropped while it is set.
     */
    private boolean scrolling;


    public SliderRecyclerView(final Context context) {
        super(context);
        layoutManager = new SliderLayoutManager(getContext());
        setHasFixedSize(true);
        // creating PagerSnapHelper for horizontal scrolling of full screen elements
        // from one element to another
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    /**
     * Sets banners for slider
     *
     * @param banners         - banners to display
     * @param placeholderColor - placeholder color
     */
    public final void setBanners(@NonNull final List<SliderBanner> banners, final int placeholderColor) {
        this.banners = banners;
        // With no window manager or display the size stays 0x0, so width > height is false and the
        // portrait image is used.
        Display display = null;
        final WindowManager wm =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }
        final Point size = new Point();
        if (display != null) {
            display.getSize(size);
        }
        final int screenWidth = size.x;
        final int screenHeight = size.y;

        // Only the first banner's bitmap sizes every card; with no bitmap the earlier size is
        // kept, and while it is still zero the layout manager skips measuring.
        if (!banners.isEmpty()) {
            final SliderBanner firstBanner = banners.get(0);
            if (screenWidth > screenHeight) {
                final ImageData firstBannerLandscapeImg = firstBanner.getOptimalLandscapeImage();
                final Bitmap firstBitmap = firstBannerLandscapeImg != null ? firstBannerLandscapeImg.getBitmap() : null;
                if (firstBitmap != null) {
                    layoutManager.setImageSize(firstBitmap.getWidth(), firstBitmap.getHeight());
                }
            } else {
                final ImageData firstBannerPortraitImg = firstBanner.getOptimalPortraitImage();
                final Bitmap firstBitmap = firstBannerPortraitImg != null ? firstBannerPortraitImg.getBitmap() : null;
                if (firstBitmap != null) {
                    layoutManager.setImageSize(firstBitmap.getWidth(), firstBitmap.getHeight());
                }
            }
        }

        final BannerAdapter adapter = new BannerAdapter(banners, placeholderColor, getResources());
        adapter.setClickListener(clickListener);

        // The manager is installed before the adapter so the image size above is in place for the
        // first measure.
        setLayoutManager(layoutManager);
        super.setAdapter(adapter);

        // notify listener about first card displayed to user
        if (cardListener != null && !banners.isEmpty()) {
            // No scroll event fires for the starting card, so card 0 is reported here directly.
            cardListener.onBannerChanged(0, banners.get(0));
        }
    }

    /**
     * Sets {@link SliderCardListener}
     *
     * @param cardListener - listener to notify about shown and clicked banners
     */
    public final void setSliderCardListener(@Nullable final SliderCardListener cardListener) {
        this.cardListener = cardListener;
    }

    @Override
    public final void onScrollStateChanged(final int state) {
        super.onScrollStateChanged(state);
        scrolling = state != SCROLL_STATE_IDLE;
        if (!scrolling) {
            // Returns -1 when no card is fully visible, which the check below ignores.
            final int lastSeenCardPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (lastSeenCardPosition >= 0) {
                // The listener hears only of a change, so a scroll that snaps back to the same
                // card reports nothing.
                if (currentPosition != lastSeenCardPosition) {
                    currentPosition = lastSeenCardPosition;
                    if (cardListener != null && banners != null) {
                        // notify listener about currently shown banner
                        cardListener.onBannerChanged(currentPosition, banners.get(currentPosition));
                    }
                }
            }
        }
    }

    @Override
    protected final void onConfigurationChanged(final Configuration newConfig) {
        // Orientation here comes from the new configuration, not the display size; the size must
        // be set before the rebind below so remeasuring uses it.
        if (banners != null && !banners.isEmpty()) {
            final SliderBanner firstBanner = banners.get(0);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                final ImageData firstBannerLandscapeImg = firstBanner.getOptimalLandscapeImage();
                final Bitmap firstBitmap = firstBannerLandscapeImg != null ? firstBannerLandscapeImg.getBitmap() : null;
                if (firstBitmap != null) {
                    layoutManager.setImageSize(firstBitmap.getWidth(), firstBitmap.getHeight());
                }
            } else {
                final ImageData firstBannerPortraitImg = firstBanner.getOptimalPortraitImage();
                final Bitmap firstBitmap = firstBannerPortraitImg != null ? firstBannerPortraitImg.getBitmap() : null;
                if (firstBitmap != null) {
                    layoutManager.setImageSize(firstBitmap.getWidth(), firstBitmap.getHeight());
                }
            }
        }
        super.onConfigurationChanged(newConfig);
        // Rebinding makes each card pick the bitmap for the new orientation and be measured again.
        getAdapter().notifyDataSetChanged();

        // jump to current card after orientation change
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after the rebind above.
                final View firstView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                if (firstView == null) {
                    return;
                }
                // The offset centres a card of the first visible child's width: width 1000, no
                // padding, child 670 gives (1000 - 670) / 2 = 165.
                final int offset = (layoutManager.getWidth() +
                        layoutManager.getPaddingRight() +
                        layoutManager.getPaddingLeft() -
                        firstView.getWidth()) / 2;
                layoutManager.scrollToPositionWithOffset(currentPosition, offset);
            }
        }, 100);
    }

    /**
     * Helper class that provides click handling implementation
     */
    private final class ItemClickListener implements View.OnClickListener {

        ItemClickListener() {
        }

        @Override
        public final void onClick(final View view) {
            if (scrolling) {
                // skip click events while scrolling
                return;
            }
            // Resolves a possibly nested view to the list's direct child, or null when it is in
            // none.
            final View v = layoutManager.findContainingItemView(view);
            if (v == null) {
                return;
            }

            // Only the fully visible, centred card counts as a click; its banner is found by the
            // item view's adapter position.
            if (layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition()) == v) {
                if (cardListener != null && banners != null) {
                    // notify listener about user's interaction with card
                    cardListener.onBannerClick(banners.get(layoutManager.getPosition(v)));
                }
            } else {
                // if user clicked on side card - scroll to this card
                final int[] dist = snapHelper.calculateDistanceToFinalSnap(layoutManager, v);
                // Holds the x and y distances that centre v; only x is used because the list
                // scrolls horizontally.
                if (dist != null) {
                    smoothScrollBy(dist[0], 0);
                }
            }
        }
    }

    /**
     * Adapter for creating and binding banners views
     */
    public final static class BannerAdapter extends RecyclerView.Adapter {
        @NonNull
        private final List<SliderBanner> banners;
        @Nullable
        private View.OnClickListener clickListener;
        private final int backgroundColor;
        @NonNull
        private final Resources resources;


        BannerAdapter(@NonNull final List<SliderBanner> banners, final int placeholderColor, @NonNull final Resources resources) {
            this.banners = banners;
            this.backgroundColor = placeholderColor;
            this.resources = resources;
        }

        @Override
        public final int getItemViewType(final int position) {
            // Position 0 is tested first, so a single banner is type 1; three banners give types
            // 1, 0, 2.
            if (position == 0) {
                return 1;
            }
            return position == banners.size() - 1 ? 2 : 0;
        }

        @Override
        public final int getItemCount() {
            return this.banners.size();
        }

        final void setClickListener(@Nullable final View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            // Cards match the parent, but SliderLayoutManager replaces the width with an exact
            // card width.
            final SliderCardView v = new SliderCardView(parent.getContext(), backgroundColor);
            final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(layoutParams);
            return new BannerViewHolder(v);
        }

        @Override
        public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            final BannerViewHolder viewHolder = (BannerViewHolder) holder;
            final SliderBanner banner = banners.get(position);

            final SliderCardView bannerImageView = viewHolder.getBannerView();

            final ImageData landscapeImg = banner.getOptimalLandscapeImage();
            final ImageData portraitImg = banner.getOptimalPortraitImage();

            final Bitmap landscapeBitmap = landscapeImg != null ? landscapeImg.getBitmap() : null;
            final Bitmap portraitBitmap = portraitImg != null ? portraitImg.getBitmap() : null;
            // The bitmap for the current orientation is used, else the landscape one, else the
            // portrait one; it is null if the banner has neither.
            final Bitmap firstBitmap = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? landscapeBitmap : portraitBitmap;
            final Bitmap bitmap = firstBitmap == null ? landscapeBitmap == null ? portraitBitmap : landscapeBitmap : firstBitmap;

            bannerImageView.setImage(bitmap);
            if (!TextUtils.isEmpty(banner.getAgeRestrictions())) {
                bannerImageView.setAgeRestrictions(banner.getAgeRestrictions());
            }
            // Set again on each bind because onViewRecycled clears it.
            viewHolder.getBannerView().setOnClickListener(clickListener);
        }

        @Override
        public final void onViewRecycled(@NonNull final RecyclerView.ViewHolder viewHolder) {
            final BannerViewHolder holder = (BannerViewHolder) viewHolder;

            // A view waiting in the pool dispatches no clicks until it is bound again.
            holder.getBannerView().setOnClickListener(null);
            super.onViewRecycled(holder);
        }
    }

    /**
     * Helper class that provides banner view
     */
    final static class BannerViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final SliderCardView bannerView;


        BannerViewHolder(@NonNull final SliderCardView bannerView) {
            super(bannerView);
            this.bannerView = bannerView;
        }

        final SliderCardView getBannerView() {
            return bannerView;
        }
    }

    /**
     * Interface to implement for notifying about shown and clicked banners
     */
    public interface SliderCardListener {

        /**
         * Called only for a tap on the fully visible card, never while scrolling.
         */
        void onBannerClick(@NonNull SliderBanner banner);

        /**
         * Called with 0 from setBanners when banners exist, and after each scroll that settles on
         * a different card.
         */
        void onBannerChanged(int position, @NonNull SliderBanner banner);
    }
}

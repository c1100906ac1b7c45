/*
 * Sizes slider cards in a horizontal list from the list's size and an image size handed in through
 * setImageSize, and adds margins so the first and last cards can sit centred. SliderRecyclerView
 * sets the image size from its first banner before layout and again on orientation change. Card
 * position comes from the adapter view type: 1 for the first item, 2 for the last, 0 otherwise.
 */
package com.my.target;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Layout manager used for slider
 */
final class SliderLayoutManager extends LinearLayoutManager {
    /**
     * Horizontal inset around each picture, taken from DensityHelper.dpToPx(16); it widens the
     * picture aspect and is subtracted from the fitted card width.
     */
    private final int sidePadding;
    private int imageHeight;
    private int imageWidth;

    SliderLayoutManager(final Context context) {
        super(context, HORIZONTAL, false);
        sidePadding = DensityHelper.from(context).dpToPx(16);
    }

    @Override
    public final void measureChildWithMargins(final View child, final int widthUsed, final int heightUsed) {
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // calculate paddings for left and right sides
        final int recyclerWidth = getWidth(); //width of RecyclerView
        final int recyclerHeight = getHeight();

        // A zero dimension would break the aspect divisions below, so the child is left unmeasured
        // for this pass.
        if ((recyclerHeight == 0) ||
                (recyclerWidth == 0) ||
                (imageHeight == 0) ||
                (imageWidth == 0)) {
            return;
        }

        // A container narrower than it is tall keeps 12.5% of its width free on each side, any
        // other keeps 5%.
        final float ratio = (recyclerWidth < recyclerHeight) ? 0.125f : 0.05f;
        int firstPicturePadding = 0;
        int itemWidth = (int) ((1f - ratio * 2) * recyclerWidth) -
                getPaddingRight() -
                getPaddingLeft(); //card size

        final float containerAspect = recyclerWidth / (float) recyclerHeight;
        final float pictureAspect = (imageWidth + 2f * sidePadding) / imageHeight;
        // A container wider than the inset picture shrinks the card to the picture's width at full
        // height. Example: container 1000x500, image 600x400, sidePadding 40 gives 2.0 > 1.7,
        // itemWidth 750 - 80 = 670, firstPicturePadding (int)(1000 - (835 + 50)) / 2 = 57.
        if (containerAspect > pictureAspect) {
            //left and right space
            itemWidth = (int) ((float) (recyclerHeight * imageWidth) / imageHeight) - 2 * sidePadding;
            //calculate nearby card side
            firstPicturePadding =
                    (int) (recyclerWidth - ((recyclerWidth + itemWidth) / 2 + ratio * recyclerWidth)) / 2;
        }

        // The first card gets a centring leading margin (165 in the example) and the side margin
        // after it; the last card mirrors this.
        if (getItemViewType(child) == 1) {
            lp.leftMargin = (int) (((recyclerWidth - getPaddingLeft() - getPaddingRight() - itemWidth) / 2f));
            lp.rightMargin = firstPicturePadding;
        } else if (getItemViewType(child) == 2) {
            lp.rightMargin = (int) ((recyclerWidth - getPaddingLeft() - getPaddingRight() - itemWidth) / 2f);
            lp.leftMargin = firstPicturePadding;
        } else {
            lp.leftMargin = firstPicturePadding;
            lp.rightMargin = firstPicturePadding;
        }
        // A non-negative itemWidth makes this an exact spec, so every card is exactly itemWidth
        // wide.
        final int widthSpec = getChildMeasureSpec(
                recyclerWidth,
                getWidthMode(),
                widthUsed + (getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin),
                itemWidth,
                canScrollHorizontally()
        );
        final int heightSpec = getChildMeasureSpec(
                getHeight(),
                getHeightMode(),
                heightUsed + (getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin),
                lp.height,
                canScrollVertically()
        );
        child.measure(widthSpec, heightSpec);
    }

    final void setImageSize(final int imageWidth, final int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }
}

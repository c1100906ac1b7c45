/*
 * Chooses when to show an HTML cross-promotion by matching a configured placement against game
 * events and load callbacks. loadCrossPromotion must run first: it builds a regular dialog and a
 * forced dialog, passes this object to each as listener, and starts both. When a load is reported
 * through onCrossPromotionLoaded, a startup placement shows the regular dialog at once; other
 * placements wait for the matching onEvent call. Shows are skipped for VIP players. Per-promotion
 * state lives in preferences as a "shown_" flag keyed by GUID and a "PromotionLastShown_"
 * timestamp.
 */
package com.talrira.fsadsdk.advertising;

import android.util.Log;

import com.talrira.fsadsdk.advertising.utils.AdUtils;

public class CrossPromotionManager implements ICrossPromotionListener {

    public enum CrossPromotionPlacement {
        PLACEMENT_SHOW_ON_STARTUP,
        PLACEMENT_SHOW_AFTER_FIRST_GAME,
        PLACEMENT_SHOW_AFTER_RECORD,
        PLACEMENT_SHOW_ON_CUSTOM_EVENT1,
        PLACEMENT_SHOW_ON_CUSTOM_EVENT2,
        PLACEMENT_SHOW_ON_CUSTOM_EVENT3,
        PLACEMENT_SHOW_ON_CUSTOM_EVENT4,
        PLACEMENT_SHOW_ON_CUSTOM_EVENT5
    }

    public enum CrossPromotionEvent {
        EVENT_GAME_COMPLETED,
        EVENT_RECORD_ACHIEVED,
        EVENT_CUSTOM_EVENT_1,
        EVENT_CUSTOM_EVENT_2,
        EVENT_CUSTOM_EVENT_3,
        EVENT_CUSTOM_EVENT_4,
        EVENT_CUSTOM_EVENT_5,
        EVENT_FORCE_SHOW_PROMOTION
    }

    private HtmlCrossPromotionDialog mHtmlCrossPromotion;
    private ForcedHtmlCrossPromotion mForcedHtmlCrossPromotion;
    private AdManager mAdManager;
    /**
     * Defaults to PLACEMENT_SHOW_ON_STARTUP in the constructor, and is compared against each event
     * in onEvent and against each load callback.
     */
    private CrossPromotionPlacement mCurrentPlacement;
    private CrossPromotionListener mCrossPromotionListener;
    /**
     * Set true on the first load callback and never cleared in this class.
     */
    private boolean mHasActivePromotion = false;

    public CrossPromotionManager(AdManager adManager, CrossPromotionListener listener) {
        mAdManager = adManager;
        mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_STARTUP;
        mCrossPromotionListener = listener;
    }

    public void setCrossPromotionPlacement(CrossPromotionPlacement placement) {
        mCurrentPlacement = placement;
    }


    /**
     * Maps 1 to 8 onto the placements in declaration order, so 3 gives
     * PLACEMENT_SHOW_AFTER_RECORD; any other value leaves the current placement unchanged.
     */
    public void setCrossPromotionPlacementInt(int placement) {
        if (placement == 1) {
            mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_STARTUP;
        } else if (placement == 2) {
            mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_AFTER_FIRST_GAME;
        } else if (placement == 3) {
            mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_AFTER_RECORD;
        } else if (placement == 4) {
            mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT1;
        } else if (placement == 5) {
            mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT2;
        } else if (placement == 6) {
            mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT3;
        } else if (placement == 7) {
            mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT4;
        } else if (placement == 8) {
            mCurrentPlacement = CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT5;
        }
    }


    /**
     * An event shows the regular promotion only when it matches the current placement, so each
     * placement reacts to exactly one event type.
     */
    public void onEvent(CrossPromotionEvent event) {
        AdUtils.log("Cross promotion event " + event + " received");
        switch (event) {
            case EVENT_GAME_COMPLETED:
                if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_AFTER_FIRST_GAME) {
                    showCrossPromotion(false);
                }
                break;
            case EVENT_RECORD_ACHIEVED:
                if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_AFTER_RECORD) {
                    showCrossPromotion(false);
                }
                break;
            // Bypasses both the placement check and the VIP check in showCrossPromotion, and needs
            // loadCrossPromotion to have run, since the forced dialog is only created there.
            case EVENT_FORCE_SHOW_PROMOTION:
                mForcedHtmlCrossPromotion.showPromotion(false);
                break;
            case EVENT_CUSTOM_EVENT_1:
                if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT1) {
                    showCrossPromotion(false);
                }
                break;
            case EVENT_CUSTOM_EVENT_2:
                if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT2) {
                    showCrossPromotion(false);
                }
                break;
            case EVENT_CUSTOM_EVENT_3:
                if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT3) {
                    showCrossPromotion(false);
                }
                break;
            case EVENT_CUSTOM_EVENT_4:
                if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT4) {
                    showCrossPromotion(false);
                }
                break;
            case EVENT_CUSTOM_EVENT_5:
                if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_ON_CUSTOM_EVENT5) {
                    showCrossPromotion(false);
                }
                break;
            default:

                break;
        }
    }

    /**
     * Replaces any earlier regular dialog and starts a fresh regular and forced load, both given
     * the same 10000L value and the stored "startup_counter" preference, which defaults to 1.
     */
    public void loadCrossPromotion(LinkListener linkListener) {
        if (mHtmlCrossPromotion != null) {
            mHtmlCrossPromotion = null;
        }
        mHtmlCrossPromotion = new HtmlCrossPromotionDialog(mAdManager, this, false, linkListener, this);
        mHtmlCrossPromotion.execute(10000L, AdManager.getPrefValueInt(mAdManager.getActivity(), "startup_counter", 1));

        mForcedHtmlCrossPromotion = new ForcedHtmlCrossPromotion(mAdManager, this, true, linkListener, this);
        mForcedHtmlCrossPromotion.execute(10000L, AdManager.getPrefValueInt(mAdManager.getActivity(), "startup_counter", 1));
    }

    /**
     * The chained flag is passed through unchanged and is true only when showing straight from the
     * load callback; nothing is shown if no regular dialog exists yet.
     */
    private void showCrossPromotion(boolean chained) {
        if (mAdManager != null) {
            Log.d("fsad",
                    "Promo? Is player VIP? " + Boolean.toString(mAdManager.getVIPStatus()));
            if (mAdManager.getVIPStatus()) {
                Log.d("fsad", "No promos for vip's");
                return;
            }
        }
        if (mHtmlCrossPromotion != null) {
            mHtmlCrossPromotion.showPromotion(chained);
        }
    }

    ///
    // promotion last show time
    //
    public boolean checkIfReshowTimeHasPassed(String name, int hours) {
        // A missing preference reads as "0", so a promotion that was never saved has lastShow 0.
        long lastShow = Long.parseLong(AdManager.getPrefValueString(
                mAdManager.getActivity(), getPromotionPreferenceName(name), "0"));

        // The 60L makes the product long, so large hour counts don't overflow int; 2 hours gives
        // 7,200,000 ms.
        long reshowInMilliSec = hours * 60L * 60 * 1000;
        // With hours 0, any earlier recorded show passes at once; a never-shown promotion
        // (lastShow 0) falls to the elapsed-time check, where the current time minus 0 exceeds a 0
        // window.
        if (lastShow > 0 && hours == 0) {
            return true;
        } else {
            return (System.currentTimeMillis() - lastShow) > reshowInMilliSec;
        }
    }

    /**
     * Stores the current epoch milliseconds as a string, the format checkIfReshowTimeHasPassed
     * parses back with Long.parseLong.
     */
    public void savePromotionShowTime(String name) {
        String now = "" + System.currentTimeMillis();
        AdManager.setPrefValueString(
                mAdManager.getActivity(), getPromotionPreferenceName(name), now);
    }

    private String getPromotionPreferenceName(String name) {
        return "PromotionLastShown_" + name;
    }

    /**
     * Shows immediately only for the startup placement, passing chained as true.
     */
    @Override
    public void onCrossPromotionLoaded() {
        AdUtils.log("PROMO: on promo loaded, at placement " + mCurrentPlacement);
        mHasActivePromotion = true;
        if (mCurrentPlacement == CrossPromotionPlacement.PLACEMENT_SHOW_ON_STARTUP) {
            showCrossPromotion(true);
        }
    }

    public boolean hasActivePromotion() {
        return mHasActivePromotion;
    }

    /**
     * Reads the "shown_" flag for the forced dialog's GUID, where 1 means shown; returns false
     * when loadCrossPromotion has not created that dialog.
     */
    public boolean hasPromotionBeenShown() {
        AdUtils.log("hasPromotionBeenShown()");
        boolean hasBeenShown = false;
        if (mForcedHtmlCrossPromotion != null) {
            String promoId = mForcedHtmlCrossPromotion.getPromotionGUID();
            int showed = AdManager.getPrefValueInt(mAdManager.getActivity(), "shown_" + promoId, 0);
            AdUtils.log("Promo not null, showed value " + showed);
            return (showed == 1) ? true : false;
        }
        AdUtils.log("promo null, returning false");
        return hasBeenShown;
    }

    /**
     * Records the regular dialog's GUID as shown by writing 1 under "shown_" plus the GUID, then
     * forwards the callback to the listener given to the constructor, if any.
     */
    public void onCrossPromotionShow() {
        AdUtils.log("onCrossPromotionShow()");
        if (mHtmlCrossPromotion != null) {
            String promoId = mHtmlCrossPromotion.getPromotionGUID();
            AdManager.setPrefValueInt(mAdManager.getActivity(), "shown_" + promoId, 1);
            AdUtils.log("promo not null, saving showed state (shown_" + promoId + ")");
        }
        if (mCrossPromotionListener != null) {
            mCrossPromotionListener.onCrossPromotionShow();
        }
    }
}

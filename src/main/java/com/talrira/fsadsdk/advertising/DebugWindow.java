/*
 * Builds a floating debug panel over the host activity that lets a tester cycle, force and request
 * ad providers per ad type through the AdManager debug hooks. The constructor builds the popup
 * once. Button, checkbox and radio listeners forward the selected ad type to AdManager and then
 * refresh the provider label. The popup is held in a static field, so every instance shares it
 * until dismiss() clears it.
 */
package com.talrira.fsadsdk.advertising;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.talrira.fssdk.account.AccountManager;

public class DebugWindow {

    /**
     * The radio button ids equal these ad type values, so a checked radio id can be passed
     * straight on as an ad type.
     */
    public static final int AD_TYPE_BANNER = 100; // use these as radio button ids
    public static final int AD_TYPE_INTERSTITIAL = 101;
    public static final int AD_TYPE_VIDEO = 102;

    private static final int RADIO_BANNER_ID = 100;
    private static final int RADIO_INTERSTITIAL_ID = 101;
    private static final int RADIO_VIDEO_ID = 102;

    private AdManager mAdManager;
    private View mParentView;
    private Handler mMessageHandler;
    private TextView mProviderNameText;
    private int mCurrentAdType = AD_TYPE_BANNER;
    /**
     * Static, so it is shared by all DebugWindow instances; a non-null value means a panel is
     * already on screen.
     */
    private static PopupWindow mPopupWindow;
    private AccountManager mAccountManager;

    public DebugWindow(View parent, AdManager adManager, Handler messageHandler) {
        mAdManager = adManager;
        mMessageHandler = messageHandler;
        mParentView = parent;
        createView();
    }

    private void createView() {
        AdUtils.log("creating popup view");
        // When an earlier instance's popup is still showing, this returns before building
        // anything, and that popup stays as it is.
        if (mPopupWindow != null) { // already created
            AdUtils.log("Popup window already created!");
            return;
        }
        Activity context = mAdManager.getActivity();
        TableLayout view = new TableLayout(context);

        mProviderNameText = new TextView(context);
        view.addView(mProviderNameText);
        // Runs before any radio button is checked, so the label shows the provider for the default
        // banner type.
        updateAdProviderName();

        Button nextProvider = new Button(context);
        nextProvider.setText("Next provider");
        nextProvider.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                nextProvider();
            }
        });
        view.addView(nextProvider);

        Button requestAd = new Button(context);
        requestAd.setText("Request ad");
        requestAd.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                requestNextAd();
            }
        });

        final Button loadAd = new Button(context);
        loadAd.setText("Load ad");
        loadAd.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                loadInterstitialAd();
            }
        });
        // Load ad applies only to interstitials; the radio listener shows it when that type is
        // selected.
        loadAd.setVisibility(View.GONE); // hide by default

        view.addView(requestAd);
        view.addView(loadAd);
        
        CheckBox forceAd = new CheckBox(context);
        forceAd.setText("Force provider");
        forceAd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                forceCurrentProvider(isChecked);
            }
        });
        view.addView(forceAd);

        RadioGroup adTypeGroup = new RadioGroup(context);
        adTypeGroup.setOrientation(RadioGroup.VERTICAL);
        RadioButton banners = new RadioButton(context);
        banners.setId(RADIO_BANNER_ID);
        banners.setText("Banner");
        RadioButton interstitials = new RadioButton(context);
        interstitials.setId(RADIO_INTERSTITIAL_ID);
        interstitials.setText("Interstitial");
        RadioButton video = new RadioButton(context);
        video.setId(RADIO_VIDEO_ID);
        video.setText("Video");

        mCurrentAdType = RADIO_BANNER_ID; // set default

        adTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Interstitial mode shows the extra Load ad button, so the popup grows from 85% to
                // 100% of the parent height. For a 1080x1920 parent, the size goes from 302x1632
                // to 302x1920.
                if (checkedId == RADIO_INTERSTITIAL_ID) {
                    loadAd.setVisibility(View.VISIBLE);

                    // make popup taller to fit the load button
                    int width = (int)(mParentView.getWidth()*0.28f);
                    int height = (int)(mParentView.getHeight()*1.00f);

                    mPopupWindow.update(width, height);

                } else {
                    loadAd.setVisibility(View.GONE);

                    int width = (int)(mParentView.getWidth()*0.28f);
                    int height = (int)(mParentView.getHeight()*0.85f);

                    mPopupWindow.update(width, height);
                }

                // checkedId is 100, 101 or 102, the same values as the AD_TYPE constants.
                setCurrentAdType(checkedId);
            }
        });
        adTypeGroup.addView(banners);
        adTypeGroup.addView(interstitials);
        adTypeGroup.addView(video);
        view.addView(adTypeGroup);
        

        view.setBackgroundColor(0x90909090);

        // make view movable
        view.setOnTouchListener(new View.OnTouchListener() {
			
			// Dragging moves the popup so its top left corner follows the finger's screen
			// position; -1 keeps the current width and height. Returning true consumes every touch
			// so the drag keeps receiving events.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int rawX = (int)event.getRawX();
				final int rawY = (int)event.getRawY();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					float startX = event.getX();
					float startY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					mPopupWindow.update(rawX, rawY, -1, -1, true);
					break;						
				}
				return true;
			}
		});
        
        // add everything
        mPopupWindow = new PopupWindow();
        mPopupWindow.setContentView(view);
        // The popup is sized and anchored against the activity's root decor view rather than the
        // view passed to the constructor.
        mParentView = mAdManager.getActivity().getWindow().getDecorView().getRootView();

        // The popup gets 28% of the root width and 85% of its height, e.g. 302x1632 on a 1080x1920
        // screen.
        mPopupWindow.setWidth((int)(mParentView.getWidth()*0.28f));
        mPopupWindow.setHeight((int)(mParentView.getHeight()*0.85f));
        mPopupWindow.update();
        // A vertical offset of minus the parent height moves the drop-down from below the anchor
        // up to its top edge.
        mPopupWindow.showAsDropDown(mParentView, 0, -mParentView.getHeight());

        // Checking fires the radio listener, which calls mPopupWindow.update and
        // setCurrentAdType(100), so it must come after the popup exists and is shown.
        banners.setChecked(true); // do last for UI to get built
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            // Clearing the static field lets the next DebugWindow build a fresh popup instead of
            // returning early.
            mPopupWindow = null;
        }
    }

    public void nextProvider() {
        mAdManager._debugChangeNextProvider(mCurrentAdType);
        // Refreshes the label, since the provider for the current type has just changed.
        updateAdProviderName();
    }

    public void forceCurrentProvider(boolean forceIt) {
        mAdManager._debugForceAdProvider(mCurrentAdType, forceIt);
    }

    public void requestNextAd() {
        mAdManager._debugRequestNextAd(mCurrentAdType); // current ad type only
        // The request can move AdManager to another provider, so the label is read again
        // afterwards.
        updateAdProviderName();
    }

    public void setCurrentAdType(int type) {
        mCurrentAdType = type;
        updateAdProviderName();
    }

    private void updateAdProviderName() {
        String provider = mAdManager.getCurrentAdProviderName(mCurrentAdType);
        // AdManager may have no provider for this type, and "unknown" is shown instead.
        if (provider == null) {
            provider = "unknown";
        }
        mProviderNameText.setText(provider);
    }

    private void loadInterstitialAd() {
        mAdManager.loadInterstitial();
    }
}

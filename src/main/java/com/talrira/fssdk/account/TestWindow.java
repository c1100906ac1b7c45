/*
 * Builds a debug popup that lets a tester pick one of four actions with radio buttons and run it
 * against AccountManager with an OK button. The chosen radio button's id is stored in
 * mCurrentAction and the OK handler switches on it, reading the data and slot text fields and the
 * public-slot checkbox as needed. The popup is static and created in the constructor; while one
 * exists a new TestWindow builds nothing, and dismiss clears it so the next instance can build
 * again. Dragging the panel moves the popup to the finger's screen position.
 */
package com.talrira.fssdk.account;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrira.fsadsdk.advertising.AdManager;
import com.talrira.fsadsdk.advertising.utils.AdUtils;

public class TestWindow 
{
	private AccountManager mAccountManager;
	/**
	 * Shared across instances so only one test panel exists at a time.
	 */
	private static PopupWindow 	mPopupWindow;
	/**
	 * Starts as the constructor's parent, used to size the text fields, then replaced with the
	 * activity's root view before the popup is sized.
	 */
	private View 				mParentView;
	private AdManager 			mAdManager;
	private EditText 			mDataText;
	private EditText 			mSlotText;
	private CheckBox 			mSlotBox;
	/**
	 * Holds the checked radio button's id; the ids below double as action codes.
	 */
	private int 				mCurrentAction = RADIO_REGISTER_ID;
	private boolean 			mPublicSlot = false;
	
	/**
	 * Assigned as the radio buttons' view ids so RadioGroup's onCheckedChanged id can be switched
	 * on directly.
	 */
	private final static int RADIO_REGISTER_ID = 100;
	private final static int RADIO_VALIDATE_ID = 101;
	private final static int RADIO_READ_ID = 102;
	private final static int RADIO_WRITE_ID = 103;
	
	public TestWindow(View parent, AdManager adManager,  AccountManager accountManager, Handler handler)
	{
		mAdManager = adManager;
		mParentView = parent;
		mAccountManager = accountManager;
		createView();
	}
	private void createView()
	{
		AdUtils.log("creating popup view");

		// Returning early leaves this instance's views and listeners unset; only the first
		// window's controls exist.
		if (mPopupWindow != null) 
		{
			AdUtils.log("Popup window already created!");
			return;
		}
		final Activity activity = mAdManager.getActivity();

		
		TableLayout layout = new TableLayout(activity);
		
	
		// setup radio buttons
		RadioGroup actionGroup = new RadioGroup (activity);
		actionGroup.setOrientation(LinearLayout.VERTICAL);
		RadioButton registerDevice = new RadioButton (activity);
		registerDevice.setId(RADIO_REGISTER_ID);
		registerDevice.setText("Register");
		
		RadioButton validateDevice = new RadioButton (activity);
		validateDevice.setId(RADIO_VALIDATE_ID);
		validateDevice.setText("Validate");
		
		RadioButton readData = new RadioButton (activity);
		readData.setId(RADIO_READ_ID);
		readData.setText("Read");
		
		RadioButton writeData = new RadioButton (activity);
		writeData.setId(RADIO_WRITE_ID);
		writeData.setText("Write");
	
		actionGroup.addView(registerDevice);
		actionGroup.addView(validateDevice);
		actionGroup.addView(readData);
		actionGroup.addView(writeData);
		layout.addView(actionGroup);
		
		Button okButton = new Button(activity);
		okButton.setText("ok");
		okButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				AccountManager.log("Current action " + mCurrentAction);

				switch(mCurrentAction)
				{
					case RADIO_REGISTER_ID:
					{
						// The "Register" choice starts the Facebook login flow.
						mAccountManager.loginToFacebook();
						break;
					}
					case RADIO_VALIDATE_ID:
					{
						AccountManager.log("validating device");
						String validationToken = mDataText.getText().toString();
						// Sends the text of the data field as the validation token, then requests
						// friend data with 0.
						mAccountManager.validateDevice(validationToken);
						mAccountManager.getFriendData(0);
						break;
					}
					case RADIO_READ_ID:
					{
						int slot;
						try
						{
							// A non-numeric or empty slot logs and runs nothing.
							slot = Integer.parseInt(mSlotText.getText().toString());
						}
						catch(NumberFormatException e)
						{
							AccountManager.log("Invalid slot " + mSlotText.getText());
							break;
						}

						// Reading from public slot?						
						if(mPublicSlot)
						{
							mAccountManager.fetchPublicData(slot);
							break;
						}
						mAccountManager.fetchPrivateData(slot);
						break;
					}
					case RADIO_WRITE_ID:
					{
						// The "Write" choice logs out of Talrira.
						mAccountManager.logoutTalrira();
						break;
					}
				}
			}
		});
		
		layout.addView(okButton);

		// Setup text fields
		TextView dataLabel = new TextView(activity);
		dataLabel.setText("Data");
		mDataText = new EditText(activity);

		TextView slotLabel = new TextView(activity);
		slotLabel.setText("Slot");
		TableRow labels = new TableRow(activity);
		labels.addView(dataLabel);
		labels.addView(slotLabel);
		// Each column takes half of 58% of the parent width minus 20; a 1000-pixel parent gives
		// 580, then 290 - 20 = 270.
		dataLabel.setWidth((int)(mParentView.getWidth() * 0.58F)/2 -20);
		slotLabel.setWidth((int)(mParentView.getWidth() * 0.58F)/2 -20);
		
		TableRow objects = new TableRow(activity);
		labels.setMinimumWidth((int)(mParentView.getWidth() * 0.58F));
		layout.addView(labels);
		
		mSlotText = new EditText(activity);
		mDataText.setWidth((int)(mParentView.getWidth() * 0.58F)/2 -20);
		mSlotText.setWidth((int)(mParentView.getWidth() * 0.58F)/2 -20);
		objects.addView(mDataText);
		objects.addView(mSlotText);
		layout.addView(objects);
		mSlotBox = new CheckBox(activity);
		mSlotBox.setText("public slot");
		mSlotBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

	        @Override
	        public void onCheckedChanged(CompoundButton buttonView,
	                boolean isChecked) {
	        	// checks whether slot is public or private
	        	mPublicSlot = isChecked;
	        }
	    });
		layout.addView(mSlotBox);
	
		
		// Keeps mCurrentAction in sync with the checked radio button.
		actionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int id) {
				mCurrentAction = id;
			}
		});

	
		// Partly transparent grey so the screen behind stays visible.
		layout.setBackgroundColor(0x90909090);
		layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int x, y;
			    final int action = event.getAction();
			    switch (action) 
			    {
			        case MotionEvent.ACTION_DOWN: 
			        {
			            x = (int)event.getX();
			            y = (int)event.getY();
			            break;
			        }
			        case MotionEvent.ACTION_MOVE:
			        {
			            // Moves the popup so its top-left follows the finger's raw screen
			            // coordinates; -1 keeps the current size.
			            x = (int)event.getRawX() + 0;
			            y = (int)event.getRawY() + 0;
			            mPopupWindow.update(x, y, -1, -1, true);
			            break;
			        }
			    }
				// Returning false lets the child buttons and fields still receive touches.
				return false;
			}
		});
		mPopupWindow = new PopupWindow();	
		mPopupWindow.setContentView(layout);
		mParentView = mAdManager.getActivity().getWindow().getDecorView().getRootView();
		// Popup takes 58% of the root's width and its full height, anchored at the root and
		// shifted up by its height to sit at its top.
		mPopupWindow.setWidth((int)(mParentView.getWidth() * 0.58F));
		mPopupWindow.setHeight((int)(mParentView.getHeight() * 1.00F));
		mPopupWindow.setFocusable(true);
		mPopupWindow.update();
		mPopupWindow.showAsDropDown(mParentView, 0, -mParentView.getHeight());
		// Checked after the listener is attached, so mCurrentAction is set through it.
		registerDevice.setChecked(true);
		
	}
	/**
	 * Clearing the static reference lets the next TestWindow build a new popup.
	 */
	public void dismiss()
	{
		if(mPopupWindow != null)
		{
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

}

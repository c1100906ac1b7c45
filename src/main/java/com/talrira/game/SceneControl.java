/*
 * Passes one pending scene or menu event between threads through a single synchronized static
 * slot.
 */
package com.talrira.game;

public class SceneControl {

	public final static int NONE = 0;
	public final static int MENU_IAP = 1;
	public final static int MENU_SELECT_STAGE = 2;
	public final static int MENU_SELECT_CAR = 3;
	public final static int MENU_UPGRADE_CAR = 4;
	public final static int INGAME = 5;
	public final static int INGAME_PAUSE = 6;
	public final static int EXIT_GAME = 7;
	
	private static int controlEvent;
	
	public static synchronized void setEvent(int newEvent) {
		controlEvent = newEvent;
	}
	
	/**
	 * Reading consumes the event by resetting it to NONE, so each event is returned once; a second
	 * setEvent before a read overwrites the first.
	 */
	public static synchronized int getEvent() {
		int ret = controlEvent;
		controlEvent = NONE;
		return ret;
	}
}

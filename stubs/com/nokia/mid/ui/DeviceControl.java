/*
 * Stand-in for the Nokia phone's UI API (com.nokia.mid.ui.DeviceControl), which no registry serves:
 * there is no vibrator here, so each call prints one line. The MIDlet jar leaves this out.
 */
package com.nokia.mid.ui;

public class DeviceControl {

	public static void startVibra(int freq, long duration) {
		System.out.println("DeviceControl.startVibra: " + freq + "%, " + duration + " ms");
	}
}

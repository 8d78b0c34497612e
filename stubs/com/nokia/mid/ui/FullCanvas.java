/*
 * Stand-in for the Nokia phone's UI API (com.nokia.mid.ui.FullCanvas), which no registry serves:
 * a Canvas in full-screen mode. The phone has the real one; the MIDlet jar leaves this out.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}

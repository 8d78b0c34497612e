/*
 * Stand-in for the Nokia phone's sound API (com.nokia.mid.sound.Sound), which no registry serves:
 * a tone of a frequency and a length; playing it prints one line. The MIDlet jar leaves this out.
 */
package com.nokia.mid.sound;

public class Sound {

	int freq;
	long duration;

	public Sound(int freq, long duration) {
		this.freq = freq;
		this.duration = duration;
	}

	public void play(int loop) {
		System.out.println("Sound.play: " + freq + " Hz, " + duration + " ms");
	}
}

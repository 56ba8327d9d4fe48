/*
 * Plays a sine tone through the Ess audio library. createSound starts Ess for this applet and
 * builds the channel and a 300 Hz wave of amplitude 1, so it must run before setFrequencyAndPlay.
 * That method adds its argument to 300 Hz, regenerates the samples into the channel and plays it.
 * Run as a sketch, each frame picks a random tone and a random grey background.
 */
package common;

import krister.Ess.AudioChannel;
import krister.Ess.Ess;
import krister.Ess.SineWave;

import processing.core.PApplet;

public class Sound extends PApplet {
	// ------------------------------------------------------------------
	private AudioChannel myChannel;
	private SineWave myWave;

	private static final float MinFrequency = 300f;

	/**
	 * With the exponent in draw capped at 10, the offset tops out at 1024 × 8 = 8192.
	 */
	public static final float FattoreMoltiplicativoMaxFrequency = 8f; // frequency
																			// //*
																			// FattoreMoltiplicativoMaxFrequency
																			// =
																			// MaxFrequency

	// ------------------------------------------------------------------
	public Sound() {

	}

	// -------------------------------------------------------------------------
	public void createSound(int pFrames) {

		Ess.start(this);

		// init sound channel and sine wave
		myChannel = new AudioChannel();
		myChannel.initChannel(myChannel.frames(pFrames));
		myWave = new SineWave(MinFrequency, 1f);

	}

	// -------------------------------------------------------------------------

	public void setFrequencyAndPlay(float pFrequency, int pFrames) {

		myWave.frequency = MinFrequency + pFrequency;

		myWave.generate(myChannel, 0, myChannel.frames(pFrames));

		myChannel.play();
	}

	// ------------------------------------------------------------------
	// setup
	public void setup() {
		// toSize
		size(Globals.sizeWidth, Globals.sizeHeight);

		background(0);

		// init parameters

		createSound(200);
	}

	// ------------------------------------------------------------------
	// draw
	public void draw() {

		// 0 + 10 (esponente) = 10 -> 2 ----------------------------8192
		// 1.0f - random(0f,1f) = 0f..1f
		float esponente = 0f;

		float frequency = 0f;

		// random(0, 1) stays below 1, so the exponent lies in (0, 10], 2^exponent × 8 in (8,
		// 8192], and the tone between 308 and 8492 Hz.
		background(random(0, 255));

		// esponente (reverse) percentage
		esponente = (1f - random(0f, 1f)) * 10;

		// 2 -> 0..MaxValue
		frequency = pow(2, esponente) * FattoreMoltiplicativoMaxFrequency;

		// sound
		setFrequencyAndPlay(frequency, 200);

	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void stop() {
		// Shuts Ess down before the applet's own stop runs.
		Ess.stop();
		super.stop();
	}
}

/*
 * Stand-in for the Ess audio library (see Ess.java): samples at 44100 Hz, played as 16-bit PCM.
 */
package krister.Ess;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

public class AudioChannel {
	float[] samples = new float[0];
	private static boolean noticed;

	// ------------------------------------------------------------------
	public int frames(int ms) {
		return (int) (ms * Ess.sampleRate / 1000);
	}

	// ------------------------------------------------------------------
	public void initChannel(int frames) {
		samples = new float[frames];
	}

	// ------------------------------------------------------------------
	public void play() {
		final byte[] pcm = new byte[samples.length * 2];
		for (int i = 0; i < samples.length; i++) {
			short s = (short) (Math.max(-1f, Math.min(1f, samples[i])) * Short.MAX_VALUE);
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					AudioFormat format = new AudioFormat(Ess.sampleRate, 16, 1, true, false);
					SourceDataLine line = AudioSystem.getSourceDataLine(format);
					line.open(format);
					line.start();
					line.write(pcm, 0, pcm.length);
					line.drain();
					line.close();
				} catch (Exception e) {
					if (!noticed) {
						noticed = true;
						System.err.println("Ess: no audio line, nothing is played (" + e + ")");
					}
				}
			}
		}).start();
	}
}

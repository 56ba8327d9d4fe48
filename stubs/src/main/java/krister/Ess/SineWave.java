/*
 * Stand-in for the Ess audio library (see Ess.java): a sine wave written into a channel.
 */
package krister.Ess;

public class SineWave {
	public float frequency;
	private float volume;

	// ------------------------------------------------------------------
	public SineWave(float frequency, float volume) {
		this.frequency = frequency;
		this.volume = volume;
	}

	// ------------------------------------------------------------------
	public void generate(AudioChannel channel, int start, int frames) {
		int end = Math.min(start + frames, channel.samples.length);
		for (int i = start; i < end; i++) {
			channel.samples[i] = volume * (float) Math.sin(2 * Math.PI * frequency * i / Ess.sampleRate);
		}
	}
}

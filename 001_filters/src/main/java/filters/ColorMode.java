package filters;

/**
 * Color mode a filter works in. NN means none was set.
 */
public enum ColorMode {
	HSB,
	RGB,
	NN; // not initialize
}

/*
 * Names each filter by the state it serves: HSB and RGB reversible, BLUR difficult, RANDOMEXCHANGE
 * and RANDOMCHANGERGB catastrophic.
 */
package filters;

public enum nameFilter {
	// ----------------------------------------------------------------
	// state REVERSIBLE
	HSB,
	RGB,
	// ----------------------------------------------------------------
	// state DIFFICULT
	BLUR,
	// ----------------------------------------------------------------
	// state CATATHROFIC
	RANDOMEXCHANGE,
	RANDOMCHANGERGB;
}

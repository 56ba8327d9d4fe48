package common;

/**
 * Severity order. REV can become DIF or CAT, DIF only CAT, and CAT never changes.
 */
public enum State {
	REV, // reversible
	DIF, // difficult
	CAT // catathrofic
;
}

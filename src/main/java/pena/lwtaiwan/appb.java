package pena.lwtaiwan;

/**
 * Plain holder of two package-visible fields, with no behaviour.
 */
class appb {
	int br;
	String pn;
}

package pena.lwtaiwan;

/**
 * One entry of opacc's per-app list: the package name pn and the value br (the settings
 * screen's buAlpha) that opacc.add stored with it.
 */
class appb {
	int br;
	String pn;
}

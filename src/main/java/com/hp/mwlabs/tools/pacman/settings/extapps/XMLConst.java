package com.hp.mwlabs.tools.pacman.settings.extapps;

public class XMLConst {
	// tagname
	static public String EXT_APPS = "ExtApps";
	static public String APP_LIST = "AppList";
	static public String EXT_TREE = "ExtTree";
	static public String EXT_PROG_BEAN = "ExtProgBean";
	// sub nodes
	static public String DESC = "Desc";
	static public String COMMAND = "Command";
	static public String ICON = "Icon";
	static public String ID = "Id";

	static public String EXTENSION_BEAN = "ExtensionBean";
	static public String NAME = "Name";
	static public String EXTENSION = "Extension";
	static public String PROG = "Prog";

	// replaces every occurrence of oc in x with rs
	static private String fix(String x, char oc, String rs) {
		String nn = "";
		boolean ff = true;

		int fo = x.indexOf(oc, 0);
		while (ff) {
			if ((fo < x.length()) && (fo >= 0)) {
				String ss = "";
				if ((fo + 1) < x.length()) {
					ss = x.substring(fo + 1);
				}
				nn = x.substring(0, fo) + rs + ss;
				x = nn;
				if ((fo + 1) >= x.length()) {
					ff = false;
				} else {
					// The search resumes at fo + 1, past the first character of rs. This holds
					// because no replacement text contains its target character after its first
					// position. For example, "a<b" becomes "a&lt;b".
					fo = x.indexOf(oc, fo + 1);
				}
			} else {
				ff = false;
			}
		}

		return x;
	}

	static public String cleanXML(String xx) {
		String ss = "";
		// '&' must be escaped first, otherwise the '&' in "&lt;" and the other entities would be
		// escaped again into "&amp;lt;".
		ss = fix(xx, '&', "&amp;");
		ss = fix(ss, '<', "&lt;");
		ss = fix(ss, '>', "&gt;");
		ss = fix(ss, '"', "&quot;");
		ss = fix(ss, '\'', "&apos;");

		return ss;
	}
}

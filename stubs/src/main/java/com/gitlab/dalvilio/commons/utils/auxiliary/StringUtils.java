package com.gitlab.dalvilio.commons.utils.auxiliary;

/**
 * Stand-in for the maker's commons library: turns hyphenated names into camel case and back,
 * e.g. server-addr and serverAddr.
 */
public class StringUtils {

	public static String hyphen2Camel(String name) {
		StringBuilder builder = new StringBuilder(name.length());
		boolean upper = false;
		for (char c : name.toCharArray()) {
			if (c == '-') {
				upper = true;
			} else {
				builder.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return builder.toString();
	}

	public static String camel2Hyphen(String name) {
		StringBuilder builder = new StringBuilder(name.length() + 4);
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isUpperCase(c)) {
				if (i > 0) {
					builder.append('-');
				}
				builder.append(Character.toLowerCase(c));
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}
}

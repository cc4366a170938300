/*
 * Trims leading and trailing whitespace, turning null into an empty string.
 */
package talrinor.app.server.util;

public class StringUtil {

	/**
	 * 去掉首尾空白（换行、空格），null 得到空串
	 */
	public static String stringBlank(String str) {
		return str == null ? "" : str.trim();
	}
}

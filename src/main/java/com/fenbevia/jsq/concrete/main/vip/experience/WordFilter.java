/*
 * Forwards keyword filtering, search filtering and reloading to the shared KeyWordFilter instance.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

public class WordFilter {
	public KeyWordFilter kwf = KeyWordFilter.getInstance();
	
	/**
	 * 屏蔽关键字
	 */
	public String filter_jk(String info, String replaceType, String header_hl, String footer_hl, String header, String footer) {
		// The third argument is always "0" here.
		return kwf.filter_jk(info, replaceType, "0", header_hl,  footer_hl,  header,  footer);
	}

	public String filter_jk_info(String info) {
		// Fixes replaceType and the third argument to "0", and supplies HTML font tags as the four
		// wrapper arguments.
		return kwf.filter_jk(info, "0","0" , "<font color=#ff0000>", "</font>", "<font color=#ff4060>", "</font>");
	}
	
	/**
	 * 搜索
	 */
	public String filter_search(String info) {
		return kwf.filter_search(info);
	}

	public boolean reload() {
		return kwf.reload();
	}
}

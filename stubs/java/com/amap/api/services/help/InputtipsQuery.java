// Stand-in for the AMap search SDK (com.amap.api.services.help.InputtipsQuery): the typed text; the
// city to look in does not narrow the stand-in's table.
package com.amap.api.services.help;

public class InputtipsQuery {

	final String keyword;

	public InputtipsQuery(String keyword, String city) {
		this.keyword = keyword;
	}
}

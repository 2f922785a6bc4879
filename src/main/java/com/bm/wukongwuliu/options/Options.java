/*
 * Builds image display options for four kinds of user face. Each public method passes one drawable
 * to face, which uses it for loading, failure and empty address alike and caches in memory and on
 * disk.
 */
package com.bm.wukongwuliu.options;

import com.bm.wukongwuliu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of the user faces: drivers' own faces and the goods owners' faces, each with the
 * picture of a person or of a company while loading, on failure and without an address.
 */
public class Options {

	/**
	 * A new options object is built on every call; the same placeholder covers all three states.
	 */
	private static DisplayImageOptions face(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageOnFail(placeholder).showImageForEmptyUri(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static DisplayImageOptions GetMineUserGeRenFaceoption() {
		return face(R.drawable.person_driver);
	}

	public static DisplayImageOptions GetMineUserQiYeFaceoption() {
		return face(R.drawable.firm_driver);
	}

	public static DisplayImageOptions GetGoodsUserGeRenFaceoption() {
		return face(R.drawable.person_goods);
	}

	public static DisplayImageOptions GetGoodUserQiYeFaceoption() {
		return face(R.drawable.firm_goods);
	}
}

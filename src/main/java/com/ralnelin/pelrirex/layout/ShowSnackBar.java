package com.ralnelin.pelrirex.layout;

import android.content.Context;

/**
 * Keeps the context snack bars are shown for. Its callers only create it.
 */
public class ShowSnackBar {

	private Context context;

	public ShowSnackBar(Context context) {
		this.context = context;
	}
}

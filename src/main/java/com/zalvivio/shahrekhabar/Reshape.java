package com.zalvivio.shahrekhabar;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Joins Arabic and Persian letters into their presentation forms, for screens whose fonts do not
 * shape them. Does nothing unless G.DoReshape is set.
 */
public class Reshape {

	private static final ArabicShaping shaper = new ArabicShaping(ArabicShaping.LETTERS_SHAPE);

	public static String doReshape(String text) {
		if (!G.DoReshape)
			return text;
		try {
			return shaper.shape(text);
		} catch (ArabicShapingException e) {
			return text;
		}
	}
}

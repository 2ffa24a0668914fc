package com.zalvivio.shahrekhabar;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;
import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Joins Arabic and Persian letters into their presentation forms, for screens whose fonts do not
 * shape them. Does nothing unless G.DoReshape is set.
 */
public class Reshape {

	private static final ArabicShaping shaper = new ArabicShaping(ArabicShaping.LETTERS_SHAPE);
	private static final ArabicShaping unshaper = new ArabicShaping(ArabicShaping.LETTERS_UNSHAPE);

	/**
	 * پ چ ژ ک گ ی, which ICU leaves as they are, and the first of each one's presentation forms
	 * (isolated, final, initial, medial). ژ joins only to the letter before it.
	 */
	private static final String persian = "\u067E\u0686\u0698\u06A9\u06AF\u06CC";
	private static final char[] forms = { '\uFB56', '\uFB7A', '\uFB8A', '\uFB8E', '\uFB92', '\uFBFC' };

	public static String doReshape(String text) {
		if (!G.DoReshape)
			return text;
		try {
			// Text shaped already goes back to its letters first, so a second pass gives what one does.
			char[] letters = text.toCharArray();
			for (int i = 0; i < letters.length; i++)
				for (int k = 0; k < forms.length; k++)
					if (letters[i] >= forms[k] && letters[i] < forms[k] + (k == 2 ? 2 : 4))
						letters[i] = persian.charAt(k);
			text = unshaper.shape(new String(letters));
			char[] shaped = shaper.shape(text).toCharArray();
			// ICU's lam-alef ligatures shorten its output, but the n-th Persian letter there is the text's n-th.
			int o = 0;
			for (int i = 0; i < text.length(); i++) {
				int k = persian.indexOf(text.charAt(i));
				if (k < 0)
					continue;
				while (shaped[o] != text.charAt(i))
					o++;
				int form = (joins(text, i, -1) ? 1 : 0) + (k != 2 && joins(text, i, 1) ? 2 : 0);
				shaped[o++] = (char) (forms[k] + form);
			}
			return new String(shaped);
		} catch (ArabicShapingException e) {
			return text;
		}
	}

	/** Whether the nearest letter before (step -1) or after (step 1) position i, past harakat, joins to it. */
	private static boolean joins(String text, int i, int step) {
		int type;
		do {
			i += step;
			if (i < 0 || i >= text.length())
				return false;
			type = UCharacter.getIntPropertyValue(text.charAt(i), UProperty.JOINING_TYPE);
		} while (type == UCharacter.JoiningType.TRANSPARENT);
		return type == UCharacter.JoiningType.DUAL_JOINING || type == UCharacter.JoiningType.JOIN_CAUSING
				|| (step > 0 && type == UCharacter.JoiningType.RIGHT_JOINING);
	}
}

/*
 * Stand-in for Android-Bootstrap's com.beardedhen.androidbootstrap.FontAwesomeText (not served by
 * Maven Central). Without the Font Awesome font it shows the icon's name ("fa-cog" shows "cog").
 */
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontAwesomeText extends TextView {

	public FontAwesomeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIcon(String faIcon) {
		setText(faIcon.startsWith("fa-") ? faIcon.substring(3) : faIcon);
	}
}

/*
 * A text view that sets the bundled Lato font in each constructor. Only the constructor that takes
 * an attribute set, the one used for XML inflation, reads the custom bold attribute and switches
 * to the bold face.
 */
package com.ixrono.mart.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.ixrono.mart.R;

public class TextViewWithLatoFont extends AppCompatTextView {

    public TextViewWithLatoFont(Context context) {
        super(context);
        Typeface tfLatoRegularFont = ResourcesCompat.getFont(context, R.font.lato_regular_font);
        setTypeface(tfLatoRegularFont);
    }

    public TextViewWithLatoFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bold flag is read before recycle, because a TypedArray must not be used after it is
        // recycled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewWithLatoFont);
        boolean isBold = a.getBoolean(R.styleable.TextViewWithLatoFont_bold, false);

        a.recycle();

        Typeface tfLatoRegularFont = ResourcesCompat.getFont(context, R.font.lato_regular_font);

        Typeface tf = isBold ? ResourcesCompat.getFont(context, R.font.lato_bold_font) : tfLatoRegularFont;
        setTypeface(tf);
    }

    /**
     * This constructor ignores the bold attribute and always sets the regular face.
     */
    public TextViewWithLatoFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface myFont = ResourcesCompat.getFont(context, R.font.lato_regular_font);
        setTypeface(myFont);
    }
}

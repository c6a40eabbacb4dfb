/*
 * A plain Button subclass with only the XML-inflation constructor, so it behaves exactly like
 * Button and is created from layouts.
 */
package com.talmelia.fastpdfconverter01.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The home screen's floating shortcut buttons; each one opens a screen when clicked.
 */
public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Contract for supplying the text shown in a bubble for a position.
 */
package com.talmelia.fastpdfconverter01.Utils;

public interface BubbleTextGetter {
    String getTextToShowInBubble(int pos);
}

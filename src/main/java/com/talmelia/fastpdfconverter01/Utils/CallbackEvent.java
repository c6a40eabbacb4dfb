/*
 * Single-method callback for reacting to an item click without arguments.
 */
package com.talmelia.fastpdfconverter01.Utils;

public interface CallbackEvent {
    void ItemClick();
}

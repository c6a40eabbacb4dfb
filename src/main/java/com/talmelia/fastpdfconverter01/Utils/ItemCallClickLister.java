/*
 * Callback that passes both the clicked view and its list position.
 */
package com.talmelia.fastpdfconverter01.Utils;

import android.view.View;

public interface ItemCallClickLister {

    public void onCallClick(View v, int pos);
}

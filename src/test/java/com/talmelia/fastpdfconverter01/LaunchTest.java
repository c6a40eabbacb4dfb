/*
 * Checks the home screen's first launch: a PDF under Download is listed, an empty PDF is not, the
 * no-data text is hidden, and the Counter value in myGamePreferences reads 2.
 */
package com.talmelia.fastpdfconverter01;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmelia.fastpdfconverter01.activity.Screen_home;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTest {

    @Test
    public void homeListsEveryPdfOfAtLeastOneKb() throws Exception {
        pdf(new File(storage, "Download/report.pdf"), "Quarterly report");
        // A zero-byte file is under the 1 Kb floor, so it must not be listed.
        new File(storage, "empty.pdf").createNewFile();

        Screen_home home = launch(Screen_home.class);

        RecyclerView list = home.findViewById(R.id.allfilelistview);
        assertEquals("report.pdf", rows(list));
        assertEquals(View.GONE, home.findViewById(R.id.txtnodata).getVisibility());
        // After this single launch of the home screen the stored value must be 2; 0 is what comes
        // back when nothing was stored.
        assertEquals(2, RuntimeEnvironment.getApplication()
                .getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE).getInt("Counter", 0));
    }
}

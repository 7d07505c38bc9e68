package com.ralralor.hayl.widget;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.ralralor.haylandroidclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The layout and id that aapt made are read back from the resource APK under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void inflatesTheAppLayoutWithItsOwnWidget() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dialog_paychoose, null);
        assertTrue(root.findViewById(R.id.paytypechooselayout) instanceof PayTypeChooseLayout);
    }
}

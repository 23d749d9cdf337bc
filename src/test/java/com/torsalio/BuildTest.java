package com.torsalio;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.torsalio.tgw.R;
import com.torsalio.widget.SuccessOrFailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {
    @Test
    public void resourcesAndOwnViewsLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.torsalio.tgw", app.getPackageName());
        SuccessOrFailView view = new SuccessOrFailView(app);
        view.measure(0, 0);
        assertEquals(420, view.getMeasuredWidth());
        assertEquals(app.getString(R.string.app_name), app.getResources().getString(R.string.app_name));
    }
}

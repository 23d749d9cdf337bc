package com.torsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.torsalio.app.App;
import com.torsalio.tgw.R;
import com.torsalio.widget.SuccessOrFailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void resourcesAndOwnViewsLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(App.class, app.getClass());
        assertEquals("com.torsalio.tgw", app.getPackageName());
        SuccessOrFailView view = new SuccessOrFailView(app);
        view.measure(0, 0);
        assertEquals(420, view.getMeasuredWidth());
        View main = LayoutInflater.from(app).inflate(R.layout.activity_tab_main, null);
        assertNotNull(main.findViewById(R.id.tabHost));
    }
}

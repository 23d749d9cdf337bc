package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsalio.AppRunner;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityAboutUs;
import com.torsalio.ui.ActivityFeedback;
import com.torsalio.ui.ActivityMailList;
import com.torsalio.ui.ActivityMain;
import com.torsalio.ui.ActivityMaliListGuide;
import com.torsalio.ui.ActivityMoreSetting;
import com.torsalio.ui.ActivityWeb;
import com.torsalio.ui.web.ActivityMyServiceNew;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;

import backend.Store;

/** Jobs 115-120: the Mine tab, my services, settings, about, feedback and the broker account link. */
public class MineJobsTest extends AppRunner {

    private Intent next() throws InterruptedException {
        final Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    private void drainStarted() {
        while (nextStarted() != null) {
        }
    }

    private ActivityMain mineTab() throws InterruptedException {
        ActivityMain main = open(ActivityMain.class, null);
        // A device's TabHost selects the first tab as it is added; Robolectric's does not.
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_HOME);
        ActivityMain.tabHost.setCurrentTab(ActivityMain.TAB_MINE);
        idle(300);
        drainStarted();
        return main;
    }

    /** Job 115: the Mine tab shows the logged-in user's profile card. */
    @Test
    public void mineTabShowsProfile() throws Exception {
        Store.User user = loginNewUser();
        user.nick = "价值猎手";
        ActivityMain main = mineTab();
        assertTrue(waitFor(() -> "价值猎手".equals(((TextView) main.findViewById(R.id.tv_user_nick)).getText().toString())));
    }

    /** Job 115: logged out, the Mine tab invites to log in. */
    @Test
    public void mineTabLoggedOut() throws Exception {
        ActivityMain main = mineTab();
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tv_user_nick)).getText().toString());
        assertTrue(texts(main).contains("登录后享有更多特权"));
    }

    /** Job 116: the Mine tab's services entry opens my services with its pages. */
    @Test
    public void myServicesOpen() throws Exception {
        loginNewUser();
        ActivityMain main = mineTab();
        main.findViewById(R.id.rl_nav_service).performClick();
        Intent services = next();
        assertEquals(ActivityMyServiceNew.class.getName(), services.getComponent().getClassName());
        ActivityMyServiceNew screen = open(ActivityMyServiceNew.class, services);
        assertNotNull(((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager)).getAdapter());
    }

    /** Job 117: settings clears the cache after the user confirms, and opens feedback and about. */
    @Test
    public void settingsClearCacheAndEntries() throws Exception {
        File junk = new File(app.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        ActivityMoreSetting settings = open(ActivityMoreSetting.class, null);
        settings.findViewById(R.id.cache_size_ll).performClick();
        PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(() -> !junk.exists()));

        settings.findViewById(R.id.ll_feedback).performClick();
        assertEquals(ActivityFeedback.class.getName(), next().getComponent().getClassName());
        settings.findViewById(R.id.ll_aboutUs).performClick();
        assertEquals(ActivityAboutUs.class.getName(), next().getComponent().getClassName());
    }

    /** Job 118: About us shows the customer service phone from the server's configuration. */
    @Test
    public void aboutShowsServicePhone() throws Exception {
        ActivityAboutUs about = open(ActivityAboutUs.class, null);
        assertTrue(waitFor(() -> "400-000-0001".equals(((TextView) about.findViewById(R.id.cutomer_phone_number)).getText().toString())));
    }

    /** Job 119: feedback reaches the server and the screen closes. */
    @Test
    public void feedbackIsSent() throws Exception {
        Store.User user = loginNewUser();
        ActivityFeedback feedback = open(ActivityFeedback.class, null);
        ((EditText) feedback.findViewById(R.id.edt_feedback_content)).setText("行情刷新再快一点");
        feedback.findViewById(R.id.rl_more_setting).performClick();
        assertTrue(waitFor(feedback::isFinishing));
        assertEquals(1, backend.store.feedback.size());
        assertEquals(String.valueOf(user.id), backend.store.feedback.get(0)[0]);
        assertEquals("行情刷新再快一点", backend.store.feedback.get(0)[1]);
    }

    /** Job 121: the contacts entry (guide, then list) shows the phone contacts who have accounts. */
    @Test
    public void contactsShowFriendsWithAccounts() throws Exception {
        loginNewUser();
        Store.User friend = backend.store.register("13700000001", "");
        if (friend == null) friend = backend.store.usersByAccount.get("13700000001"); // registered by an earlier test
        friend.nick = "老同学";
        // The phone's address book (a device feature) holds the friend and a number with no account.
        RoboCursor phones = new RoboCursor();
        phones.setColumnNames(java.util.Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER));
        phones.setResults(new Object[][]{{"137 0000 0001"}, {"13900000000"}});
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
        drainStarted();

        ActivityMaliListGuide guide = open(ActivityMaliListGuide.class, null);
        guide.findViewById(R.id.btn_next).performClick();
        Intent list = next();
        assertEquals(ActivityMailList.class.getName(), list.getComponent().getClassName());
        ActivityMailList contacts = open(ActivityMailList.class, list);
        ListView view = (ListView) contacts.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> view.getAdapter().getCount() == 1));
        assertEquals("老同学", ((TextView) view.getAdapter().getView(0, null, view).findViewById(R.id.tv_name)).getText().toString());
    }

    /** Job 120: the Mine tab's open-an-account entry opens the broker's account page. */
    @Test
    public void brokerAccountPageOpens() throws Exception {
        ActivityMain main = mineTab();
        idle(300);
        main.findViewById(R.id.stock_account_layout).performClick();
        Intent web = next();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        PublicPlamDao page = (PublicPlamDao) web.getSerializableExtra("BUNDLE_WEB_DAO");
        assertEquals("http://www.broker.example/open", page.getUrl());
    }
}

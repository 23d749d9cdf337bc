package com.torsalio.jobs;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityBackstageManager;
import com.torsalio.ui.ActivityCustomerListAdd;

import org.junit.Test;

import backend.Store;

/** Jobs 122-125: the adviser's back office, answering questions, customers. */
public class BackOfficeJobsTest extends AppRunner {
    /** A user's question to an adviser, as the ask screen leaves it in the backend. */
    private Store.Post question(String text) {
        Store.Post q = new Store.Post();
        q.id = backend.store.nextId();
        q.userId = backend.store.user(90003).id;
        q.parent = -2;
        q.toUser = 90001;
        q.content = text;
        q.time = System.currentTimeMillis() / 1000;
        backend.store.posts.add(q);
        return q;
    }

    /** Job 122: the back office home opens with its questions tab listing the users' questions. */
    @Test
    public void backOfficeListsQuestions() throws Exception {
        loginNewUser();
        question("白酒板块还能持有吗");
        ActivityBackstageManager a = open(ActivityBackstageManager.class, null);
        System.out.println("T8 122 " + texts(a));
        assertTrue(texts(a).contains("管理后台"));
        assertTrue(waitFor(() -> rowTexts(a.getWindow().getDecorView()).contains("白酒板块还能持有吗")));
    }

    /** Job 123: the adviser picks a question and answers it; the answer reaches the backend under it. */
    @Test
    public void adviserAnswersAQuestion() throws Exception {
        Store.User adviser = loginNewUser();
        Store.Post q = question("新能源回调到位了吗");
        ActivityBackstageManager a = open(ActivityBackstageManager.class, null);
        android.view.View tab = a.findViewById(R.id.pull_view);
        while (tab.findViewById(R.id.quiz_btn) == null) tab = (android.view.View) tab.getParent();
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.pull_view)).getRefreshableView();
        assertTrue(waitFor(() -> rowTexts(list).contains("新能源回调到位了吗")));
        int row = 0;
        while (!texts(list.getAdapter().getView(row, null, list)).contains("新能源回调到位了吗")) row++;
        list.performItemClick(null, row, row); // the adapter's rows count the list's header, as the clicks do
        ((EditText) tab.findViewById(R.id.editext)).setText("还需等待量能确认");
        tab.findViewById(R.id.quiz_btn).performClick();
        assertTrue(waitFor(() -> backend.store.posts.stream().anyMatch(p -> p.parent == q.id && p.content.contains("还需等待量能确认"))));
    }

    /** Job 125: the customer list groups the adviser's customers by service. */
    @Test
    public void customerListShowsServiceGroups() throws Exception {
        loginNewUser();
        ActivityCustomerListAdd a = open(ActivityCustomerListAdd.class, null);
        assertTrue(waitFor(() -> texts(a).contains("王老师金股池") && texts(a).contains("李老师波段策略")));
    }
}

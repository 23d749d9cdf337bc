/*
 * Shows the coupon FAQ as a list of question and answer pairs read from a bundled JSON asset.
 * onCreate first parses the asset into the questions list, then sets the title and hands that same
 * list to the adapter, so parsing must finish before setupListView runs. A read failure leaves the
 * list empty and a parse failure empties it, so the screen shows either every entry or none.
 */
package com.torsalio.ui.coupons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCouponsQuestionList extends BaseActivity {
    private List<QuestionItem> questions = new ArrayList<>();
    private BaseActivity self;
    private ListView listView;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityCouponsQuestionList.class));
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_conpons_question_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;

        loadQuestions();
        setupTitleBar();
        setupListView();
    }

    private void loadQuestions() {
        StringBuffer sb = new StringBuffer();
        // try-with-resources closes both the reader and the asset stream, also when readLine
        // throws.
        try (InputStream inputStream = getAssets().open("json/coupon_question.json");
             BufferedReader in = new BufferedReader(new InputStreamReader(inputStream))) {
            String line = null;
            while ((line = in.readLine()) != null) {
                // Lines are joined without line breaks; JSON needs none, since newlines only
                // appear as whitespace between tokens.
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        String json = sb.toString();

        try {
            // Expects a top-level array of objects, each with string fields "question" and
            // "answer"; getString throws JSONException when either is missing, which lands in the
            // catch below.
            JSONArray array = new JSONArray(json);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                QuestionItem item = new QuestionItem(jsonObject.getString("question"),
                        jsonObject.getString("answer"));
                questions.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Drops the items added before the bad element, so a partly valid file shows nothing
            // rather than its first entries.
            questions.clear();
        }
    }

    private void setupListView() {
        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new QuestionListAdapter(questions));
    }

    private void setupTitleBar() {
        setShowActionBarButton(1);
        setTitle(getString(R.string.coupon_question));
    }

    class QuestionListAdapter extends BaseAdapter {
        private List<QuestionItem> questions;

        public QuestionListAdapter(List<QuestionItem> questions) {
            this.questions = questions;
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they stay stable only while the list does not
            // change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when the ListView has none to reuse; the holder stored as its
            // tag spares the findViewById calls on every later reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_coupons_question, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.numberView = (TextView) convertView.findViewById(R.id.tv_coupons_question_num);
                viewHolder.questionView = (TextView) convertView.findViewById(R.id.tv_question);
                viewHolder.answerView = (TextView) convertView.findViewById(R.id.tv_answer);
                viewHolder.dividerView = convertView.findViewById(R.id.view_divide);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            QuestionItem questionItem = questions.get(position);
            viewHolder.questionView.setText(questionItem.question);
            viewHolder.answerView.setText(questionItem.answer);
            // 最后一项不显示分割线
            if (position == getCount()-1) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    class QuestionItem implements Serializable {
        String question;
        String answer;

        public QuestionItem(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }
    }

    class ViewHolder {
        TextView numberView;
        TextView questionView;
        TextView answerView;
        View dividerView;
    }

}

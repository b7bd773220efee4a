/*
 * Shows the member's point balance and two tabs: one with the points rules text and one with a
 * paged list of point income entries. initViewHandle binds the views, builds the tabs, sets up
 * pull-to-refresh, then requests the balance and the rules. The income list is requested only when
 * its tab is selected, refreshed or scrolled for more. All replies come back through result, keyed
 * by request type. scoreList is shared by the adapter, the page-number math and the reply
 * handling, and paging assumes pages of 10 entries.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.domain.back.BackScoreInOUtDes;
import com.caldelix.retail.domain.back.ScoreEntity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.commonRecyclerView.AdapterRecycler;
import com.caldelix.retail.view.commonRecyclerView.ViewHolderRecycler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyScoresActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Tab order matters: position 0 shows the rules and position 1 the income list, matching the
     * switches in onTabSelected and onRefresh.
     */
    private String[] tabTitles = {"如何获取", "积分收入"};
    private LinearLayout rulesLayout;
    private TextView myScoresText;
    private TextView scoreDetailText;
    private TextView noDataText;
    private TabLayout scoresTab;
    private SmartRefreshLayout refreshLayout;
    private TextView rulesDescText;
    private RecyclerView scoresRecycler;
    /**
     * Holds the last parsed income reply; result replaces it on each 1114 reply and falls back to
     * an empty object if parsing gives null.
     */
    private BackScoreInOUtDes scoresInOutDes = new BackScoreInOUtDes();
    /**
     * The adapter is built over this same list, and the next page number is derived from its size,
     * so clearing it restarts paging at page 1.
     */
    List<ScoreEntity> scoreList = new ArrayList<>();
    private AdapterRecycler<ScoreEntity> scoresAdapter;
    /**
     * Read by the refresh listener to decide what to reload; stays 0 until the user changes tab.
     */
    private int currentTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_scores;
    }

    /**
     * Selects the first tab before the listener is attached, so onTabSelected does not run for it;
     * that is why visibility is set by hand just below.
     */
    private void initTabs() {
        for (String s : tabTitles) {
            scoresTab.addTab(scoresTab.newTab().setText(s));
        }
        scoresTab.getTabAt(0).select();
        rulesLayout.setVisibility(View.VISIBLE);
        scoresRecycler.setVisibility(View.GONE);
        scoresTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        rulesLayout.setVisibility(View.VISIBLE);
                        scoresRecycler.setVisibility(View.GONE);
                        // Load-more is turned off here because the rules tab has no paged content.
                        refreshLayout.setEnableLoadMore(false);
                        noDataText.setVisibility(View.GONE);
                        break;
                    case 1:
                        rulesLayout.setVisibility(View.GONE);
                        scoresRecycler.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);
                        // Both the last reply's items and the accumulated list are cleared, so the
                        // request below asks for page 1 (size 0 gives pageNo 1).
                        scoresInOutDes.getGradeIntegralList().clear();
                        scoreList.clear();
                        requestScoresInDes();
                        break;
                    case 2:
                        rulesLayout.setVisibility(View.GONE);
                        scoresRecycler.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);
                        scoresInOutDes.getGradeIntegralList().clear();
                        scoreList.clear();
                        requestScoresInDes();
                        break;
                }

                // Recorded after the switch so the refresh listener knows which content is
                // showing.
                currentTab = tab.getPosition();
            }
        });
    }

    private void initView() {
        rulesLayout = findViewById(R.id.ll_scores_rules);
        myScoresText = findViewById(R.id.tv_my_scores);
        scoreDetailText = findViewById(R.id.tv_score_detail);
        scoreDetailText.setOnClickListener(this);
        noDataText = findViewById(R.id.tv_no_data);
        scoresTab = findViewById(R.id.tab_scores);
        refreshLayout = findViewById(R.id.smart_refresh_scores);
        rulesDescText = findViewById(R.id.tv_get_scores);
        scoresRecycler = findViewById(R.id.recycler_scores);

    }

    /**
     * Builds the adapter once over scoreList; later calls only notify it, because the adapter
     * already holds the same list instance that result appended to.
     */
    private void setupAdapter() {
        if (scoresAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            scoresRecycler.setLayoutManager(linearLayoutManager);
            scoresAdapter = new AdapterRecycler<ScoreEntity>(R.layout.item_scores_in_out, scoreList) {
                @Override
                public void convert(ViewHolderRecycler viewHolderRecycler, ScoreEntity scoreEntity, int position) {
                    viewHolderRecycler.setText3(R.id.tv_optDes, scoreEntity.getOptDes());
                    viewHolderRecycler.setText3(R.id.tv_createTime, scoreEntity.getCreateTime());
                    viewHolderRecycler.setText3(R.id.tv_value, "+ " + scoreEntity.getValue());
                }
            };
            scoresRecycler.setAdapter(scoresAdapter);
        } else {
            scoresAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the replies for the listed request keys; the progress dialog is dismissed first for
     * every reply, including failures.
     */
    @InHttp({506, 1113, 1114, 1115})
    private void result(ResponseEntity result) {
        dismissProDialog();
        // Status 1 is treated as a failure: its text is shown and no key-specific handling runs.
        if (result.getStatus() == 1) {
            Toast.makeText(this, result.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (result.getKey()) {
            case 506:
                // The reply is parsed into a string map and its "integral" entry becomes the
                // displayed balance.
                HashMap<String, String> map = (HashMap<String, String>) Handler_Json.jsonToMap(result.getContent());
                myScoresText.setText(map.get("integral"));
                break;
            case 1113:
                LogUtils.log("MyScoresActivity", "===data===" + result.getContent());
                noDataText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(result.getContent())) {
                    // All double quotes are removed, then literal backslash-n and backslash-r
                    // pairs become real line breaks; for example a body of "A\nB" with escaped n
                    // shows as A and B on two lines.
                    String replace = result.getContent().replace("\"", "");
                    replace = replace.replaceAll("\\\\n", "\n");
                    replace = replace.replaceAll("\\\\r", "\r");
                    LogUtils.log("MyScoresActivity", "===data===" + replace);
                    rulesDescText.setText(replace);
                } else {
                    rulesDescText.setText("暂无消费奖励说明!");
                }
                break;
            case 1114:
                LogUtils.log("MyScoresActivity", "==GETSCORESINDES=data===" + result.getContent());
                Gson gson = new Gson();
                // The whole reply body is parsed as one income object holding the page's entries.
                scoresInOutDes = gson.fromJson(result.getContent(), new TypeToken<BackScoreInOUtDes>() {
                }.getType());
                if (scoresInOutDes == null) scoresInOutDes = new BackScoreInOUtDes();
                if (scoresInOutDes.getGradeIntegralList() != null && scoresInOutDes.getGradeIntegralList().size() > 0) {
                    noDataText.setVisibility(View.GONE);
                    // A non-empty list means this reply answers a load-more; the loader is
                    // finished and marked as having no more data when the page is short, e.g. 7
                    // entries gives 7 < 10, so no more.
                    if (scoreList.size() > 0) {
                        refreshLayout.finishLoadMore(0, true, scoresInOutDes.getGradeIntegralList().size() < 10);
                    }
                    scoreList.addAll(scoresInOutDes.getGradeIntegralList());
                    LogUtils.log("MyScoresActivity", "==GETSCORESINDES=data==size==" + scoreList.size());
                    setupAdapter();
                } else if (scoreList.size() > 0) {
                    refreshLayout.finishLoadMore(0, true, true);
                } else {
                    // No entries at all: the empty-state text is shown and the adapter is created
                    // or notified with the empty list.
                    noDataText.setVisibility(View.VISIBLE);
                    scoreList.clear();
                    setupAdapter();
                }
                break;
        }
    }

    @Override
    public void initViewHandle() {
        initView();
        initTabs();
        initRefresh();
        // Balance and rules are requested at start; the income list waits for its tab.
        requestAccountInfo();
        requestScoresRule();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_score_detail:
                Intent intent = new Intent(this, WebViewCommonActivity.class);
                intent.putExtra("tag", "31");
                intent.putExtra("url", "http://scores.example/s/app_h5/html/htmlv1/contract/integral_description.html");
                startActivity(intent);
                break;

        }
    }

    /**
     * 查询积分余额
     */
    private void requestAccountInfo() {
        // The dialog is dismissed in result when the reply arrives.
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        MyApplication.instance.http.with(this).accountInfo(jsonObject.toString());
    }

    /**
     * 查询积分收入详情
     */
    private void requestScoresInDes() {
        showProDialo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("type", 2);
        // Integer division turns the loaded count into the next page, e.g. 20 entries gives 20 /
        // 10 + 1 = 3; this only advances correctly while every earlier page held exactly 10
        // entries.
        jsonObject.addProperty("pageNo", (scoreList.size() / 10) + 1);
        jsonObject.addProperty("pageSize", 10);

        MyApplication.instance.http.with(this).getScoresInDes(jsonObject.toString());
    }


    /**
     * 查询积分规则
     */
    private void requestScoresRule() {
        HashMap<String, Object> nameValuePairs = new HashMap<>();
        MyApplication.instance.http.with(this).getScoresRule(nameValuePairs);
    }

    /**
     * 刷新
     */
    private void initRefresh() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // On the rules tab only the rules are reloaded; the balance is not requested
                // again.
                if (currentTab == 0) {
                    requestScoresRule();
                } else if (currentTab == 1) {
                    // Clearing first makes the request ask for page 1 and lets the reply rebuild
                    // the list from scratch.
                    scoreList.clear();
                    requestScoresInDes();
                } else {
                    scoreList.clear();
                    requestScoresInDes();
                }
                // The refresh spinner is closed after a 3 ms delay without waiting for the reply.
                refreshLayout.finishRefresh(3);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A count that is not a multiple of 10 means the last page was short, so there is
                // nothing more to load, e.g. 25 entries ends here; 0 entries passes and requests
                // page 1.
                if (scoreList.size() % 10 != 0) {
                    MyScoresActivity.this.refreshLayout.finishLoadMore(0, true, true);
                } else {
                    requestScoresInDes();
                    // The loader is closed after 5 ms here, and the 1114 reply then calls
                    // finishLoadMore again with the no-more-data flag.
                    MyScoresActivity.this.refreshLayout.finishLoadMore(5);
                }
            }
        });
    }
}

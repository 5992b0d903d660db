package com.ixdaria.hqgj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.common.base.CommunalActivity;
import com.ixdaria.hqgj.common.coustom.LoadWebView;

/**
 * 广告详情页：shows the url's page with the given title, or the page's own title when none is
 * given. The splash finishes itself when it opens this page, so leaving a page opened from it
 * ("from" = "welcome") goes on to MainActivity.
 */
public class DetailsActivity extends CommunalActivity {
    @BindView(R.id.load_webview)
    LoadWebView loadWebview;
    @BindView(R.id.back_adweb)
    RelativeLayout backAdweb;
    @BindView(R.id.text_webtitle)
    TextView textWebtitle;

    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindingView(R.layout.activity_details);
        // "from" may be absent. Null never equals "welcome", so back then only closes this page.
        from = getIntent().getStringExtra("from");
        String title = getIntent().getStringExtra("title");
        // An empty title counts as none: the web view is then handed the header to fill with the
        // page's own title.
        if (title != null && !"".equals(title)) {
            textWebtitle.setText(title);
        } else {
            loadWebview.setWebTitle(textWebtitle);
        }
        loadWebview.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.back_adweb)
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if ("welcome".equals(from)) {
            // MainActivity is started before this page finishes, so leaving a page opened from the
            // splash lands on the main screen.
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}

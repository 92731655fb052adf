/*
 * Full-screen page that loads the URL passed in the NOVICE_URL intent extra into a NoviceView.
 * Each way out (the close button, a missing URL, or Back with no web history) finishes the
 * activity and then calls FloatController.viewCloseListener if one is set. onDestroy tears down
 * the web view.
 */
package com.jc.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.ResourceUtil;
import com.jc.view.core.FloatController;
import com.jc.view.widget.NoviceView;

public class NoviceActivity extends Activity {

    /**
     * Intent extra key that launchers must use to pass the page URL.
     */
    public static final String NOVICE_URL = "novice_url";
    private String noviceUrl;

    private NoviceView noviceWebview;
    private Button noviceBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonLogUtil.i("Novice.WebView onCreate",System.currentTimeMillis()+"");
        // Window features must be requested before setContentView, which is why both no-title
        // requests come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Passing 0 for both animations opens the page with no transition.
        overridePendingTransition(0, 0);

        // 去掉标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        noviceUrl = getIntent().getStringExtra(NOVICE_URL);

        // The layout and views are found by resource name, so the layout must contain the ids
        // jc_novice_webview and jc_close_button.
        setContentView(ResourceUtil.getLayoutId(this, "jc_novice_layout"));
        noviceWebview = findViewById(ResourceUtil.getId(this, "jc_novice_webview"));
        noviceBtn = findViewById(ResourceUtil.getId(this, "jc_close_button"));

        init();
    }

    private void init() {
        noviceBtn.setText("");
        noviceBtn.setBackgroundResource(ResourceUtil.getDrawableId(this, "jc_close"));

        noviceBtn.setClickable(true);
        noviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoviceActivity.this.finish();
                if (FloatController.viewCloseListener!=null)
                    FloatController.viewCloseListener.close();
            }
        });
        // A null or empty URL closes the page at once and notifies the listener in the same way as
        // the close button.
        if (!TextUtils.isEmpty(noviceUrl)){
            if (noviceUrl != null)
                noviceWebview.loadUrl(getApplicationContext(), noviceUrl);
        }else {
            finish();
            if (FloatController.viewCloseListener!=null)
                FloatController.viewCloseListener.close();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's history and closes the page only when there is
        // nothing to go back to.
        if(noviceWebview!=null && noviceWebview.canGoBack()){
            noviceWebview.goBack();
        }else {
            finish();
            if (FloatController.viewCloseListener!=null)
                FloatController.viewCloseListener.close();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is cleared and destroyed, then the field is set to null, so later Back handling
        // skips it.
        if (noviceWebview != null) {
            noviceWebview.removeAllViews();
            noviceWebview.clearCache(true);
            noviceWebview.destroy();
            noviceWebview = null;
        }
        super.onDestroy();
    }
}

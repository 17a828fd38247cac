/*
 * Shows a text field and a search button, and turns a tap on the button into a web search. The
 * typed text is trimmed, URL-encoded as UTF-8 and placed in the q parameter of a fixed search
 * address, which WebNavigator then opens with the application context. initViews must run before
 * any click, because performSearch reads the field that initViews stores.
 */
package com.norvarel.ponycamera.browser;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvarel.feed.video.fragment.BaseFragment;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.common.App;
import com.norvarel.ponycamera.R;
import com.norvarel.ponycamera.commonbusiness.utils.WebNavigator;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@Route("ponny://com.norvarel.ponycamera/app/BrowserContainerFragment")
public class BrowserContainerFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browser_container;
    }

    /**
     * Null until initViews assigns it.
     */
    private EditText searchEditText;

    @Override
    protected void initViews() {
        MethodBeat.i(6225);
        searchEditText = (EditText) rootView.findViewById(R.id.clear_edit_text);
        rootView.findViewById(R.id.search).setOnClickListener(this);
        MethodBeat.o(6225);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(6226);
        // Only the search button is registered with this listener.
        if (v.getId() == R.id.search) {
            performSearch();
        }
        MethodBeat.o(6226);
    }

    private void performSearch() {
        MethodBeat.i(6227);
        try {
            // Trimming happens before encoding, so " cat food " becomes q=cat+food. Empty input
            // still opens the page with an empty q.
            String url = String.format("https://yz.m.sm.cn/s?from=YOUR_PARTNER_ID&q=%s", URLEncoder.encode(searchEditText.getText().toString().trim(), "utf-8"));
            Bundle bundle = new Bundle();
            bundle.putString("arg_h5_url", url);
            WebNavigator.open(App.get(), url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MethodBeat.o(6227);
    }
}

/*
 * Shows album templates grouped by tag in a swipeable pager and returns the chosen template as
 * JSON. On create it loads the tag list. Once tags arrive, the pager is rebuilt and the first
 * tag's templates are fetched. Each later page selection fetches that tag's templates unless they
 * are already cached in templatesByTag. Results go into TemplateListFragment's static cache, which
 * this activity clears on destroy. Picking a template, or an OK result for request code 1, sets
 * RESULT_OK with a "template" extra and finishes.
 */
package com.norvarel.platform.album.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.TemplateListPagerAdapter;
import com.norvarel.platform.album.model.AlbumTag;
import com.norvarel.platform.album.model.AlbumTemplate;
import com.norvarel.platform.album.model.TagListModel;
import com.norvarel.platform.album.model.TemplateListModel;
import com.norvarel.platform.album.request.AlbumRequest;
import com.norvarel.platform.album.request.AlbumRequestCallback;
import com.norvarel.platform.album.request.ApiResponse;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.utils.SizeUtils;
import com.norvarel.platform.album.utils.StatusBarUtils2;
import com.norvarel.platform.album.widget.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.Map;

public class TemplateListActivity extends AppCompatActivity implements
        ViewPager.OnPageChangeListener {

    public static final String TAG = TemplateListActivity.class.getSimpleName();

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private TemplateListPagerAdapter pagerAdapter;

    /**
     * Null until the tag request succeeds with a non-empty list; trackSelectedTag and
     * onPageSelected check for null before reading it.
     */
    private AlbumTag[] tags;

    /**
     * Maps a tag id to its fetched templates. Only a successful non-empty fetch fills it, so tags
     * that came back empty or failed are requested again on each selection.
     */
    private Map<Integer, AlbumTemplate[]> templatesByTag;

    public AlbumTemplate getCurrentTemplate() {
        return currentTemplate;
    }

    private AlbumTemplate currentTemplate;

    /**
     * Refreshes every cached fragment so the lists reflect the new choice, then returns the
     * template as JSON and closes.
     */
    public void setCurrentTemplate(AlbumTemplate currentTemplate) {
        this.currentTemplate = currentTemplate;
        TemplateListFragment.refreshAll();

        Intent intent = new Intent();
        intent.putExtra("template", JSONUtils.toJson(currentTemplate));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Index of the selected pager page, used to look up which tag to track.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_list_activity);

        initSystemBar();
        initViews();
        styleTabs();

        fetchTags();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragment cache is static, so clearing it here keeps the next open from reusing
        // fragments from this instance.
        TemplateListFragment.clearFragments();
    }

    /**
     * Zero means no visible period is being timed.
     */
    private long resumeTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = SystemClock.elapsedRealtime();

        trackSelectedTag();
    }

    private void trackSelectedTag() {
        // Skips tracking until tags have loaded, and also when the stored position is past the end
        // of the list.
        if (tags == null || currentPosition >= tags.length)
            return;

        AlbumTag tag = tags[currentPosition];
        AlbumTracker.track(5089, 6, 132, tag.id);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (resumeTime > 0) {
            // Reports visible time in rounded seconds: resumed at 5,000 ms and stopped at 9,400 ms
            // gives 4400 / 1000 = 4.4, reported as 4. Resetting to 0 prevents a second report
            // without a new resume.
            AlbumTracker.track(5089, 3, 100,
                    (long) Math.round((SystemClock.elapsedRealtime() - resumeTime) * 1.0f / 1000), "template_list");

            Log.d("CommunityApplication", "--cpuResumeTime----"+Math.round((SystemClock.elapsedRealtime() - resumeTime) * 1.0f / 1000)+"---source----{\"source\":template_list}");

            resumeTime = 0;
        }
    }

    public void initSystemBar() {
        StatusBarUtils2.init(this);
    }

    private void initViews() {
        String template = getIntent().getStringExtra("template");
        // A missing or empty extra leaves currentTemplate null.
        if (template != null && !"".equals(template)) {
            currentTemplate = JSONUtils.fromJson(template, AlbumTemplate.class);
        }
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.template_list_tabs);
        tabStrip.setTabsGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        viewPager = (ViewPager) findViewById(R.id.template_list_pager);
        // Tags are handed to the adapter later, by TagFetchCallback.
        pagerAdapter = new TemplateListPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        templatesByTag = new HashMap<>();
        findViewById(R.id.btn_back_template_to_home).setOnClickListener(TemplateClickListener.create(this));
    }

    /**
     * Finishes without setting a result, so the caller gets the default RESULT_CANCELED unless a
     * result was set earlier.
     */
    final void onBackClicked(View view) {
        finish();
    }

    private void styleTabs() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, metrics);
        tabStrip.setTextSize(textSize);
        tabStrip.setTextColorResource(R.color.color_sub_pager_tab_text);
        tabStrip.setSelectedTextColorResource(R.color.color_sub_pager_tab_selected_text);
        tabStrip.setIndicatorColorResource(R.color.color_sub_pager_indicator);

        // applyDimension scales by display density and the cast truncates: at density 2.75, 3 dp
        // gives 8.25, cut to 8, and 16 dp gives 44.
        int indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
        tabStrip.setIndicatorHeight(indicatorHeight);
        int indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        tabStrip.setIndicatorWidth(indicatorWidth);

        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setUnderlineColorResource(R.color.color_pager_underline);
        int underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        tabStrip.setUnderlineHeight(underlineHeight);

        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setSelectedTypeface(null, Typeface.NORMAL);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
        int bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        tabStrip.setTabPadding(padding, topPadding, padding, bottomPadding);

        int paddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        tabStrip.setPaddingLeftRight(paddingLeftRight);
    }

    public void fetchTags() {
        AlbumRequest.getAllTags(this, new TagFetchCallback());
    }

    public void fetchTemplates(int tagId) {
        AlbumRequest.getTemplates(this, tagId, 999, 0,
                new TemplateFetchCallback(tagId));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Tracks on every page change before the guard, since trackSelectedTag has its own bounds
        // check.
        trackSelectedTag();

        if (tags == null || position >= tags.length)
            return;

        int tagId = tags[position].id;
        // Only tags without cached templates are fetched, so returning to a loaded page makes no
        // request.
        if (!templatesByTag.containsKey(tagId)) {
            fetchTemplates(tagId);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class TemplateFetchCallback implements
            AlbumRequestCallback<ApiResponse<TemplateListModel>> {

        /**
         * Holds the tag id from fetchTemplates; both the fragment cache and templatesByTag are
         * keyed by it.
         */
        private final int position;

        public TemplateFetchCallback(int position) {
            this.position = position;
        }

        @Override
        public void onSuccess(ApiResponse<TemplateListModel> result) {
            // Empty results leave the fragment untouched and the tag uncached.
            if (result.data == null || result.data.templates == null
                    || result.data.templates.length <= 0) {
                return;
            }

            TemplateListFragment fragment = TemplateListFragment.getFragment(position);
            fragment.setTemplates(result.data.templates);

            templatesByTag.put(position, result.data.templates);
        }

        @Override
        public void onError(Throwable e) {
            if (NetworkUtil.isNetworkConnected(TemplateListActivity.this)) {
                // Shows one of two toasts, depending on whether the device reports a network
                // connection.
                SizeUtils.showToast(TemplateListActivity.this, "当前网络不稳定，请稍后再试");
            } else {
                SizeUtils.showToast(TemplateListActivity.this, "您的网络断了，请检查您的网络");
            }

        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
        }
    }

    private class TagFetchCallback implements
            AlbumRequestCallback<ApiResponse<TagListModel>> {

        @Override
        public void onSuccess(ApiResponse<TagListModel> result) {
            if (result == null ||
                    result.data == null || result.data.tags == null || result.data.tags.length <= 0) {
                return;
            }

            tags = result.data.tags;
            pagerAdapter.setTags(tags);
            // Setting the adapter again and rebinding the tab strip makes both rebuild their pages
            // and tabs for the new tags.
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            pagerAdapter.notifyDataSetChanged();

            // Only the first tag is fetched here, and only when nothing is cached; onPageSelected
            // handles the rest.
            if (tags != null && tags.length > 0 && templatesByTag.size() == 0) {
                fetchTemplates(tags[0].id);
            }
            // Tracks the selected tag, which the earlier onResume call skipped if tags were still
            // null.
            trackSelectedTag();
        }

        @Override
        public void onError(Throwable e) {
            if (NetworkUtil.isNetworkConnected(TemplateListActivity.this)) {
                SizeUtils.showToast(TemplateListActivity.this, "当前网络不稳定，请稍后再试");
            } else {
                SizeUtils.showToast(TemplateListActivity.this, "您的网络断了，请检查您的网络");
            }
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 1 is forwarded as this activity's own result, with the
        // template extra passed through unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Intent intent = new Intent();
            intent.putExtra("template", data.getStringExtra("template"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}

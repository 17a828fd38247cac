/*
 * Reads collection id, position, source type, page and data address from the launching intent,
 * reports an open event carrying the collection id, and sets the short-video layout. The read
 * values are exposed through getters. Finishing always returns RESULT_OK to the caller.
 */
package com.norvarel.feed.video.detail;

import android.content.Intent;
import android.os.Bundle;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.activity.BaseActivity;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.ParamsBuilder;
import com.norvarel.feed.video.utils.WindowUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class ShortVideoActivity extends BaseActivity {
    private String dataAddress;
    private long positionAtCollection;
    private long collectionId;
    private int sourceType;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the report, so that collection_id carries the intent value rather than
        // 0.
        readIntent(getIntent());
        EventReporter.report("6",
                "3102", ParamsBuilder.create().put("collection_id",
                collectionId).build());
        setContentView(R.layout.activity_short_video);
    }

    @Override
    protected boolean isEdgeOnly() {
        return true;
    }

    /**
     * 解析入参
     */
    private void readIntent(final Intent intent) {
        // Defaults apply when an extra is absent: position and collection id are 0, source type is
        // 1, page is -1, and the data address is null.
        positionAtCollection = intent.getLongExtra("FEED_POSITION_AT_COLLECTION", 0L);
        collectionId = intent.getLongExtra("FEED_COLLECTION_ID", 0L);
        sourceType = intent.getIntExtra("FEED_SHORT_VIDEO_SOURCES", 1);
        dataAddress = intent.getStringExtra("FEED_SHORT_VIDEO_LIST_MODEL");
        page = intent.getIntExtra("FEED_COLLECTION_PAGE", -1);
    }

    /**
     * @return 跳转的短视频 position
     */
    public long getCurrentPosition() {
        return positionAtCollection;
    }

    /**
     * @return 合集 id
     */
    public long getCollectionId() {
        return collectionId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getPage() {
        return page;
    }

    public String getDataAddress() {
        return dataAddress;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs when setContentView in onCreate installs the layout, so the window setup applies to
        // the loaded content.
        WindowUtils.setup(this, true, false);
    }

    @Override
    public void finish() {
        // Every finish, including one from a back press, reports RESULT_OK to an activity that
        // started this one for a result.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}

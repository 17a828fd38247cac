package com.norvarel.framework.video.editor.camera.ponny.finish;

/** What a finish page was opened with: photos (0) or a video (1); the publish page's "from". */
public enum FinishPageWithPreEnum {
    PHOTO(0),
    VIDEO(1);

    private final int value;

    FinishPageWithPreEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

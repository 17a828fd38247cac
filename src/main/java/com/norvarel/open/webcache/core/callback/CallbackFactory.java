package com.norvarel.open.webcache.core.callback;

public class CallbackFactory {

    public static DownloadCallback generateDownloadCallback(int type) {
        DownloadCallback downloadCallback = null;
        switch (type) {
            case 0:
                downloadCallback = new DownloadAllPatchCallback();
                break;
            case 1:
                downloadCallback = new DownloadDiffPatchCallback();
                break;
        }
        return downloadCallback;
    }
}

/*
 * Shows download progress as a round progress bar, a percentage label and a loading message.
 * setLoadingText and setProgress use the views looked up in initViews, so they must be called
 * after it has run.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.widget.TextView;

import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.qukan.ui.view.RoundProgressView;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class DownloadProgressDialog extends AddDialogBase
{
    private TextView progressText;

    private RoundProgressView progressBar;

    private TextView loadingText;

    public DownloadProgressDialog(AddDialog.Builder builder) {
        super(builder);
        // The dialog is made non-cancelable in the constructor, so back presses and outside taps
        // cannot close it.
        MethodBeat.i(738);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        MethodBeat.o(738);
    }

    @Override
    protected void initViews() {
        MethodBeat.i(739);
        this.setContentView(R.layout.dialog_download_progress);
        this.progressText = (TextView)this.findViewById(R.id.progress_tv);
        this.progressBar = (RoundProgressView)this.findViewById(R.id.progress_bar);
        this.loadingText = (TextView)this.findViewById(R.id.tv_loading_txt);
        // A maximum of 100 makes bar units equal whole percent.
        this.progressBar.setMaxProgress(100);
        MethodBeat.o(739);
    }

    public void setLoadingText(final String text) {
        MethodBeat.i(740);
        this.loadingText.setText(text);
        MethodBeat.o(740);
    }

    public void setProgress(final float progress) {
        MethodBeat.i(741);
        // Progress is a fraction: 0.425 gives (int)(100 * 0.425) = 42 on the bar and "42%" in the
        // label. The casts truncate rather than round, and no clamping is done here.
        this.progressBar.setProgress((int)(this.progressBar.getMaxProgress() * progress));
        this.progressText.setText((int)(100.0f * progress) + "%");
        MethodBeat.o(741);
    }

    @Override
    protected void initData() {
    }
}

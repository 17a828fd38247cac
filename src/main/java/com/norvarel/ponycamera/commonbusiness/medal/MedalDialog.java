/*
 * A card dialog that presents an earned medal. When views are bound it pops the root view in with
 * a scale animation and spins the honor panel without end. On start it fills the icon, title,
 * fetch date and coin count from the MedalModel and amount given to setMedal, then reports a page
 * view. setMedal must be called before the dialog starts, because onStart reads those fields; if
 * medal is null the views keep their layout defaults but the page view is still reported.
 */
package com.norvarel.ponycamera.commonbusiness.medal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.norvarel.open.common.widgets.card.BaseCardDialog;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MedalDialog extends BaseCardDialog {

    private View rootView ;
    private NetworkImageView honorPanel;


    public MedalDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onViewsBound() {
        MethodBeat.i(1015);
        super.onViewsBound();
        // rootView and honorPanel are looked up before the animation helpers run, because each
        // helper skips its animation when its view is null.
        rootView = findViewById(R.id.root_view);
        findViews();
        honorPanel = findViewById(R.id.honor_panel);
        startRotateAnimation();
        MethodBeat.o(1015);
    }

    @Override
    protected void onStart() {
        MethodBeat.i(1016);
        super.onStart();
        if(medal != null){
            NetworkImageView medalIconView = findViewById(R.id.medal_icon);
            medalIconView.setImage(medal.getIcon());

            TextView medalText = findViewById(R.id.medal_text);
            medalText.setText(medal.getTitle());

            // getFetchTime() is treated as seconds; multiplying by 1000L gives milliseconds as a
            // long, so 90 becomes 90000. The default-locale formatter then prints the result as
            // yyyy.MM.dd.
            Date date = new Date(medal.getFetchTime() * 1000L);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            String formattedDate = dateFormat.format(date);

            TextView dataView = findViewById(R.id.fetch_time);
            // The date and coin texts each append a fixed suffix to the formatted value.
            dataView.setText(formattedDate + "获得");

            TextView coinView = findViewById(R.id.coin_count);
            coinView.setText(coinAmount + "金币");
        }

        PageReport.trackShow("achievement", "view_page",
                JsonParamsBuilder.create().put("context", "dialog").toStringMap());
        MethodBeat.o(1016);
    }

    @Override
    public void show() {
        MethodBeat.i(1017);
        super.show();
        setupWindow();
        MethodBeat.o(1017);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guide_honor;
    }

    @Override
    protected boolean hasBgImage() {
        return false;
    }

    @Override
    protected Object[] getBgImageParams() {
        return new Object[0];
    }

    private void findViews() {
        MethodBeat.i(1018);
        // Scales from 0 to full size on both axes around the view's centre over 400 ms; the
        // overshoot interpolator briefly goes past full size before settling.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0f, 0.0F, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setDuration(400);
        if(rootView != null){
            rootView.startAnimation(scaleAnimation);
        }
        MethodBeat.o(1018);
    }

    private void startRotateAnimation(){
        MethodBeat.i(1019);
        // Turns the panel a full 360 degrees about its centre every 3000 ms, starting again from 0
        // on each pass.
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE); // 设置无限循环
        animation.setInterpolator(new LinearInterpolator()); // 设置匀速转动
        animation.setDuration(3000);

        if(honorPanel != null){
            honorPanel.startAnimation(animation);
        }
        MethodBeat.o(1019);
    }

    private MedalModel medal;
    private int coinAmount;

    /**
     * Stores the medal and coin amount that onStart reads. Call this before show, because it only
     * sets fields and does not refresh views that are already filled.
     */
    public void setMedal(MedalModel medal, int coinAmount) {
        this.medal = medal;
        this.coinAmount = coinAmount;
    }

    @Override
    protected void onConfirmClicked() {
        MethodBeat.i(1020);
        PageReport.trackClick("achievement", "dialog_click",
                JsonParamsBuilder.create().put("type", "confirm")
                        .put("context", "dialog").toStringMap());
        MethodBeat.o(1020);
    }
}

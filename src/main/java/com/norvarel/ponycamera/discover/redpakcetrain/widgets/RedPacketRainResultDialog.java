/*
 * Card dialog that shows the coins won in a red packet rain: the count is stored by the
 * constructor, written into the layout's coin text once the base class binds the views, and the
 * window is set up after every show.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.norvarel.open.common.widgets.card.BaseCardDialog;
import com.norvarel.ponycamera.discover.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class RedPacketRainResultDialog extends BaseCardDialog {

    private TextView coinsView;
    private int coins;

    /**
     * The dialog is neither cancelable nor closed by outside touches, so the back key and taps
     * around it do not dismiss it.
     */
    public RedPacketRainResultDialog(@NonNull Context context , int coins) {
        super(context);
        MethodBeat.i(264);
        this.coins = coins;
        setFullScreen(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        MethodBeat.o(264);
    }

    @Override
    public void show(){
        MethodBeat.i(265);
        // setupWindow runs only after super.show(), and again on each later show.
        super.show();
        setupWindow();
        MethodBeat.o(265);
    }

    @Override
    protected void onViewsBound() {
        MethodBeat.i(266);
        super.onViewsBound();
        coinsView = (TextView) findViewById(R.id.tv_coins);
        // Uses the coins given to the constructor, so 30 coins shows "+30金币".
        coinsView.setText(String.format("+%d金币",coins));
        MethodBeat.o(266);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dialog_red_packet_rain_result;
    }

    /**
     * No background image is used, so the parameter array below is empty.
     */
    @Override
    protected boolean hasBgImage() {
        return false;
    }

    @Override
    protected Object[] getBgImageParams() {
        return new Object[0];
    }


}

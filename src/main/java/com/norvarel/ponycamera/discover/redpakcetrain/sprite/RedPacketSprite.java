/*
 * Red packet that falls from just above the top edge, sliding left and accelerating downward until
 * it leaves the screen through the left or bottom edge.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.discover.R;

public class RedPacketSprite extends DriftSprite {
	private int fallStep; // 下落步长
	private int[] bitmapIds;  // 不同样式的红包图片id

	public RedPacketSprite(int screenWidth, int screenHeight) {
		super(screenWidth, screenHeight);
		// The step is scaled to screen height against 667; a 1334-pixel screen gives scale 2 and
		// fallStep (int) 12.5 = 12.
		float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels * 1.0f / 667;
		this.fallStep = (int) (6 * scale + 0.5f);
		// Repeated because the base constructor positioned the sprite before initBitmap set
		// height; now y starts exactly one packet height above the top.
		resetPosition(true, 0, 0);
		this.ready = true;
		this.margin = 0;
		this.velocityY = 0;
	}

	@Override
	protected void resetPosition(boolean random, float x, float y) {
		PointF point = new PointF();
		if (random) {
			point.x = (screenWidth / 3) + this.random.nextInt(screenWidth);
			point.y = -height;
		} else {
			point.x = x;
			point.y = y;
		}
		position = point;
	}

	@Override
	protected void initBitmap() {
		if (bitmapIds == null) {
			bitmapIds = new int[]{R.drawable.ic_red_packet_rain_packet_style_1, R.drawable.ic_red_packet_rain_packet_style_2};
		}
		Bitmap originBitmap = BitmapFactory.decodeResource(
				BaseApplication.getInstance().getResources(), bitmapIds[random.nextInt(bitmapIds.length)]);
		width = (int) (ScreenUtil.dp2px(50f) + random.nextInt(ScreenUtil.dpToPx(36f)));
		image = scaleBitmap(originBitmap, width, true);
		height = image.getHeight();
		originBitmap.recycle();
		this.ready = true;
	}

	@Override
	protected void update() {
		velocityY += 0.02f;
		position.x -= fallStep / 2;
		// With fallStep 12, x drops 6 per frame, and the first frame moves y by 6 times 0.02 plus
		// 12, which is 12.12.
		position.y += fallStep / 2 * velocityY + fallStep;

		if (position.x < -width || position.y > screenHeight) {
			finished = true;
		}
	}
}

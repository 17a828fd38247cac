/*
 * Keeps the falling red packets and floating score texts of one rain, and draws, hit-tests and
 * prunes them on request. Sprites live in a copy-on-write list, so each pass iterates a snapshot
 * while others add or remove sprites. setScreenSize must come first, because it creates the list
 * that draw, removeFinished and addScoreText use without a null check.
 */
package com.norvarel.ponycamera.discover.redpakcetrain;

import android.graphics.Canvas;

import com.norvarel.ponycamera.discover.redpakcetrain.sprite.RedPacketSprite;
import com.norvarel.ponycamera.discover.redpakcetrain.sprite.Sprite;
import com.norvarel.ponycamera.discover.redpakcetrain.sprite.TextSprite;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @description 引擎类
 */
public class RedPacketRainEngine {
    private int screenWidth;
    private int screenHeight;
    private CopyOnWriteArrayList<Sprite> sprites;
    /**
     * Once stopAll sets this, nothing clears it: new packets are refused and draw does nothing.
     */
    private boolean stopped;

    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        if (sprites == null) {
            sprites = new CopyOnWriteArrayList<>();
        }
    }

    public void addRedPacket() {
        if (stopped) {
            return;
        }
        Sprite sprite= new RedPacketSprite(screenWidth, screenHeight);
        if (sprites == null) {
            sprites = new CopyOnWriteArrayList<>();
        }
        sprites.add(sprite);
    }
    

    
    public void draw(Canvas canvas) {
    	if (stopped) {
            return;
        }
        for (Sprite sprite : sprites) {
            sprite.draw(canvas);
        }
    }
    
    /**
     * Finished sprites are recycled first and then removed together in a single removeAll.
     */
    public void removeFinished() {
        List<Sprite> list = new ArrayList<>();
        for (Sprite sprite : sprites) {
            if (sprite.isFinished()) {
                list.add(sprite);
            }
        }
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).recycle();
            }
            sprites.removeAll(list);
        }
    }

    /**
     * Returns the first sprite in insertion order that contains the point and is ready, or null;
     * both checks run for every sprite visited.
     */
    public Sprite findSpriteAt(float x, float y) {
        Sprite target = null;
        if (sprites != null) {
            for (Sprite sprite : sprites) {
                if (sprite.contains(x, y) & sprite.isReady()) {
                    target = sprite;
                    break;
                }
            }
        }
        return target;
    }

    public void stopAll() {
        stopped = true;
        clearSprites();
    }

    private void clearSprites() {
        if (sprites != null) {
            for (Sprite sprite : sprites) {
                sprite.recycle();
            }
            sprites.clear();
        }
    }

    /**
     * 添加浮空文字
     */
    public void addScoreText(int score, float x, float y) {
        // Not gated by stopped, so text added after stopAll still enters the list, although draw
        // skips it.
        TextSprite sprite = new TextSprite(screenWidth, screenHeight, x, y);
        sprite.setText("+" + score);
        sprites.add(sprite);
    }
}

/*
 * Abstract holder for one call's BridgeModel, passed to BridgeHandler.handle; the model stays null
 * until setModel is called.
 */
package com.norvarel.framework.web.bridge;

import com.norvarel.framework.web.bridge.model.BridgeModel;

public abstract class BridgeRequest {

    private BridgeModel model;

    public BridgeModel getModel() {
        return model;
    }

    public void setModel(BridgeModel model) {
        this.model = model;
    }
}

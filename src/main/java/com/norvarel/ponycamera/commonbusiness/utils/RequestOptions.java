/*
 * Holds display options (title, theme, cancelability, full screen, dim behind), set through a
 * fluent Builder with preset defaults. Instances can only be created through the Builder.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import com.qtt.perfmonitor.trace.core.MethodBeat;

public class RequestOptions {

    public boolean showTitle;
    public int theme;
    public boolean cancelable;
    public boolean fullScreen;
    public boolean dimBehind;

    private RequestOptions() {
    }

    public static class Builder{
        RequestOptions options;

        /**
         * Defaults: cancelable true, theme -1, dim behind false, full screen true and title shown.
         * A caller only needs to set the options that differ.
         */
        public Builder() {
            MethodBeat.i(1292);
            options = new RequestOptions();
            setCancelable(true);
            setTheme(-1);
            setDimBehind(false);
            setFullScreen(true);
            setShowTitle(true);
            MethodBeat.o(1292);
        }

        public Builder setShowTitle(boolean showTitle){
            options.showTitle = showTitle;
            return this;
        }

        public Builder setTheme(int theme){
            options.theme = theme;
            return this;
        }

        public Builder setCancelable(boolean cancelable){
            options.cancelable = cancelable;
            return this;
        }

        public Builder setDimBehind(boolean dimBehind){
            options.dimBehind = dimBehind;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen){
            options.fullScreen = fullScreen;
            return this;
        }

        public RequestOptions build(){
            // Returns the builder's own instance, not a copy. Setters called after build change
            // options already handed out, and repeated build calls return the same object.
            return options;
        }

    }

}

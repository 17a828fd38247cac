package com.norvarel.ponycamera.commonbusiness.bubble.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * /activity/getFeedActiveList: the tasks the floating bubble rotates through.
 */
public class PonyBubbleModel implements Serializable {

    private List<Task> tasks;

    public List<Task> getTasks() {
        return tasks;
    }

    /**
     * One task: its icon, the label under it, and the link a tap opens (H5, tab key or route).
     * Equal by value, so an unchanged list from the server leaves the bubble as it is.
     */
    public static class Task implements Serializable {
        private String icon;
        private String toast;
        private String url;

        public String getIcon() {
            return icon;
        }

        public String getToast() {
            return toast;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Task)) {
                return false;
            }
            Task task = (Task) o;
            return TextUtils.equals(icon, task.icon) && TextUtils.equals(toast, task.toast)
                    && TextUtils.equals(url, task.url);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{icon, toast, url});
        }
    }
}

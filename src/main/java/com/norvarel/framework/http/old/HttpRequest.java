package com.norvarel.framework.http.old;

/**
 * A request class that com.norvarel.http.HttpManager finds by the requestCode of its
 * {@link com.norvarel.framework.annotation.HttpAnnotation}: its url and how to parse its answer.
 */
public interface HttpRequest extends ResponseHandler {
}

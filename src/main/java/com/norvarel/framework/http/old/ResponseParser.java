package com.norvarel.framework.http.old;

/** Turns the body of a request's answer into the object its caller wants. */
public interface ResponseParser {
    String getUrl();

    /** The parsed object, or null when the body cannot be parsed. */
    Object getObj(String body);
}

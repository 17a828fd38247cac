package com.norvarel.platform.album.model;

/** Answer of /v1/templates/{tag}: one page of templates. */
public class TemplateListModel {
    public AlbumTemplate[] templates;
    public boolean hasMore;
}

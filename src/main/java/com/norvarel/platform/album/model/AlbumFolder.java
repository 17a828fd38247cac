package com.norvarel.platform.album.model;

import java.util.ArrayList;

/** A folder of the device's pictures: its name, path, cover picture and pictures. */
public class AlbumFolder {
    private String name;
    private String path;
    private String coverPath;
    private final ArrayList<Image> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCover(String coverPath) {
        this.coverPath = coverPath;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    /** Two folders are the same folder when their paths are. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AlbumFolder)) return false;
        String other = ((AlbumFolder) o).path;
        return path == null ? other == null : path.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}

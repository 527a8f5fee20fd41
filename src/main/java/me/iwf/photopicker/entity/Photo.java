package me.iwf.photopicker.entity;

/**
 * One item of the device gallery: a local image or video file; type is "image" or "video".
 */
public class Photo {
    private String path;
    private long addDate;
    private String type;

    /**
     * Nothing checks type. Only "image" and "video" are expected, compared as strings.
     */
    public Photo(String path, long addDate, String type) {
        this.path = path;
        this.addDate = addDate;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public long getAddDate() {
        return addDate;
    }

    public String getType() {
        return type;
    }
}

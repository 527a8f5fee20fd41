package me.iwf.photopicker.entity;

import java.util.Comparator;

public class PhotoComparator implements Comparator<Photo> {

    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";

    private String sort = SORT_DESC;

    public PhotoComparator(String sort) {
        // Any value other than "asc" or "desc", including null, keeps the descending default.
        if (SORT_ASC.equals(sort) || SORT_DESC.equals(sort)) {
            this.sort = sort;
        }
    }

    @Override
    public int compare(Photo p1, Photo p2) {
        if (SORT_ASC.equals(sort)) {
            // Equal add dates compare as 0, as the sort requires; the default order is newest first.
            return Long.compare(p1.getAddDate(), p2.getAddDate());
        }

        return Long.compare(p2.getAddDate(), p1.getAddDate());
    }
}

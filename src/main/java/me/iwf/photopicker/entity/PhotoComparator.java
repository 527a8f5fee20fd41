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
            // Never returns 0, even for equal add dates, so equal dates compare inconsistently in
            // either order; the default order is newest first.
            return p1.getAddDate() < p2.getAddDate() ? -1 : 1;
        }

        return p2.getAddDate() < p1.getAddDate() ? -1 : 1;
    }
}

package com.melmevio.IbsSoftwareTeams.COMPLAINTS;

/**
 * One stored complaint attachment: the Base64 image text, its file name and its row id.
 */
public class Complaint_Image {
    private String image;
    private String name;
    private int id;

    public Complaint_Image(String image, String name, int id) {
        this.image = image;
        this.name = name;
        this.id = id;
    }

    public Complaint_Image(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}

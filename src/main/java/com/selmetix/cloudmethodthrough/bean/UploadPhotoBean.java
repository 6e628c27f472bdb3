/*
 * Holds a photo string and its type; getPhoto and setPhoto act on the field named base64String,
 * which is the name field-based serializers will use.
 */
package com.selmetix.cloudmethodthrough.bean;

public class UploadPhotoBean {
    private String base64String;
    private String type;

    public String getPhoto() {
        return base64String;
    }

    public void setPhoto(String photo) {
        this.base64String = photo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

// Stand-in for Glide's RequestOptions: centre-crop, placeholder and error drawables (resource ids)
// and load priority, read by RequestBuilder when the load runs.
package com.bumptech.glide.request;

import com.bumptech.glide.Priority;

public class RequestOptions {
    private boolean centerCrop;
    private int placeholderId;
    private int errorId;
    private Priority priority = Priority.NORMAL;

    public static RequestOptions centerCropTransform() {
        RequestOptions options = new RequestOptions();
        options.centerCrop = true;
        return options;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestOptions priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public boolean isTransformationSet() {
        return centerCrop;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public Priority getPriority() {
        return priority;
    }
}

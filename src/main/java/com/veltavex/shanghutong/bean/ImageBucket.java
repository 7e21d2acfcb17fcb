package com.veltavex.shanghutong.bean;

import java.util.List;

/**
 * Public-field image group; count is kept apart from imageList's size.
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public boolean selected = false;
    public List<IntentConstants.ImageItem> imageList;
}

// Stand-in for the maker's picture picker SDK (not served by any registry): a picked picture.
package com.youyi.yychosesdk.models.album.entity;

public class Photo {
    public String path;
}

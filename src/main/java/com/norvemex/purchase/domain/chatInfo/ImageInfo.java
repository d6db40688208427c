/*
 * Describes a chat image by its local Uri, remote path and secret; the no-argument constructor
 * leaves all three null. equals treats two images as the same when any one non-null field of this
 * object matches the other's. hashCode is constant, so hash-based collections still find such
 * matches.
 */
package com.norvemex.purchase.domain.chatInfo;

import android.net.Uri;

/**
 * 聊天发送图片的类
 */
public class ImageInfo {
    private Uri uri;//uri地址
    private String remotepath;//网络地址
    private String secret;//秘钥

    public ImageInfo(Uri uri, String remotepath, String secret) {
        this.uri = uri;
        this.remotepath = remotepath;
        this.secret = secret;
    }

    public ImageInfo() {
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getRemotepath() {
        return remotepath;
    }

    public void setRemotepath(String remotepath) {
        this.remotepath = remotepath;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * The same for every image: equals matches on any one field, so two equal images may share no
     * other field, and no field can feed the hash.
     */
    @Override
    public int hashCode() {
        return 31;
    }

    // 任一非空字段与对方相同即视为相等
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ImageInfo other = (ImageInfo) obj;
        // Each flag stays false when this object's own field is null, whatever the other object
        // holds. An image with all three fields null therefore equals only itself, through the
        // identity check above.
        boolean samePath = false, sameSecret = false, sameUri = false;
        if (remotepath == null) {
            samePath = false;
        } else {
            samePath = remotepath.equals(other.remotepath);
        }
        if (secret == null) {
            sameSecret = false;
        } else {
            sameSecret = secret.equals(other.secret);
        }
        if (uri == null) {
            sameUri = false;
        } else {
            sameUri = uri.equals(other.uri);
        }
        // Example: A(uri=u1, path=p, secret=null) equals B(uri=u2, path=p, secret=s) because the
        // paths match, even though the Uris differ.
        return (samePath || sameSecret || sameUri);
    }

    @Override
    public String toString() {
        return "ImageInfo [uri=" + uri + ", remotepath=" + remotepath
                + ", secret=" + secret + "]";
    }

}

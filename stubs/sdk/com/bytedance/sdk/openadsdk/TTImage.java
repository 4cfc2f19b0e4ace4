// Stand-in for Toutiao (Pangle) SDK com.bytedance.sdk.openadsdk.TTImage.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

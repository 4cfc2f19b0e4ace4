// Stand-in for Toutiao (Pangle) SDK com.bytedance.sdk.openadsdk.AdSlot: the ad slot of a request.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    String codeId;
    int width;
    int height;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /** Deep links only matter to a real landing page. */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        /** The stand-in always delivers one ad. */
        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}

// Stand-in for the Pangle SDK (no network): what a load asks for: the slot and the accepted size.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final float width;
    final float height;

    AdSlot(String codeId, float width, float height) {
        this.codeId = codeId;
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private String codeId;
        private float width;
        private float height;

        public Builder() {
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId, width, height);
        }
    }
}

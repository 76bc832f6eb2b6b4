package com.huawei.openalliance.ad.beans.parameter;

import java.util.List;

/**
 * Stand-in for the Huawei Ads SDK's ad slot parameters (the ad service is not part of this app):
 * only the members the app calls.
 */
public class AdSlotParam {
    private List<String> adIds;
    private boolean test;
    /**
     * Unlike the SDK's parameters, deviceType and orientation are kept here but never read, so
     * they change nothing.
     */
    private int deviceType;
    private int orientation;

    public List<String> getAdIds() {
        return adIds;
    }

    public boolean isTest() {
        return test;
    }

    public static class Builder {
        private final AdSlotParam param = new AdSlotParam();

        public Builder setAdIds(List<String> adIds) {
            param.adIds = adIds;
            return this;
        }

        public Builder setTest(boolean test) {
            param.test = test;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            param.deviceType = deviceType;
            return this;
        }

        public Builder setOrientation(int orientation) {
            param.orientation = orientation;
            return this;
        }

        public AdSlotParam build() {
            return param;
        }
    }
}

// Stand-in for the GCenter ad SDK (an ad service, not rebuilt): one analytics report.
package com.quaveza.gcenter.sdk.entities;

public class GCReportInfo {
    private String infoType;
    private String extension;

    public String getInfoType() {
        return infoType;
    }

    public String getExtension() {
        return extension;
    }

    public static class Builder {
        private final GCReportInfo info = new GCReportInfo();

        public Builder setInfoType(String infoType) {
            info.infoType = infoType;
            return this;
        }

        public Builder setExtension(String extension) {
            info.extension = extension;
            return this;
        }

        public GCReportInfo build() {
            return info;
        }
    }
}

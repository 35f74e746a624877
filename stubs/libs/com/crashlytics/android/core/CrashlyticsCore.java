// Stand-in for Crashlytics' CrashlyticsCore (com.crashlytics.sdk.android), which no registry here serves.
package com.crashlytics.android.core;

/**
 * Only stores the disabled flag, which Crashlytics would use to turn reporting off.
 */
public class CrashlyticsCore {
    private final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}

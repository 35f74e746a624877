// Stand-in for Firebase JobDispatcher's Job (com.firebase:firebase-jobdispatcher), not served here.
package com.firebase.jobdispatcher;

/**
 * Holds what the builder sets without validation, unlike JobDispatcher; replaceCurrent is kept but
 * never read, so an equal tag replaces nothing.
 */
public final class Job {
    private final Class<? extends JobService> service;
    private final String tag;
    private final int[] constraints;
    private final boolean replaceCurrent;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        constraints = builder.constraints;
        replaceCurrent = builder.replaceCurrent;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public int[] getConstraints() {
        return constraints;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private int[] constraints = new int[0];
        private boolean replaceCurrent;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}

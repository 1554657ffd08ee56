package com.quatelin.livemodule.liveshow.home;

/**
 * Results handed from request callbacks to the featured list's UI thread
 */
public class FeaturedResponses {

    public static class FeaturedResult {
        public boolean success;
        public int errorCode;
        public String errorMessage;
        public Object data;

        public FeaturedResult(boolean success, int errorCode, String errorMessage, Object data) {
            this.success = success;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.data = data;
        }
    }
}
